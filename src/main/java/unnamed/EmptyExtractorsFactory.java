/*
 * An ExtractorsFactory that supplies no extractors: both createExtractors variants end in a
 * zero-length array.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

public final class EmptyExtractorsFactory implements ExtractorsFactory {
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        // Routes through ExtractorsFactories.createExtractors, which drops the uri and headers and
        // calls the no-argument variant below.
        return ExtractorsFactories.createExtractors(this, uri, map);
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // A new empty array is made on every call.
        return ExtractorsFactories.emptyExtractors();
    }
}
