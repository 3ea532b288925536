/*
 * Handles the server's reply to a login authentication request in the Netty pipeline and passes
 * every other message type on. An auth ack is acted on only if the ImClient's auth message manager
 * still holds the request with the acked message id. A success code starts keep-alive:
 * send-timeout reset, one ping, the heartbeat handler, reconnect flag cleared and status 1
 * reported. Failure codes end in a listener disconnect or, for AUTH_NO_AUTH, in a reconnect.
 */
package com.owen.im.internal.connect.core.handler;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.gson.factory.GsonFactory;
import com.drasano.RecordHelper;
import com.owen.im.internal.connect.core.client.ImClient;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.IMAuthMessage;
import com.owen.im.proto.message.IMAuthMessageACK;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.IMPingMessage;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class LoginAuthRespHandler extends ChannelInboundHandlerAdapter   {
    /**
     * Only AUTH_TOKEN_SUCCESS, AUTH_TOKEN_EXPIRED, AUTH_NO_AUTH and AUTH_IP_ERROR are compared in
     * this handler; every other code, such as 10002 or 40015, takes the generic failure branch.
     */
    private static final int AUTH_TOKEN_SUCCESS = 10000; //认证成功
    private static final int AUTH_TOKEN_ERROR=10002;//认证token有错
    private static final int AUTH_PLATFORM_ERROR=10003;  //认证PLATFORM不正确
    private static final int AUTH_STATUS_ERROR=10004;  //用户状态错误
    private static final int AUTH_NO_AUTH=10005;  //用户无权限状态
    private static final int AUTH_PLATFORM_NONE=10006;    //平台已禁用
    private static final int AUTH_TOKEN_NULL=10007;  //token为空
    private static final int AUTH_USERID_NULL=10008;  //用户ID为空


    private static final int AUTH_USER_NONE=40003;   //用户不存在
    private static final int AUTH_TOKEN_EXPIRED = 40035;  //token过期
    public static final int AUTH_TOKEN_DESTROY = 40061;  //token销毁
    private static final int AUTH_ACCOUNT_BANNED=40015;   //账户已被封禁

    public static final int AUTH_IP_ERROR=90018;   //ip无权限

    private ImClient imsClient;

    public LoginAuthRespHandler(ImClient imsClient) {
        this.imsClient = imsClient;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // The cast assumes an earlier decoder delivers IMMessage objects; any other type throws
        // ClassCastException. A null msg or one without a data type is dropped, not forwarded.
        IMMessage message = (IMMessage) msg;
        if (message == null || message.getDataType() == null) {
            return;
        }
        if (message.getDataType() == IMMessage.DataType.IMAuthMessageAck) {
            //认证消息回复
            String sendMsgId = message.getAuthMessageAck().getAckMsgId();
            // Matches the ack to its request by ack message id; an ack with no stored request is
            // swallowed with no status change.
            IMAuthMessage sendAuthMessage=imsClient.getAuthMessageManager().get(sendMsgId);
            SDKLogger.i(StringScrambler.scramble("").intern()+System.currentTimeMillis()+StringScrambler.scramble("").intern()+ GsonFactory.getSingletonGson().toJson(sendAuthMessage));
            if(sendAuthMessage==null){
                return;
            }
            IMAuthMessageACK msgAuthAck = message.getAuthMessageAck();
            //这里是认证回调
            if (msgAuthAck.getCode() == AUTH_TOKEN_SUCCESS ) {
                //认证成功
                //开始心跳
                IMPingMessage ping = imsClient.getHeartbeatMessage();
                // Without a heartbeat message the success code is consumed, but no ping is sent
                // and the listener hears nothing.
                if (ping != null) {
                    //重置连接失败次数
                    imsClient.getSendTimeoutManager().onResetConnected();
                    IMMessage keepAliveMessage = IMMessage.newBuilder().setDataType(IMMessage.DataType.IMPingMessage).
                            setPingMessage(ping)
                            .build();
                    // Logs the heartbeat interval from config, or 30 * 1000 when no config is set.
                    SDKLogger.i(StringScrambler.scramble("").intern() + (imsClient.getConfig() == null ? 30 * 1000 : imsClient.getConfig().getHeartbeatInterval()) + StringScrambler.scramble("").intern());
                    // The first ping goes out before the heartbeat handler is added; only then is
                    // the reconnect flag cleared and status 1 reported.
                    imsClient.sendMessage(keepAliveMessage, true);
                    //添加心跳handler
                    imsClient.addHeartbeatHandler();
                    //更新一下状态
                    imsClient.setNeedReconnect(false);
                    if (imsClient.getConnectListener() != null) {
                        imsClient.getConnectListener().onStatusChange(1);
                    }
                }

            } else {
                //登录认证失败
                if(msgAuthAck.getCode()==AUTH_TOKEN_EXPIRED){
                    // An expired token maps to onDisconnect with code 401 and an empty message; no
                    // reconnect is started.
                    SDKLogger.e(StringScrambler.scramble("").intern());
                    if (imsClient.getConnectListener() != null) {
                        imsClient.getConnectListener().onDisconnect(401, "");
                    }
                }else{
                    Object[] objs = {msgAuthAck.getCode(),msgAuthAck.getMessage()};
                    // AUTH_NO_AUTH (10005) is treated as retryable: it is logged and reported with
                    // the current server, then reConnect(false) runs instead of notifying the
                    // listener.
                    if(msgAuthAck.getCode()==AUTH_NO_AUTH){
                        SDKLogger.e(String.format(StringScrambler.scramble("").intern(), objs));
                        RecordHelper.getInstance().reportError(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), msgAuthAck.getCode(), msgAuthAck.getMessage()) + StringScrambler.scramble("").intern() + (imsClient != null ? imsClient.currentServer() : StringScrambler.scramble("").intern()));
                        //重试
                        imsClient.reConnect(false);
                    }else {
                        //异常信息
                        SDKLogger.e(String.format(StringScrambler.scramble("").intern(), msgAuthAck.getCode(), msgAuthAck.getCode(),msgAuthAck.getMessage()));
                        RecordHelper.getInstance().reportError(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), msgAuthAck.getCode(), msgAuthAck.getMessage()) + StringScrambler.scramble("").intern() + (imsClient != null ? imsClient.currentServer() : StringScrambler.scramble("").intern()));
                        if (imsClient.getConnectListener() != null) {
                            // The listener gets code 3; the message stays empty except for
                            // AUTH_IP_ERROR, where it starts with 90018 followed by the server's
                            // message.
                            String ms="";
                            if(msgAuthAck.getCode()==AUTH_IP_ERROR){
                                ms=AUTH_IP_ERROR+StringScrambler.scramble("").intern()+msgAuthAck.getMessage();
                            }
                            imsClient.getConnectListener().onDisconnect(3, ms);
                        }
                    }

                }

            }
            // Auth acks end here whether handled or not, so later handlers never see them.
            return;
        }
        ctx.fireChannelRead(msg);
    }
}
