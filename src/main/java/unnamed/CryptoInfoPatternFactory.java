/*
 * Builds a MediaCodec.CryptoInfo.Pattern from counts of encrypted and clear blocks, a type
 * available from API 24.
 */
package unnamed;

import android.media.MediaCodec;

public abstract class CryptoInfoPatternFactory {
    public static MediaCodec.CryptoInfo.Pattern createPattern(int encryptedBlocks, int clearBlocks) {
        return new MediaCodec.CryptoInfo.Pattern(encryptedBlocks, clearBlocks);
    }
}
