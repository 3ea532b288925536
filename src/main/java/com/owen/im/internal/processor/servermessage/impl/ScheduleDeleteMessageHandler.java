/*
 * Turns a scheduled-deletion notice into a local system message. The chat type decides the storage
 * key and the mode, and the notice type decides the item's subtype. The item then becomes the
 * preview of an existing conversation and is announced. Only items whose display type is 232 are
 * also stored and notified, and in a group only when its inform flag is set.
 */
package com.owen.im.internal.processor.servermessage.impl;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.model.message.SystemMsgContent;
import com.owen.im.internal.processor.servermessage.impl.base.BaseSystemMessageHandler;
import com.owen.im.proto.message.ChatType;
import com.owen.im.proto.message.IMServerMessage;
import com.owen.im.proto.message.ScheduleDeleteMessage;

public class ScheduleDeleteMessageHandler extends BaseSystemMessageHandler {
    @Override
    public void onHandleMessage(IMServerMessage message, IMCore core) {
        long sendTime = message.getSendTime();
        ScheduleDeleteMessage scheduleDeleteMessage = message.getScheduleDeleteMessage();
        String sMsgId = message.getSMsgId();
        int messageMode;
        String uid;
        boolean isGroupMessageNotifyPlugin = false;
        // A group notice uses the peer id as the group key and reads the group's inform flag,
        // taking a fresh entity's value when the group is missing.
        if (scheduleDeleteMessage.getChatType() == ChatType.GroupChat) {
            uid = scheduleDeleteMessage.getPeerUid();
            messageMode = 1;
            GroupEntity conversation = core.getDbManager().getGroupDao().findGroup(uid);
            if (conversation == null) {
                conversation = new GroupEntity();
                conversation.setGroupId(uid);
            }
            isGroupMessageNotifyPlugin = conversation.isGroupInformStatus();
        } else {
            messageMode = 0;
            String peerUid = scheduleDeleteMessage.getPeerUid();
            // In a one-to-one chat the key is the other side: the peer when the local user made
            // the change, otherwise the user who made it. For example, local user A with a notice
            // from B whose peer is A gives key B.
            if (scheduleDeleteMessage.getUserId().equals(core.getUserId())) {
                uid = peerUid;
            } else {
                uid = scheduleDeleteMessage.getUserId();
            }
        }
        int freq = scheduleDeleteMessage.getFreq();

        // Notice type 2 gives subtype 2321, and every other type gives 232.
        int messageSubType = (scheduleDeleteMessage.getType() == 2) ? 2321 : 232;
        MsgBean msgItem = MsgBean.createBaseSystemMsg(messageSubType);
        // The target id is always the peer id, even in the one-to-one case where the storage key
        // may be the sender's id.
        msgItem.setTargetId(scheduleDeleteMessage.getPeerUid());
        msgItem.setsMsgId(sMsgId);
        msgItem.setLocalSendTime(sendTime);
        msgItem.setMessage_mode(messageMode);
        SystemMsgContent systemMsgContent = new SystemMsgContent();
        msgItem.setFromUid(scheduleDeleteMessage.getUserId());
        msgItem.setFromRealUid(scheduleDeleteMessage.getUserId());
        msgItem.setFromRealName(scheduleDeleteMessage.getUserNick());
        msgItem.setFromNickName(scheduleDeleteMessage.getUserNick());
        if (messageMode != 0) {
            // Group items also get sender details through the inherited helper, keyed by group and
            // sender.
            fillGroupSender(msgItem, uid, scheduleDeleteMessage.getUserId());
        }
        // A negative frequency is replaced by a fixed string; otherwise it is stored as decimal
        // text, so 7 becomes "7".
        systemMsgContent.setExtra(freq >= 0 ? freq + "" : StringScrambler.scramble("").intern());
        msgItem.setContent(SystemMsgContent.toJson(systemMsgContent));
        msgItem.setSystemMsgContent(systemMsgContent);
        ConversationEntity conversation = core.getDbManager().getConversationDao().findConversation(scheduleDeleteMessage.getPeerUid());
        if (conversation != null) {
            // Type 2 passes null to the preview update instead of the item, while other types pass
            // the item itself.
            core.getDbManager().updateLastMessage(conversation, scheduleDeleteMessage.getType() == 2 ? null : msgItem);
            core.getConversationCallback().onConversationChanged(
                    3,
                    conversation
            );
        }
        //核心消息事件通知
        core.getEventCallback().onMessageReceived(
                msgItem
        );

        // This is the only place the item is saved. A type 2 notice, or a group whose inform flag
        // is off, is announced but never stored.
        if (msgItem.getDisplayType() == 232 &&
                ((messageMode == 0 || isGroupMessageNotifyPlugin))
        ) {
            //核心消息写入
            core.getDbManager().getMessageDao().saveMessage(msgItem, uid);
            core.getEventCallback().notifyMessage(
                    msgItem
                    , false
            );
        }
    }
}
