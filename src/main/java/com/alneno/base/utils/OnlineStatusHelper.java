/*
 * Caches each user id's online flag in a concurrent map and keeps a copy-on-write set of
 * callbacks, so updates and registrations can come from any thread. setOnline writes without
 * notifying. updateStatus writes and, only on a real change, calls every callback on the UI
 * thread. The paired method names are aliases of each other.
 */
package com.alneno.base.utils;

import com.blankj.utilcode.util.ThreadUtils;
import com.alneno.jimsdk.jetim.callback.interfaces.OnlineStatusCallback;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 好友在线状态缓存，状态变化时通知已注册的回调
 */
public final class OnlineStatusHelper {

    private final Map<String, Boolean> statusMap = new ConcurrentHashMap<>();
    private final Set<OnlineStatusCallback> callbacks = new CopyOnWriteArraySet<>();

    private OnlineStatusHelper() {
    }

    public static OnlineStatusHelper getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isOnline(String uid) {
        if (uid == null) {
            return false;
        }
        Boolean online = statusMap.get(uid);
        // An unknown id counts as offline; the explicit null test avoids unboxing a missing entry.
        return online != null && online;
    }

    /**
     * 只更新缓存，不通知
     */
    public void setOnline(boolean online, String uid) {
        if (uid == null) {
            return;
        }
        statusMap.put(uid, online);
    }

    /**
     * 更新缓存并通知回调
     */
    public void updateStatus(boolean online, String uid) {
        if (uid == null) {
            return;
        }
        Boolean old = statusMap.put(uid, online);
        // The first report for an id (old is null) always notifies, and a repeat of the stored
        // value does nothing. For example, true over true returns here, while true over false
        // notifies.
        if (old != null && old == online) {
            return;
        }
        ThreadUtils.runOnUiThread(() -> {
            for (OnlineStatusCallback callback : callbacks) {
                callback.onStatusChanged(online, uid);
            }
        });
    }

    public void updateOnlineStatus(boolean online, String uid) {
        updateStatus(online, uid);
    }

    public void addCallback(OnlineStatusCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(OnlineStatusCallback callback) {
        callbacks.remove(callback);
    }

    public void addStatusCallback(OnlineStatusCallback callback) {
        addCallback(callback);
    }

    public void removeStatusCallback(OnlineStatusCallback callback) {
        removeCallback(callback);
    }

    private static class Holder {
        private static final OnlineStatusHelper INSTANCE = new OnlineStatusHelper();
    }
}
