/*
 * Reads device identity fields from android.os.Build and joins them into one description string,
 * while also exposing each field through its own static getter.
 */
package im.zego.zegoexpress.utils;

import android.os.Build;

import apkmanager.stringen.v1.StringScrambler;

class ZegoDeviceUtil {

    public ZegoDeviceUtil() {}

    // Combines model, OS version, brand, SDK level and manufacturer into one string
    public static String getAndroidDeviceInfo() {
        // The result begins with a scrambled prefix and places a scrambled separator between each
        // pair of neighbouring fields.
        String info = StringScrambler.scramble("").intern();
        info += getSystemModel()
                + StringScrambler.scramble("").intern()
                + getSystemVersion()
                + StringScrambler.scramble("").intern()
                + getDeviceBrand()
                + StringScrambler.scramble("").intern()
                + getSystemSDKVersion()
                + StringScrambler.scramble("").intern()
                + getManuFacturer();
        return info;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getManuFacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSystemSDKVersion() {
        // Concatenating with an empty string turns the int SDK level into its decimal text, so 30
        // becomes "30".
        return android.os.Build.VERSION.SDK_INT + "";
    }

}
