/*
 * Creates an empty android.util.ArraySet presized for the given number of elements.
 */
package unnamed;

import android.util.ArraySet;

public abstract class ArraySetCapacityFactory {
    public static ArraySet createArraySetWithCapacity(int i) {
        return new ArraySet(i);
    }
}
