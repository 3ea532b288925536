/*
 * Handles the server's heartbeat replies. On a pong it removes the entry keyed by the pong's
 * message id from the send-timeout manager's ping-failure tracker. All other messages go to the
 * next handler.
 */
package com.owen.im.internal.connect.core.handler;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.core.client.ImClient;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.IMPongMessage;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class HeartbeatRespHandler extends ChannelInboundHandlerAdapter {

    private ImClient imsClient;

    public HeartbeatRespHandler(ImClient imsClient) {
        this.imsClient = imsClient;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Assumes an earlier decoder produced IMMessage objects; a null message or one with no
        // data type is dropped.
        IMMessage imMessage = (IMMessage)msg;
        if(imMessage == null || imMessage.getDataType() == null){
            return;
        }
        if (imMessage.getDataType() == IMMessage.DataType.IMPongMessage) {
            SDKLogger.d(StringScrambler.scramble("").intern()+ imMessage);
            IMPongMessage pongMessage = imMessage.getPongMessage();
            SDKLogger.d(StringScrambler.scramble("").intern()+ imMessage);
            imsClient.getSendTimeoutManager().getMsgSendFailPingManager().remove(pongMessage.getMsgId());
        }else {
            // Non-pong messages continue down the pipeline unchanged.
            ctx.fireChannelRead(msg);
        }
    }
}
