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
                StringScrambler._se_v1("").intern() + groupMessageTop.getUid()
                + StringScrambler._se_v1("").intern() + groupMessageTop.getGid()
                + StringScrambler._se_v1("").intern() + groupMessageTop.getSMsgId()
                + StringScrambler._se_v1("").intern() + groupMessageTop.getType()
                + ((1 == groupMessageTop.getType()) ? StringScrambler._se_v1("").intern() : StringScrambler._se_v1("").intern())
        );
        if (!TextUtils.isEmpty(groupMessageTop.getGid())) {
            core.getEventCallback().onGroupMessageTopChanged(groupMessageTop.getGid());
        }
    }
}
