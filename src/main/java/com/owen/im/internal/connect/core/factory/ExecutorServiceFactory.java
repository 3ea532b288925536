/*
 * Owns two lazily created executors: a single-thread pool whose tasks run one at a time in
 * submission order, and a two-thread pool for other work. Every public method is synchronized, so
 * creating, using and destroying the pools never interleave.
 */
package com.owen.im.internal.connect.core.factory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Threads of the IM client: one "boss" thread for connecting, a small pool for heartbeat work. */
public class ExecutorServiceFactory {
    private ExecutorService bossPool;
    private ExecutorService workPool;

    public synchronized void initBossLoopGroup() {
        // Re-initialising shuts the old pool down with shutdownNow, which interrupts running tasks
        // and drops queued ones.
        destroyBossLoopGroup();
        bossPool = Executors.newSingleThreadExecutor();
    }

    public synchronized void initWorkLoopGroup() {
        destroyWorkLoopGroup();
        workPool = Executors.newFixedThreadPool(2);
    }

    public synchronized void execBossTask(Runnable task) {
        // A pool that was never created, or has been destroyed, is rebuilt on demand, so tasks can
        // still be submitted after destroy().
        if (bossPool == null || bossPool.isShutdown()) {
            initBossLoopGroup();
        }
        bossPool.execute(task);
    }

    public synchronized void execWorkTask(Runnable task) {
        if (workPool == null || workPool.isShutdown()) {
            initWorkLoopGroup();
        }
        workPool.execute(task);
    }

    private void destroyBossLoopGroup() {
        if (bossPool != null) {
            bossPool.shutdownNow();
            bossPool = null;
        }
    }

    private void destroyWorkLoopGroup() {
        if (workPool != null) {
            workPool.shutdownNow();
            workPool = null;
        }
    }

    public synchronized void destroy() {
        destroyBossLoopGroup();
        destroyWorkLoopGroup();
    }
}
