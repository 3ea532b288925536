/*
 * Tests endpoints by opening a Netty TCP connection and waiting for SimplifiedKeyExchangeHandler
 * to report back through a shared latch, a completed flag and an error slot. Each probe creates
 * its own one-thread event loop and tears it down afterwards, and it publishes that loop in group
 * so cancel() on another thread can shut it down. Probes run one after another on the calling
 * thread, so going through a list can take roughly the number of endpoints times timeoutMs.
 * probeFirstAvailable stops at the first success. probeAll covers every endpoint and marks those
 * reached after cancellation as CANCELLED without connecting to them.
 */
package com.dradario.network.dns1;

import com.dradario.network.netty.SimplifiedKeyExchangeHandler;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * 探测节点：TCP 连接后完成一次秘钥交换才算可用
 */
public final class Dns1TcpProbe implements Dns1CancelHandle {

    /**
     * One-way flag that is never reset; once it is set, the list methods stop starting new probes.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * The event loop of the probe in progress; null between probes.
     */
    private volatile EventLoopGroup group;

    /** 依次探测，返回第一个可用节点；都不可用时返回 null */
    public Dns1Endpoint probeFirstAvailable(List<Dns1Endpoint> endpoints, long timeoutMs) {
        // Both a null list and an empty list give null, the same answer as "no endpoint worked".
        if (endpoints == null) {
            return null;
        }
        for (Dns1Endpoint endpoint : endpoints) {
            // Checked before each endpoint, so a cancel stops the walk at the next step.
            if (cancelled.get()) {
                return null;
            }
            if (probe(endpoint, timeoutMs).success) {
                return endpoint;
            }
        }
        return null;
    }

    /** 探测全部节点，返回每个节点的结果 */
    public List<Dns1ProbeResult> probeAll(List<Dns1Endpoint> endpoints, long timeoutMs) {
        // The result list has one entry per input endpoint, in input order; a null input gives an
        // empty list.
        List<Dns1ProbeResult> results = new ArrayList<>();
        if (endpoints == null) {
            return results;
        }
        for (Dns1Endpoint endpoint : endpoints) {
            if (cancelled.get()) {
                // A CANCELLED placeholder with zero cost keeps the result list aligned with the
                // input list.
                results.add(new Dns1ProbeResult(endpoint, false, 0L, Dns1ProbeResult.FailType.CANCELLED));
                continue;
            }
            results.add(probe(endpoint, timeoutMs));
        }
        return results;
    }

    public Dns1ProbeResult probe(Dns1Endpoint endpoint, long timeoutMs) {
        long start = System.currentTimeMillis();
        // Released once, either by the handler or by the connect listener below when the
        // connection fails. completed is read as the success signal, and error holds the first
        // failure recorded.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean completed = new AtomicBoolean(false);
        AtomicReference<Throwable> error = new AtomicReference<>();
        // A new loop for each probe; the finally block always shuts it down.
        EventLoopGroup loop = new NioEventLoopGroup(1);
        group = loop;
        ChannelFuture future = null;
        try {
            Bootstrap bootstrap = new Bootstrap();
            bootstrap.group(loop)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, (int) timeoutMs)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        public void initChannel(SocketChannel ch) {
                            SimplifiedKeyExchangeHandler.addToPipeline(ch.pipeline(), latch, completed, error, timeoutMs);
                        }
                    });
            future = bootstrap.connect(endpoint.host, endpoint.port);
            // The listener acts only on a failed connect; after a successful connect, it is up to
            // the handler to release the latch.
            future.addListener(f -> {
                if (!f.isSuccess()) {
                    // compareAndSet keeps an error the handler may already have recorded, so the
                    // first failure wins.
                    error.compareAndSet(null, f.cause());
                    latch.countDown();
                }
            });
            // false means nothing released the latch within timeoutMs.
            boolean done = latch.await(timeoutMs, TimeUnit.MILLISECONDS);
            long cost = System.currentTimeMillis() - start;
            // Cancellation is checked before every other outcome, so a probe cut short by cancel()
            // reports CANCELLED rather than a timeout or a failure.
            if (cancelled.get()) {
                return new Dns1ProbeResult(endpoint, false, cost, Dns1ProbeResult.FailType.CANCELLED);
            }
            if (!done) {
                return new Dns1ProbeResult(endpoint, false, cost, Dns1ProbeResult.FailType.TIMEOUT);
            }
            // Outcomes are checked in this order: timeout, success, then a connect failure versus
            // a key exchange failure. A refused connection fails the connect future and gives
            // UNREACHABLE; a connection that opened but never completed the exchange gives
            // KEY_EXCHANGE.
            if (completed.get()) {
                return new Dns1ProbeResult(endpoint, true, cost, Dns1ProbeResult.FailType.NONE);
            }
            Throwable t = error.get();
            // future is never null at this point, because connect returned before the wait.
            boolean connectFailed = future.isDone() && !future.isSuccess();
            if (connectFailed || t instanceof ConnectException) {
                return new Dns1ProbeResult(endpoint, false, cost, Dns1ProbeResult.FailType.UNREACHABLE);
            }
            return new Dns1ProbeResult(endpoint, false, cost, Dns1ProbeResult.FailType.KEY_EXCHANGE);
        } catch (InterruptedException e) {
            // Restores the interrupt status so code further up the stack can still see the
            // interrupt.
            Thread.currentThread().interrupt();
            return new Dns1ProbeResult(endpoint, false, System.currentTimeMillis() - start,
                    Dns1ProbeResult.FailType.CANCELLED);
        } catch (Exception e) {
            // Any other exception raised while setting up or waiting counts as UNREACHABLE.
            return new Dns1ProbeResult(endpoint, false, System.currentTimeMillis() - start,
                    Dns1ProbeResult.FailType.UNREACHABLE);
        } finally {
            // Closes the channel whether or not it connected, then shuts the loop down with no
            // quiet period and at most 100 ms to finish.
            if (future != null && future.channel() != null) {
                future.channel().close();
            }
            loop.shutdownGracefully(0, 100, TimeUnit.MILLISECONDS);
            group = null;
        }
    }

    @Override
    public void cancel() {
        // The flag is set before the loop is shut down, so when the probing thread's wait ends it
        // sees the flag and reports CANCELLED.
        cancelled.set(true);
        EventLoopGroup loop = group;
        if (loop != null) {
            loop.shutdownGracefully(0, 100, TimeUnit.MILLISECONDS);
        }
    }
}
