/*
 * Applies a two-way delete notice to local storage: it finds the original message the notice
 * refers to, deletes it along with its files, and emits a type 9 system message that records the
 * deleted message id. After that it lowers the conversation's unread count when needed, saves the
 * conversation and reports it changed. Nothing happens unless the referenced message id is
 * non-empty and the message is stored locally.
 */
package com.owen.im.internal.processor.chatmessage.impl;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.cache.MessageCacheUtil;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.processor.chatmessage.IMChatMessageParser;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.ChatType;
import com.owen.im.proto.message.IMChatMessage;

public class BilateralDelParser implements IMChatMessageParser {
    @Override
    public void handleBackDelete(IMChatMessage message, IMCore sdkInstance) {
        String fromUid = message.getFrom();
        String to = message.getTo();
        boolean isMeSend = fromUid.equals(sdkInstance.getUserId());
        boolean isGroup = message.getCType() == ChatType.GroupChat;
        // Both ids resolve to the same peer. In a group chat, or when the current user sent the
        // notice, that peer is the recipient; otherwise it is the sender. For example, if B sends
        // a private notice to me, toId and targetId are both B.
        String toId = isGroup || isMeSend ? message.getTo() : fromUid;
        String targetId = !isGroup && !isMeSend ? fromUid : to;
        String deleteSourceId = message.getBackDelMessage().getSMsgId();


        // Without the referenced id there is nothing to look up, so the method ends before
        // touching the database.
        if (TextUtils.isEmpty(deleteSourceId)) {
            return;
        }
        //查询被删除的原消息
        MsgBean backMsgBean = sdkInstance.getDbManager().getMessageDao().findMessage(toId, deleteSourceId);
        // If the original message is not stored locally, the method stops here: no system message
        // is emitted and the unread count is left alone.
        if (backMsgBean == null) {
            return;
        }

        //删除原消息
        boolean isDeleted = sdkInstance.getDbManager().getMessageDao().deleteMessage(toId, deleteSourceId);
        String separator = StringScrambler.scramble("").intern();
        // Files are removed only when the database delete reports success; a failed delete is only
        // logged, and the flow continues.
        if (isDeleted) {
            //删除资源文件
            MessageCacheUtil.deleteMessageFiles(targetId, backMsgBean, sdkInstance);
            SDKLogger.debug(StringScrambler.scramble("").intern() + toId + separator + deleteSourceId);
        } else {
            SDKLogger.error(StringScrambler.scramble("").intern() + toId + separator + deleteSourceId);
        }
        //生成撤回消息，里面记录了原消息id
        MsgBean backMsg = MsgBean.createBaseSystemMsg(0);
        backMsg.setMessageType(9);
        backMsg.setSendStatus(4);
        backMsg.setsMsgId(deleteSourceId);
        backMsg.setFromUid(toId);
        backMsg.setFromRealUid(toId);
        backMsg.setTargetId(targetId);
        backMsg.setFromRealName(toId);
        sdkInstance.getEventCallback().onNewMessage(backMsg);
        ConversationEntity conversation = sdkInstance.getDbManager().getConversationDao().findConversation(targetId);
        if (conversation != null) {
            // The count drops only for a message from someone else whose send status is not 4, and
            // only when it is above zero; for example, 3 becomes 2, while 0 stays 0. The
            // conversation is saved and reported with code 3 in every case, even when the count
            // did not change.
            if (!backMsgBean.isMeSend() && backMsgBean.getSendStatus() != 4) {
                if (conversation.getUnReadCount() > 0) {
                    //未读数减一
                    conversation.setUnReadCount(conversation.getUnReadCount() - 1);
                }
            }
            sdkInstance.getDbManager().updateConversation(conversation);
            sdkInstance.getConversationCallback().onConversationChanged(3, conversation);
        }
    }
}
