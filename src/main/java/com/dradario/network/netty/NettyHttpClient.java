/*
 * Performs one HTTP/1.1 GET over a new Netty connection, with TLS if enabled, and blocks the
 * caller until a full response, an error, a channel close, a timeout or a cancellation. A pipeline
 * handler fills a result slot or an error slot and counts down a latch; the calling thread waits
 * on that latch and then decides what to return or throw. The current loop and channel are
 * published in volatile fields so cancel() on another thread can close them. Each request
 * overwrites those fields, so one instance serves one request at a time.
 */
package com.dradario.network.netty;

import java.nio.channels.ClosedChannelException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http.DefaultFullHttpRequest;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.timeout.WriteTimeoutHandler;

/**
 * 基于 Netty 的简单 HTTP/1.1 GET 客户端，可在请求过程中取消
 */
public class NettyHttpClient {

    /**
     * 1,048,576 bytes is the largest aggregated response; the aggregator rejects anything bigger.
     */
    private static final int MAX_CONTENT_LENGTH = 1024 * 1024;

    private final int connectTimeoutMs;
    private final int readTimeoutMs;
    private final int writeTimeoutMs;
    /**
     * The flag may be shared with the caller, so setting it from outside also cancels. It is never
     * reset here, so after a cancel every later request fails at once.
     */
    private final AtomicBoolean cancelled;
    /**
     * Not volatile; it must be set before sendGetRequest is called, on the same thread.
     */
    private boolean useSsl;
    private volatile EventLoopGroup group;
    private volatile Channel channel;

    public NettyHttpClient(int connectTimeoutMs, int readTimeoutMs, int writeTimeoutMs, AtomicBoolean cancelled) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.writeTimeoutMs = writeTimeoutMs;
        // A null flag is replaced with a private one that only cancel() can set.
        this.cancelled = cancelled == null ? new AtomicBoolean(false) : cancelled;
    }

    public void setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
    }

    public CustomHttpResponse sendGetRequest(final String host, final int port, String path)
            throws RequestCancelledException, ClosedChannelException, InterruptedException, Exception {
        // The flag is checked here, again after connecting, and again after the wait.
        if (cancelled.get()) {
            throw new RequestCancelledException("cancelled before start");
        }
        // A TLS context is built for each request; host and port are passed to newHandler as the
        // peer.
        final SslContext sslContext = useSsl ? SslContextBuilder.forClient().build() : null;
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<CustomHttpResponse> result = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        // A one-thread loop for each request, always shut down in finally.
        EventLoopGroup loop = new NioEventLoopGroup(1);
        group = loop;
        try {
            Bootstrap bootstrap = new Bootstrap()
                    .group(loop)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, connectTimeoutMs)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ChannelPipeline p = ch.pipeline();
                            if (sslContext != null) {
                                // TLS sits first in the pipeline so every handler after it sees
                                // plain bytes.
                                p.addLast(sslContext.newHandler(ch.alloc(), host, port));
                            }
                            // The read and write timeout handlers raise exceptions into
                            // exceptionCaught below, which records the error and wakes the caller.
                            p.addLast(new ReadTimeoutHandler(readTimeoutMs, TimeUnit.MILLISECONDS));
                            p.addLast(new WriteTimeoutHandler(writeTimeoutMs, TimeUnit.MILLISECONDS));
                            p.addLast(new HttpClientCodec());
                            // The aggregator joins the chunked parts into one FullHttpResponse, so
                            // channelRead0 fires once.
                            p.addLast(new HttpObjectAggregator(MAX_CONTENT_LENGTH));
                            p.addLast(new SimpleChannelInboundHandler<FullHttpResponse>() {
                                @Override
                                protected void channelRead0(ChannelHandlerContext ctx, FullHttpResponse msg) {
                                    // The body is decoded as UTF-8 whatever charset the response
                                    // declares.
                                    result.set(new CustomHttpResponse(msg.status().code(),
                                            msg.status().reasonPhrase(),
                                            msg.content().toString(StandardCharsets.UTF_8)));
                                    // The latch is released before the close. The channelInactive
                                    // that follows counts down again, which does nothing because
                                    // the count is already zero.
                                    latch.countDown();
                                    ctx.close();
                                }

                                @Override
                                public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
                                    // The first error is kept and later errors are ignored.
                                    error.compareAndSet(null, cause);
                                    latch.countDown();
                                    ctx.close();
                                }

                                @Override
                                public void channelInactive(ChannelHandlerContext ctx) {
                                    // If the server closes without a response and without an
                                    // error, this still wakes the caller, who then finds both
                                    // slots empty and throws ClosedChannelException.
                                    latch.countDown();
                                }
                            });
                        }
                    });
            // sync blocks until the connect finishes or fails within connectTimeoutMs; a failed
            // connect is thrown from here directly.
            Channel ch = bootstrap.connect(host, port).sync().channel();
            // Published only after connecting, so a cancel() that arrives during the connect can
            // shut down the loop but cannot yet close the channel.
            channel = ch;
            if (cancelled.get()) {
                throw new RequestCancelledException("cancelled after connect");
            }
            // A null or empty path requests "/".
            String uri = (path == null || path.isEmpty()) ? "/" : path;
            FullHttpRequest request = new DefaultFullHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.GET, uri);
            request.headers().set(HttpHeaderNames.HOST, host);
            // "Connection: close" asks the server to close after responding. "identity" encoding
            // asks for an uncompressed body, since the pipeline has no decompressor.
            request.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.CLOSE);
            request.headers().set(HttpHeaderNames.ACCEPT_ENCODING, HttpHeaderValues.IDENTITY);
            ch.writeAndFlush(request);
            // The wait budget is the write timeout plus the read timeout, for example 3000 + 5000
            // = 8000 ms; adding as long avoids int overflow.
            long total = (long) writeTimeoutMs + readTimeoutMs;
            if (!latch.await(total, TimeUnit.MILLISECONDS)) {
                throw new java.util.concurrent.TimeoutException("no response in " + total + "ms");
            }
            // Cancellation wins even if a response has already arrived.
            if (cancelled.get()) {
                throw new RequestCancelledException("cancelled");
            }
            // A response is returned for any status, 4xx and 5xx included; callers check the code.
            if (result.get() != null) {
                return result.get();
            }
            Throwable t = error.get();
            // An Exception is rethrown as it is; a Throwable that is not an Exception falls
            // through to ClosedChannelException.
            if (t instanceof Exception) {
                throw (Exception) t;
            }
            throw new ClosedChannelException();
        } finally {
            Channel ch = channel;
            if (ch != null) {
                ch.close();
            }
            loop.shutdownGracefully(0, 100, TimeUnit.MILLISECONDS);
            // Both fields are cleared so a later cancel() does not touch this request's closed
            // resources.
            group = null;
            channel = null;
        }
    }

    public void cancel() {
        // The flag is set first so the waiting thread, once woken by the close, throws
        // RequestCancelledException.
        cancelled.set(true);
        Channel ch = channel;
        if (ch != null) {
            // Closing fires channelInactive, which wakes the waiting thread at once instead of
            // after the full timeout.
            ch.close();
        }
        EventLoopGroup loop = group;
        if (loop != null) {
            loop.shutdownGracefully(0, 100, TimeUnit.MILLISECONDS);
        }
    }
}
