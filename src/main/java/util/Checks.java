/*
 * Throws an exception with no message when a precondition fails; checkNotNull returns its
 * argument, so the check can wrap an expression.
 */
package util;

public final class Checks {
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
