/*
 * A process-wide singleton keeps the last badge count and small icon. setBadgeCount either posts
 * or cancels one notification under a fixed id, so launchers that read notification numbers show
 * the count. setIcon must be called with a nonzero resource first, because a zero icon cancels the
 * notification instead of posting it.
 */
package com.alneno.base.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;

/**
 * 桌面角标：通过带数量的通知让启动器显示未读数
 */
public final class DesktopBadgeManager {

    private static final String CHANNEL_ID = "desktop_badge";
    private static final int NOTIFY_ID = 0x0BAD;

    private int iconRes;
    private int count;

    private DesktopBadgeManager() {
    }

    public static DesktopBadgeManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getCount() {
        return count;
    }

    public void setBadgeCount(int count) {
        // A negative count is stored as 0, which then cancels the notification.
        this.count = Math.max(0, count);
        Context context = Utils.getApp();
        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (this.count == 0 || iconRes == 0) {
            nm.cancel(NOTIFY_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a channel is required; creating it again with the same id does not add a
            // second channel. Minimum importance keeps it quiet, while setShowBadge allows the
            // badge.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, android.app.NotificationManager.IMPORTANCE_MIN);
            channel.setShowBadge(true);
            nm.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(iconRes)
                .setNumber(this.count)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setOnlyAlertOnce(true)
                .build();
        // Reusing the fixed id replaces the previous badge notification instead of stacking a new
        // one.
        nm.notify(NOTIFY_ID, notification);
    }

    private static class Holder {
        private static final DesktopBadgeManager INSTANCE = new DesktopBadgeManager();
    }
}
