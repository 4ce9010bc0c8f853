/*
 * Selection of exactly one track from a group: the single index is passed to the base constructor,
 * so position 0 is the only position and is always the selected one.
 */
package app.media.track;

import com.google.android.exoplayer2.source.TrackGroup;

public final class FixedTrackSelection extends BaseTrackSelection {
    private final Object selectionData;
    private final int selectionReason;

    /**
     * Uses selection reason 0 and no extra data.
     */
    public FixedTrackSelection(TrackGroup group, int track, int reason) {
        this(group, track, reason, 0, null);
    }

    public FixedTrackSelection(TrackGroup group, int track, int reason, int selectionReason, Object selectionData) {
        super(group, new int[]{track}, reason);
        this.selectionReason = selectionReason;
        this.selectionData = selectionData;
    }

    @Override
    public int getSelectedIndex() {
        return 0;
    }
}
