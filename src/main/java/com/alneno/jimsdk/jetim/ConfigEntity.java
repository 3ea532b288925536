/*
 * Holds connection, notification and account settings for the messaging client. Setters return
 * this so calls can be chained. Most fields are public and have defaults, and the getters return
 * them directly. The one exception is getName, which turns null into an empty string. clearCache
 * uses the context, icon URI, user id and extra fields to pass per-user data to the cache,
 * notification and messaging helpers in a fixed order, and then calls clearMessages. clearMessages
 * walks the stored temporary message rows, hands each row's chat id and fp to the messaging
 * library, and finally calls b() on the same table accessor.
 */
package com.alneno.jimsdk.jetim;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.OIM;
import com.owen.im.internal.cache.MessageCacheUtil;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.MessageTempEntity;
import com.alneno.jimsdk.utils.NotificationUtil;

import java.util.List;

public class ConfigEntity {
    public String extra = "";
    public String userId;
    public String token;
    public String language = "";
    public String region = "";
    public String key = "";
    public String deviceId = "";
    public String name;
    public int heartbeatInterval = 5;
    public int connectTimeout = 20000;
    public int readTimeout = 45000;
    public boolean autoReconnect = true;
    public int pingInterval = 5;
    public int retryDelay = 3000;
    public int retryCount = 2;
    public boolean debug = false;
    public int sendTimeout = 10000;
    public boolean verbose = false;
    public Context context;
    public String path;
    public boolean notificationEnabled;
    public boolean vibrateEnabled;
    public boolean soundEnabled;
    public String prefix;

    public Uri iconUri;
    public String[] filters;

    public String getKey() {
        return key;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        // Callers of this getter never receive null, although the raw field can still be null.
        return name == null ? "" : name;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getPath() {
        return path;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    /**
     * Joins prefix, a fixed separator and userId. If prefix or userId is null, string
     * concatenation inserts the text "null", so both should be set before the key is built.
     */
    public String buildCacheKey() {
        return prefix + StringScrambler.scramble("").intern() + userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void clearCache() {
        // The four steps run in this order: the cache call keyed by buildCacheKey, the
        // notification call with the icon URI, the messaging-library call with userId and extra,
        // and then clearMessages.
        MessageCacheUtil.s(getContext(), buildCacheKey());
        NotificationUtil.d().j(getContext(), getIconUri());
        OIM.g().a().g(userId, extra);
        clearMessages();
    }

    public boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public ConfigEntity setKey(String key) {
        this.key = key;

        return this;
    }

    public ConfigEntity setPrefix(String prefix) {
        this.prefix = prefix;

        return this;
    }

    public ConfigEntity setContext(Context context) {
        this.context = context;

        return this;
    }

    public ConfigEntity setName(String name) {
        this.name = name;

        return this;
    }

    public ConfigEntity setPath(String path) {
        this.path = path;

        return this;
    }

    public ConfigEntity setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;

        return this;
    }

    public ConfigEntity setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;

        return this;
    }

    public ConfigEntity setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;

        return this;
    }

    public ConfigEntity setFilters(String[] filters) {
        this.filters = filters;

        return this;
    }

    public ConfigEntity setExtra(String extra) {
        this.extra = extra;

        return this;
    }

    public ConfigEntity setUserId(String userId) {
        this.userId = userId;

        return this;
    }

    public ConfigEntity setToken(String token) {
        this.token = token;

        return this;
    }

    public void clearMessages() {
        // Reads every row from the temporary message table. If the list is null the loop is
        // skipped, but the call below still runs.
        List<MessageTempEntity> list = DbManager.k().l().getAll();

        if (list != null) {
            for (MessageTempEntity temp : list) {
                // Each row's chat id and fp go to two calls in turn, and the first call also
                // receives -1.
                OIM.g().i().Y0(temp.getChatId(), temp.getFp(), -1);
                OIM.g().i().u0(temp.getChatId(), temp.getFp());
            }
        }

        // Runs after the loop whether or not any rows were found.
        DbManager.k().l().b();
    }
}
