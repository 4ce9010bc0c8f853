/*
 * Callers can ask without knowing the media, or pass its uri and response headers so the choice
 * can be narrowed.
 */
package extractor;

import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * Gives the extractors to try on a piece of media.
 */
public interface ExtractorProvider {
    Extractor[] createExtractors();

    Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders);
}
