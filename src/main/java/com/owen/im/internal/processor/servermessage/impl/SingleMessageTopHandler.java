package com.owen.im.internal.processor.servermessage.impl;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.processor.servermessage.impl.base.BaseSystemMessageHandler;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.DialogUserMessageTop;
import com.owen.im.proto.message.IMServerMessage;

public class SingleMessageTopHandler extends BaseSystemMessageHandler {
    @Override
    public void onHandleMessage(IMServerMessage message, IMCore core) {
        DialogUserMessageTop dialogUserMessageTop = message.getDialogUserMessageTop();
        SDKLogger.i("" +
                StringScrambler._se_v1("").intern() + dialogUserMessageTop.getUid()
                + StringScrambler._se_v1("").intern() + dialogUserMessageTop.getDialogId()
                + StringScrambler._se_v1("").intern() + dialogUserMessageTop.getSMsgId()
                + StringScrambler._se_v1("").intern() + dialogUserMessageTop.getType()
                + ((1 == dialogUserMessageTop.getType()) ? StringScrambler._se_v1("").intern() : StringScrambler._se_v1("").intern())
        );
        if (!TextUtils.isEmpty(dialogUserMessageTop.getDialogId())) {
            core.getEventCallback().onDialogMessageTopChanged(dialogUserMessageTop.getDialogId());
        }
    }
}
