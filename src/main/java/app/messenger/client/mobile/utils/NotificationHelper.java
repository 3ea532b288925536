/*
 * Builds and posts system notifications for incoming chat messages, choosing a title, avatar,
 * preview text and tap target from each message. Entry is loadAvatarThenNotify, which loads the
 * avatar bitmap with Glide and then calls showMessageNotification. That method sets up a
 * high-importance silent channel and hands the builder to fillNotificationBuilder, which takes its
 * text from buildContentText. The shared instance keeps the small icon, the lazily created wake
 * lock and the language setting that decides whether emojis are stripped from text previews.
 */
package app.messenger.client.mobile.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.base.utils.NotificationManager;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.language.MultiLanguageUtil;
import com.alneno.jimsdk.utils.NotificationUtil;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Locale;
import java.util.UUID;

import app.messenger.client.mobile.R;
import app.client.module.feature.chat.activity.GroupChatActivity;
import app.client.module.feature.chat.activity.SingleChatActivity;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;
import app.messenger.client.modules.mine.activity.SignInHelperActivity;

/**
 * Meant to be used through getInstance, which lazily creates one shared instance, though the
 * public constructor also allows separate instances.
 */
public class NotificationHelper {
    /**
     * Channel id, also passed as the wake lock tag in acquireWakeLock; it and the next three
     * fields are fixed at construction but public and mutable.
     */
    public String channelId = StringScrambler.scramble("").intern();
    public String channelName = StringScrambler.scramble("").intern();
    public String channelDescription = StringScrambler.scramble("").intern();
    public String groupKey = StringScrambler.scramble("").intern();
    /**
     * Stays 0 until setSmallIcon is called; fillNotificationBuilder passes it to setSmallIcon on
     * every notification, so callers should set it before posting.
     */
    public int smallIcon;
    /**
     * Created once on first use in acquireWakeLock and then reused for every later notification.
     */
    public PowerManager.WakeLock wakeLock;

    public static NotificationHelper instance;
    /**
     * Saved language setting, read once in the constructor and again only through
     * refreshLanguageType; buildContentText uses it to decide on emoji stripping.
     */
    public int languageType = -1;
    /**
     * Shared filter whose stripEmojis is applied to text previews in buildContentText.
     */
    public final EmojiInputFilter emojiFilter;

