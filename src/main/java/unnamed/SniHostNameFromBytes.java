/*
 * Wraps raw bytes as a javax.net.ssl SNIHostName; invalid names throw IllegalArgumentException.
 */
package unnamed;

import javax.net.ssl.SNIHostName;

public abstract class SniHostNameFromBytes {
    public static SNIHostName create(byte[] bytes) {
        return new SNIHostName(bytes);
    }
}
