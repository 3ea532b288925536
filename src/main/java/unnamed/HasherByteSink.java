/*
 * Feeds one byte into a Guava Hasher and returns the sink that putByte hands back.
 */
package unnamed;

import com.google.common.hash.Hasher;
import com.google.common.hash.PrimitiveSink;

public abstract class HasherByteSink {
    public static PrimitiveSink putByte(Hasher hasher, byte b) {
        return hasher.putByte(b);
    }
}
