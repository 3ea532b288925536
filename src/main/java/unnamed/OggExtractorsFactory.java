/*
 * An ExoPlayer ExtractorsFactory that supplies whatever OggExtractor.FACTORY creates.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import java.util.Map;

public final /* synthetic */ class OggExtractorsFactory implements ExtractorsFactory {
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final /* synthetic */ Extractor[] createExtractors(Uri uri, Map map) {
        // The Uri and header map overload passes this factory and both arguments to
        // ExtractorsFactories.createExtractors.
        return ExtractorsFactories.createExtractors(this, uri, map);
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // Delegates to OggExtractor.FACTORY on every call, so this factory keeps no extractor
        // state of its own.
        return OggExtractor.FACTORY.createExtractors();
    }
}
