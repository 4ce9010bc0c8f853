/*
 * Static callbacks that BaseTrackSelection invokes on enable, disable and play-when-ready changes;
 * every method body here is empty.
 */
package app.media.track;

import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

public final class TrackSelectionHooks {
    public static void disableSelection(ExoTrackSelection selection) {
    }

    public static void enableSelection(ExoTrackSelection selection) {
    }

    public static void setSelectionEnabled(ExoTrackSelection selection, boolean playWhenReady) {
    }
}
