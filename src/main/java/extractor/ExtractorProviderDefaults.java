/*
 * Gives ExtractorProvider implementations a default for the uri-aware lookup that returns their
 * no-argument list.
 */
package extractor;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public final class ExtractorProviderDefaults {
    /** The provider's extractors for any media: the uri and headers don't narrow them. */
    public static Extractor[] createExtractors(ExtractorProvider provider, Uri uri, Map<String, List<String>> responseHeaders) {
        return provider.createExtractors();
    }
}
