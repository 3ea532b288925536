/*
 * Static helpers that make MD5 hex ids and read an app's version code or version name from
 * PackageManager. The one-argument overloads take the package name from the context and pass it to
 * the two-argument versions. Those return -1 or "" instead of throwing when the context is null,
 * the name is blank or the package is not installed.
 */
package com.alneno.jimsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringScrambler;

import java.util.UUID;

public final class DeviceUtil {
    /**
     * Hashes a new random UUID on each call, so two calls give different values.
     */
    public static String generateRandomIdMd5() {
        return MD5Util.md5String(UUID.randomUUID().toString());
    }

    /**
     * Hashes a fixed string, so every call on every device returns the same value.
     */
    public static String hashConstantId() {
        return MD5Util.md5String(StringScrambler.scramble("").intern());
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * Get the version code of the application
     *
     * @param context           context
     * @param applicationPkgName application package name
     * @return  Version code, -1 indicates acquisition failed
     */
    public static int getVersionCode(Context context, String applicationPkgName) {
        if (null == context) {
            return -1;
        }
        if (StringUtils.isBlank(applicationPkgName)) {
            return -1;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(applicationPkgName, 0);
            return packageInfo != null ? packageInfo.versionCode : -1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Get application version name
     *
     * @param context           context
     * @param applicationPkgName application package name
     * @return  Version name, empty if it cannot be obtained
     */
    public static String getVersionName(Context context, String applicationPkgName) {
        if (null == context) {
            return "";
        }
        if (StringUtils.isBlank(applicationPkgName)) {
            return "";
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(applicationPkgName, 0);
            return packageInfo != null ? packageInfo.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is logged and the method falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}
