/*
 * Holds the signed-in session in one mutable object. Chained setters store the context, uid,
 * token, app id, profile fields and settings, and many getters read them back. The profile and the
 * settings live in two nested objects created once with the manager, so every getter hands out the
 * same instance and a change made through one is seen through all. Nothing is checked or saved: a
 * getter returns null or a default until its setter has run.
 */
package com.alneno.jimsdk.jetim.manager;

import android.content.Context;

/**
 * The signed-in user and the SDK settings, set once after login (MainActivity) and read everywhere:
 * the user's ids and token, profile, notification options and the connection settings.
 */
public class ConfigManager {
    private Context context;
    private String userUid;
    private String token;
    private String appId;
    private final UserInfo user = new UserInfo();
    private final Config config = new Config();

    public ConfigManager setContext(Context context) {
        // Stores the application context rather than the one passed in, so a long-lived manager
        // does not hold an Activity; null clears the field instead of throwing.
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    /**
     * Writes the uid both here and into the profile, so getUserUid and getCurrentUser().getUid()
     * agree; the profile's uid has no setter of its own.
     */
    public ConfigManager setUserUid(String userUid) {
        this.userUid = userUid;
        user.uid = userUid;
        return this;
    }

    public ConfigManager setUserName(String userName) {
        user.setUserName(userName);
        return this;
    }

    public ConfigManager setNickname(String nickname) {
        user.setNickname(nickname);
        return this;
    }

    public ConfigManager setAvatar(String avatar) {
        user.setAvatar(avatar);
        return this;
    }

    public ConfigManager setToken(String token) {
        this.token = token;
        return this;
    }

    public ConfigManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * Keeps the caller's array itself, so later changes to that array show through getServers and
     * getBaseUrl; null is accepted and makes getBaseUrl return null.
     */
    public ConfigManager setServers(String[] servers) {
        config.servers = servers;
        return this;
    }

    public ConfigManager setLastLoginKey(String loginKey) {
        config.setLoginKey(loginKey);
        return this;
    }

    public ConfigManager setNewMsgNotify(boolean on) {
        config.setNewMsgNotify(on);
        return this;
    }

    public ConfigManager setVoiceNotice(boolean on) {
        config.setVoiceNotice(on);
        return this;
    }

    public ConfigManager setShakeNotice(boolean on) {
        config.setShakeNotice(on);
        return this;
    }

    public ConfigManager setStoragePath(String storagePath) {
        config.storagePath = storagePath;
        return this;
    }

    /** Ends the setting chain. */
    public ConfigManager init() {
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getToken() {
        return token;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserUid() {
        return userUid;
    }

    /**
     * getUserId, getCurrentUid, getLoginUid, getLoginUserUid, getLoginUserId and getUid all return
     * the same field as getUserUid.
     */
    public String getUserId() {
        return userUid;
    }

    public String getCurrentUid() {
        return userUid;
    }

    public String getLoginUid() {
        return userUid;
    }

    public String getLoginUserUid() {
        return userUid;
    }

    public String getLoginUserId() {
        return userUid;
    }

    public String getUid() {
        return userUid;
    }

    /**
     * getConfig, getOptions and getSettings return the one shared Config, so a switch changed
     * through any of them is read back by all.
     */
    public Config getConfig() {
        return config;
    }

    /** Notification options (the same settings as {@link #getConfig()}). */
    public Config getOptions() {
        return config;
    }

    /** The notification switches the settings screen changes. */
    public Config getSettings() {
        return config;
    }

    public UserInfo getCurrentUser() {
        return user;
    }

    public UserInfo getProfile() {
        return user;
    }

    public UserInfo getSelfInfo() {
        return user;
    }

    public UserInfo getUserInfo() {
        return user;
    }

    /** The signed-in user's profile. */
    public static class UserInfo {
        private String uid;
        private String userName;
        private String nickname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /** The nickname, or the user name when there is none. */
        public String getDisplayName() {
            // An empty nickname counts as missing: nickname "" with user name "u1" gives "u1",
            // nickname "Neo" gives "Neo", and both null gives null.
            return nickname == null || nickname.isEmpty() ? userName : nickname;
        }
    }

    /** Settings: notifications, servers, storage, heartbeat and forwarding limits. */
    public static class Config {
        /**
         * Starts as an empty array, not null, so getBaseUrl returns null until servers are set.
         */
        private String[] servers = new String[0];
        private String storagePath;
        private String loginKey;
        private boolean newMsgNotify = true;
        private boolean voiceNotice = true;
        private boolean shakeNotice = true;
        private int heartbeatInterval = 30000;
        private int maxForwardDepth = 3;

        public String[] getServers() {
            return servers;
        }

        /** The first server, as the base URL of requests. */
        public String getBaseUrl() {
            // With servers {"a", "b"} this gives "a"; an empty or null array gives null, so
            // callers must check the result before building a URL.
            return servers != null && servers.length > 0 ? servers[0] : null;
        }

        public String getStoragePath() {
            return storagePath;
        }

        public String getLoginKey() {
            return loginKey;
        }

        public void setLoginKey(String loginKey) {
            this.loginKey = loginKey;
        }

        public void setNewMsgNotify(boolean on) {
            this.newMsgNotify = on;
        }

        public void setVoiceNotice(boolean on) {
            this.voiceNotice = on;
        }

        public void setShakeNotice(boolean on) {
            this.shakeNotice = on;
        }

        /**
         * These three are aliases of the setters above and write the same fields.
         */
        public void setNotifyEnabled(boolean on) {
            setNewMsgNotify(on);
        }

        public void setVoiceEnabled(boolean on) {
            setVoiceNotice(on);
        }

        public void setShakeEnabled(boolean on) {
            setShakeNotice(on);
        }

        /**
         * Reads the field that setNewMsgNotify and setNotifyEnabled write; the two getters below
         * pair the same way with the voice and shake setters.
         */
        public boolean isNotificationEnabled() {
            return newMsgNotify;
        }

        public boolean getSoundSetting() {
            return voiceNotice;
        }

        public boolean getVibrateSetting() {
            return shakeNotice;
        }

        /**
         * Heartbeat interval and forward depth have no setters, so they always keep their initial
         * values.
         */
        public int getHeartbeatInterval() {
            return heartbeatInterval;
        }

        public int getMaxForwardDepth() {
            return maxForwardDepth;
        }
    }
}
