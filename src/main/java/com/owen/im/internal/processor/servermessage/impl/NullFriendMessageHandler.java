/*
 * Handles a friend tip tied to a message. A local message found under the friend's id is reported
 * to the send listener as failed. Then a one-to-one system message of display type 105 with empty
 * content is saved under that friend and passed to onMessageReceived.
 */
package com.owen.im.internal.processor.servermessage.impl;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.core.exception.SendErrorException;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.processor.servermessage.SystemMessageService;
import com.owen.im.proto.message.FriendMessage;
import com.owen.im.proto.message.IMServerMessage;

public class NullFriendMessageHandler implements SystemMessageService {

    @Override
    public void handleMessage(IMServerMessage message, IMCore sdkHolder) {
        long sendTime = message.getSendTime();
        FriendMessage friendMessage = message.getFriendMessage();
        String sMsgId = message.getSMsgId();
        // This lookup takes the message id from the friend payload, while the new item below takes
        // the envelope's id, so the two ids can differ.
        MsgBean msgBean = sdkHolder.getDbManager().getMessageDao().findMessage(friendMessage.getFUid(), friendMessage.getSMsgId());
        if (msgBean != null) {
            sdkHolder.getClient().getSendListener().sendFailed(msgBean, new SendErrorException(StringScrambler.scramble("").intern(), false));
        }
        MsgBean msgItem = MsgBean.createBaseSystemMsg(105);
        msgItem.setTargetId(friendMessage.getFUid());
        msgItem.setsMsgId(sMsgId);
        msgItem.setLocalSendTime(sendTime);
        // Mode 0 is the one-to-one mode, and the friend id alone serves as the storage key without
        // any group lookup.
        msgItem.setMessage_mode(0);
        msgItem.setContent("");
        sdkHolder.getDbManager().getMessageDao().saveMessage(msgItem, friendMessage.getFUid());
        sdkHolder.getEventCallback().onMessageReceived(
                msgItem
        );
    }
}
