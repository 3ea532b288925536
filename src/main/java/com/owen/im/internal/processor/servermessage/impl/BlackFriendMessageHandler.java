/*
 * Handles a server notice that a message was blocked by a friend's blacklist. If the referenced
 * message exists locally, it is reported to the send listener as failed. The method then saves a
 * system message of type 106 when the notice type is 1, or 1061 for any other type, into the
 * friend's conversation. Finally it emits that message and reports the conversation with change
 * code 3.
 */
package com.owen.im.internal.processor.servermessage.impl;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.core.exception.SendErrorException;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.processor.servermessage.SystemMessageService;
import com.owen.im.proto.message.FriendBlackMessage;
import com.owen.im.proto.message.IMServerMessage;

public class BlackFriendMessageHandler implements SystemMessageService {


    @Override
    public void handleMessage(IMServerMessage sdkMessage, IMCore sdkInstance) {

        long sendTime = sdkMessage.getSendTime();
        FriendBlackMessage blackMessage = sdkMessage.getFriendBlackMessage();
        String sMsgId = sdkMessage.getSMsgId();

        // The original message is looked up in the friend's conversation, keyed by the friend uid
        // and the id the notice carries.
        MsgBean msgBean = sdkInstance.getDbManager().getMessageDao().findMessage(blackMessage.getFUid(), blackMessage.getSMsgId());
        //先去原消息查询是否存在，如果存在，将其发送状态置为失败
        if (msgBean != null) {
            sdkInstance.getClient().getSendListener().sendFailed(msgBean, new SendErrorException(StringScrambler.scramble("").intern(), false));
        }
        MsgBean sysBean;
        // Only type 1 maps to 106; every other value, including 0, produces 1061.
        if (blackMessage.getType() == 1) {
            sysBean = MsgBean.createBaseSystemMsg(106);
        } else {
            sysBean = MsgBean.createBaseSystemMsg(1061);
        }
        // The system message takes the notice's own server id and send time, not those of the
        // blocked message.
        sysBean.setsMsgId(sMsgId);
        sysBean.setLocalSendTime(sendTime);
        sysBean.setMessage_mode(0);
        sysBean.setTargetId(blackMessage.getFUid());
        sysBean.setContent("");
        // The message is saved before it is emitted, so the conversation lookup below runs after
        // the save.
        sdkInstance.getDbManager().getMessageDao().saveMessage(sysBean, blackMessage.getFUid());
        sdkInstance.getEventCallback().onNewMessage(sysBean);
        ConversationEntity conversation = sdkInstance.getDbManager().getConversationDao().findConversation(sysBean.getTargetId());
        sdkInstance.getConversationCallback().onConversationChanged(3, conversation);
    }
}
