/*
 * An ExtractorsFactory that hands back the extractors of ExoPlayer's Mp3Extractor.FACTORY.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;

import java.util.Map;

public final class Mp3ExtractorsFactory implements ExtractorsFactory {
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        // ExtractorsFactories drops the uri and headers and calls the no-argument variant, so the
        // result never depends on them.
        return ExtractorsFactories.createExtractors(this, uri, map);
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // Each call asks Mp3Extractor.FACTORY for a fresh extractor array.
        return Mp3Extractor.FACTORY.createExtractors();
    }
}
