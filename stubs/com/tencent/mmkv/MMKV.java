// Stand-in for MMKV (com.tencent.mmkv; the served AAR is native-only and can't load here): each MMKV id is one
// SharedPreferences file of the app, written at once (commit). Written from the calls in src/main/java.
package com.tencent.mmkv;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private static Context sContext;

    private final String mId;
    private final SharedPreferences mPreferences;

    private MMKV(String id, SharedPreferences preferences) {
        mId = id;
        mPreferences = preferences;
    }

    /** remembers the app's context; returns the folder that holds the stores */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // This stub keeps its stores as SharedPreferences files, so it returns the app's
        // shared_prefs folder; MMKV itself returns its own mmkv folder inside the files folder.
        return sContext.getFilesDir().getParent() + "/shared_prefs";
    }

    @SuppressLint("PrivateApi")
    private static Context context() {
        // If initialize() was never called, this stub falls back to the running Application found
        // through ActivityThread, while MMKV itself throws this IllegalStateException at once.
        if (sContext == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    sContext = app;
                }
            } catch (ReflectiveOperationException ignored) {
                // no application yet
            }
        }
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return sContext;
    }

    public static MMKV mmkvWithID(String mmapID) {
        String id = mmapID == null || mmapID.isEmpty() ? DEFAULT_ID : mmapID;
        synchronized (INSTANCES) {
            MMKV kv = INSTANCES.get(id);
            if (kv == null) {
                kv = new MMKV(id, context().getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
                INSTANCES.put(id, kv);
            }
            return kv;
        }
    }

    // ---------------------------------------------------------------- encode / decode

    public boolean encode(String key, boolean value) {
        return mPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return mPreferences.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return mPreferences.edit().putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return mPreferences.edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, @Nullable String value) {
        if (value == null) {
            return mPreferences.edit().remove(key).commit();
        }
        return mPreferences.edit().putString(key, value).commit();
    }

    public boolean encode(String key, @Nullable Set<String> value) {
        if (value == null) {
            return mPreferences.edit().remove(key).commit();
        }
        return mPreferences.edit().putStringSet(key, value).commit();
    }

    public String decodeString(String key, @Nullable String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean containsKey(String key) {
        return mPreferences.contains(key);
    }

    public void removeValueForKey(String key) {
        mPreferences.edit().remove(key).commit();
    }

    public long count() {
        return mPreferences.getAll().size();
    }

    /** removes every value of this store */
    public void clearAll() {
        mPreferences.edit().clear().commit();
    }

    /** nothing is held beside the SharedPreferences file */
    public void clearMemoryCache() {
    }

    // ---------------------------------------------------------------- SharedPreferences

    @Override
    public Map<String, ?> getAll() {
        // MMKV itself throws UnsupportedOperationException from getAll(); this stub returns the
        // backing file's map.
        return mPreferences.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return mPreferences.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        Set<String> set = mPreferences.getStringSet(key, defValues);
        return set == null ? null : new HashSet<>(set);
    }

    @Override
    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return mPreferences.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    @Override
    public Editor edit() {
        return this;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // MMKV itself throws UnsupportedOperationException for change listeners, while this stub
        // registers them on the SharedPreferences file, so they do fire on writes.
        mPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // ---------------------------------------------------------------- Editor (each write is stored at once)

    @Override
    public MMKV putString(String key, @Nullable String value) {
        encode(key, value);
        return this;
    }

    @Override
    public MMKV putStringSet(String key, @Nullable Set<String> values) {
        encode(key, values);
        return this;
    }

    @Override
    public MMKV putInt(String key, int value) {
        encode(key, value);
        return this;
    }

    @Override
    public MMKV putLong(String key, long value) {
        encode(key, value);
        return this;
    }

    @Override
    public MMKV putFloat(String key, float value) {
        encode(key, value);
        return this;
    }

    @Override
    public MMKV putBoolean(String key, boolean value) {
        encode(key, value);
        return this;
    }

    @Override
    public MMKV remove(String key) {
        removeValueForKey(key);
        return this;
    }

    @Override
    public MMKV clear() {
        clearAll();
        return this;
    }

    /** every write is already stored */
    @Override
    public boolean commit() {
        return true;
    }

    @Override
    public void apply() {
    }
}
