/*
 * ExoPlayer extractor factory for FLV streams: the no-argument overload returns whatever
 * FlvExtractor.FACTORY creates, and the Uri-and-headers overload hands this factory to
 * ExtractorsFactories.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;

import java.util.Map;

public final class FlvExtractorsFactory implements ExtractorsFactory
{
    @Override
    public Extractor[] createExtractors(Uri uri, Map map)
    {
        // Passes this factory itself, with the uri and map unchanged.
        return ExtractorsFactories.createExtractors(this, uri, map);
    }

    @Override
    public final Extractor[] createExtractors()
    {
        return FlvExtractor.FACTORY.createExtractors();
    }
}
