/*
 * Static helpers for the app: gzip-plus-Base64 compression of strings, package version lookups,
 * SIM operator and device identity reads, a date one day back, and a test for whitespace-only
 * strings. The version lookups rely on getPackageName and isBlank, and several methods are thin
 * aliases for others.
 */
package com.drasano.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import apkmanager.stringen.v1.StringScrambler;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

public class Utils {

    public static String compressBase64(String str) {
        // Passing true means that failures and empty input return the input unchanged.
        return compressBase64Safe(str, true);
    }

    /**
     * 带错误开关的 Gzip 压缩方法
     *
     * @param str            原始字符串（输入）
     * @param returnOnErr    是否在异常时返回原始字符串
     * @return 异常时的处理由开关决定
     */
    public static String compressBase64Safe(String str, boolean returnOnErr) {
        if (str == null || str.isEmpty()) {
            // For example, null gives null when returnOnErr is true and "" when it is false; ""
            // gives "" either way.
            return returnOnErr ? str : "";
        }
        try {
            byte[] sourceBytes = str.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The gzip stream is closed before toByteArray so that its trailer is written into
            // bos; NO_WRAP then keeps the Base64 result on one line with no newline characters.
            try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
                gzip.write(sourceBytes);
            }
            // 返回编码后的 Base64 字符串
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        }catch (Exception e){
            e.printStackTrace();
            return returnOnErr ? str : ""; // 统一异常处理策略
        }
    }


    public static int getAppVersionCode(Context context) {
        String packageName = getPackageName(context);
        if (isBlank(packageName)) {
            return -1;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // -1 stands for a blank package name, a missing PackageInfo or an unknown package.
            return packageInfo != null ? packageInfo.versionCode : -1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        String packageName = getPackageName(context);
        if (isBlank(packageName)) {
            return "";
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // Works like getAppVersionCode but uses "" as its failure value, and it also guards
            // against a null context.
            return packageInfo != null ? packageInfo.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }


    public static String getSimOperator2(Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(StringScrambler.scramble("").intern());
        return manager.getSimOperator();
    }

    public static String getSimOperatorName2(Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(StringScrambler.scramble("").intern());
        return manager.getSimOperatorName();
    }

    public static Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        // Adding -1 to DATE rolls back across month and year boundaries and keeps the current time
        // of day in the default time zone.
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    public static boolean isBlank(String target) {
        if (target == null) {
            return true;
        }
        int len = target.length();
        // Each char is tested with Character.isWhitespace; "" and "  " are blank, while " a " is
        // not.
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(target.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Alias of getAppVersionCode.
     */
    public static int getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    public static String getAppId(Context context) {
        return getPackageName(context);
    }

    public static String getDeviceId(Context context) {
        // The context argument is not used; the ID comes from DeviceUtils in the utilcode library.
        return com.blankj.utilcode.util.DeviceUtils.getUniqueDeviceId();
    }

    public static String getDeviceModel(Context context) {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand(Context context) {
        return android.os.Build.BRAND;
    }
}
