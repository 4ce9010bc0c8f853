package app.media.track;

/**
 * Every hook here has an empty body, so calls routed from BaseTrackSelection change nothing.
 */
public final class TrackSelectionHooks {
    public static void disableSelection(com.google.android.exoplayer2.trackselection.b_2 textTrackSelection) {
    }

    public static void enableSelection(com.google.android.exoplayer2.trackselection.b_2 textTrackSelection) {
    }

    public static void setSelectionEnabled(com.google.android.exoplayer2.trackselection.b_2 textTrackSelection, boolean disabledRenderer) {
    }
}
