/*
 * Gives callers an empty Extractor array of their own, allocated on each call.
 */
package app.media.extractor;

import extractor.Extractor;

public final class DefaultExtractors {
    /** A new array of the default extractors on each call; the project defines none. */
    public static Extractor[] newExtractors() {
        return new Extractor[0];
    }
}
