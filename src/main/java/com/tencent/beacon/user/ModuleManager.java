/*
 * Keeps process-wide SDK session state in one lazily created instance: the application Context,
 * start time, session and user IDs, version name, channel and a map of string extras. init must
 * run before getContext returns anything but null. init, setStartTime and the Context, state, SDK
 * ID, start-time and version-name getters lock on the instance; the other accessors do not. Module
 * lookups go straight to BeaconModule's static moduleMap.
 */
package com.tencent.beacon.user;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.module.BeaconModule;
import com.tencent.beacon.module.ModuleName;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private volatile static ModuleManager instance;

    private long startTime;
    private String sessionId;
    private String appKey;
    private String versionName;
    private String userId;
    private Context context;
    private String channel;
    private String lastChannel;
    /**
     * The constructor replaces this -1 with 1, and nothing in this class changes it afterwards.
     */
    private byte state = -1;
    private String sdkId;
    private final Map<String, String> extras;
    private boolean enabled = true;

    public ModuleManager() {
        extras = new HashMap<>();
        sdkId = "";
        appKey = "";
        versionName = "";
        userId = "";
        sessionId = "";
        channel = "";
        lastChannel = "";
        state = 1;
        // sdkId and versionName are each set twice; these scrambled constants replace the empty
        // defaults assigned above.
        sdkId = StringScrambler.scramble("").intern();
        versionName = StringScrambler.scramble("").intern();
    }

    public static ModuleManager getInstance() {
        if (instance == null) {
            synchronized (ModuleManager.class) {
                if (instance == null) instance = new ModuleManager();
            }
        }
        return instance;
    }

    // 获取模块
    public BeaconModule getModule(ModuleName moduleName) {
        // Returns whatever moduleMap holds for the name, so a name with no entry gives null.
        return BeaconModule.moduleMap.get(moduleName);
    }

    // 获取Context
    public synchronized Context getContext() {
        return context;
    }

    public synchronized byte getState() {
        return state;
    }

    public synchronized String getSdkId() {
        return sdkId;
    }

    public synchronized long getStartTime() {
        return startTime;
    }

    public synchronized String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setChannel(String channel) {
        // A null or empty argument leaves the previous channel in place.
        if (!TextUtils.isEmpty(channel)) {
            this.channel = channel;
        }
    }

    public String getChannel() {
        return channel;
    }

    public String getLastChannel() {
        return lastChannel;
    }

    /**
     * Only the first call takes effect, and later calls keep the first Context. The application
     * context is preferred so that a short-lived component such as an Activity is not held. c
     * itself is used only when getApplicationContext returns null. A null c throws
     * NullPointerException on that first call.
     */
    public synchronized void init(Context c) {
        if (context == null) {
            context = c.getApplicationContext();
            if (context == null) {
                context = c;
            }
        }
    }

    public synchronized void setStartTime(long s) {
        this.startTime = s;
    }

    /**
     * intern makes repeated calls return the same String instance.
     */
    public String getDefaultName() {
        return StringScrambler.scramble("").intern();
    }

    /**
     * A missing key and a key mapped to null both come back as an empty string.
     */
    public String getExtra(String key) {
        String value = extras.get(key);
        return value == null ? "" : value;
    }

    public void putExtra(String key, String value) {
        this.extras.put(key, value);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
