/*
 * Assigns a Bitmap.Config to the outConfig field of the given BitmapFactory.Options instance, by
 * direct assignment.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapConfigHelper {
    public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config config) {
        options.outConfig = config;
    }
}
