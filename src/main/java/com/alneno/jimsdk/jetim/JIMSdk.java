/*
 * Lazily creates one shared instance per process. That instance owns a single ConfigManager built
 * in its constructor. getConfigManager, getAccount and getClient all return that same object, and
 * getCurrentUser delegates to it.
 */
package com.alneno.jimsdk.jetim;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.jetim.manager.ConfigManager;

public class JIMSdk {

    public String sdkTag = StringScrambler.scramble("").intern();

    public ConfigManager configManager;

    /**
     * Volatile, so a thread reading it outside the lock sees a fully constructed instance.
     */
    public static volatile JIMSdk instance;

    public JIMSdk() {
        configManager = new ConfigManager();
    }

    public static JIMSdk getInstance() {
        // This unlocked first check lets calls after creation skip synchronization entirely.
        if (instance == null) {
            synchronized (JIMSdk.class) {
                // re-check so concurrent callers share one instance
                if (instance == null) {
                    instance = new JIMSdk();
                }
            }
        }

        return instance;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    /** The signed-in account (the config manager's user data). */
    public ConfigManager getAccount() {
        return configManager;
    }

    public ConfigManager getClient() {
        return configManager;
    }

    public ConfigManager.UserInfo getCurrentUser() {
        return configManager.getCurrentUser();
    }
}
