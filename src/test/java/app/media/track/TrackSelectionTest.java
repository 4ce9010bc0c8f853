/*
 * Tests the track-selection types: how selections over a track group are ordered and compared,
 * equality of selection arrays, the equivalence checks on selector results, the bandwidth meter a
 * selector keeps after initialize, and that the extractor factory returns fresh arrays. The group
 * holds formats built with 100, 300 and 200 at indices 0, 1 and 2.
 */
package app.media.track;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.media.extractor.ExtractorsFactory;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.util.Map;

import org.junit.Test;

import player.RendererConfig;

public class TrackSelectionTest {
    private final Format low = new Format(100);
    private final Format high = new Format(300);
    private final TrackGroup group = new TrackGroup(low, high, new Format(200));

    /**
     * Always selects position 0, which after sorting holds the highest-bitrate track, so
     * getSelectedFormat exposes the sort.
     */
    private static final class FirstTrackSelection extends BaseTrackSelection {
        FirstTrackSelection(TrackGroup group, int... tracks) {
            super(group, tracks, 0);
        }

        @Override
        public int getSelectedIndex() {
            return 0;
        }
    }

    @Test
    public void selectionSortsByDescendingBitrateAndEqualsBySameGroupAndTracks() {
        FirstTrackSelection selection = new FirstTrackSelection(group, 0, 1, 2);
        // Tracks 0, 1 and 2 with values 100, 300 and 200 sort to group indices 1, 2 and 0, so
        // position 0 holds high and position 2 holds low.
        assertSame(high, selection.getSelectedFormat());
        assertSame(low, selection.getFormat(2));
        assertArrayEquals(new int[]{1, 2, 0}, new int[]{selection.getTrackIndex(0), selection.getTrackIndex(1), selection.getTrackIndex(2)});
        assertSame(low, new FixedTrackSelection(group, 0, 0).getSelectedFormat());
        // An empty track list is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new FirstTrackSelection(group));

        // Equality ignores the order in which tracks were passed, since both lists sort to the
        // same indices, but needs the same track set.
        assertEquals(new FirstTrackSelection(group, 2, 0, 1), selection);
        assertEquals(new FirstTrackSelection(group, 2, 0, 1).hashCode(), selection.hashCode());
        assertNotEquals(new FirstTrackSelection(group, 0, 1), selection);
        // The same indices over a different group make the selections unequal, even though those
        // formats match.
        assertNotEquals(new FirstTrackSelection(new TrackGroup(low, high), 0, 1), new FirstTrackSelection(group, 0, 1));
    }

    @Test
    public void selectionArrayEqualsWhenItsEntriesDo() {
        // Null entries are allowed, and two nulls compare as equal.
        TrackSelectionArray array = new TrackSelectionArray(new FixedTrackSelection(group, 1, 0), null);
        assertEquals(new TrackSelectionArray(new FixedTrackSelection(group, 1, 0), null), array);
        // A different first index argument makes the arrays unequal.
        assertNotEquals(new TrackSelectionArray(new FixedTrackSelection(group, 2, 0), null), array);
    }

    @Test
    public void resultsAreEquivalentPerRendererAndKeepTheirOwnSelections() {
        // A null config marks renderer 1 as disabled, as isRendererEnabled(1) confirms.
        RendererConfig[] renderers = {new RendererConfig(), null};
        ExoTrackSelection[] selections = {new FixedTrackSelection(group, 0, 0), null};
        TrackSelectorResult result = new TrackSelectorResult(renderers, selections, null);
        assertTrue(result.isEquivalentTo(new TrackSelectorResult(renderers, selections, null)));
        assertFalse(result.isRendererEnabled(1));

        // result was built from this same array, so isEquivalentTo(other) staying false shows that
        // result kept its own selections.
        selections[1] = new FixedTrackSelection(group, 1, 0);
        TrackSelectorResult other = new TrackSelectorResult(renderers, selections, null);
        // Renderer 0 still matches, so equivalence holds for that renderer while the whole results
        // differ.
        assertTrue(result.isEquivalentSelection(other, 0));
        assertFalse(result.isEquivalentTo(other));
        assertFalse(result.isEquivalentTo(null));
        // A result with fewer selections isn't equivalent.
        assertFalse(result.isEquivalentTo(new TrackSelectorResult(renderers, new ExoTrackSelection[]{selections[0]}, null)));
    }

    @Test
    public void selectorReadsTheBandwidthMeterItWasInitializedWith() throws Exception {
        // An empty implementation is enough, since only identity is checked.
        bandwidth.BandwidthEstimator meter = new bandwidth.BandwidthEstimator() {
        };
        TrackSelector selector = new TrackSelector() {
            @Override
            public void onInfoChanged(Object info) {
            }

            @Override
            public TrackSelectorResult selectTracks(player.RendererSupport[] renderers, com.google.android.exoplayer2.source.TrackGroupArray groups,
                    source.PlayableSource.PeriodId periodId, player.PlaybackTimeline timeline) {
                // Runs inside selectTracks, so it checks what getBandwidthMeter returns once
                // initialize has run.
                assertSame(meter, getBandwidthMeter());
                return null;
            }
        };
        // Before initialize, reading the meter throws NullPointerException, so selectTracks does
        // too.
        assertThrows(NullPointerException.class, () -> selector.selectTracks(null, null, null, null));
        selector.initialize(null, meter);
        selector.selectTracks(null, null, null, null);
    }

    @Test
    public void extractorsFactoryGivesANewDefaultArrayOnEachCall() {
        // The uri-aware overload gives the same contents as the plain one, and two plain calls
        // give distinct arrays.
        assertArrayEquals(ExtractorsFactory.instance.createExtractors(), ExtractorsFactory.instance.createExtractors(null, Map.of()));
        assertNotSame(ExtractorsFactory.instance.createExtractors(), ExtractorsFactory.instance.createExtractors());
    }
}
