/*
 * Returns the shared empty CreationExtras instance whatever owner is given, so no default extras
 * are ever supplied.
 */
package unnamed;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.viewmodel.CreationExtras;

public abstract class ViewModelCreationExtras {
    public static CreationExtras getDefaultViewModelCreationExtras(HasDefaultViewModelProviderFactory HasDefaultViewModelProviderFactory) {
        return CreationExtras.Empty.INSTANCE;
    }
}