    /**
     * Lazy creation with no locking, so it assumes first access from one thread at a time.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Reads the saved language at construction, so a language change made later is only seen after
     * refreshLanguageType.
     */
    public NotificationHelper() {
        emojiFilter = new EmojiInputFilter(Utils.getApp(), 18);
        languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    /**
     * Returns a Pair of (title, avatar) for the notification. Chat type 1 is looked up as a group
     * by chat id; every other type, including 99, is looked up as a contact by sender id. Either
     * value that comes back null or empty is replaced by the sender nickname or avatar carried on
     * the message itself.
     */
    public final Pair getSenderNameAndAvatar(Context context, MessageModel messageModel) {
        String contactRemark = null;
        String avatar = null;
        if (messageModel.getChatType() == 1) {
            GroupEntity groupEntity = OIM.getInstance().getGroupInfoManager().getGroup(messageModel.getChatId());
            if (groupEntity != null) {
                contactRemark = groupEntity.getGroupName();
                avatar = groupEntity.getGroupAvatar();
            }
        } else {
            ContactEntity contactEntity = DbManager.getInstance().getContactManager().getContact(messageModel.getSenderId());
            if (contactEntity != null) {
                contactRemark = contactEntity.getNickNameOrRemark();
                avatar = contactEntity.getAvatar();
            }
        }
        // Also covers a missing group or contact, when both values are still null.
        if (TextUtils.isEmpty(contactRemark)) {
            contactRemark = messageModel.getSenderNickName();// Fallback Name
        }
        if (TextUtils.isEmpty(avatar)) {
            avatar = messageModel.getSenderAvatar();// Fallback Avatar
        }

        return new Pair(contactRemark, avatar);
    }

    /**
     * Returns the preview line for a message, prefixed with the sender nickname in group chats
     * (chat type 1). Only message types 0 and 10 break out of the switch to reach the emoji filter
     * at the end; every other case returns directly, so their text is never filtered.
     */
    public final CharSequence buildContentText(Context context, MessageModel messageModel) {
        boolean isGroup = messageModel.getChatType() == 1;
        CharSequence text = null;
        final String labelSeparator = StringScrambler.scramble("").intern();
        final String senderSeparator = StringScrambler.scramble("").intern();

        switch (messageModel.getMessageType()) {
            case 0:
            case 10: {
                // Text content, with an at-me label when the current user is mentioned.
                Pair atInfo = MessageExtUtils.getAtMessageInfo(messageModel);
                // The Pair from getAtMessageInfo gives a Boolean at-me flag as first and the
                // displayed body as second.
                text = (CharSequence) atInfo.second;                                          //Message body content

                // The coloured at-me label is added only for messages from others that mention the
                // current user; otherwise the plain branch below is used.
                if (!messageModel.isMeSend() && (Boolean) atInfo.first) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                    String prefixText = StringUtils.getString(R.string.chat_quote_content_at_me) + labelSeparator;
                    SpannableStringBuilder atRemark = new SpannableStringBuilder(prefixText);
                    atRemark.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.contact_corner_mask_bg)), 0, prefixText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Prefix the sender's nickname in group chats.
                    if (isGroup) {
                        // Both inserts go at index 0, so the nickname is placed first and the
                        // label is then pushed in front of it, giving label, nickname, body.
                        spannableStringBuilder.insert(0, messageModel.getSenderNickName() + senderSeparator);
                    }
                    // Prepend the at-me label
                    spannableStringBuilder.insert(0, atRemark);

                    text = spannableStringBuilder;
                } else {
                    // Joining with a String turns the text into a plain String, so any spans on
                    // the body are lost in group chats.
                    text = isGroup ? messageModel.getSenderNickName() + senderSeparator + text : text;
                }
                break;
            }
            case 1:            // Image Message
                text = StringUtils.getString(R.string.chat_quote_content_image);
                text = isGroup ? messageModel.getSenderNickName() + senderSeparator + text : text;
                return text;
            case 2:            // Video Message
                text = StringUtils.getString(R.string.chat_quote_content_video);
                text = isGroup ? messageModel.getSenderNickName() + senderSeparator + text : text;
                return text;
            case 4: {          // Voice Message
                text = StringUtils.getString(R.string.chat_quote_content_voice);
                text = isGroup ? messageModel.getSenderNickName() + senderSeparator + text : text;
                return text;
            }
            // The file name is taken from the first element of the Pair returned by getFileInfo.
            case 5: {           // File Message
                Pair file = MessageExtUtils.getFileInfo(messageModel);
                String fileName = (String) file.first;
                text = StringUtils.getString(R.string.chat_quote_content_file) + labelSeparator + fileName;
                text = isGroup ? messageModel.getSenderNickName() + senderSeparator + text : text;
                return text;
            }
            // Uses the second element of the card info Pair, appended directly after the label
            // without labelSeparator.
            case 6: {           // Card Message
                Pair card = MessageExtUtils.getCardInfo(messageModel, false);
                String nickName = (String) card.second;
                text = StringUtils.getString(R.string.chat_quote_content_card) + nickName;
                text = isGroup ? messageModel.getSenderNickName() + senderSeparator + text : text;
                return text;
            }
            case 18:          // Forward Message
                text = StringUtils.getString(R.string.chat_quote_content_forward);
                text = isGroup ? messageModel.getSenderNickName() + senderSeparator + text : text;
                return text;
            case 12:
            case 21: {    // Sticker Message
                text = StringUtils.getString(R.string.chat_quote_content_stickers);
                text = isGroup ? messageModel.getSenderNickName() + senderSeparator + text : text;
                return text;
            }
            // Call text comes ready-made from getCallMessageInfo with the group flag passed in, so
            // no nickname prefix is added here.
            case 20: {           // Call Message
                Pair callMessageInfo = MessageExtUtils.getCallMessageInfo(messageModel, isGroup, true);
                text = (CharSequence) callMessageInfo.second;                                 //Message content
                return text;
            }
            // Outside a group chat nothing is built, and text is still null when returned.
            case 16:     // Group notice message
                if (isGroup) {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    String nameDelimiter = StringScrambler.scramble("").intern();
                    String content = StringUtils.getString(R.string.chat_quote_content_group_notice) + labelSeparator;
                    SpannableStringBuilder remarkName = new SpannableStringBuilder(content);
                    remarkName.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.contact_corner_mask_bg)), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // text refers to the same builder, so the later insert of the coloured label
                    // also shows up in the returned value.
                    text = spannableStringBuilder.append(nameDelimiter)
                            .append(messageModel.getSenderNickName())
                            .append(nameDelimiter)
                            .append(StringUtils.getString(R.string.chat_set))
                            .append(StringUtils.getString(R.string.chat_group_notice));

                    spannableStringBuilder.insert(0, remarkName);
                }
                return text;
            // Recall and system texts are built entirely by MessageExtUtils and get no nickname
            // prefix here.
            case 8:            // Recall Message
                text = MessageExtUtils.buildRecallMessage(messageModel, isGroup, false);
                return text;
            case 100:        // System Message
                text = MessageExtUtils.buildSystemMessage(messageModel, isGroup, false, null);
                return text;
            // Any message type not listed falls back to a generic not-supported text.
            default:
                text = StringUtils.getString(R.string.chat_msg_not_support);
                text = isGroup ? messageModel.getSenderNickName() + senderSeparator + text : text;
                return text;
        }

        // With setting 0, emojis are kept only when the device's default locale language equals a
        // fixed value; settings 1 and 2 always keep them. Any other value, including the initial
        // -1, strips them, so a setting of 3 yields text with emojis removed.
        if (languageType == 0) {
            //Filter emojis unless the system language matches
            String language = Locale.getDefault().getLanguage();
            boolean isSupportedLanguage = StringScrambler.scramble("").intern().equals(language);
            if (!isSupportedLanguage) {
                text = emojiFilter.stripEmojis(text.toString());
            }
        } else if (languageType != 1 && languageType != 2) {
            // Stripping works on toString(), so the at-me label colour span is dropped along with
            // the emojis.
            text = emojiFilter.stripEmojis(text.toString());
        }

        return text;
    }

    /**
     * Mutes the stream whenever the ringer is not in normal mode and unmutes it otherwise.
     */
    public static void refreshNotificationSwitch(Context context) {
        NotificationUtil.setStreamMuted(context, !NotificationUtil.isRingerNormal(context));
    }

    /**
     * Fills the builder that NotificationUtils.notify supplies: tap intent, icons, title from the
     * Pair's first value, preview text and flags, and then records tag and notifyId with
     * NotificationManager.
     */
    public final void fillNotificationBuilder(
            MessageModel messageModel, Context context, Pair senderNameAndAvatar,
            int notifyId, Bitmap bitmap, String tag, NotificationCompat.Builder builder
    ) {
        Intent intent;
        // Chat type 99 opens the sign-in helper screen with one extra extra carrying the chat id;
        // type 1 opens group chat, and all other types open single chat.
        if (messageModel.getChatType() == 99) {
            intent = new Intent(context, SignInHelperActivity.class);                      // 签到助理
            intent.putExtra(StringScrambler.scramble("").intern(), messageModel.getChatId());
        } else if (messageModel.getChatType() == 1) {
            intent = new Intent(context, GroupChatActivity.class);
        } else {
            intent = new Intent(context, SingleChatActivity.class);
        }
        intent.putExtra(StringScrambler.scramble("").intern(), messageModel.getChatId());
        intent.putExtra(StringScrambler.scramble("").intern(), (String) senderNameAndAvatar.first);
        intent.putExtra(StringScrambler.scramble("").intern(), (String) senderNameAndAvatar.second);
        intent.putExtra(StringScrambler.scramble("").intern(), notifyId);

        // A random request code keeps each notification's PendingIntent separate, so
        // FLAG_UPDATE_CURRENT cannot overwrite the extras of an earlier notification that is still
        // showing.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(smallIcon)
                .setLargeIcon(bitmap)
                .setContentTitle((CharSequence) senderNameAndAvatar.first)
                .setContentText(buildContentText(context, messageModel))
                .setContentIntent(pendingIntent)
                .setPriority(4)
                .setAutoCancel(true)
                .setOngoing(false);

        // Only message types 4 and 2 are placed in the shared notification group.
        if (messageModel.getMessageType() == 4
                || messageModel.getMessageType() == 2) {
            builder.setGroup(groupKey);
        }

        // Stream mute state is brought in line with the ringer on every post, and again one second
        // later from showMessageNotification.
        refreshNotificationSwitch(context);

        // Records the tag and id so the notification can be found again by chat id.
        NotificationManager.getInstance().addNotification(tag, notifyId);
    }

    /**
     * Briefly wakes the screen for an incoming notification. If the power service is missing it
     * logs and returns without touching the lock.
     */
    public final void acquireWakeLock() {
        //获取电源管理器对象，ACQUIRE WakeLock 唤醒锁
        PowerManager powerManager = (PowerManager) Utils.getApp().getSystemService(StringScrambler.scramble("").intern());
        String TAG = StringScrambler.scramble("").intern();
        if (powerManager == null) {
            SentryLogcatAdapter.d(TAG, StringScrambler.scramble("").intern());
            return;
        }

        // Created only once. Because it is not reference counted, repeated acquires do not stack
        // and one release frees it.
        if (wakeLock == null) {
            //get PowerManager.WakeLock object, last param is Tag
            wakeLock = powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE
                    , channelId
            );
            wakeLock.setReferenceCounted(false);
        }

        // Acquired only while the device is not interactive, with a 3000 ms timeout so the lock
        // frees itself without an explicit release.
        if (!powerManager.isInteractive()) {
            try {
                // Failures are logged to Sentry and swallowed, so a wake lock problem never stops
                // the notification that was already posted.
                wakeLock.acquire(3 * 1000L);
            } catch (Exception exception) {
                SentryLogcatAdapter.e(TAG, StringScrambler.scramble("").intern() + exception.getMessage(), exception);
            }
        }
    }

    /**
     * Posts one notification for a message with an already loaded bitmap. Messages sent by the
     * current user are skipped.
     */
    public final void showMessageNotification(Context context, MessageModel messageModel, Bitmap bitmap) {
        if (messageModel.isMeSend()) {
            return;
        }

        Pair nameAndAvatar = getSenderNameAndAvatar(context, messageModel);
        long nextUniqueLong = TimeUtils.nextUniqueTimestamp();
        // A null chat id falls back to an empty tag, so notify and addNotification never receive
        // null.
        String tag = messageModel.getChatId() == null ? "" : messageModel.getChatId();
        // The cast keeps only the low 32 bits of the unique timestamp as the notification id.
        final int notifyId = (int) nextUniqueLong;
        int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
        // A high-importance channel with no vibration pattern and no sound, visible in full on the
        // lock screen.
        NotificationUtils.ChannelConfig channelConfig = new NotificationUtils.ChannelConfig(channelId, channelName, importance);
        channelConfig.setLightColor(-1);
        channelConfig.setDescription(channelDescription);
        channelConfig.setVibrationPattern(null);
        channelConfig.setSound(null, null);
        channelConfig.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Notification configuration
        NotificationUtils.notify(tag, notifyId, channelConfig, builder -> {
            // notify calls this lambda with its builder; tag and notifyId are passed along so the
            // same pair is recorded in NotificationManager.
            fillNotificationBuilder(
                    messageModel, context, nameAndAvatar, notifyId, bitmap, tag, builder
            );
        });

        // Delayed re-check on the UI thread so the mute state is applied again once the
        // notification has been posted.
        ThreadUtils.runOnUiThreadDelayed(() -> refreshNotificationSwitch(context), 1000L);

        // Runs after posting, so the screen wakes with the notification already in place.
        acquireWakeLock();
    }

    /**
     * Resolves the avatar bitmap and then posts the notification from a Glide callback. Messages
     * sent by the current user are skipped here as well as in showMessageNotification.
     */
    public void loadAvatarThenNotify(Context context, MessageModel messageModel) {
        if (messageModel.isMeSend()) {
            return;
        }

        // Both outcomes end in showMessageNotification, a failed load using the default avatar, so
        // each call that reaches Glide posts one notification.
        CustomTarget customTarget = new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition transition) {
                showMessageNotification(context, messageModel, bitmap);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Also called directly with null when there is no avatar, in which case the
                // default avatar is used at once without a Glide load.
                super.onLoadFailed(errorDrawable);
                Bitmap bitmapDefault = ImageUtils.getBitmap(R.drawable.default_avatar);
                showMessageNotification(context, messageModel, bitmapDefault);
            }
        };
        RequestBuilder bitmapRequestBuilder = Glide.with(context).asBitmap();
        // The sign-in helper chat (type 99) always uses a bundled drawable rather than a contact
        // or group avatar.
        if (messageModel.getChatType() == 99) {         // 签到助理
            bitmapRequestBuilder.load(R.drawable.ic_item_ac_sign_in_records_rv).into(customTarget);
        } else {
            Pair nameAndAvatar = getSenderNameAndAvatar(context, messageModel);
            // Sender info is resolved here and again inside showMessageNotification, which repeats
            // the group or contact lookup.
            if (!TextUtils.isEmpty((CharSequence) nameAndAvatar.second)) {
                String resolveFilePath = MessageExtUtils.resolveFilePath((String) nameAndAvatar.second);
                bitmapRequestBuilder.load(resolveFilePath).into(customTarget);
            } else {
                customTarget.onLoadFailed(null);
            }
        }
    }

    /**
     * Call after the user changes language so buildContentText applies the new emoji rule.
     */
    public void refreshLanguageType() {
        languageType = MultiLanguageUtil.getInstance().getSavedLanguage();
    }
}
