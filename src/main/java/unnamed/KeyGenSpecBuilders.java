/*
 * Starts an Android Keystore KeyGenParameterSpec.Builder from a key alias and a bit mask of key
 * purposes.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;

public abstract class KeyGenSpecBuilders {
    public static KeyGenParameterSpec.Builder newKeyGenBuilder(String str, int i) {
        return new KeyGenParameterSpec.Builder(str, i);
    }
}
