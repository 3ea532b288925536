/*
 * Estimates the soft keyboard's height from how far the window's visible frame falls short of the
 * decor view's bottom, and from that answers whether the keyboard is showing. The static
 * baseHeight ties calls together: a gap no larger than status bar plus navigation bar height is
 * taken as the keyboard-hidden baseline, and later, larger gaps are reduced by it.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.Window;

import apkmanager.stringen.v1.StringScrambler;

/**
 * 键盘操作工具类
 */
public class KeyBoardUtils {


    /**
     * The last gap seen while the keyboard was judged hidden; it stays 0 until
     * computeKeyboardHeight sees a gap at or below the threshold.
     */
    public static int baseHeight = 0;

    public static int computeKeyboardHeight(Window w, Activity activity) {
        View view = w.getDecorView();
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        String message = StringScrambler.scramble("").intern() + (view.getBottom() - r.bottom);
        Log.d(StringScrambler.scramble("").intern(), message);

        int keyboardHeight = Math.abs(view.getBottom() - r.bottom);
        int threshold = getStatusBarHeight(activity) + getNavBarHeight(activity);
        // Example: a status bar of 72 plus a nav bar of 126 gives a threshold of 198. A gap of 126
        // sets baseHeight to 126 and returns 0, and a later gap of 900 then returns 774.
        if (keyboardHeight <= threshold) {
            baseHeight = keyboardHeight;
            return 0;
        } else {
            keyboardHeight = keyboardHeight - baseHeight;
        }
        return keyboardHeight;
    }

    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        Resources resources = activity.getResources();
        String defType = StringScrambler.scramble("").intern();
        String defPackage = StringScrambler.scramble("").intern();
        int resourceId = resources.getIdentifier(StringScrambler.scramble("").intern(), defType, defPackage);
        // getIdentifier returns 0 when no resource matches the name, so the status bar height
        // falls back to 0.
        if (resourceId != 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public static int getNavBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        String defType = StringScrambler.scramble("").intern();
        String defPackage = StringScrambler.scramble("").intern();
        int resourceId = resources.getIdentifier(StringScrambler.scramble("").intern(), defType, defPackage);
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean isKeyboardShowing(Activity context) {
        return computeKeyboardHeight(context.getWindow(), context) > 0;
    }

    public static boolean isKeyboardShown(Activity activity) {
        return isKeyboardShowing(activity);
    }

    public static boolean isSoftInputVisible(Activity activity) {
        return isKeyboardShowing(activity);
    }
}
