/*
 * Handles a one-to-one top-message notice in the same way as the group version. It logs user,
 * dialog, message id and type, then hands the dialog id to onDialogMessageTopChanged.
 */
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
                StringScrambler.scramble("").intern() + dialogUserMessageTop.getUid()
                + StringScrambler.scramble("").intern() + dialogUserMessageTop.getDialogId()
                + StringScrambler.scramble("").intern() + dialogUserMessageTop.getSMsgId()
                + StringScrambler.scramble("").intern() + dialogUserMessageTop.getType()
                + ((1 == dialogUserMessageTop.getType()) ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern())
        );
        // An empty dialog id means the notice is only logged.
        if (!TextUtils.isEmpty(dialogUserMessageTop.getDialogId())) {
            core.getEventCallback().onDialogMessageTopChanged(dialogUserMessageTop.getDialogId());
        }
    }
}
