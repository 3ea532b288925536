/*
 * Builds an ongoing notification with an indeterminate progress bar for a foreground service. It
 * keeps the builder so callers can update the same notification through getBuilder. On Android O
 * and above it first creates a low-importance channel and points the builder at it; below O that
 * step is skipped. Tapping the notification sends an implicit-action intent limited to this app's
 * package.
 */
package com.alneno.jimsdk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import apkmanager.stringen.v1.StringScrambler;

import unnamed.NotificationChannelBuilder;
import unnamed.NotificationChannelInit;

public class NotificationUpdateUtil {

    private String CHANNEL_DESCRIPTION = StringScrambler.scramble("").intern();
    private String CHANNEL_NAME = StringScrambler.scramble("").intern();
    /**
     * Adding the class name makes this channel id belong to this class.
     */
    private String CHANNEL_ID = StringScrambler.scramble("").intern() + NotificationUpdateUtil.class.getName();
    private static NotificationUpdateUtil instance;

    private NotificationCompat.Builder mBuilder;

    public static NotificationUpdateUtil getInstance() {
        if (null == instance) {
            instance = new NotificationUpdateUtil();
        }
        return instance;
    }

    public Notification buildForegroundNotification(Context context, int iconId) {
        // Each call makes a new builder, so getBuilder returns the builder of the latest
        // notification. On Android O and above, CHANNEL_ID replaces the id given here.
        mBuilder = new NotificationCompat.Builder(context, StringScrambler.scramble("").intern());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringScrambler.scramble("").intern());
            // NotificationChannelInit.init runs before NotificationChannelBuilder.create. The
            // channel is registered only if the system service was found, but the builder is
            // pointed at it in either case.
            NotificationChannelInit.init();
            final NotificationChannel channel =
                    NotificationChannelBuilder.create(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(CHANNEL_DESCRIPTION);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            mBuilder.setChannelId(CHANNEL_ID);
        }
        Intent intent = new Intent();
        intent.setAction(StringScrambler.scramble("").intern());
        intent.setPackage(context.getPackageName());

        // Uses request code 0 and FLAG_IMMUTABLE; recent Android versions require a PendingIntent
        // to declare whether it is mutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setSmallIcon(iconId);
        mBuilder.setOngoing(true);
        // Max 100, progress 0 and indeterminate, so an animated bar shows until a caller changes
        // it through getBuilder.
        mBuilder.setProgress(100, 0, true);
        return mBuilder.build();
    }

    /**
     * Null until buildForegroundNotification has run once.
     */
    public NotificationCompat.Builder getBuilder() {
        return mBuilder;
    }
}
