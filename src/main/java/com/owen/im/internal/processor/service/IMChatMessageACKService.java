/*
 * Processes a chat message acknowledgement that carries a non-empty ack message id by looking up
 * the pending message with that id in the client's unread message manager. When that message is a
 * have-read receipt, each server message id it lists gets status 4 in the message store, keyed by
 * the receipt's recipient.
 */
package com.owen.im.internal.processor.service;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.HaveReadMessage;
import com.owen.im.proto.message.IMChatMessage;
import com.owen.im.proto.message.IMChatMessageACK;
import com.owen.im.proto.message.IMMessage;

/**
 * 聊天消息ack处理, 更新已读状态
 */
public class IMChatMessageACKService implements IMMessageService {

    @Override
    public void handle(IMMessage imMessage, IMCore sdk) {
        IMChatMessageACK chatMessageAck = imMessage.getChatMessageAck();
        if (chatMessageAck != null
                && !TextUtils.isEmpty(chatMessageAck.getAckMsgId())
                && !TextUtils.isEmpty(chatMessageAck.getAckMsgId())) {
            chatMessageAck.getCType();
            //1.獲取相關的未讀消息
            markMessagesRead(sdk, chatMessageAck.getAckMsgId(), chatMessageAck.getSMsgId());
        }
    }

    public final void markMessagesRead(IMCore sdk, String ackMsgId, String sMsgId) {
        IMMessage message = sdk.getClient().getUnreadMessageManager().get(ackMsgId);
        if (message != null) {
            IMChatMessage chatMessage = message.getChatMessage();
            if (chatMessage.getMType() == IMChatMessage.MessageType.HaveReadMessage) {
                HaveReadMessage haveReadMessage = chatMessage.getHaveReadMessage();
                // A receipt listing ids a and b causes two status updates, both under the
                // receipt's to field.
                for (int i = 0; i < haveReadMessage.getSMsgIdCount(); i++) {
                    String sMsgIdNeedSetStatus = haveReadMessage.getSMsgId(i);
                    sdk.getDbManager().getMsgDao().updateMsgStatus(chatMessage.getTo(), sMsgIdNeedSetStatus, 4);
                }
                // Returning here skips the log line, so only acks without a stored have-read
                // receipt are logged.
                return;
            }
        }
        SDKLogger.d(StringScrambler.scramble("").intern() + ackMsgId);
    }

}
