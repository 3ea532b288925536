/*
 * Races one target by testing whether its host answers InetAddress.isReachable within 10 seconds,
 * returning a result entity with the url on success. execute parses the url, resolves the host and
 * runs the check on a single-thread executor of its own. It then waits on the Future and times
 * that wait for log and error messages. A volatile cancelled flag is checked before submission,
 * inside the task and after the wait, so cancel on another thread can abandon the race. cancel
 * also interrupts the task and shuts the executor down. Every failure leaves through
 * updateConnectError.
 */
package com.dradario.network.race;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.exception.RaceException;
import com.dradario.network.race.base.BaseRaceTask;
import com.dradario.network.util.Utils;
import com.drasano.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RaceTcpByPingTask extends BaseRaceTask<RaceTcpResultEntity> {
    /**
     * Not set by the constructor; callers must assign it before execute.
     */
    public String url;
    /**
     * Written by cancel on another thread and read by execute and the submitted task, hence
     * volatile.
     */
    public volatile boolean cancelled = false;
    /**
     * Kept in fields so cancel can reach the running check; both stay null until execute creates
     * them.
     */
    public volatile Future<Boolean> future;
    public volatile ExecutorService executor;

    @Override
    public RaceTcpResultEntity execute() {
        String errorSeparator = StringScrambler.scramble("").intern();
        String exceptionPrefix = StringScrambler.scramble("").intern();
        try {
            // 解析主机和端口
            Utils.HostPortInfo hostPortInfo;
            try {
                hostPortInfo = Utils.parseHostPort(this.url);
            } catch (Exception e) {
                String errorMsg = StringScrambler.scramble("").intern() + e + StringScrambler.scramble("").intern() + this.url;
                throw updateConnectError(exceptionPrefix, errorMsg);
            }

            String host = hostPortInfo.getHost();
            hostPortInfo.getPort();

            // 记录开始执行日志
            Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern() + this.url);

            // 检查是否已被取消
            if (cancelled) {
                // Cancelled before any executor exists, so nothing needs shutting down; the cancel
                // paths pass false to updateConnectError.
                String errorMsg = StringScrambler.scramble("").intern() + this.url;
                throw updateConnectError(exceptionPrefix, errorMsg, false);
            }

            // 创建单线程执行器
            executor = Executors.newSingleThreadExecutor();

            // 执行ping操作
            final InetAddress address = InetAddress.getByName(host);
            // Timed after name resolution, so usedTime covers submission and the reachability
            // wait; a start of 1000 and an end of 1350 give 350 ms.
            final long startTime = System.currentTimeMillis();
            
            // 创建ping任务
            future = executor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws IOException {
                    // 再次检查取消状态
                    if (cancelled) {
                        // Returns unreachable rather than throwing; the cancelled check after the
                        // wait then reports it as a cancellation.
                        return false;
                    }
                    // Its 10000 ms limit equals the outer wait below.
                    return address.isReachable(10000); // 10秒超时
                }
            });

            // 等待ping结果，最多10秒
            boolean reachable = future.get(10, TimeUnit.SECONDS);
            long endTime = System.currentTimeMillis();
            long usedTime = endTime - startTime;
            
            // 再次检查取消状态
            if (cancelled) {
                // A result that arrives after cancel is discarded, even a reachable one.
                String errorMsg = StringScrambler.scramble("").intern() + this.url;
                throw updateConnectError(exceptionPrefix, errorMsg, false);
            }
            
            if (!reachable) {
                // 无法到达
                String errorMsg = StringScrambler.scramble("").intern() + this.url + 
                        StringScrambler.scramble("").intern() + usedTime + StringScrambler.scramble("").intern();
                throw updateConnectError(exceptionPrefix, errorMsg);
            }

            // ping成功
            Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern() + this.url + 
                    StringScrambler.scramble("").intern() + usedTime + StringScrambler.scramble("").intern());
            
            RaceTcpResultEntity result = new RaceTcpResultEntity();
            result.setUrl(url);
            return result;
        } catch (TimeoutException e) {
            // Both the outer wait and the inner isReachable limit are 10 s, so the wait can expire
            // just before the check returns false and land here instead of the unreachable branch.
            String errorMsg = StringScrambler.scramble("").intern() + this.url + 
                    errorSeparator + e;
            throw updateConnectError(exceptionPrefix, errorMsg);
        } catch (ExecutionException e) {
            // An IOException from isReachable arrives wrapped; the cause, not the wrapper, goes
            // into the message.
            Throwable cause = e.getCause();
            // 检查是否是因为线程中断导致的异常
            if (cause instanceof InterruptedException) {
                // 保留中断状态
                Thread.currentThread().interrupt();
                String errorMsg = StringScrambler.scramble("").intern() + this.url + 
                        errorSeparator + cause;
                throw updateConnectError(exceptionPrefix, errorMsg, false);
            }
            String errorMsg = StringScrambler.scramble("").intern() + this.url + 
                    errorSeparator + cause;
            throw updateConnectError(exceptionPrefix, errorMsg);
        } catch (Exception e) {
            // After cancel calls future.cancel(true), get throws CancellationException, a
            // RuntimeException handled here as an ordinary failure; an unresolvable host also ends
            // here.
            if (e instanceof RaceException) {
                throw (RaceException) e;
            }
            String errorMsg = StringScrambler.scramble("").intern() + this.url + 
                    errorSeparator + e;
            throw updateConnectError(exceptionPrefix, errorMsg);
        } finally {
            // 确保单线程执行器被关闭
            if (executor != null && !executor.isShutdown()) {
                // shutdown lets a still-running check finish in the background, whereas cancel
                // uses shutdownNow.
                executor.shutdown();
            }
        }
    }

    @Override
    public void cancel() {
        // 标记为已取消
        cancelled = true;
        // 记录取消日志
        Logger.logVerboseTagged(TAG, StringScrambler.scramble("").intern() + url);
        
        // 取消异步任务
        if (future != null && !future.isDone()) {
            // Passing true interrupts the thread running isReachable.
            future.cancel(true);
        }
        
        // 关闭执行器
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
        }
    }

    @Override
    public List getFailureList() {
        // Failures are recorded in the TCP list of the connect error entity.
        return connectError.getTcpFailure();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getTag() {
        return url;
    }

    protected RaceTcpByPingTask() {
        // Starts with priority 0 and a null connect error entity, and leaves url unset.
        super(0, null);

    }
}
