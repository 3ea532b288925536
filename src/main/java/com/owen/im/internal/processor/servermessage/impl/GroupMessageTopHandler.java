/*
 * Handles a group top-message notice by logging its user, group, message id and type, then passing
 * the group id to the event callback's group-message-top change hook.
 */
package com.owen.im.internal.processor.servermessage.impl;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.processor.servermessage.impl.base.BaseSystemMessageHandler;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.GroupMessageTop;
import com.owen.im.proto.message.IMServerMessage;

public class GroupMessageTopHandler extends BaseSystemMessageHandler {
    @Override
    public void onHandleMessage(IMServerMessage message, IMCore core) {
        GroupMessageTop groupMessageTop = message.getGroupMessageTop();
        SDKLogger.i("" +
                StringScrambler.scramble("").intern() + groupMessageTop.getUid()
                + StringScrambler.scramble("").intern() + groupMessageTop.getGid()
                + StringScrambler.scramble("").intern() + groupMessageTop.getSMsgId()
                + StringScrambler.scramble("").intern() + groupMessageTop.getType()
                + ((1 == groupMessageTop.getType()) ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern())
        );
        // No callback fires for an empty group id, so the notice is only logged.
        if (!TextUtils.isEmpty(groupMessageTop.getGid())) {
            core.getEventCallback().onGroupMessageTopChanged(groupMessageTop.getGid());
        }
    }
}
