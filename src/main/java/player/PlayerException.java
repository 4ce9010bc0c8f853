package player;

/**
 * A failure during playback.
 */
public class PlayerException extends Exception {
}
