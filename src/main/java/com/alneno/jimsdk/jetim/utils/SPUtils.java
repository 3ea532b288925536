/*
 * Caches one SharedPreferences wrapper per file name and offers boolean reads, plus writes and
 * removals that run either synchronously or asynchronously. getInstanceWithMode guards a plain
 * HashMap with double-checked locking on the class.
 */
package com.alneno.jimsdk.jetim.utils;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringScrambler;

import java.util.HashMap;
import java.util.Map;

public final class SPUtils {

    public static final Map<String, SPUtils> instances = new HashMap<String, SPUtils>();
    public SharedPreferences prefs;

    public SPUtils(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }

    public static SPUtils getInstance(Context context, String name) {
        return getInstanceWithMode(context, name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstanceWithMode(Context context, String name, int mode) {
        // A null or whitespace-only name falls back to a fixed StringScrambler name. The cache is
        // keyed by name only, so a later call with a different mode gets the cached instance with
        // its first mode.
        if (isBlank(name)) {
            name = StringScrambler.scramble("").intern();
        }
        SPUtils utils = instances.get(name);
        if (utils == null) {
            synchronized (SPUtils.class) {
                utils = instances.get(name);
                if (utils == null) {
                    utils = new SPUtils(context, name, mode);
                    instances.put(name, utils);
                }
            }
        }
        return utils;
    }

    /**
     * Both "" and "  " count as blank; "a " does not.
     */
    public static boolean isBlank(final String str) {
        if (str == null)
            return true;
        final int length = str.length();
        for (int i = 0; i < length; ++i)
            if (!Character.isWhitespace(str.charAt(i)))
                return false;
        return true;
    }


    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }


    /**
     * When is is true, commit writes synchronously on the calling thread. Otherwise apply updates
     * memory at once and writes to disk in the background.
     */
    public void putBoolean(String key, boolean value,boolean is) {
        if(is){
            prefs.edit().putBoolean(key, value).commit();
        }else {
            prefs.edit().putBoolean(key, value).apply();
        }
    }


    /**
     * Makes the same commit-or-apply choice as putBoolean.
     */
    public void removeKey(String key, boolean is) {
        if(is){
            prefs.edit().remove(key).commit();
        }else {
            prefs.edit().remove(key).apply();
        }

    }

}
