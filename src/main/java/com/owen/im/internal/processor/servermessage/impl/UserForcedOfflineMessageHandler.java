/*
 * Reacts to a forced-offline notice by logging its type code and message text, then passing both
 * to the client's connection listener as a disconnect.
 */
package com.owen.im.internal.processor.servermessage.impl;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.processor.servermessage.SystemMessageService;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.IMServerMessage;
import com.owen.im.proto.message.UserForcedOffline;

/**
 * 强制离线处理handler
 */
public class UserForcedOfflineMessageHandler implements SystemMessageService {

    @Override
    public void handle(IMServerMessage message, IMCore sdk) {
        UserForcedOffline forceOfflineMsg = message.getUserForcedOffline();
        int code = forceOfflineMsg.getType();
        String loginIP = forceOfflineMsg.getMessage();
        SDKLogger.i(StringScrambler.scramble("").intern() + code + StringScrambler.scramble("").intern() + loginIP);
        //强制离线处理, 通知连接监听器断开
        if (sdk.getClient() != null &&
                sdk.getClient().getConnectListener() != null) {
            // Reached only when both the client and its listener exist; otherwise the notice ends
            // after the log line.
            sdk.getClient().getConnectListener().onDisconnect(code, loginIP);
        }
    }


}
