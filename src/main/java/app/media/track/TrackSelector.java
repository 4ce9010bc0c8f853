/*
 * Base for track selectors. initialize has to be called first to supply the invalidation listener
 * and bandwidth meter. After that, subclasses implement selectTracks, which maps renderer
 * capabilities, available groups, the period and the timeline to a TrackSelectorResult.
 */
package app.media.track;

import com.google.android.exoplayer2.source.TrackGroupArray;

import bandwidth.BandwidthEstimator;

import player.PlaybackTimeline;
import player.PlayerException;
import player.RendererSupport;

import source.PlayableSource;

import util.Checks;

public abstract class TrackSelector {
    private BandwidthEstimator bandwidthMeter;
    private InvalidationListener listener;

    public interface InvalidationListener {
    }

    public abstract void onInfoChanged(Object info);

    /**
     * Goes through Checks.checkNotNull, so call this only after initialize has been given a
     * non-null meter.
     */
    protected final BandwidthEstimator getBandwidthMeter() {
        return Checks.checkNotNull(this.bandwidthMeter);
    }

    public final void initialize(InvalidationListener listener, BandwidthEstimator bandwidthMeter) {
        this.listener = listener;
        this.bandwidthMeter = bandwidthMeter;
    }

    public abstract TrackSelectorResult selectTracks(RendererSupport[] rendererCapabilities, TrackGroupArray trackGroups, PlayableSource.PeriodId mediaPeriodId, PlaybackTimeline timeline) throws PlayerException;
}
