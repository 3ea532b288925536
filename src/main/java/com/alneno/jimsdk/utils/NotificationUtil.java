/*
 * Plays incoming-message alerts (a notification sound and/or vibration), builds the message
 * notification, and answers whether the app is in the foreground and whether the ringer is in
 * normal mode. playAlert drops requests that come too close to the last accepted one, records the
 * new time, and, when sound is wanted and the ringer is normal, hands the ringtone URI to
 * playRingtoneAsync. That method unmutes the notification stream and posts playRingtone to a
 * background looper thread, where one reused MediaPlayer is reset, configured and prepared
 * asynchronously. The listener gets onComplete on the throttled, silent and setup-failure paths as
 * well as from the player's completion callback. The throttle time, cached URI, handler and player
 * are per-instance state, and getInstance hands out one lazily created shared instance.
 */
package com.alneno.jimsdk.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.app.NotificationCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.tool.TimeUtils;
import com.alneno.imsdk.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.NotificationChannelBuilder;
import unnamed.NotificationChannelInit;

public class NotificationUtil {
    /**
     * CHANNEL_ID is a fixed prefix followed by the fully qualified class name; createNotification
     * registers the channel and assigns it to the builder under this id.
     */
    private String CHANNEL_ID = StringScrambler.scramble("").intern() + NotificationUtil.class.getName();
    private String CHANNEL_NAME = StringScrambler.scramble("").intern();
    private String CHANNEL_DESCRIPTION = StringScrambler.scramble("").intern();
    /**
     * One player serves every alert, so a new alert stops any sound still playing from the
     * previous one.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private static NotificationUtil utils;
    private Uri mUri;
    /**
     * Stays null until the first playRingtoneAsync call creates its thread.
     */
    private Handler mHandler;
    /**
     * The constructor seeds this with the current timestamp, so an alert requested inside the
     * throttle window right after construction is also skipped.
     */
    private AtomicLong lastPlayTime = new AtomicLong();

    public NotificationUtil() {
        lastPlayTime.set(TimeUtils.nextUniqueTimestamp());
    }

    /**
     * The constructor is public as well, so other instances with their own throttle and player can
     * be created alongside this shared one.
     */
    public static NotificationUtil getInstance() {
        if (utils == null) {
            utils = new NotificationUtil();
        }
        return utils;
    }

    /**
     * Returns true only when a running process named after this app's package has foreground
     * importance; a missing service or a null or empty process list gives false.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringScrambler.scramble("").intern());
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null || list.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception while reading the mode leaves the result false, so playAlert then treats the
     * alert as silent.
     */
    public static boolean isRingerNormal(Context context) {
        boolean isRingerNormal = false;
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(StringScrambler.scramble("").intern());
            int ringerMode = audioManager.getRingerMode();
            isRingerNormal = (ringerMode == AudioManager.RINGER_MODE_NORMAL);
        } catch (Exception ignored) {
        }
        return isRingerNormal;
    }

    /**
     * Bridges the MediaPlayer completion callback to the caller's listener; a null listener is
     * ignored.
     */
    public static void notifyComplete(OnPlayRingStoneListener listener, MediaPlayer mp) {
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * Only the notification stream is changed; failures are printed rather than thrown.
     */
    public static void setStreamMuted(Context context, boolean mute) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(StringScrambler.scramble("").intern());
            audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, mute);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 26 and above, a low-importance channel is registered and its id replaces the one the
     * builder was created with; the id is still set when the manager lookup returns null. Tapping
     * opens an activity for an implicit action restricted to this package, using request code 0
     * and an immutable PendingIntent.
     */
    public Notification createNotification(final Context context, final int mmcip_msg_icon) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StringScrambler.scramble("").intern());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(StringScrambler.scramble("").intern());
            NotificationChannelInit.init();
            NotificationChannel mChannel = NotificationChannelBuilder.create(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(CHANNEL_DESCRIPTION);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
            builder.setChannelId(CHANNEL_ID);
        }
        Intent intent = new Intent();
        intent.setAction(StringScrambler.scramble("").intern());
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(mmcip_msg_icon);
        builder.setContentTitle(context.getString(R.string.receive_message_ing));
        builder.setAutoCancel(true);
        builder.setOngoing(true);
        return builder.build();
    }

    public interface OnPlayRingStoneListener {
        void onComplete();
    }

    /**
     * Example: if the last accepted alert was at T, a call at T+1500 is skipped with onComplete
     * fired at once, while a call at T+2000 goes ahead and becomes the new T.
     */
    public void playAlert(final Context context, boolean playSound, boolean vibrate, final OnPlayRingStoneListener listener) {
        long curTime = TimeUtils.nextUniqueTimestamp();
        // Alerts closer than two seconds apart are skipped
        if (curTime - lastPlayTime.get() < 2000) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        // Stored before the sound decision, so silent or vibrate-only alerts also start a new
        // window.
        lastPlayTime.set(curTime);
        if (playSound && NotificationUtil.isRingerNormal(context)) {
            // The default notification tone is looked up once and cached; setRingtoneUri replaces
            // it.
            if (mUri == null) {
                mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            playRingtoneAsync(context, mUri, listener);
        } else {
            if (listener != null) {
                listener.onComplete();
            }
        }
        // Vibration does not depend on playSound or the ringer mode.
        if (vibrate) {
            VibrateUtils.vibrate(600L);
        }
    }

    /**
     * A null context or URI leaves the current ringtone unchanged; the context is not otherwise
     * used.
     */
    public void setRingtoneUri(Context context, Uri uri) {
        if (context != null && uri != null) {
            this.mUri = uri;
        }
    }

    public final void playRingtoneAsync(final Context context, final Uri uri, final OnPlayRingStoneListener listener) {
        setStreamMuted(context, false);
        // Playback runs on a lazily created background thread
        if (mHandler == null) {
            HandlerThread handlerThread = new HandlerThread(StringScrambler.scramble("").intern());
            handlerThread.start();
            mHandler = new Handler(handlerThread.getLooper());
        }
        // Requests queue on one looper, so playbacks run one after another in call order.
        mHandler.post(() -> this.playRingtone(listener, context, uri));
    }

    public final void playRingtone(OnPlayRingStoneListener listener, Context context, Uri uri) {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        // The old prepared listener is cleared before reset so a stale prepare cannot start
        // playback.
        mMediaPlayer.setOnPreparedListener(null);
        mMediaPlayer.setOnCompletionListener((mp) -> notifyComplete(listener, mp));
        // reset returns the player to the idle state, which setDataSource requires.
        mMediaPlayer.reset();
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build());
        try {
            mMediaPlayer.setDataSource(context, uri);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
            // Playback starts in the prepared callback, not here.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // No completion callback will arrive after a setup failure, so the listener is
            // notified directly.
            e.printStackTrace();
            if (listener != null) {
                listener.onComplete();
            }
        }
    }
}
