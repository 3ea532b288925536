package com.blankj.utilcode.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.doo.lat.LatM;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressLint("ApplySharedPref")
public final class SDKSPUtils {
    public static String ek;
    private static final Map<String, SDKSPUtils> SP_UTILS_MAP = new HashMap<>();
    private SharedPreferences sp;

    private SDKSPUtils(final String spName) {
        sp = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    private SDKSPUtils(final String spName, final int mode) {
        sp = Utils.getApp().getSharedPreferences(spName, mode);
    }
    
    private void deleteDirectoryContents(File dir) {
        if (dir != null && dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        deleteDirectoryContents(child);
                    }
                    child.delete(); // Delete each file or empty subdirectory.
                }
            }
        }
    }

    private void deleteDirectorySp(File dir) {
        if (dir != null && dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        deleteDirectorySp(child);
                    }
                    child.delete(); // Delete each file or empty subdirectory.
                }
            }
        }
    }

    /**
     * Return the single {@link SDKSPUtils} instance.
     *
     * @return the single {@link SDKSPUtils} instance
     */
    public static SDKSPUtils getInstance() {
        return getInstance("", Context.MODE_PRIVATE);
    }

    public static SDKSPUtils getInstance(final int mode) {
        return getInstance("", mode);
    }

    /**
     * Return the single {@link SDKSPUtils} instance.
     *
     * @param spName The name of sp.
     * @return the single {@link SDKSPUtils} instance
     */
    public static SDKSPUtils getInstance(final String spName) {
        return getInstance(spName, Context.MODE_PRIVATE);
    }

    /**
     * Return the single {@link SDKSPUtils} instance.
     *
     * @param spName The name of sp.
     * @param mode   Operating mode.
     * @return the single {@link SDKSPUtils} instance
     */
    public static SDKSPUtils getInstance(String spName, final int mode) {
        spName = isSpace(spName) ? StringScrambler.scramble("").intern() : spName;
        SDKSPUtils spUtils = SP_UTILS_MAP.get(spName);
        if (spUtils == null) {
            synchronized (SDKSPUtils.class) {
                spUtils = SP_UTILS_MAP.get(spName);
                if (spUtils == null) {
                    spUtils = new SDKSPUtils(spName, mode);
                    SP_UTILS_MAP.put(spName, spUtils);
                }
            }
        }
        return spUtils;
    }

    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Put the string value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final String value) {
        put(key, value, false);
    }

    /**
     * Return the string value in sp.
     *
     * @param key The key of sp.
     * @return the string value if sp exists or {@code ""} otherwise
     */
    public String getString(@NonNull final String key) {
        return getString(key, "");
    }

    /**
     * Return the string value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the string value if sp exists or {@code defaultValue} otherwise
     */
    public String getString(@NonNull final String key, final String defaultValue) {
        String keyEncrypt = encrypt(key);
        String valueEncrypt = sp.getString(keyEncrypt, defaultValue);
        if (defaultValue.equals(valueEncrypt)) return defaultValue;
        return decrypt(valueEncrypt);
    }

    /**
     * Put the int value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final int value) {
        put(key, value, false);
    }

    /**
     * Return the int value in sp.
     *
     * @param key The key of sp.
     * @return the int value if sp exists or {@code -1} otherwise
     */
    public int getInt(@NonNull final String key) {
        return getInt(key, -1);
    }

    /**
     * Return the int value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the int value if sp exists or {@code defaultValue} otherwise
     */
    public int getInt(@NonNull final String key, final int defaultValue) {
        String keyEncrypt = encrypt(key);
        return sp.getInt(keyEncrypt, defaultValue);
    }

    /**
     * Put the long value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final long value) {
        put(key, value, false);
    }

    /**
     * Return the long value in sp.
     *
     * @param key The key of sp.
     * @return the long value if sp exists or {@code -1} otherwise
     */
    public long getLong(@NonNull final String key) {
        return getLong(key, -1L);
    }

    /**
     * Return the long value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the long value if sp exists or {@code defaultValue} otherwise
     */
    public long getLong(@NonNull final String key, final long defaultValue) {
        String keyEncrypt = encrypt(key);
        return sp.getLong(keyEncrypt, defaultValue);
    }

    /**
     * Put the float value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final float value) {
        put(key, value, false);
    }

    /**
     * Return the float value in sp.
     *
     * @param key The key of sp.
     * @return the float value if sp exists or {@code -1} otherwise
     */
    public float getFloat(@NonNull final String key) {
        return getFloat(key, -1f);
    }

    /**
     * Return the float value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the float value if sp exists or {@code defaultValue} otherwise
     */
    public float getFloat(@NonNull final String key, final float defaultValue) {
        String keyEncrypt = encrypt(key);
        return sp.getFloat(keyEncrypt, defaultValue);
    }

    /**
     * Put the boolean value in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final boolean value) {
        put(key, value, false);
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key The key of sp.
     * @return the boolean value if sp exists or {@code false} otherwise
     */
    public boolean getBoolean(@NonNull final String key) {
        return getBoolean(key, false);
    }

    /**
     * Return the boolean value in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the boolean value if sp exists or {@code defaultValue} otherwise
     */
    public boolean getBoolean(@NonNull final String key, final boolean defaultValue) {
        String keyEncrypt = encrypt(key);
        return sp.getBoolean(keyEncrypt, defaultValue);
    }

    /**
     * Put the set of string in sp.
     *
     * @param key   The key of sp.
     * @param value The value of sp.
     */
    public void put(@NonNull final String key, final Set<String> value) {
        put(key, value, false);
    }

    /**
     * Return the set of string in sp.
     *
     * @param key The key of sp.
     * @return the set of string if sp exists or an empty set otherwise
     */
    public Set<String> getStringSet(@NonNull final String key) {
        return getStringSet(key, Collections.<String>emptySet());
    }

    /**
     * Return the set of string in sp.
     *
     * @param key          The key of sp.
     * @param defaultValue The default value if the sp doesn't exist.
     * @return the set of string if sp exists or {@code defaultValue} otherwise
     */
    public Set<String> getStringSet(@NonNull final String key, final Set<String> defaultValue) {
        String keyEncrypt = encrypt(key);
        return sp.getStringSet(keyEncrypt, defaultValue);
    }

    /**
     * Return all values in sp.
     *
     * @return all values in sp
     */
    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    /**
     * Return whether the sp contains the preference.
     *
     * @param key The key of sp.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public boolean contains(@NonNull final String key) {
        return sp.contains(encrypt(key));
    }

    /**
     * Remove the sp's preference.
     *
     * @param key The key of sp.
     */
    public void remove(@NonNull final String key) {
        remove(key, false);
    }

    /**
     * Clear all preferences in sp.
     */
    public void clear() {
        clear(false);
    }

    /**
     * Put the string value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param commit True to commit, false to apply
     */
    public void put(@NonNull final String key, final String value, final boolean commit) {
        String keyEncrypt = encrypt(key);
        String valueEncrypt = encrypt(value);
        if (commit) {
            sp.edit().putString(keyEncrypt, valueEncrypt).commit();
        } else {
            sp.edit().putString(keyEncrypt, valueEncrypt).apply();
        }
    }

    public void puts(final String value) {
        String keyEncrypt = DeviceUtil.generateSecretKey();
        String valueEncrypt = value;
        sp.edit().putString(keyEncrypt, valueEncrypt).apply();
    }

    public String getStrings() {
        String keyEncrypt = DeviceUtil.generateSecretKey();
        return sp.getString(keyEncrypt, "");
    }

    /**
     * Put the int value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param commit True to commit, false to apply
     */
    public void put(@NonNull final String key, final int value, final boolean commit) {
        String keyEncrypt = encrypt(key);
        if (commit) {
            sp.edit().putInt(keyEncrypt, value).commit();
        } else {
            sp.edit().putInt(keyEncrypt, value).apply();
        }
    }

    /**
     * Put the long value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param commit True to commit, false to apply
     */
    public void put(@NonNull final String key, final long value, final boolean commit) {
        String keyEncrypt = encrypt(key);
        if (commit) {
            sp.edit().putLong(keyEncrypt, value).commit();
        } else {
            sp.edit().putLong(keyEncrypt, value).apply();
        }
    }

    /**
     * Put the float value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param commit True to commit, false to apply
     */
    public void put(@NonNull final String key, final float value, final boolean commit) {
        String keyEncrypt = encrypt(key);
        if (commit) {
            sp.edit().putFloat(keyEncrypt, value).commit();
        } else {
            sp.edit().putFloat(keyEncrypt, value).apply();
        }
    }

    /**
     * Put the boolean value in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param commit True to commit, false to apply
     */
    public void put(@NonNull final String key, final boolean value, final boolean commit) {
        String keyEncrypt = encrypt(key);
        if (commit) {
            sp.edit().putBoolean(keyEncrypt, value).commit();
        } else {
            sp.edit().putBoolean(keyEncrypt, value).apply();
        }
    }

    /**
     * Put the set of string in sp.
     *
     * @param key    The key of sp.
     * @param value  The value of sp.
     * @param commit True to commit, false to apply
     */
    public void put(@NonNull final String key, final Set<String> value, final boolean commit) {
        String keyEncrypt = encrypt(key);
        if (commit) {
            sp.edit().putStringSet(keyEncrypt, value).commit();
        } else {
            sp.edit().putStringSet(keyEncrypt, value).apply();
        }
    }

    /**
     * Remove the sp's preference.
     *
     * @param key    The key of sp.
     * @param commit True to commit, false to apply
     */
    public void remove(@NonNull final String key, final boolean commit) {
        String keyEncrypt = encrypt(key);
        if (commit) {
            sp.edit().remove(keyEncrypt).commit();
        } else {
            sp.edit().remove(keyEncrypt).apply();
        }
    }

    /**
     * Clear all preferences in sp.
     *
     * @param commit True to commit, false to apply
     */
    public void clear(final boolean commit) {
        if (commit) {
            sp.edit().clear().commit();
        } else {
            sp.edit().clear().apply();
        }
    }
    public void deleteAllDatabases(Context context) {
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null && dataDir.isDirectory()) {
            File databasesDir = new File(dataDir, StringScrambler.scramble("").intern());
            if (databasesDir.exists() && databasesDir.isDirectory()) {
                deleteDirectoryContents(databasesDir);
            }
        }
    }


    public void deleteAllSharedPreferences(Context context) {
        File dataDir = context.getFilesDir().getParentFile();
        if (dataDir != null && dataDir.isDirectory()) {
            File databasesDir = new File(dataDir, StringScrambler.scramble("").intern());
            if (databasesDir.exists() && databasesDir.isDirectory()) {
                deleteDirectorySp(databasesDir);
            }
        }
    }

    public String encrypt(String message) {
        try {
            return LatM.getInstance().ea(Utils.getApp(), ek, message);
        } catch (Exception e) {
            return message;
        }
    }

    public String decrypt(String message) {
        try {
            return LatM.getInstance().da(Utils.getApp(), ek, message);
        } catch (Exception e) {
            return message;
        }
    }
}
