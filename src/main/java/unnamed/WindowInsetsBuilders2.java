/*
 * Creates an empty android.view.WindowInsets.Builder.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsBuilders2 {

    public static WindowInsets.Builder createWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

}
