/*
 * Derives hex digests through MD5Util and reads the app's package name, version code and version
 * name from PackageManager. The one-argument version lookups pass the context's own package to the
 * two-argument forms, which return -1 or an empty string instead of throwing.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import java.util.UUID;

public final class DeviceUtil {

    //获取secretKey
    public static String generateSecretKey() {
        // The input text comes from StringScrambler.scramble and is interned, and the result is
        // whatever MD5Util.getStringMD5 returns for it, so a blank input gives null.
        String key = StringScrambler.scramble("").intern();
        return MD5Util.getStringMD5(key);
    }

    public static String generateSKey(){
        // Each call hashes a new random UUID, so results differ between calls, and UUID text is
        // never blank, so getStringMD5 does not return null here.
        String uuid = UUID.randomUUID().toString();
        String encrypt = MD5Util.getStringMD5(uuid);
        return encrypt;
    }

    @NonNull
    public static String getAppPackageName(final Context context) {
        return context.getPackageName();
    }


    public static int getAppVersionCode(final Context context) {
        return getAppVersionCode(context, context.getPackageName());
    }


    public static int getAppVersionCode(final Context context, final String packageName) {
        if (context == null) return -1;
        // A null, empty or whitespace-only name returns -1 before PackageManager is touched.
        if (StringUtils.isSpace(packageName)) return -1;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is reported the same way as a null PackageInfo, as
            // -1.
            e.printStackTrace();
            return -1;
        }
    }


    @NonNull
    public static String getAppVersionName(final Context context) {
        return getAppVersionName(context, context.getPackageName());
    }


    @NonNull
    public static String getAppVersionName(final Context context, final String packageName) {
        if (context == null) return "";
        if (StringUtils.isSpace(packageName)) return "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            return pi == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

}
