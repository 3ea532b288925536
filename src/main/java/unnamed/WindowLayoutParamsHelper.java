/*
 * Sets layoutInDisplayCutoutMode on WindowManager.LayoutParams by direct assignment; the field
 * exists from API 28.
 */
package unnamed;

import android.view.WindowManager;

public abstract class WindowLayoutParamsHelper {
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }
}
