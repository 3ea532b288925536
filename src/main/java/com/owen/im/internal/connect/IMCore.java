/*
 * Holds the state of one IM session: app credentials, user, session token, group members, client,
 * connection flag, callbacks and retry settings. Most setters return this, so setup can be
 * chained. The constructor creates the DBManager with a reference to this core and a Handler on
 * the main looper; getHandler returns a custom handler in its place when one is set. getDeviceId
 * fetches the device id on first use and caches it. All fields are public and nothing is
 * synchronized.
 */
package com.owen.im.internal.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.Utils;
import com.dradario.network.util.DeviceIdUtil;
import com.owen.im.internal.connect.core.client.ImClient;
import com.owen.im.internal.connect.db.DBManager;

import java.util.List;

public class IMCore {
    /**
     * Built in the constructor with this core passed in, before mainHandler has been assigned.
     */
    public final DBManager dbManager;
    /**
     * Comes from a scrambled string and is exposed through getDefaultKey.
     */
    public String defaultKey = StringScrambler.scramble("").intern();
    public Context context;
    public String appId;
    public String appKey;
    public ImClient client;
    public Handler mainHandler;//默认 mainHandler
    /**
     * Null by default; getHandler returns it in place of mainHandler once set.
     */
    public Handler customHandler = null;
    public String sessionId;
    public String token;
    public String groupId;
    /**
     * Raw List holding whatever setGroup was given; the reference is stored as passed.
     */
    public List memberIds;
    public String userId;
    public String deviceId;
    public UserConfig userConfig;
    public IEventCallback eventCallback;
    public IEventCallback.ConversationEventCallback conversationCallback;
    public boolean connected;
    /**
     * Retry is off by default, with a count of 2 used when it is enabled.
     */
    public boolean retryEnabled = false;
    public int retryCount = 2;

    public IMCore() {
        dbManager = new DBManager(IMCore.this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public String getDeviceId() {
        // The id is fetched once and reused. Before setContext is called, the application context
        // from Utils.getApp() is used.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtil.getOrCreateDeviceId(context == null ? Utils.getApp().getApplicationContext() : context);
        }
        return deviceId;
    }

    public DBManager getDbManager() {
        return dbManager;
    }

    public IEventCallback getEventCallback() {
        return eventCallback;
    }

    public void setEventCallback(IEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public IEventCallback.ConversationEventCallback getConversationCallback() {
        return conversationCallback;
    }

    public void setConversationCallback(IEventCallback.ConversationEventCallback conversationCallback) {
        this.conversationCallback = conversationCallback;
    }

    public Handler getHandler() {
        if (customHandler != null) {
            return customHandler;
        }
        return mainHandler;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Returns this for chaining, e.g. core.setAppId(a).setAppKey(k).setUserId(u).
     */
    public IMCore setConnected(boolean connected) {
        this.connected = connected;
        return IMCore.this;
    }

    public ImClient getClient() {
        return client;
    }

    public IMCore setClient(ImClient client) {
        this.client = client;
        return IMCore.this;
    }

    public IMCore setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return IMCore.this;
    }

    public IMCore setToken(String token) {
        this.token = token;
        return IMCore.this;
    }

    public IMCore setGroup(String groupId, List memberIds) {
        this.groupId = groupId;
        this.memberIds = memberIds;
        return IMCore.this;
    }

    public IMCore setAppId(String appId) {
        this.appId = appId;
        return IMCore.this;
    }

    public IMCore setAppKey(String appKey) {
        this.appKey = appKey;
        return IMCore.this;
    }

    public IMCore setUserId(String userId) {
        this.userId = userId;
        return IMCore.this;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    /**
     * Unlike most setters, this and setEventCallback return void and cannot be chained.
     */
    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public IMCore setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        return IMCore.this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public IMCore setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return IMCore.this;
    }

    public Context getContext() {
        return context;
    }

    public IMCore setContext(Context context) {
        this.context = context;
        return IMCore.this;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getDefaultKey() {
        return defaultKey;
    }

    public List getMemberIds() {
        return memberIds;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    /** The signed-in user's id. */
    public String getCurrentUid() {
        // Returns null until setUserId has been called.
        return getUserId();
    }
}
