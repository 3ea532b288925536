/*
 * Static onMenuClosed and onPrepareMenu hooks for a MenuProvider; both bodies are empty, so they
 * do nothing.
 */
package unnamed;

import android.view.Menu;

import androidx.core.view.MenuProvider;

public abstract class MenuProviderHelper {
    public static void onMenuClosed(MenuProvider menuProvider, Menu menu) {
    }

    public static void onPrepareMenu(MenuProvider menuProvider, Menu menu) {
    }
}
