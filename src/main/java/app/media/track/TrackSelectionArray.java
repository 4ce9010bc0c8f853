/*
 * Fixed-size holder for TrackSubset entries, accessed by index, whose equality compares the
 * entries in order using their own equals.
 */
package app.media.track;

import java.util.Arrays;

public final class TrackSelectionArray {
    private int hashCodeCache;

    private final TrackSubset[] tracks;
    public final int length;

    public TrackSelectionArray(TrackSubset... tracks) {
        this.tracks = tracks;
        this.length = tracks.length;
    }

    public TrackSubset get(int index) {
        return this.tracks[index];
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TrackSelectionArray.class != obj.getClass()) {
            return false;
        }
        TrackSelectionArray trackSelectionArray = (TrackSelectionArray) obj;
        return Arrays.equals(this.tracks, trackSelectionArray.tracks);
    }

    public int hashCode() {
        if (this.hashCodeCache == 0) {
            // Cached after the first call; 527 is 17 * 31, so an empty array hashes to 1 + 527 =
            // 528.
            this.hashCodeCache = Arrays.hashCode(this.tracks) + 527;
        }
        return this.hashCodeCache;
    }
}
