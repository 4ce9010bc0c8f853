/*
 * Index-based read access to a subset of tracks within one TrackGroup, together with their
 * formats.
 */
package app.media.track;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

public interface TrackSubset {
    TrackGroup getTrackGroup();
    Format getFormat(int index);
    int getTrackIndex(int index);
    int length();
}
