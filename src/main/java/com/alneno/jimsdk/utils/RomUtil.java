/*
 * Builds a device ROM label from Build.MANUFACTURER and Build.DISPLAY.
 */
package com.alneno.jimsdk.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * 设备系统（ROM）名称，用于崩溃日志
 */
public final class RomUtil {

    private RomUtil() {
    }

    public static String getRomName() {
        String manufacturer = Build.MANUFACTURER;
        String display = Build.DISPLAY;
        if (TextUtils.isEmpty(manufacturer)) {
            // Without a manufacturer only the display string is used, or "" when that is null too.
            return display == null ? "" : display;
        }
        // Manufacturer "M" with display "D1" gives "M D1"; an empty display leaves just "M".
        return TextUtils.isEmpty(display) ? manufacturer : manufacturer + " " + display;
    }
}
