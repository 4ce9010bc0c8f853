/*
 * Base for track selections over a single TrackGroup. The constructor validates the indices, looks
 * up their formats, sorts them by bitrate, and then re-derives the indices from that order.
 * Subclasses supply getSelectedIndex, which getSelectedFormat reads. Lifecycle callbacks forward
 * to TrackSelectionHooks. Equality and hashing depend on the group's identity and the sorted
 * indices.
 */
package app.media.track;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.util.Arrays;

import util.Checks;

/**
 * Holds a non-empty set of tracks from one group. Formats are sorted by descending bitrate, and
 * trackIndices follow that sorted order.
 */
public abstract class BaseTrackSelection implements ExoTrackSelection {
    /**
     * Zero means not yet computed; the first hashCode call fills it.
     */
    private int hashCodeCache;
    protected final int length;
    private final Format[] formats;
    protected final TrackGroup trackGroup;
    private final int reason;
    protected final int[] trackIndices;
    /**
     * One entry per track, allocated at the end of the constructor.
     */
    private final long[] excludeTimesMs;

    @Override
    public void g() {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady) {
        TrackSelectionHooks.setSelectionEnabled(this, playWhenReady);
    }

    @Override
    public void j() {
    }

    @Override
    public void onPlaybackSpeed(float playbackSpeed) {
    }

    @Override
    public void enable() {
        TrackSelectionHooks.enableSelection(this);
    }

    @Override
    public void disable() {
        TrackSelectionHooks.disableSelection(this);
    }

    public BaseTrackSelection(TrackGroup trackGroup, int[] trackIndices, int reason) {
        // An empty index array is rejected here, so length is always at least one.
        Checks.checkArgument(trackIndices.length > 0);
        this.reason = reason;
        this.trackGroup = Checks.checkNotNull(trackGroup);
        this.length = trackIndices.length;
        this.formats = new Format[this.length];
        for (int i = 0; i < trackIndices.length; i++) {
            this.formats[i] = trackGroup.getFormat(trackIndices[i]);
        }
        // The indices are rebuilt from the sorted formats so that trackIndices[i] always matches
        // formats[i]. For example, input {0, 2} with bitrates 100 and 300 gives formats [f2, f0]
        // and trackIndices {2, 0}.
        Arrays.sort(this.formats, (first, second) -> compareDescending(first, second));
        this.trackIndices = new int[this.length];
        int index = 0;
        int count;
        // When the loop exits, count equals length, and that value sizes excludeTimesMs.
        while (true) {
            count = this.length;
            if (index >= count) {
                break;
            }
            this.trackIndices[index] = trackGroup.indexOf(this.formats[index]);
            index++;
        }
        this.excludeTimesMs = new long[count];
    }

    // Orders formats by descending bitrate.
    private static int compareDescending(Format a, Format b) {
        return b.bitrate - a.bitrate;
    }

    @Override
    public final TrackGroup getTrackGroup() {
        return this.trackGroup;
    }

    @Override
    public final Format getFormat(int index) {
        return this.formats[index];
    }

    @Override
    public final int getTrackIndex(int index) {
        return this.trackIndices[index];
    }

    @Override
    public final Format getSelectedFormat() {
        // Returns the format at the position the subclass reports from getSelectedIndex().
        return this.formats[getSelectedIndex()];
    }

    @Override
    public final int length() {
        return this.trackIndices.length;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BaseTrackSelection other = (BaseTrackSelection) obj;
        // Groups match by reference, not by content, and the indices compare in their
        // bitrate-sorted order.
        return this.trackGroup == other.trackGroup && Arrays.equals(this.trackIndices, other.trackIndices);
    }

    @Override
    public int hashCode() {
        if (this.hashCodeCache == 0) {
            // The identity hash agrees with the reference comparison in equals. With identity hash
            // h and indices {2, 0}, the result is 31*h + Arrays.hashCode({2, 0}). A result of 0 is
            // recomputed on every call.
            int identityHashCode = System.identityHashCode(this.trackGroup);
            this.hashCodeCache = (identityHashCode * 31) + Arrays.hashCode(this.trackIndices);
        }
        return this.hashCodeCache;
    }
}
