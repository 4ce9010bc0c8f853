package bandwidth;

/**
 * Estimates the bandwidth available for playback; a TrackSelector is initialized with one.
 */
public interface BandwidthEstimator {
}
