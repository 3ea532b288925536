/*
 * Static helpers for the OSS upload code: reaching the Application through reflection, mapping
 * option strings to description strings, taking the last segment of a URL, and normalizing region
 * ids. getApplication depends on getInstance, which reads a static field of a reflectively loaded
 * class and falls back to calling a static method on the same class. Every reflective path catches
 * its exceptions and returns null instead of throwing, so callers must handle a null result.
 * getConfigDescription turns a null type into an empty string before delegating to resolveOption.
 */
package com.alneno.base.oss.core.internal;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import io.sentry.android.core.SentryLogcatAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Utils {

    // 先读取静态字段，取不到时再调用静态方法
    public static Object getInstance() {
        // A null from the field, whether it failed or just holds null, triggers the method-based
        // lookup; null is returned only when both yield nothing.
        Object instance = getStaticField();
        if (instance != null)
            return instance;
        instance = invokeStaticMethod();
        if (instance != null)
            return instance;
        return null;
    }

    // 静态成员变量
    public static Object getStaticField() {
        try {
            Class<?> holderClass =
                    Class.forName(StringScrambler.scramble("")
                            .intern());
            Field instanceField = holderClass.getDeclaredField(StringScrambler.scramble("")
                    .intern());
            // Needed because getDeclaredField also returns non-public fields, which get() would
            // otherwise refuse with IllegalAccessException.
            instanceField.setAccessible(true);

            // The null receiver works because the field is read as static; a failed lookup or read
            // is logged with its message and ends in the null return below.
            return instanceField.get(null);
        } catch (Exception e) {
            SentryLogcatAdapter.d(StringScrambler.scramble("")
                    .intern(), StringScrambler.scramble("")
                    .intern() + e.getMessage());
        }
        return null;
    }

    // 静态成员方法
    public static Object invokeStaticMethod() {
        try {
            Class<?> holderClass =
                    Class.forName(StringScrambler.scramble("")
                            .intern());
            // getMethod only sees public methods (inherited ones included), and this form looks up
            // a method with no parameters; invoke(null) then calls it statically.
            Method accessorMethod = holderClass.getMethod(StringScrambler.scramble("")
                    .intern());
            return accessorMethod.invoke(null);
        } catch (Exception e) {
            SentryLogcatAdapter.d(StringScrambler.scramble("")
                    .intern(), StringScrambler.scramble("")
                    .intern() + e.getMessage());
        }
        return null;
    }


    /**
     * 获取Application
     *
     */
    public static Application getApplication() {
        try {
            Class<?> holderClass = Class.forName(StringScrambler.scramble("")
                    .intern());
            // The instance is fetched before the accessor is looked up, so a missing instance
            // returns null without further reflection.
            Object instance = getInstance();
            if (instance == null) {
                return null;
            }
            Method getApplication = holderClass.getMethod(StringScrambler.scramble("")
                    .intern());
            Object app = getApplication.invoke(instance);
            if (app == null) {
                return null;
            }
            // A result of the wrong type throws ClassCastException here, which the catch below
            // turns into a null return.
            return (Application) app;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    public static String resolveOption(String option, boolean bool) {
        // match by hash code first, then confirm with equals
        int index = -1;
        // The hash code only narrows the candidates; equals confirms the match, because distinct
        // strings can share a hash. An unmatched option leaves index at -1.
        switch (option.hashCode()) {
            case 48:
                if (option.equals(StringScrambler.scramble("").
                        intern())) {
                    index = 0;
                }
                break;
            case 49:
                if (option.equals(StringScrambler.scramble("").
                        intern())) {
                    index = 1;
                }
                break;
            case 50:
                if (option.equals(StringScrambler.scramble("").
                        intern())) {
                    index = 2;
                }
                break;
            case 51:
                if (option.equals(StringScrambler.scramble("").
                        intern())) {
                    index = 3;
                }
                break;
            case 52:
                if (option.equals(StringScrambler.scramble("").
                        intern())) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        // Each recognized index picks one of two strings depending on the flag; index -1 falls to
        // default and returns "".
        switch (index) {
            case 0:
                return bool ? StringScrambler.scramble("").
                        intern() : StringScrambler.scramble("").
                        intern();
            case 1:
                return bool ? StringScrambler.scramble
                        ("").intern() : StringScrambler
                        .scramble("").
                        intern();
            case 2:
                return bool ? StringScrambler.scramble("").
                        intern() : StringScrambler.scramble("").
                        intern();
            case 3:
                return bool ? StringScrambler.scramble("").
                        intern() : StringScrambler.scramble("").
                        intern();
            case 4:
                return bool ? StringScrambler.scramble("").
                        intern() : StringScrambler.scramble("").
                        intern();
            default:
                return "";
        }
    }

    public static String getLastSegment(String url) {
        if(TextUtils.isEmpty(url)) {
            return "";
        }
        // All occurrences of the first string are removed before the last separator is searched
        // for, so they cannot affect which segment is found.
        String filteredURL = url.replace(StringScrambler.scramble("")
                .intern(), "");
        // If the separator is absent, lastIndexOf gives -1 and the +1 turns it into 0, so the
        // whole filtered string is returned.
        String path = filteredURL.substring(filteredURL.lastIndexOf(StringScrambler.scramble("")
                .intern())+1);
        return path;
    }

    /**
     * 对象存储配置的说明（上报错误时使用）
     */
    public static String getConfigDescription(String configType, boolean forException) {
        // Mapping null to "" avoids a NullPointerException on hashCode; "" matches no case, so a
        // null type yields "".
        return resolveOption(configType == null ? "" : configType, forException);
    }

    public static Context getContext() {
        // The class name is fully qualified because it clashes with this class's own name.
        return com.blankj.utilcode.util.Utils.getApp();
    }

    /**
     * S3 区域名，未配置时为空
     */
    public static String resolveRegion(String regionId) {
        // Surrounding whitespace is trimmed, so "  abc " becomes "abc" and a blank id becomes "".
        return regionId == null ? "" : regionId.trim();
    }
}
