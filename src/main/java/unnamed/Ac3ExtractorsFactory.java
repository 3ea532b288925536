/*
 * Implements ExoPlayer's ExtractorsFactory for AC-3 streams; the no-argument overload returns
 * whatever Ac3Extractor.FACTORY creates.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor;

import java.util.Map;

public final /* synthetic */ class Ac3ExtractorsFactory implements ExtractorsFactory {
    public final /* synthetic */ Extractor[] createExtractors(Uri uri, Map map) {
        // Hands this factory itself, the URI and the response-header map to ExtractorsFactories
        // and returns that helper's array unchanged.
        return ExtractorsFactories.createExtractors(this, uri, map);
    }

    public final /* synthetic */ Extractor[] createExtractors() {
        return Ac3Extractor.FACTORY.createExtractors();
    }
}
