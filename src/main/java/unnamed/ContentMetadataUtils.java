/*
 * Reads two entries from an ExoPlayer cache ContentMetadata, one as a long and one as a Uri, each
 * under an interned key produced by StringScrambler.
 */
package unnamed;

import android.net.Uri;

import apkmanager.stringen.v1.StringScrambler;

import com.google.android.exoplayer2.upstream.cache.ContentMetadata;

public abstract class ContentMetadataUtils {
    public static long getLongMetadata(ContentMetadata metadata) {
        // Yields -1 when no value is stored under the key.
        return metadata.get(StringScrambler.scramble("").intern(), -1L);
    }

    public static Uri getUriMetadata(ContentMetadata metadata) {
        String s = metadata.get(StringScrambler.scramble("").intern(), (String) null);
        // A missing entry gives null rather than a parsed Uri.
        return s == null ? null : Uri.parse(s);
    }
}
