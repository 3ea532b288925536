/*
 * ExoPlayer extractor factory whose no-argument overload returns fragmented-MP4 extractors from
 * FragmentedMp4Extractor.FACTORY, while the Uri-and-headers overload hands this factory to
 * ExtractorsFactories.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;

import java.util.Map;

public final class Mp4ExtractorsFactory implements ExtractorsFactory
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
        return FragmentedMp4Extractor.FACTORY.createExtractors();
    }
}
