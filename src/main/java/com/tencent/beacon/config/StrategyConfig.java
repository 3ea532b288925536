/*
 * Keeps process-wide connection settings in one lazily created instance and derives an
 * RSA-encrypted, Base64 form of the device host name. Creating the instance submits a
 * ConfigListenerTask to the shared thread pool. loadConfig restores the server URL from PrefStore
 * and then runs fetchConfig, which refreshes host and encodedData. Host, domain and encoded data
 * are accessed under the instance lock, but the server URL accessors are not synchronized.
 */
package com.tencent.beacon.config;

import android.content.Context;
import android.util.Base64;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.task.StateStore;
import com.tencent.beacon.task.ThreadPool;
import com.tencent.beacon.base.net.codec2.EncryptUtil2;
import com.tencent.beacon.base.store.PrefStore;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.user.ModuleManager;

public class StrategyConfig {
    private final String configKey = StringScrambler.scramble("").intern();

    private ConfigListener2 listener;
    private String serverUrl;
    private String domain = "";
    private boolean enabled = true;
    private int port = 8081;
    private String encodedData = "";
    private String host = "";
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile StrategyConfig instance;

    private StrategyConfig() {
        ConfigListenerTask configListenerTask = new ConfigListenerTask(this);
        ThreadPool.getInstance().execute(configListenerTask);
    }

    public synchronized String getHost() {
        return host;
    }

    public static StrategyConfig getInstance() {
        if (instance == null) {
            synchronized (StrategyConfig.class) {
                // The second check under the class lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new StrategyConfig();
                }
            }
        }
        return instance;
    }

    public void setListener(ConfigListener2 configListener2) {
        this.listener = configListener2;
    }

    public void setServerUrl(String str) {
        this.serverUrl = str;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public synchronized void setDomain(String str) {
        this.domain = str;
    }

    public synchronized String getDomain() {
        return this.domain;
    }

    public synchronized String getEncodedData() {
        return this.encodedData;
    }

    public synchronized void loadConfig() {
        setServerUrl(PrefStore.getInstance().getString(StringScrambler.scramble("").intern(), ""));
        fetchConfig();
    }

    public void updateServerUrl(String str) {
        String str2 = this.serverUrl;
        // Null or unchanged values are ignored, so a PrefWriteTask is queued only on a real
        // change.
        if (str != null && !str.equals(str2)) {
            this.serverUrl = str;
            ThreadPool.getInstance().execute(new PrefWriteTask(this, str));
        }
    }

    public synchronized void fetchConfig() {
        Context context = ModuleManager.getInstance().getContext();
        // Without a context nothing is encrypted, and host and encodedData keep their previous
        // values.
        if (context == null) {
            return;
        }
        this.host = EditorUtil.getHostName();
        byte[] rsaEncrypt = EncryptUtil2.rsaEncrypt(context, this.host);
        if (rsaEncrypt != null) {
            // Flag 2 is Base64.NO_WRAP, so the result is a single line without line breaks.
            this.encodedData = Base64.encodeToString(rsaEncrypt, 2);
        } else {
            // On encryption failure encodedData is left unchanged, and the failure is logged and
            // recorded in StateStore.
            LogUtil2.warn(StringScrambler.scramble("").intern(), new Object[0]);
            StateStore.getInstance().put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        }
    }
}
