/*
 * Returns the Lifecycle reported by the given LifecycleRegistryOwner.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistryOwner;

public abstract class LifecycleOwners {

    public static Lifecycle getLifecycle(LifecycleRegistryOwner owner) {
        return owner.getLifecycle();
    }

}
