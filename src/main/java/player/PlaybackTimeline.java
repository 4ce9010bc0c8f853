package player;

/**
 * The timeline of the media being played.
 */
public interface PlaybackTimeline {
}
