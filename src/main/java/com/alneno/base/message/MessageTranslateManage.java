/*
 * Runs message text translation in two flows and reports the results to listeners. Outgoing
 * messages from translateMessage go into pendingEntities; on success the translation is written
 * into the message and forwarded to preprocessingCallback, and on failure the message is marked as
 * failed to send. Messages from startTranslation go into activeEntities and only get a local
 * translation or a translate-failed status saved. Both maps are keyed by client sequence and
 * drained by the single translateCallback, which posts notifications to the main thread. Mentions
 * and filtered text are swapped for placeholder keys before translating, and applyReplacements
 * restores them in the result.
 */
package com.alneno.base.message;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.util.ArrayMap;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.listener.PreprocessingCallback;
import com.owen.im.internal.model.message.at.AtUser;
import com.alneno.base.helper.TextFilter;
import com.alneno.base.message.listener.MessageTranslateStatusListener;
import com.alneno.base.translate.TranslateEntity;
import com.alneno.base.translate.TranslateManager;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.MessageTempEntity;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgTextContent;
import com.alneno.jimsdk.jetim.utils.AtMessageExtUtil;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;

import java.util.concurrent.ConcurrentHashMap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageTranslateManage {

    /**
     * Main-looper handler; listener calls queued through the post* methods run on the main thread,
     * whatever thread the translation callbacks arrive on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write list lets the notify loops iterate while listeners are added or removed on
     * another thread, without a ConcurrentModificationException.
     */
    public final List<MessageTranslateStatusListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Outgoing messages awaiting translation, keyed by client sequence; the callbacks check this
     * map first, so a sequence present in both maps is handled as an outgoing send.
     */
    public final Map<String, TranslateMsgEntity> pendingEntities = new ConcurrentHashMap<>();
    /**
     * Display translations started by startTranslation, keyed by client sequence; the first result
     * or error removes the entry, and a new translation for the same sequence replaces the old
     * one.
     */
    public final Map<String, TranslateMsgEntity> activeEntities = new ConcurrentHashMap<>();
    /**
     * Settings last loaded by loadTranslateEntity; translateIfOpen reads this field right after
     * loading it, so calls for different chats share it.
     */
    public TranslateEntity translateEntity;
    /**
     * Callback from the most recent translateMessage call; applyTranslation hands it the converted
     * message only when isFromMyLanguage is true, and skips it when null.
     */
    public PreprocessingCallback preprocessingCallback;
    /**
     * 翻译回调
     */
    public TranslateManager.TranslateContentCallback translateCallback = new TranslateManager.TranslateContentCallback() {
        @Override
        public void onSuccess(String clientSeq, String translatedText) {
            TranslateMsgEntity entity = pendingEntities.remove(clientSeq);
            if (entity != null) {
                // Placeholders are restored before the text is stored, e.g. a replacement K0 to
                // "123" turns "hi K0" into "hi 123".
                applyTranslation(entity.message, entity.applyReplacements(translatedText), true);
                postStatusChanged(entity.message, 2, 2);
                return;
            }

            // Not an outgoing send, so the result is saved as a local translation and the send
            // status is left alone.
            TranslateMsgEntity activeEntity = activeEntities.remove(clientSeq);
            if (activeEntity != null) {
                saveLocalTranslation(activeEntity.message, activeEntity.applyReplacements(translatedText));
                postMessageUpdated(activeEntity.message);
            }
        }

        @Override
        public void onError(String clientSeq, Exception e) {
            TranslateMsgEntity entity = pendingEntities.remove(clientSeq);
            if (entity != null) {
                // A failed translation of an outgoing message also fails its send; markSendFailed
                // sets both statuses to 3 and stores the send status.
                markSendFailed(entity.message, e);
                postStatusChanged(entity.message, 3, 4);
                return;
            }

            TranslateMsgEntity activeEntity = activeEntities.remove(clientSeq);
            if (activeEntity != null) {
                markTranslateFailed(activeEntity.message, e);
                postMessageUpdated(activeEntity.message);
            }
        }

        @Override
        public void onHttpError(String clientSeq, ResultException e) {
            TranslateMsgEntity entity = pendingEntities.remove(clientSeq);
            if (entity != null) {
                markSendFailed(entity.message, e);
                // HTTP failures pass the server's code and message on to listeners instead of a
                // fixed second status.
                postStatusWithText(entity.message, 3, e.getHttpData().getCode(), e.getHttpData().getMessage());
                return;
            }
            TranslateMsgEntity activeEntity = activeEntities.remove(clientSeq);
            if (activeEntity != null) {
                markTranslateFailed(activeEntity.message, e);
                // Display failures report the server's code and message through onStatusText only;
                // unlike onError, no onMessageUpdated is posted.
                postStatusText(activeEntity.message, e.getHttpData().getCode(), e.getHttpData().getMessage());
            }
        }
    };

    /**
     * Runs once, when InstanceHolder is first initialized, so translateCallback is added to
     * TranslateManager a single time.
     */
    private MessageTranslateManage() {
        // 1. 注册
        TranslateManager.getInstance().addTranslateListener(translateCallback);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * guarantees it is built only once even with concurrent callers.
     */
    public static class InstanceHolder {
        public static final MessageTranslateManage instance = new MessageTranslateManage();
    }

    public static MessageTranslateManage getInstance() {
        return InstanceHolder.instance;
    }

    public final void postMessageUpdated(MessageModel message) {
        handler.post(() -> notifyMessageUpdated(message));
    }

    public final void postStatusChanged(MessageModel message, int status, int strIntact) {
        handler.post(() -> notifyStatusChanged(message, status, strIntact));
    }

    public final void postStatusWithText(MessageModel message, int status, int translateStatus, String text) {
        handler.post(() -> notifyStatusWithText(message, status, translateStatus, text));
    }

    public final void postStatusText(MessageModel message, int translateStatus, String text) {
        handler.post(() -> notifyStatusText(message, translateStatus, text));
    }

    /**
     * 添加消息状态监听器，避免重复注册。
     *
     * @param listener 消息状态监听器
     */
    public void addListener(MessageTranslateStatusListener listener) {
        // contains compares with equals, so a listener equal to one already registered is not
        // added again and is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void markSendFailed(MessageModel message, Exception e) {
        // Only types 0, 10 and 500 are changed, with identical branches; any other type leaves the
        // message and the store untouched.
        if (message.getMessageType() == 0) {
            message.setTranslateStatus(3);//翻译失败
            message.setMsgStatus(3);//发送失败
            MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(message);
            OIM.getInstance().getMessageManager().updateSendStatus(msgBean);
        } else if (message.getMessageType() == 10) {
            message.setTranslateStatus(3);//翻译失败
            message.setMsgStatus(3);//发送失败
            MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(message);
            OIM.getInstance().getMessageManager().updateSendStatus(msgBean);
        } else if (message.getMessageType() == 500) {
            message.setTranslateStatus(3);//翻译失败
            message.setMsgStatus(3);//发送失败
            MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(message);
            OIM.getInstance().getMessageManager().updateSendStatus(msgBean);
        }
    }

    /**
     * 语言设置，翻译消息
     */
    public final void applyTranslation(MessageModel message, String translatedText, boolean isFromMyLanguage) {

        // Same three types as markSendFailed; each branch stores the translation in the content's
        // translate field, sets translate status 2 and message status 1, and deletes the temp
        // record.
        if (message.getMessageType() == 0) {
            MsgTextContent messageTypeBaseModel = (MsgTextContent) message.getMessageTypeBaseModel();
            if (messageTypeBaseModel == null) {
                message.setMessageTypeBaseModel(MsgTextContent.from(translatedText));
            }
            messageTypeBaseModel.setTranslate(translatedText);
            message.setMessageTypeBaseModel(messageTypeBaseModel);
            message.setTranslateStatus(2);
            message.setMsgStatus(1);
            MessageTempEntity entity = new MessageTempEntity(message.getChatId(), message.getClientSeq());
            // Removes the record translateMessage saved when the send translation began, matched
            // by chat id and client sequence.
            DbManager.getInstance().getMessageTempManager().delete(entity);
            // translateWithCallback passes false, so only the outgoing-send path forwards the
            // converted message to preprocessingCallback.
            if (isFromMyLanguage) {
                MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(message);
                PreprocessingCallback callback = this.preprocessingCallback;
                if (callback != null) {
                    callback.onPreprocessed(msgBean);
                }
            }
        } else if (message.getMessageType() == 10) {
            MsgTextContent messageTypeBaseModel = (MsgTextContent) message.getMessageTypeBaseModel();
            if (messageTypeBaseModel == null) {
                message.setMessageTypeBaseModel(MsgTextContent.from(translatedText));
            }
            messageTypeBaseModel.setTranslate(translatedText);
            message.setMessageTypeBaseModel(messageTypeBaseModel);
            message.setTranslateStatus(2);
            message.setMsgStatus(1);
            MessageTempEntity entity = new MessageTempEntity(message.getChatId(), message.getClientSeq());
            DbManager.getInstance().getMessageTempManager().delete(entity);
            if (isFromMyLanguage) {
                MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(message);
                PreprocessingCallback callback = this.preprocessingCallback;
                if (callback != null) {
                    callback.onPreprocessed(msgBean);
                }
            }
        } else if (message.getMessageType() == 500) {
            MsgTextContent messageTypeBaseModel = (MsgTextContent) message.getMessageTypeBaseModel();
            if (messageTypeBaseModel == null) {
                message.setMessageTypeBaseModel(MsgTextContent.from(translatedText));
            }
            messageTypeBaseModel.setTranslate(translatedText);
            message.setMessageTypeBaseModel(messageTypeBaseModel);
            message.setTranslateStatus(2);
            message.setMsgStatus(1);
            MessageTempEntity entity = new MessageTempEntity(message.getChatId(), message.getClientSeq());
            DbManager.getInstance().getMessageTempManager().delete(entity);
            if (isFromMyLanguage) {
                MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(message);
                PreprocessingCallback callback = this.preprocessingCallback;
                if (callback != null) {
                    callback.onPreprocessed(msgBean);
                }
            }
        }
    }

    /**
     * 新消息翻译 发送内容的翻译
     */
    public void translateMessage(String myUid, MessageModel messageModel, TranslateEntity translateEntity, PreprocessingCallback callback) {
        // Continues only when SpManager.translateDisabled is true; otherwise nothing is recorded
        // or translated.
        if (!SpManager.translateDisabled){
            return;
        }
        // Only types 0, 10 and 500 whose translate status is already 1 are sent; anything else
        // returns without touching the maps or storage.
        if ((messageModel.getMessageType() == 0 || messageModel.getMessageType() == 10 || messageModel.getMessageType() == 500) && messageModel.getTranslateStatus() == 1) {
            // Registered before translate is called so the callback can find it by client sequence
            // even if the result arrives at once.
            putPendingEntity(messageModel.getClientSeq(), messageModel);
            // A second entity built from the same message; only its text is sent, while the
            // pending entry's replacements are the ones applied to the result.
            TranslateMsgEntity msgEntity = TranslateMsgEntity.create(messageModel);

            MessageTempEntity tempEntity = new MessageTempEntity(messageModel.getChatId(), messageModel.getClientSeq());
            // Persists the in-flight send; applyTranslation deletes this record on success.
            DbManager.getInstance().getMessageTempManager().save(tempEntity);
            // Overwrites any earlier callback, so with two sends in flight both results go to the
            // callback passed last.
            this.preprocessingCallback = callback;
            if (msgEntity != null) {
                TranslateManager.getInstance().translate(messageModel.getClientSeq(), myUid, translateEntity, msgEntity.getText(), true);
            }
        }
    }

    /**
     * 移除消息状态监听器。
     *
     * @param listener 消息状态监听器
     */
    public void removeListener(MessageTranslateStatusListener listener) {
        listeners.remove(listener);
    }

    public void loadTranslateEntity(String myUid, String chatId) {
        // Replaces the shared field; a null result makes translateIfOpen skip translation.
        this.translateEntity = TranslateManager.getInstance().getSavedEntity(myUid, chatId);
    }

    public void putPendingEntity(String clientSeq, MessageModel messageModel) {
        // A second put for the same client sequence replaces the first entry.
        pendingEntities.put(clientSeq, TranslateMsgEntity.create(messageModel));
    }

    public final void markTranslateFailed(MessageModel message, Exception e) {
        // Display-only failure: translate status becomes 3 for types 0, 10 and 500, message status
        // is untouched, and updateTranslateStatus is used instead of updateSendStatus.
        if (message.getMessageType() == 0) {
            message.setTranslateStatus(3);//翻译失败
            MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(message);
            OIM.getInstance().getMessageManager().updateTranslateStatus(msgBean);
        } else if (message.getMessageType() == 10) {
            message.setTranslateStatus(3);//翻译失败
            MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(message);
            OIM.getInstance().getMessageManager().updateTranslateStatus(msgBean);
        } else if (message.getMessageType() == 500) {
            message.setTranslateStatus(3);//翻译失败
            MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(message);
            OIM.getInstance().getMessageManager().updateTranslateStatus(msgBean);
        }
    }

    public final void saveLocalTranslation(MessageModel message, String translatedText) {
        // Stores the result in translateLocal rather than translate, sets translate status 2 and
        // leaves the message status as it was.
        if (message.getMessageType() == 0) {
            MsgTextContent messageTypeBaseModel = (MsgTextContent) message.getMessageTypeBaseModel();
            if (messageTypeBaseModel == null) {
                message.setMessageTypeBaseModel(MsgTextContent.from(translatedText));
            }
            messageTypeBaseModel.setTranslateLocal(translatedText);
            messageTypeBaseModel.setContent(messageTypeBaseModel.getContent());
            message.setMessageTypeBaseModel(messageTypeBaseModel);
            message.setTranslateStatus(2);//翻译成功
            MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(message);
            // The MsgBean content is replaced with Gson's JSON of the current text model before
            // updateTranslation persists it.
            msgBean.setContent(new Gson().toJson(messageTypeBaseModel));
            OIM.getInstance().getMessageManager().updateTranslation(msgBean);
        } else if (message.getMessageType() == 10) {
            MsgTextContent messageTypeBaseModel = (MsgTextContent) message.getMessageTypeBaseModel();
            if (messageTypeBaseModel == null) {
                message.setMessageTypeBaseModel(MsgTextContent.from(translatedText));
            }
            messageTypeBaseModel.setTranslateLocal(translatedText);
            messageTypeBaseModel.setContent(messageTypeBaseModel.getContent());
            message.setMessageTypeBaseModel(messageTypeBaseModel);
            message.setTranslateStatus(2);//翻译成功
            MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(message);
            msgBean.setContent(new Gson().toJson(messageTypeBaseModel));
            OIM.getInstance().getMessageManager().updateTranslation(msgBean);
        } else if (message.getMessageType() == 500) {
            MsgTextContent messageTypeBaseModel = (MsgTextContent) message.getMessageTypeBaseModel();
            if (messageTypeBaseModel == null) {
                message.setMessageTypeBaseModel(MsgTextContent.from(translatedText));
            }
            messageTypeBaseModel.setTranslateLocal(translatedText);
            messageTypeBaseModel.setContent(messageTypeBaseModel.getContent());
            message.setMessageTypeBaseModel(messageTypeBaseModel);
            message.setTranslateStatus(2);//翻译成功
            MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(message);
            msgBean.setContent(new Gson().toJson(messageTypeBaseModel));
            OIM.getInstance().getMessageManager().updateTranslation(msgBean);
        }
    }

    public void startTranslation(String myUid, MessageModel messageModel, TranslateEntity translateEntity, boolean isFinger) {
        if (!SpManager.translateDisabled){
            return;
        }
        // Status 1 is set and posted first so listeners can show the pending state before the
        // result arrives.
        if (messageModel.getMessageType() == 0 || messageModel.getMessageType() == 10 || messageModel.getMessageType() == 500) {
            messageModel.setTranslateStatus(1);//标记为待翻译状态
            // Only with isFinger is the pending status written to the store; otherwise it stays in
            // memory.
            if (isFinger) {
                MsgBean msgBean = OIMMsgBeanConverterUtils.toMsgBean(messageModel);
                OIM.getInstance().getMessageManager().updateTranslateStatus(msgBean);
            }
            postMessageUpdated(messageModel);
            TranslateMsgEntity msgEntity = TranslateMsgEntity.create(messageModel);
            // Put before translate so the callback can match the result; translate gets false
            // here, while translateMessage passes true.
            activeEntities.put(messageModel.getClientSeq(), msgEntity);
            TranslateManager.getInstance().translate(messageModel.getClientSeq(), myUid, translateEntity, msgEntity.getText(), false);
        }
    }

    /**
     * 语言设置自动翻译
     *
     * @param messageModel 接收到的翻译
     */
    public void translateIfOpen(String myUid, String chatId, MessageModel messageModel, boolean isFinger, boolean
            isOpen) {
        if (!SpManager.translateDisabled){
            return;
        }
        loadTranslateEntity(myUid, chatId);
        // Null settings skip translation. With isOpen true it runs only if isOpenTranslate() is
        // true, e.g. isOpen true and isOpenTranslate() false means no call; with isOpen false it
        // always runs.
        if (translateEntity != null) {
            if (isOpen) {
                if (translateEntity.isOpenTranslate()) {
                    startTranslation(myUid, messageModel, translateEntity, isFinger);
                }
            } else {
                startTranslation(myUid, messageModel, translateEntity, isFinger);
            }
        }
    }

    public void translateWithCallback(String myUid, MessageModel messageModel, TranslateEntity
            translateEntity, MessageTranslateStatusListener listener) {
        // The result goes to this one listener through its own callback; nothing is stored in
        // pendingEntities or activeEntities.
        TranslateMsgEntity msgEntity = TranslateMsgEntity.create(messageModel);
        TranslateManager.getInstance().translateWithListener(messageModel.getClientSeq(), myUid, translateEntity, msgEntity.getText(), true, new TranslateManager.TranslateContentCallback() {
            @Override
            public void onSuccess(String clientSeq, String translatedText) {
                // With false, the translation is written and the temp record deleted, but
                // preprocessingCallback is not invoked.
                applyTranslation(msgEntity.message, msgEntity.applyReplacements(translatedText), false);
                handler.post(() -> listener.onStatusChanged(msgEntity.message, 2, 2));
            }

            @Override
            public void onError(String clientSeq, Exception e) {
                // Errors only notify the listener; the message's statuses are neither changed nor
                // stored.
                handler.post(() -> listener.onStatusChanged(msgEntity.message, 3, 4));
            }

            @Override
            public void onHttpError(String clientSeq, ResultException e) {
                handler.post(() -> listener.onStatusWithText(msgEntity.message, 3, e.getHttpData().getCode(), e.getHttpData().getMessage()));
            }
        });
    }

    /**
     * 分发消息状态变化回调（仅在主线程执行）。
     *
     * @param message 当前消息
     * @param status1 状态
     * @param status2 状态
     */
    public final void notifyStatusChanged(MessageModel message, int status1, int status2) {
        for (MessageTranslateStatusListener l : listeners) {
            l.onStatusChanged(message, status1, status2);
        }
    }

    public final void notifyMessageUpdated(MessageModel message) {
        // Reached through postMessageUpdated, which puts it on the main thread.
        for (MessageTranslateStatusListener l : listeners) {
            l.onMessageUpdated(message);
        }
    }

    public final void notifyStatusWithText(MessageModel message, int status1, int status2, String statusText) {
        for (MessageTranslateStatusListener l : listeners) {
            l.onStatusWithText(message, status1, status2, statusText);
        }
    }

    public final void notifyStatusText(MessageModel message, int status, String statusText) {
        for (MessageTranslateStatusListener l : listeners) {
            l.onStatusText(message, status, statusText);
        }
    }

    /**
     * Holds the text sent for translation and the map from each placeholder key to the original it
     * replaced, used to restore the result.
     */
    public static class TranslateMsgEntity {
        public String text;
        public MessageModel message;
        //需要替换内容
        public ArrayMap<String, String> replacements = new ArrayMap<>();

        public String getText() {
            return text;
        }

        /**
         * Steps run in order: display content with pattern matches removed, then mentions swapped,
         * then filtered parts; each works on the text left by the one before. A failure in either
         * swap step is swallowed, keeping the text and replacements as they stood.
         */
        public static TranslateMsgEntity create(MessageModel messageModel) {
            TranslateMsgEntity msgEntity = new TranslateMsgEntity();
            msgEntity.setMessage(messageModel);
            msgEntity.setText(messageModel.getMessageTypeBaseModel().getSimpleDisplayContent().replaceAll(
                    StringScrambler.scramble("").intern(), ""));
            try {
                // The cast fails for content that is not MsgTextContent; the exception is ignored,
                // so such messages keep their text without mention keys.
                applyAtUsers(msgEntity, (MsgTextContent) messageModel.getMessageTypeBaseModel());
            } catch (Exception ignored) {
            }
            try {
                applyTextFilter(msgEntity);
            } catch (Exception ignored) {
            }
            return msgEntity;
        }

        public static void applyAtUsers(TranslateMsgEntity msgEntity, MsgTextContent messageModel) {
            List<AtUser> atUsers = messageModel.getAtUsers();
            if (atUsers != null && !atUsers.isEmpty()) {
                int i = 0;
                // The text is set from the builder even if the loop throws, keeping the keys added
                // before the failure.
                SpannableStringBuilder ssb = new SpannableStringBuilder(msgEntity.getText());
                try {
                    for (AtUser atUser : messageModel.getAtUsers()) {
                        // Index i follows list order, so the third mention gets index 2 and each
                        // key in a message is distinct.
                        String key = StringScrambler.scramble("").intern() + i + StringScrambler.scramble("").intern();
                        String value = "" + atUser.getUid() + "";
                        // 直接替换
                        AtMessageExtUtil.replaceAtMention(ssb, key, atUser.getUid());
                        // Each key maps back to the mentioned uid as a string, which
                        // applyReplacements puts into the translated text.
                        msgEntity.getReplacements().put(key, value);
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msgEntity.setText(ssb.toString());
            }
        }

        public static void applyTextFilter(TranslateMsgEntity msgEntity) {
            // TextFilter returns the text with placeholders and a map of each placeholder to what
            // it replaced; those entries join the mention keys in replacements.
            TextFilter.ReplaceResult result = TextFilter.replaceWithPlaceholders(msgEntity.getText(), StringScrambler.scramble("").intern());
            msgEntity.setText(result.text);
            if (result.placeholders != null && !result.placeholders.isEmpty()) {
                for (int i = 0; i < result.placeholders.size(); i++) {
                    msgEntity.getReplacements().put(result.placeholders.keyAt(i), result.placeholders.valueAt(i));
                }
            }
        }

        /**
         * Each key is swapped for its value with literal String.replace, replacing every
         * occurrence; null keys or values are skipped, and any exception returns the text as
         * replaced so far, e.g. null input returns null.
         */
        public String applyReplacements(String translatedText) {
            try {
                if (replacements != null && !replacements.isEmpty()) {
                    for (int i = 0; i < replacements.size(); i++) {
                        String key = replacements.keyAt(i);
                        String value = replacements.valueAt(i);
                        if (key != null && value != null) {
                            translatedText = translatedText.replace(key, value);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            return translatedText;
        }

        public void setText(String text) {
            this.text = text;
        }

        public MessageModel getMessage() {
            return message;
        }

        public void setMessage(MessageModel message) {
            this.message = message;
        }

        public ArrayMap<String, String> getReplacements() {
            return replacements;
        }
    }

    // Names the chat screens use; each joins the member above that does the work.

    /** The chat's translation settings changed: load them again. */
    public void reloadTranslateConfig(String myUid, String chatId) {
        // Only reloads the shared translateEntity field; nothing is translated.
        loadTranslateEntity(myUid, chatId);
    }

    /** Translates a received message with the chat's settings (only if they are switched on, when asked). */
    public void translateReceivedMessage(String myUid, String chatId, MessageModel messageModel, boolean isFinger,
                                         boolean onlyIfOpen) {
        // onlyIfOpen is passed as isOpen: when true, the message is translated only if the chat's
        // settings have translation switched on.
        translateIfOpen(myUid, chatId, messageModel, isFinger, onlyIfOpen);
    }
}
