/*
 * Handles a server notice that a user account was closed. A locally stored message matching the
 * notice's user id and inner server message id is reported to the send listener as failed. A type
 * 507 system message is then built, stored under that user and passed to the event callback. Any
 * exception is printed and swallowed, so a failure skips the remaining steps.
 */
package com.owen.im.internal.processor.servermessage.impl;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.core.exception.SendErrorException;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.processor.servermessage.SystemMessageService;
import com.owen.im.proto.message.IMServerMessage;
import com.owen.im.proto.message.UserAccountClose;

/**
 * 账号注销系统消息处理
 */
public class UserAccountCloseMessageHandler implements SystemMessageService {

    @Override
    public void handle(IMServerMessage imMessage, IMCore sdk) {
        try {
            long sendTime = imMessage.getSendTime();
            UserAccountClose message = imMessage.getUserAccountClose();
            String sMsgId = imMessage.getSMsgId();

            // The lookup uses the ids carried inside the notice, while the new system message
            // below takes the outer message's id and send time.
            MsgBean sendFailedMsg =  sdk.getDbManager().getMsgDao().queryMsg(message.getUserId(), message.getSMsgId());
            if (sendFailedMsg != null)
                sdk.getClient().getSendListener().sendFailed(sendFailedMsg, new SendErrorException(StringScrambler.scramble("").intern(), false));

            MsgBean msgBean = MsgBean.createBaseSystemMsg(507);
            msgBean.setsMsgId(sMsgId);
            msgBean.setLocalSendTime(sendTime);
            msgBean.setMessage_mode(0);
            msgBean.setContent("");
            msgBean.setTargetId(message.getUserId());

            sdk.getDbManager().getMsgDao().insertMsg(msgBean, message.getUserId());
            sdk.getEventCallback().onNewMessage(msgBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
