/*
 * Keeps a map from conversation tag to the notification ids posted under it, so one conversation's
 * notifications can be cancelled together. All public methods synchronize on the singleton. The
 * NotificationManagerCompat is fetched lazily from the app context and can be fetched again with
 * refresh.
 */
package com.alneno.base.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录已发出的消息通知（按会话分组），进入会话或退出登录时取消
 */
public final class NotificationManager {

    private final Map<String, List<Integer>> notifications = new HashMap<>();
    /**
     * May be null when no app context exists; manager() tries the lookup again on each use until
     * it succeeds.
     */
    private NotificationManagerCompat manager;

    private NotificationManager() {
    }

    public static NotificationManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 重新获取系统通知服务（语言或上下文变化后调用）
     */
    public synchronized void refresh() {
        Context context = Utils.getApp();
        manager = context == null ? null : NotificationManagerCompat.from(context);
    }

    private NotificationManagerCompat manager() {
        if (manager == null) {
            refresh();
        }
        return manager;
    }

    public synchronized void addNotification(String tag, int notifyId) {
        if (tag == null) {
            return;
        }
        List<Integer> ids = notifications.get(tag);
        if (ids == null) {
            ids = new ArrayList<>();
            notifications.put(tag, ids);
        }
        // Ids stay unique per tag, so adding the same id again does not lead to cancelling it
        // twice.
        if (!ids.contains(notifyId)) {
            ids.add(notifyId);
        }
    }

    public synchronized void cancel(String tag) {
        // The tag's entry is removed before the null check, so the record is dropped even when no
        // system manager is available.
        List<Integer> ids = notifications.remove(tag);
        NotificationManagerCompat nm = manager();
        if (ids == null || nm == null) {
            return;
        }
        for (Integer id : ids) {
            nm.cancel(tag, id);
        }
    }

    public synchronized void cancelAll() {
        notifications.clear();
        NotificationManagerCompat nm = manager();
        if (nm != null) {
            nm.cancelAll();
        }
    }

    private static class Holder {
        private static final NotificationManager INSTANCE = new NotificationManager();
    }
}
