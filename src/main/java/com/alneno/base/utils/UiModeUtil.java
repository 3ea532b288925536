/*
 * Masks the night bits of the context's current configuration and compares them with night-yes, so
 * an undefined mode or a null context counts as light; isNightMode is an alias.
 */
package com.alneno.base.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 深色模式判断
 */
public final class UiModeUtil {

    private UiModeUtil() {
    }

    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isNightMode(Context context) {
        return isDarkMode(context);
    }
}
