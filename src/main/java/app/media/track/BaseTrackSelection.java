package app.media.track;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Arrays;

import util.Checks;

/**
 * Holds a non-empty set of tracks from one group. Formats are sorted by descending h, and
 * trackIndices follow that sorted order.
 */
public abstract class BaseTrackSelection implements com.google.android.exoplayer2.trackselection.b_2 {
    private int hashCodeCache;
    protected final int length;
    private final Format[] formats;
    protected final TrackGroup trackGroup;
    private final int reason;
    protected final int[] trackIndices;
    private final long[] excludeTimesMs;

    @Override // com.google.android.exoplayer2.trackselection.b_2
    public void g() {
    }

    @Override // com.google.android.exoplayer2.trackselection.b_2
    public void i(boolean playWhenReady) {
        TrackSelectionHooks.setSelectionEnabled(this, playWhenReady);
    }

    @Override // com.google.android.exoplayer2.trackselection.b_2
    public void j() {
    }

    @Override // com.google.android.exoplayer2.trackselection.b_2
    public void l(float playbackSpeed) {
    }

    @Override // com.google.android.exoplayer2.trackselection.b_2
    public void m() {
        TrackSelectionHooks.enableSelection(this);
    }

    @Override // com.google.android.exoplayer2.trackselection.b_2
    public void n() {
        TrackSelectionHooks.disableSelection(this);
    }

    public BaseTrackSelection(TrackGroup trackGroup, int[] trackIndices, int reason) {
        // An empty index array is rejected here. A null array fails sooner, at .length.
        Checks.checkArgument(trackIndices.length > 0);
        this.reason = reason;
        this.trackGroup = Checks.checkNotNull(trackGroup);
        this.length = trackIndices.length;
        this.formats = new Format[this.length];
        for (int i = 0; i < trackIndices.length; i++) {
            this.formats[i] = trackGroup.getFormat(trackIndices[i]);
        }
        // The indices are rebuilt from the sorted formats so that trackIndices[i] always matches
        // formats[i]. For example, input {0, 2} with h values 100 and 300 gives formats [f2, f0]
        // and trackIndices {2, 0}.
        Arrays.sort(this.formats, (first, second) -> compareDescending(first, second));
        this.trackIndices = new int[this.length];
        int index = 0;
        int count;
        while (true) {
            count = this.length;
            if (index >= count) {
                break;
            }
            this.trackIndices[index] = trackGroup.indexOf(this.formats[index]);
            index++;
        }
        // One slot per track, all starting at zero.
        this.excludeTimesMs = new long[count];
    }

    // Orders formats by descending h value.
    private static int compareDescending(Format a, Format b) {
        return b.h - a.h;
    }

    @Override // com.google.android.exoplayer2.trackselection.b_2
    public final TrackGroup getTrackGroup() {
        return this.trackGroup;
    }

    @Override // com.google.android.exoplayer2.trackselection.b_2
    public final Format getFormat(int index) {
        return this.formats[index];
    }

    @Override // com.google.android.exoplayer2.trackselection.b_2
    public final int getTrackIndex(int index) {
        return this.trackIndices[index];
    }

    @Override // com.google.android.exoplayer2.trackselection.b_2
    public final Format k() {
        // Returns the format at the position the subclass reports from h().
        return this.formats[h()];
    }

    @Override // com.google.android.exoplayer2.trackselection.b_2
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
        // The group is compared by identity, and the indices in sorted order; reason is not
        // compared. hashCode uses identityHashCode so that it agrees with this.
        return this.trackGroup == other.trackGroup && Arrays.equals(this.trackIndices, other.trackIndices);
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a hash that really is zero is recomputed on every call.
        if (this.hashCodeCache == 0) {
            int identityHashCode = System.identityHashCode(this.trackGroup);
            this.hashCodeCache = (identityHashCode * 31) + Arrays.hashCode(this.trackIndices);
        }
        return this.hashCodeCache;
    }
}
