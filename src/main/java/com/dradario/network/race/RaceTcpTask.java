/*
 * Checks whether a TCP connection can be opened to the host and port parsed from url, using Netty.
 * On success it returns a result entity that carries the url; on failure it throws the exception
 * that updateConnectError returns. execute builds a fresh event loop group, starts a connect and
 * blocks on a one-count latch. channelActive releases the latch on success, while exceptionCaught
 * or the connect listener release it on failure and store the cause in error. The finally block
 * shuts the group down, and cancel may close the channel and group from another thread.
 */
package com.dradario.network.race;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.exception.RaceException;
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
import java.util.concurrent.atomic.AtomicReference;

/**
 * 竟速TCP链接服务器
 * 1 封装任务
 * 2 链接服务器，获取第一个链接成功的服务器
 */
public class RaceTcpTask extends BaseRaceTask<RaceTcpResultEntity> {


    /**
     * Seconds; the connect timeout (10 s = 10000 ms), the read timeout and the latch wait all use
     * this bound.
     */
    private static final int TCP_HANDLER_TIME_OUT = 10;
    /**
     * Written in channelActive on a Netty I/O thread and read by cancel, hence volatile.
     */
    public volatile Channel channel;
    public String url;
    public volatile EventLoopGroup eventLoopGroup;

    /**
     * Passes priority 0 and a null second argument to the base; url must be set before execute
     * runs.
     */
    protected RaceTcpTask() {
        super(0, null);
    }

    /**
     * Uses no quiet period and a 100 ms timeout, so shutdown does not hold up the race; a group
     * that is already shut down is skipped.
     */
    private void shutdownEventLoop() {
        if (eventLoopGroup != null && !eventLoopGroup.isShutdown()) {
            eventLoopGroup.shutdownGracefully(0, 100, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public RaceTcpResultEntity execute() {
        String separator = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        // Shared with Netty threads; each failure path sets error before counting down, so the
        // waiting thread sees the cause once it wakes.
        AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        Future<?> future = null;
        try {
            // 1. 解析获取host和port
            Utils.HostPortInfo hostPortInfo;
            try {
                // A malformed url surfaces as IllegalArgumentException and becomes a connect error
                // that names the url.
                hostPortInfo = Utils.parseHostPort(url);
            } catch (IllegalArgumentException e) {
                throw updateConnectError(tag, StringScrambler.scramble("").intern() + e + StringScrambler.scramble("").intern() + url);
            }
            String host = hostPortInfo.getHost();
            int port = hostPortInfo.getPort();

            // 2. tcp ping
            eventLoopGroup = new NioEventLoopGroup();

            // The int cast is needed because the connect-timeout option takes an Integer of
            // milliseconds.
            future = new Bootstrap().group(eventLoopGroup).channel(NioSocketChannel.class).option(ChannelOption.CONNECT_TIMEOUT_MILLIS, (int) TimeUnit.SECONDS.toMillis(TCP_HANDLER_TIME_OUT)).handler(new ChannelInitializer<SocketChannel>() {

                @Override
                public void initChannel(SocketChannel socketChannel) {
                    // If no read happens within 10 seconds, a ReadTimeoutException reaches
                    // exceptionCaught.
                    socketChannel.pipeline().addLast(new ReadTimeoutHandler(TCP_HANDLER_TIME_OUT, TimeUnit.SECONDS));
                    socketChannel.pipeline().addLast(new SimpleChannelInboundHandler<Object>() {

                        // Inbound data is ignored; only reaching the server matters.
                        @Override
                        public void channelRead0(ChannelHandlerContext ctx, Object msg) {
                        }

                        @Override
                        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
                            error.set(cause);
                            latch.countDown();
                        }

                        @Override
                        public void channelActive(ChannelHandlerContext ctx) {
                            // Records the channel so cancel can close it, then closes it at once,
                            // since opening the connection is the whole probe.
                            channel = ctx.channel();
                            ctx.close();
                            // 纯 tcp ping
                            latch.countDown();
                            ctx.close();
                        }
                    });
                }
            }).connect(host, port).addListener(f -> {
                // 连接失败时没有处理器会被调用
                if (!f.isSuccess()) {
                    error.set(f.cause());
                    latch.countDown();
                }
            });

            // Waits up to 10 seconds for one of the three count-down paths; if none fires, the
            // pending connect is cancelled and a timeout error is thrown.
            if (!latch.await(TCP_HANDLER_TIME_OUT, TimeUnit.SECONDS)) {
                // 超时，尝试取消连接
                future.cancel(false);
                throw updateConnectError(tag, StringScrambler.scramble("").intern() + url);
            }

            // A stored cause means the latch was released by a failure, not by channelActive.
            if (error.get() != null) {
                throw updateConnectError(tag, StringScrambler.scramble("").intern() + url + separator + error.get());
            }
            Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern() + url);
            RaceTcpResultEntity tcpResultEntity = new RaceTcpResultEntity();
            tcpResultEntity.setUrl(url);
            return tcpResultEntity;
        } catch (InterruptedException e) {
            // Restores the interrupt flag for callers, cancels any pending connect, and passes
            // false as the extra argument, unlike the other error paths.
            Thread.currentThread().interrupt();
            if (future != null) {
                future.cancel(false);
            }
            throw updateConnectError(tag, StringScrambler.scramble("").intern() + url + separator + e, false);
        } catch (Exception e) {
            // A RaceException passes through unchanged; any other exception is wrapped with the
            // url.
            if (e instanceof RaceException) {
                throw e;
            }
            throw updateConnectError(tag, StringScrambler.scramble("").intern() + url + separator + e);
        } finally {
            // Runs on success, failure and interrupt alike, so each call releases its event loop
            // threads.
            shutdownEventLoop();
        }
    }

    @Override
    public void cancel() {
        // May run on another thread while execute waits; it closes the channel if it is still
        // active.
        if (channel != null && channel.isActive()) {
            channel.close();
        }
        shutdownEventLoop();
    }

    @Override
    public List getFailureList() {
        // Failures come from the TCP list of the connectError field held by the base class.
        return connectError.getTcpFailure();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getTag() {
        // The url serves as the task's identifying tag.
        return url;
    }
}
