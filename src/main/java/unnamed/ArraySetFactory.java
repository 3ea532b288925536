/*
 * Creates an empty android.util.ArraySet with the platform's default capacity.
 */
package unnamed;

import android.util.ArraySet;

public abstract class ArraySetFactory {
    public static ArraySet createArraySet() {
        return new ArraySet();
    }
}
