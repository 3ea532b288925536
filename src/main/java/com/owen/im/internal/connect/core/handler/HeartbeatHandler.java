/*
 * Turns Netty idle-state events into connection upkeep. Reader idle means nothing arrived from the
 * server within the window, so the client reconnects. Writer idle submits a ping task to the
 * client's executor. When the client config enables dynamic heartbeat, a second task waits 100 ms
 * and calls addHeartbeatHandler on the client. The ping task is created on the first writer-idle
 * event and reused, keeping that event's context.
 */
package com.owen.im.internal.connect.core.handler;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.core.client.ImClient;
import com.owen.im.internal.connect.core.factory.ExecutorServiceFactory;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.IMPingMessage;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class HeartbeatHandler extends ChannelInboundHandlerAdapter {
    private ImClient imsClient; 
    
    /**
     * Created lazily and then reused, so it stays bound to the context of the first writer-idle
     * event.
     */
    private HeartbeatTask heartbeatTask;

    public HeartbeatHandler(ImClient imsClient) {
        this.imsClient = imsClient;
    }

    /**
     * 判断是否启用动态心跳机制
     */
    private boolean isDynamicHeartbeatEnabled(){
        // Any exception, such as a null config, is logged and treated as dynamic heartbeat being
        // off.
        try {
            boolean isEnabled = imsClient.getConfig().isDynamicHeartbeatEnabled();
            return isEnabled;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e.getMessage());
        }
        return false;
    }

    /**
     * 写空闲时发送心跳包 / 读空闲时判定连接断开并重连
     */
    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        // Forwards the event first so later handlers also see it, whatever happens below.
        super.userEventTriggered(ctx, evt);
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            IdleState state = event.state();
            switch (state) {
                // 收到服务器心跳超时处理
                case READER_IDLE:
                    SDKLogger.i(StringScrambler.scramble("").intern());
                    // A read timeout is taken as a lost connection; the client reconnects with the
                    // false argument.
                    imsClient.reConnect(false);
                    break;
                case WRITER_IDLE:
                    // 直接提交到线程池
                    if(heartbeatTask == null){
                        heartbeatTask = new HeartbeatTask(ctx);
                    }
                    ExecutorServiceFactory executor = imsClient.getExecutor();
                    // Without an executor, neither the ping nor the dynamic-heartbeat step runs
                    // for this event.
                    if(executor == null){
                        SDKLogger.i(StringScrambler.scramble("").intern());
                        return;
                    }
                    executor.execWorkTask(heartbeatTask);
                    // 当前开启动态心跳机制
                    if(isDynamicHeartbeatEnabled()){
                        SDKLogger.d(StringScrambler.scramble("").intern());
                        // Runs on the executor: sleeps 100 ms, then calls addHeartbeatHandler; if
                        // interrupted, it logs and skips the call.
                        executor.execWorkTask(()->{
                            try {
                                Thread.sleep(100);
                                imsClient.addHeartbeatHandler();
                            } catch (InterruptedException e) {
                                SDKLogger.e(StringScrambler.scramble("").intern() + e.getMessage());
                            }
                        });

                    }
                    break;
                default:
                    break;

            }

        }
    }

    public class HeartbeatTask implements Runnable {

        private ChannelHandlerContext ctx;

        public HeartbeatTask(ChannelHandlerContext ctx) {
            this.ctx = ctx;
        }

        @Override
        public void run() {

            // Sends only while the channel is active, and skips the send if the client returns no
            // ping message.
            if (ctx.channel().isActive()) {
                IMPingMessage pingMessage = imsClient.getHeartbeatMessage();
                if(pingMessage == null){
                    return;
                }
                IMMessage imMessage = IMMessage.newBuilder()
                        .setDataType(IMMessage.DataType.IMPingMessage)
                        .setPingMessage(pingMessage)
                        .build();
                // The logged interval is 0 when the client has no config.
                SDKLogger.d(StringScrambler.scramble("").intern()+ imMessage +StringScrambler.scramble("").intern()+ (imsClient.getConfig() == null ? 0 : imsClient.getConfig().getHeartbeatInterval())+ StringScrambler.scramble("").intern());
                imsClient.sendMessage(imMessage, false);
            }

        }
    }
}
