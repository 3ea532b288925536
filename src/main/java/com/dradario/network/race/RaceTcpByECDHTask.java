/*
 * Races one TCP target by connecting with Netty and waiting for a key exchange on the new channel,
 * returning a result entity that carries the url only when that exchange succeeds. execute parses
 * the url into host and port and builds a pipeline of a read timeout, the key exchange handler and
 * a state listener. It then blocks on a latch that a failed connect, a pipeline exception or the
 * handler opens. The latch, the connected flag and the error slot are shared between the event
 * loop and the calling thread. cancel may run on another thread and closes the channel and event
 * loop group that execute stored in volatile fields.
 */
package com.dradario.network.race;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.exception.RaceException;
import com.dradario.network.netty.SimplifiedKeyExchangeHandler;
import com.dradario.network.race.base.BaseRaceTask;
import com.dradario.network.util.Utils;
import com.drasano.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.util.concurrent.Future;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class RaceTcpByECDHTask extends BaseRaceTask<RaceTcpResultEntity> {
    public final String host;
    public final String url;

    /**
     * Volatile because execute and the event loop write these while cancel reads them from another
     * thread; both stay null until execute reaches them, so an early cancel has nothing to close.
     */
    public volatile EventLoopGroup eventLoopGroup;
    public volatile Channel channel;

    public RaceTcpByECDHTask(String host, String url, int priority, ConnectErrorEntity connectError) {
        super(priority, connectError);
        this.host = host;
        this.url = url;
    }

    @Override
    public RaceTcpResultEntity execute() {
        // Shared prefix and separator for each error message built below.
        String errorSeparator = StringScrambler.scramble("").intern();
        String exceptionPrefix = StringScrambler.scramble("").intern();
        // Set by a failed connect or a pipeline exception, and handed to the key exchange handler;
        // a single countDown from any of them releases the waiting thread.
        AtomicReference<Throwable> handshakeError = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean connected = new AtomicBoolean(false);
        CountDownLatch closeLatch = new CountDownLatch(1);
        RaceTcpResultEntity result;

        try {
            // Declared outside the inner try so the interrupt handler can cancel a pending
            // connect.
            Future channelFuture = null;

            try {
                // 解析主机和端口
                Utils.HostPortInfo hostPortInfo;
                try {
                    hostPortInfo = Utils.parseHostPort(this.url);
                } catch (IllegalArgumentException e) {
                    String errorMsg = StringScrambler.scramble("").intern() + e + StringScrambler.scramble("").intern() + this.url;
                    // Bad url input surfaces as an IllegalArgumentException and becomes a race
                    // error before any event loop exists.
                    throw updateConnectError(exceptionPrefix, errorMsg);
                }

                String targetHost = hostPortInfo.getHost();
                int targetPort = hostPortInfo.getPort();

                // 创建EventLoopGroup，保存引用到类成员变量以便其他线程访问
                this.eventLoopGroup = new NioEventLoopGroup();

                Bootstrap bootstrap = new Bootstrap();
                // The connect timeout, the read timeout, the handler's 10000 ms and the await
                // below are all 10 seconds, so a silent peer fails after about 10 s.
                bootstrap.group(eventLoopGroup)
                        .channel(NioSocketChannel.class)
                        .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000) // 10秒超时
                        .handler(new ChannelInitializer<SocketChannel>() {
                            @Override
                            public void initChannel(SocketChannel ch) {
                                // 添加读取超时处理器
                                ch.pipeline().addLast(new ReadTimeoutHandler(10, TimeUnit.SECONDS));
                                // 添加简化的秘钥交换处理器
                                SimplifiedKeyExchangeHandler.addToPipeline(ch.pipeline(), latch, connected, handshakeError, 10000);
                                // 添加通道状态监听器，捕获通道激活和异常事件
                                ch.pipeline().addLast(new SimpleChannelInboundHandler<Object>() {
                                    @Override
                                    public void channelActive(ChannelHandlerContext ctx) {
                                        // 保存Channel引用便于取消时关闭
                                        channel = ctx.channel();
                                        Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern() + url);
                                    }
                                    
                                    @Override
                                    public void channelRead0(ChannelHandlerContext ctx, Object msg) {
                                    }
                                    
                                    @Override
                                    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
                                        String errorTag = TAG;
                                        Logger.logInfoTagged(errorTag, StringScrambler.scramble("").intern() + cause);
                                        // An exception anywhere in the pipeline counts as a
                                        // handshake error and releases the waiting thread at once
                                        // instead of after the timeout.
                                        handshakeError.set(cause);
                                        latch.countDown();
                                    }

                                });

                            }
                        });

                // 发起连接
                channelFuture = bootstrap.connect(targetHost, targetPort).addListener(f -> {
                    // 连接失败时没有处理器会被调用
                    if (!f.isSuccess()) {
                        handshakeError.set(f.cause());
                        latch.countDown();
                    }
                });
                // 等待秘钥交换完成
                boolean completed = latch.await(10000, TimeUnit.MILLISECONDS);
                // On timeout the connect attempt is cancelled without interrupting; any channel
                // already open is released with its group in the finally block.
                if (!completed) {
                    // 超时处理
                    channelFuture.cancel(false);
                    String errorMsg = StringScrambler.scramble("").intern() + this.url + StringScrambler.scramble("").intern() + "" + StringScrambler.scramble("").intern();
                    throw updateConnectError(exceptionPrefix, errorMsg);
                }
                
                // 检查是否有握手错误
                if (handshakeError.get() != null) {
                    // The error is checked before the connected flag, so a recorded cause always
                    // reaches the message even if the flag was also set.
                    String errorMsg = StringScrambler.scramble("").intern() + this.url + errorSeparator + handshakeError.get();
                    throw updateConnectError(exceptionPrefix, errorMsg);
                }
                
                // 检查是否成功连接
                if (!connected.get()) {
                    // The latch opened with no error and no success flag, so the failure has no
                    // cause to report.
                    String errorMsg = StringScrambler.scramble("").intern() + this.url;
                    throw updateConnectError(exceptionPrefix, errorMsg);
                }
                
                // 连接成功，记录日志
                Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern() + this.url);

                // The result holds only the url; no timing is recorded.
                result = new RaceTcpResultEntity();
                result.setUrl(this.url);
            } catch (InterruptedException e) {
                // 保留中断状态并抛出异常
                Thread.currentThread().interrupt();
                if (channelFuture != null) {
                    channelFuture.cancel(false);
                }
                String errorMsg = StringScrambler.scramble("").intern() + this.url + errorSeparator + e;
                // The interrupt path calls the three-argument updateConnectError with false,
                // unlike the other failures here.
                throw updateConnectError(exceptionPrefix, errorMsg, false);
            } catch (Exception e) {
                // Errors already raised above as RaceException pass through unchanged instead of
                // being wrapped in a second message.
                if (e instanceof RaceException) {
                    throw e;
                }
                String errorMsg = StringScrambler.scramble("").intern() + this.url + errorSeparator + e;
                throw updateConnectError(exceptionPrefix, errorMsg);
            }
        } finally {
            // 确保资源释放
            shutdownEventLoop();
        }

        return result;
    }
    
    /**
     * 优雅地关闭EventLoopGroup
     */
    public final void shutdownEventLoop() {
        // Null when cancel runs before execute creates the group; the isShutdown check keeps
        // execute's finally and cancel from both requesting shutdown.
        if (eventLoopGroup != null && !eventLoopGroup.isShutdown()) {
            // A zero quiet period and a 100 ms timeout start shutdown at once rather than waiting
            // for idle time.
            eventLoopGroup.shutdownGracefully(0, 100, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void cancel() {
        // 关闭底层TCP连接，避免超时任务占用资源
        if (channel != null && channel.isActive()) {
            // isActive skips a channel that never connected or is already closed.
            channel.close();
        }
        // 关闭EventLoopGroup，避免超时任务占用资源
        shutdownEventLoop();
    }

    @Override
    public List getFailureList() {
        // Failures are recorded in the TCP list of the shared connect error entity.
        return connectError.getTcpFailure();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getTag() {
        // The url doubles as the task's tag.
        return url;
    }
}
