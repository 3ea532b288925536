/*
 * Builds a javax.net.ssl SNIHostName from text; invalid host names throw IllegalArgumentException.
 */
package unnamed;

import javax.net.ssl.SNIHostName;

public abstract class SniHostNameFromString {
    public static SNIHostName create(String str) {
        return new SNIHostName(str);
    }
}
