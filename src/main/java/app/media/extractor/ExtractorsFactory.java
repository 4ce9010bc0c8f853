/*
 * Singleton ExtractorProvider: its no-argument method returns DefaultExtractors.newExtractors(),
 * and its Uri and map variant passes itself to ExtractorProviderDefaults to build the array.
 */
package app.media.extractor;

import android.net.Uri;

import java.util.Map;

import extractor.Extractor;
import extractor.ExtractorProvider;
import extractor.ExtractorProviderDefaults;

public final class ExtractorsFactory implements ExtractorProvider {
    public static final ExtractorsFactory instance = new ExtractorsFactory();

    @Override // ExtractorProvider
    public final Extractor[] createExtractors() {
        return DefaultExtractors.newExtractors();
    }

    /**
     * Private, so the shared instance field is the only way to obtain one.
     */
    private ExtractorsFactory() {
    }

    @Override // ExtractorProvider
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorProviderDefaults.createExtractors(this, uri, map);
    }
}
