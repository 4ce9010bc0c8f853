package source;

/**
 * A source of media to play.
 */
public interface PlayableSource {
    /**
     * Identifies a period of the source's media.
     */
    final class PeriodId {
    }
}
