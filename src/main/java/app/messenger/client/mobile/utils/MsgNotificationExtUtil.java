/*
 * Decides on a background thread whether a new message should raise a sound or vibration alert,
 * then plays the alert on the main thread. notifyAsync hands the work to a shared pool.
 * checkDndAndNotify reads the conversation's do-not-disturb state there and posts notifyIfNeeded
 * to the given Handler, which checks the silent flag, the global setting and the app state. The
 * IMCenter notification callback is attached to the alert only when the app is in the background.
 */
package app.messenger.client.mobile.utils;

import android.os.Handler;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.alneno.jimsdk.jetim.IMCenter;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.callback.interfaces.NotificationCallback;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.utils.NotificationUtil;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MsgNotificationExtUtil {

    /**
     * Shared by every notifyAsync call, with one thread per available processor.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(
            Runtime.getRuntime().availableProcessors()
    );
    public static  void notifyCallback(MessageModel to){
        invokeNotificationCallback(to);
    }
    /**
     * Nothing happens when the message is silent, when notifications are off in the SDK options,
     * or when the conversation is in do-not-disturb.
     */
    public static void notifyIfNeeded(
            boolean finalSilent,
            boolean finalIsDnd,
            MessageModel to,
            String toFrom
    ) {
        if (!finalSilent &&
                JIMSdk.getInstance().getConfigManager().getOptions().isNotificationEnabled() &&
                !finalIsDnd) {
            // With the app in the background, the alert is played with notifyCallback(to) as its
            // last argument.
            if (!NotificationUtil.isAppForeground(JIMSdk.getInstance().getConfigManager().getContext())) {
                NotificationUtil.getInstance().playAlert(
                        JIMSdk.getInstance().getConfigManager().getContext(),
                        JIMSdk.getInstance().getConfigManager().getOptions().getSoundSetting(),
                        JIMSdk.getInstance().getConfigManager().getOptions().getVibrateSetting(),
                        () -> notifyCallback(to)
                );
            } else if (!OIM.getInstance().getMessageManager().isCurrentChat(toFrom)) {
                // In the foreground, only chats other than the open one raise an alert, and no
                // callback is attached; a message for the open chat produces nothing.
                NotificationUtil.getInstance().playAlert(
                        JIMSdk.getInstance().getConfigManager().getContext(),
                        JIMSdk.getInstance().getConfigManager().getOptions().getSoundSetting(),
                        JIMSdk.getInstance().getConfigManager().getOptions().getVibrateSetting(),
                        null
                );
            }
        }
    }
    public static void checkDndAndNotify(
            MessageModel finalTo,
            Handler mainHandler,
            boolean finalSilent,
            String toFrom
    ) {
        try {
            ConversationEntity entity =
                    OIM.getInstance().getConversationManager().getConversation(finalTo.getChatId());

            // A missing conversation counts as not in do-not-disturb.
            boolean isDnd = entity != null && entity.isDnd();

            // The lookup stays on the pool thread; only the alert decision runs on the Handler's
            // thread.
            mainHandler.post(() -> {
                notifyIfNeeded(
                        finalSilent,
                        isDnd,
                        finalTo,
                        toFrom
                );
            });

        } catch (Exception e) {
            // Any failure, including one from the lookup, is logged through Sentry's logcat
            // adapter, and no alert is posted.
            SentryLogcatAdapter.e(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), e);
        }
    }
    public static void invokeNotificationCallback(MessageModel to) {
        NotificationCallback notification = IMCenter.getInstance().getNotificationCallback();
        // Does nothing when IMCenter has no notification callback registered.
        if (notification != null) {
            notification.onNotification(to);
        }
    }

    public static void notifyAsync(
            MessageModel model,
            String fromUid,
            boolean silent,
            Handler mainHandler
    ) {
        // Returns at once; the caller's fromUid becomes toFrom, the id compared against the open
        // chat.
        executor.execute(() -> {
            checkDndAndNotify(
                    model,
                    mainHandler,
                    silent,
                    fromUid
            );
        });
    }
}
