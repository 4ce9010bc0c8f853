package player;

/**
 * The configuration of an enabled renderer; a null config marks a disabled one.
 */
public final class RendererConfig {
}
