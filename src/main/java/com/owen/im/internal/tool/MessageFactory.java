/*
 * Builds the protocol messages a connection sends. The authentication message is filled from the
 * core's user, device, key, app id and session values, and the ping message carries the user id.
 * Each gets a fresh id from IDGenerator.generateMsgId.
 */
package com.owen.im.internal.tool;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.AppUtils;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.proto.message.IMAuthMessage;
import com.owen.im.proto.message.IMPingMessage;

/**
 * 消息工厂
 */
public class MessageFactory {

    /**
     * 构建认证消息
     */
    public static IMAuthMessage buildAuthMessage(IMCore sdk) {
        // A null core or an empty user id yields null instead of a message, so callers must check
        // for it before sending.
        if (TextUtils.isEmpty(sdk == null ? "" : sdk.getUserId()))
            return null;

        final String deviceId = sdk == null ? "" : sdk.getDeviceId();
        final String orgName = sdk == null ? "" : sdk.getDefaultKey();
        // The token field is filled from the app id, and the org name from the default key.
        final String token = sdk == null ? "" : sdk.getAppId();
        final String userId = sdk == null ? "" : sdk.getUserId();
        IMAuthMessage authMessage = IMAuthMessage.newBuilder()
                .setMsgId(IDGenerator.generateMsgId())
                .setToken(token)
                .setUserId(userId)
                .setDeviceType(StringScrambler.scramble("").intern())
                .setOrgName(orgName)
                .setDeviceUuid(deviceId)
                .setVersionNumber(AppUtils.getAppVersionName() + StringScrambler.scramble("").intern() + AppUtils.getAppVersionCode())
                .setLoginIp(null == sdk || TextUtils.isEmpty(sdk.getSessionId()) ? "" : sdk.getSessionId())
                .build();

        return authMessage;
    }

    /**
     * 构建心跳消息, 携带当前用户
     */
    public static IMPingMessage buildPingMessage(IMCore sdk) {
        final String userId = sdk == null ? "" : sdk.getUserId();
        IMPingMessage imPingMessage = IMPingMessage.newBuilder()
                .setMsgId(IDGenerator.generateMsgId())
                .setUserId(userId == null ? "" : userId)
                .build();

        return imPingMessage;
    }
}
