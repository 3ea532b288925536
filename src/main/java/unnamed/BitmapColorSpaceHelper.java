/*
 * Sets the outColorSpace field of a BitmapFactory.Options by direct assignment, a field present
 * from API level 26.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract class BitmapColorSpaceHelper {
    public static void setOutColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.outColorSpace = colorSpace;
    }
}
