// Stand-in for the customised PictureSelector the app shipped (com.luck.picture.lib; the served v3.11.1 lacks this class):
// whether the UI is in dark (night) mode.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

public final class UiModeUtil {

    private UiModeUtil() {
    }

    /** Whether the context's configuration is in night mode. */
    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Whether the app runs in night mode: its own setting, or the system's when it follows the system. */
    public static boolean isNightMode(Context context) {
        int mode = AppCompatDelegate.getDefaultNightMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
            return true;
        }
        if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
            return false;
        }
        return isDarkMode(context);
    }
}
