/*
 * Handles a group tip tied to a message. A matching local message is reported as failed to the
 * send listener. Then a group system message of display type 217 is saved and passed to
 * onMessageReceived. The group row is read before the item is built so the item can carry the
 * group's name.
 */
package com.owen.im.internal.processor.servermessage.impl;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.core.exception.SendErrorException;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.processor.servermessage.SystemMessageService;
import com.owen.im.proto.message.GroupTipChatMessage;
import com.owen.im.proto.message.IMServerMessage;

public class NullGroupMessageHandler implements SystemMessageService {
    @Override
    public void handleMessage(IMServerMessage message, IMCore sdkHolder) {
        long sendTime = message.getSendTime();
        GroupTipChatMessage groupTipChatMessage = message.getGroupTipChatMessage();
        String sMsgId = message.getSMsgId();
        MsgBean msgBean = sdkHolder.getDbManager().getMessageDao().findMessage(groupTipChatMessage.getGid(), message.getSMsgId());
        if (msgBean != null) {
            sdkHolder.getClient().getSendListener().sendFailed(msgBean, new SendErrorException(StringScrambler.scramble("").intern(), false));
        }
        // The group is read before the item is built because its name is copied onto the message;
        // a group missing locally gives a new entity, and whatever name it holds is copied as it
        // is.
        GroupEntity conversation = sdkHolder.getDbManager().getGroupDao().findGroup(groupTipChatMessage.getGid());
        if (conversation == null) {
            conversation = new GroupEntity();
            conversation.setGroupId(groupTipChatMessage.getGid());
        }
        MsgBean msgItem = MsgBean.createBaseSystemMsg(217);
        msgItem.setTargetId(groupTipChatMessage.getGid());
        msgItem.setsMsgId(sMsgId);
        msgItem.setLocalSendTime(sendTime);
        msgItem.setMessage_mode(1);
        // Among the group tip handlers, only this one copies the group name into the item.
        msgItem.setFromGName(conversation.getGroupName());
        msgItem.setContent("");
        //核心消息写入
        sdkHolder.getDbManager().getMessageDao().saveMessage(msgItem, conversation.getGroupId());
        //核心消息事件通知
        sdkHolder.getEventCallback().onMessageReceived(
                msgItem
        );
    }
}
