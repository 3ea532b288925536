package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Map;

public abstract class ExtractorsFactories {
    static {
        // Reading the field triggers static initialization of ExtractorsFactory.
        ExtractorsFactory ref = ExtractorsFactory.EMPTY;
    }

    // Ignores the uri and headers and delegates to the factory's no-argument variant.
    public static Extractor[] createExtractors(ExtractorsFactory extractorsFactory, Uri uri, Map headers) {
        return extractorsFactory.createExtractors();
    }

    public static Extractor[] emptyExtractors() {
        return new Extractor[0];
    }
}
