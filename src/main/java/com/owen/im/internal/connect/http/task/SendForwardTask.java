/*
 * Forwards stored messages to several single or group targets in one HTTP request, then stores
 * each target's copies locally and notifies listeners. run() first moves group targets to the end
 * of the list. It then builds the outgoing chat messages with buildMessages and one ToMessage per
 * target with buildToMessages, and packs both into an IMChatMessageList sent through
 * HttpClient.execute2. The response's per-target server id lists are matched to toMessages by
 * index. After that the copies are saved, conversations are refreshed and new-message events fire.
 * Every outcome reaches the listener through postResult, which posts deliverResult to the core
 * handler.
 */
package com.owen.im.internal.connect.http.task;

import android.util.ArrayMap;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.reflect.TypeToken;
import com.owen.im.callback.interfaces.SendForwardResultListener;
import com.owen.im.internal.build.IMMessageFactory;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.api.MessageForwardApi;
import com.owen.im.internal.connect.http.exception.FailHttpCodeException;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.ChatType;
import com.owen.im.proto.message.IMChatMessage;
import com.owen.im.proto.message.IMChatMessageList;
import com.owen.im.proto.message.ToMessage;

import io.netty.util.internal.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SendForwardTask implements Runnable {

    public IMCore core;
    public boolean isGroup;
    /**
     * Holds ForwardInfo elements; run() reorders this same list in place, so the caller's list is
     * changed too.
     */
    public ArrayList targets;
    /**
     * Holds the MsgBean elements to forward; their order fixes the order of messages and message
     * ids sent.
     */
    public ArrayList msgs;
    public String text;
    public SendForwardResultListener listener;

    public SendForwardTask(IMCore imCore, ArrayList msgsToForward, ArrayList targetsToForward,
                           boolean isGroup, String text, SendForwardResultListener listener) {
        this.core = imCore;
        this.isGroup = isGroup;
        this.targets = targetsToForward;
        this.msgs = msgsToForward;
        this.text = text;
        this.listener = listener;
    }

    /**
     * Converts each MsgBean, passing its list index, and drops null conversions, so the result can
     * be shorter than msgs. The optional text message is always appended last; e.g. 3 beans plus
     * text "hi" give 4 messages when none convert to null.
     */
    public final List buildMessages(String forwardMsg, ArrayList msgs, boolean isGroupChat) {
        List messages = new ArrayList();
        for (int i = 0; i < msgs.size(); i++) {
            SDKLogger.d(StringScrambler.scramble("").intern() + ((MsgBean)msgs.get(i)).getClientSeq());
            IMChatMessage messageContent = IMMessageFactory.buildChatMessage((MsgBean)msgs.get(i), i);
            if (messageContent != null) {
                messages.add(messageContent);
            }
        }
        // Trimming first means text made only of whitespace adds no message.
        if (forwardMsg != null && !StringUtil.isNullOrEmpty(forwardMsg.trim())) {
            SDKLogger.d(StringScrambler.scramble("").intern() + forwardMsg);
            TextMsgContent textMessage = TextMsgContent.obtain(forwardMsg);
            // The group flag becomes mode 1, and single chat becomes 0.
            MsgBean messageBean = MsgBean.obtainTextMsg(StringScrambler.scramble("").intern(), isGroupChat ? 1 : 0, textMessage);
            IMChatMessage chatMessage = IMMessageFactory.createMessage(messageBean).getChatMessage();
            messages.add(chatMessage);
        }
        return messages;
    }

    /**
     * Without a listener nothing is posted; otherwise the callback runs on the core handler's
     * thread rather than this worker thread.
     */
    public final void postResult(boolean success, int code, String msg) {
        if (this.listener != null) {
            this.core.getHandler().post(() -> deliverResult(success, code, msg));
        }
    }

    /**
     * Builds one ToMessage per target, in target order, each carrying one fresh id per message, so
     * ids line up by position with the messages list. For example, 2 targets and 3 messages give 2
     * ToMessages with 3 ids each.
     */
    public final List buildToMessages(List msgs, List targets) {
        List torrents = new ArrayList();
        for (int i = 0; i < targets.size(); i++) {
            SendForwardTask.ForwardInfo info = (SendForwardTask.ForwardInfo)targets.get(i);
            ToMessage.Builder toMessage = ToMessage.newBuilder();
            if (info.isGroup()) {
                toMessage.setChatType(ChatType.GroupChat);
            } else {
                toMessage.setChatType(ChatType.SingleChat);
            }
            toMessage.setTo(info.getToId());
            for (int j = 0; j < msgs.size(); j++) {
                toMessage.addMsgId(MsgBean.getFpMsgId());
            }
            torrents.add(toMessage.build());
        }
        return torrents;
    }

    /**
     * Reached only through postResult's posted runnable, which has already checked that listener
     * is non-null.
     */
    public final void deliverResult(boolean success, int code, String msg) {
        this.listener.onResult(success, code, msg);
    }

    /**
     * Scans backwards so each removal cannot shift an index still to be visited; the collected
     * groups end up reversed. For example, [A(group), B, C(group), D] becomes [B, D, C, A].
     */
    public final void moveGroupTargetsLast(List targets) {
        ArrayList groupTargets = new ArrayList();
        for (int i = targets.size() - 1; i >= 0; i--) {
            if (((SendForwardTask.ForwardInfo)targets.get(i)).isGroup()) {
                groupTargets.add(targets.remove(i));
            }
        }
        targets.addAll(groupTargets);
    }

    @Override
    public void run() {
        // Reused below as a separator inside log lines.
        String emptyMsg = StringScrambler.scramble("").intern();
        // An empty or null target list fails at once with code 0, and no request is sent.
        if (this.targets != null && !this.targets.isEmpty()) {
            if (this.msgs != null && !this.msgs.isEmpty()) {
                try {
                    // The reorder must happen before buildToMessages, because the response lists
                    // are matched to toMessages by index.
                    this.moveGroupTargetsLast(this.targets);
                    List messages = this.buildMessages(this.text, this.msgs, this.isGroup);
                    List toMessages = this.buildToMessages(messages, this.targets);
                    IMChatMessageList messageList = IMChatMessageList.newBuilder()
                            .addAllIMChatMessage(messages)
                            .setSource(StringScrambler.scramble("").intern())
                            .addAllToMessage(toMessages)
                            .build();
                    MessageForwardApi findLocal;
                    // The same serialized list is sent either as a protobuf ByteString or as a raw
                    // OkHttp body with a parsed media type.
                    if (HttpClient.useByteStringBody()) {
                        findLocal = new MessageForwardApi(messageList.toByteString());
                    } else {
                        String bodyParam = StringScrambler.scramble("").intern();
                        RequestBody body = RequestBody.create(messageList.toByteArray(), MediaType.parse(bodyParam));
                        findLocal = new MessageForwardApi(body);
                    }
                    MessageForwardApi.Response response2 = HttpClient.execute2(findLocal,
                            new TypeToken<MessageForwardApi.Response>() {});
                    // A null response reports failure with code 0; thrown errors are handled in
                    // the catch below.
                    if (response2 != null) {
                        // Maps each target id to the client sequence numbers saved for it, for the
                        // notification pass further down.
                        Map conversations = new ArrayMap();
                        // One inner list per target, aligned with toMessages; each inner list is
                        // aligned with messages, and a null entry marks a message that failed for
                        // that target.
                        List<List<String>> sMsgs = response2.getsMsgId();
                        // target index -> index into the fail id list
                        ArrayMap message = new ArrayMap();
                        // Starting at -1 makes the first failing target use fail id 0. Each
                        // failing target index gets the next slot once; e.g. failures at targets 0
                        // and 2 map to fail ids 0 and 1.
                        int failCount = -1;
                        for (int idx = 0; idx < sMsgs.size(); idx++) {
                            List clientSeqs = new ArrayList();
                            List<String> sMsg = sMsgs.get(idx);
                            ToMessage message1 = (ToMessage) toMessages.get(idx);
                            SDKLogger.d(StringScrambler.scramble("").intern() + sMsg.size() + emptyMsg + message1.getTo());
                            int j;
                            // An empty list means the whole target failed: only the first message
                            // is stored, with the target's first msg id, status -1, and the fail
                            // id passed to saveMessage.
                            if (sMsg.isEmpty()) {
                                String str = StringScrambler.scramble("").intern();
                                String msg = StringScrambler.scramble("").intern();
                                IMChatMessage.Builder message2 = ((IMChatMessage) messages.get(0)).toBuilder();
                                message2.setSMsgId("");
                                message2.setCType(message1.getChatType());
                                message2.setTo(message1.getTo());
                                message2.setToUid(message1.getTo());
                                message2.setFrom(this.core.getUserId());
                                message2.setMsgId(message1.getMsgId(0));
                                j = 0;
                                if (message1.getChatType() == ChatType.SingleChat) {
                                    j = 1;
                                }
                                MsgBean message3 = IMMessageFactory.toMsgBean(message2.build());
                                message3.setFromUid(this.core.getUserId());
                                if (!message.containsKey("" + idx)) {
                                    failCount++;
                                    message.put("" + idx, "" + failCount);
                                }
                                String msg_mode = response2.getFailId().get(failCount);
                                message3.setSendStatus(-1);
                                this.core.getDbManager().getMessageDao().saveMessage(message3, msg_mode);
                                clientSeqs.add(message3.getClientSeq());
                                conversations.put(message1.getTo(), clientSeqs);
                                SDKLogger.d(str + message3.getClientSeq() + emptyMsg + message3.getsMsgId() + msg + msg_mode);
                            } else {
                                // Each copy carries the server id (empty when null), this target,
                                // the current user as sender, and the target's j-th msg id, and is
                                // first saved under the target id.
                                for (j = 0; j < sMsg.size(); j++) {
                                    IMChatMessage message3 = (IMChatMessage) messages.get(j);
                                    String s_msg_id = sMsg.get(j);
                                    IMChatMessage.Builder message2builder = message3.toBuilder();
                                    message2builder.setSMsgId(s_msg_id == null ? "" : s_msg_id);
                                    message2builder.setCType(message1.getChatType());
                                    message2builder.setTo(message1.getTo());
                                    message2builder.setToUid(message1.getTo());
                                    message2builder.setFrom(this.core.getUserId());
                                    message2builder.setMsgId(message1.getMsgId(j));
                                    int i = 0;
                                    if (message1.getChatType() == ChatType.SingleChat) {
                                        i = 1;
                                    }
                                    MsgBean message4 = IMMessageFactory.toMsgBean(message2builder.build());
                                    message4.setFromUid(this.core.getUserId());
                                    this.core.getDbManager().getMessageDao().saveMessage(message4, message1.getTo());
                                    SDKLogger.d(StringScrambler.scramble("").intern() + message4.getClientSeq() + emptyMsg + message4.getsMsgId() + StringScrambler.scramble("").intern() + message1.getTo());
                                    // A null server id marks this copy as failed: it is saved
                                    // again with status -1 and the target's fail id.
                                    if (s_msg_id == null) {
                                        String fail = StringScrambler.scramble("").intern();
                                        if (!message.containsKey("" + idx)) {
                                            failCount++;
                                            message.put("" + idx, "" + failCount);
                                        }
                                        String statusCode = response2.getFailId().get(failCount);
                                        message4.setSendStatus(-1);
                                        this.core.getDbManager().getMessageDao().saveMessage(message4, statusCode);
                                        SDKLogger.d(fail + message4.getClientSeq() + emptyMsg + message4.getsMsgId() + StringScrambler.scramble("").intern() + statusCode);
                                    }
                                    clientSeqs.add(message4.getClientSeq());
                                }
                                conversations.put(message1.getTo(), clientSeqs);
                            }
                        }
                        String cryptStatus;
                        // Refreshes each target's conversation from its latest stored message,
                        // choosing the group or single update by chat type, and reports change
                        // type 1.
                        for (int idx2 = 0; idx2 < toMessages.size(); idx2++) {
                            ToMessage message1 = (ToMessage) toMessages.get(idx2);
                            cryptStatus = message1.getTo();
                            MsgBean message5 = this.core.getDbManager().getLastMessage(cryptStatus);
                            String msg_mode = StringScrambler.scramble("").intern();
                            if (message5 != null) {
                                SDKLogger.d(StringScrambler.scramble("").intern() + message5.getClientSeq() + msg_mode + cryptStatus);
                                ConversationEntity idx3;
                                if (message1.getChatType() == ChatType.GroupChat) {
                                    idx3 = this.core.getDbManager().getConversationDao().updateGroupConversation(message5, cryptStatus, "", "", false);
                                } else {
                                    idx3 = this.core.getDbManager().getConversationDao().updateSingleConversation(message5, cryptStatus, "", "", false);
                                }
                                this.core.getDbManager().saveConversation(idx3, message5);
                                this.core.getConversationCallback().onConversationChanged(1, idx3);
                            }
                            // All stored messages are notified again for every target
                            for (String target : (Set<String>) conversations.keySet()) {
                                SDKLogger.d(StringScrambler.scramble("").intern() + ((List)conversations.get(target)).size() + msg_mode + target);
                                for (String clientSeq : (List<String>) conversations.get(target)) {
                                    // Each message is reloaded by target and client sequence so
                                    // the event carries the stored row; rows not found are
                                    // skipped.
                                    MsgBean message3 = this.core.getDbManager().getMessage(target, clientSeq);
                                    if (message3 != null) {
                                        this.core.getEventCallback().onNewMessage(message3);
                                    }
                                }
                            }
                        }
                        // Success is reported whenever a response arrived; per-message failures
                        // show only as send status -1 in storage.
                        this.postResult(true, 0, "");
                    } else {
                        this.postResult(false, 0, "");
                    }
                } catch (Exception ex) {
                    // A FailHttpCodeException passes its server code and message to the listener;
                    // any other exception reports code 0 and an empty message.
                    if (ex instanceof FailHttpCodeException) {
                        FailHttpCodeException failException = (FailHttpCodeException) ex;
                        this.postResult(false, failException.getCode(), failException.getMsg());
                    } else {
                        this.postResult(false, 0, "");
                    }
                }

            } else {
                this.postResult(false, 0, "");
            }
        } else {
            this.postResult(false, 0, "");
        }

    }

    /**
     * One forward target: its id is used as the ToMessage recipient, and the group flag picks the
     * chat type and the sort in moveGroupTargetsLast.
     */
    public static class ForwardInfo {
        public String toId;
        public boolean isGroup; //是否为群

        public ForwardInfo(String toId, boolean isGroup) {
            this.toId = toId;
            this.isGroup = isGroup;
        }

        public String getToId() {
            return this.toId;
        }

        public boolean isGroup() {
            return this.isGroup;
        }

        @Override
        public String toString() {
            // Joins a labelled id and the group flag for log output.
            StringBuilder builder = new StringBuilder();
            String toIdPart = StringScrambler.scramble("").intern() + this.toId;
            builder.append(toIdPart);
            String groupLabel = StringScrambler.scramble("").intern();
            builder.append(groupLabel);
            builder.append(this.isGroup);
            return builder.toString();
        }
    }
}
