/*
 * Supplies three lazily built, process-wide executor wrappers: a common pool of 5 threads and
 * group and IO pools of 10 threads each. Each getter creates its wrapper once, using
 * double-checked locking on the class. Each wrapper builds its ThreadPoolExecutor on the first
 * execute, submits the task, then logs a snapshot of task, active, completed and queue counts.
 * Core size equals maximum size and the queue is an unbounded LinkedBlockingQueue, so a pool never
 * grows past its core size and extra tasks wait in the queue.
 */
package com.owen.im.manager;

import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    /**
     * These stay null until the matching getter runs, so callers should use the getters rather
     * than read them directly.
     */
    public static ThreadPool commonPool;
    public static GroupThreadPool groupPool;
    public static IOThreadPool ioPool;

    public static ThreadPool getCommonPool() {
        if (commonPool == null) {
            synchronized (ThreadManager.class) {
                if (commonPool == null) {
                    // Core 5 and maximum 5 with a 1-second keep-alive. Keep-alive only trims
                    // threads above core size and core time-out is not enabled, so once started
                    // the 5 threads stay alive.
                    commonPool = new ThreadPool(5, 5, 1L);
                }
            }
        }
        return commonPool;
    }

    public static GroupThreadPool getGroupPool() {
        if (groupPool == null) {
            synchronized (ThreadManager.class) {
                if (groupPool == null) {
                    groupPool = new GroupThreadPool(10, 10, 1L);
                }
            }
        }
        return groupPool;
    }

    public static IOThreadPool getIOPool() {
        if (ioPool == null) {
            synchronized (ThreadManager.class) {
                if (ioPool == null) {
                    ioPool = new IOThreadPool(10, 10, 1L);
                }
            }
        }
        return ioPool;
    }

    /**
     * Holds the sizing until the first execute, which turns it into a real ThreadPoolExecutor.
     */
    public static class ThreadPool {
        public int corePoolSize; //核心池的大小
        public int maximumPoolSize; //最大线程数
        public long keepAliveTime; //保持时间
        public ThreadPoolExecutor executor;

        private ThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public void execute(Runnable runnable) {
            if (executor == null) {
                // The executor is built on the first submit, not in the constructor. AbortPolicy
                // throws RejectedExecutionException, which with an unbounded queue happens only
                // after shutdown or once Integer.MAX_VALUE tasks are queued.
                executor = new ThreadPoolExecutor(
                        corePoolSize,
                        maximumPoolSize,
                        keepAliveTime,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.AbortPolicy());
            }
            // Submits the task first, so the statistics that follow already count it.
            executor.execute(runnable);
            // A snapshot taken right after submit. For example, with all 5 threads busy the new
            // task waits, so queueSize is at least 1. JDK executors document taskCount and
            // completedTaskCount as approximate.
            int activeCount = executor.getActiveCount();
            long completedTaskCount = executor.getCompletedTaskCount();
            long taskCount = executor.getTaskCount();
            int queueSize = executor.getQueue().size();
            // The five values go into the format in this order: total tasks, active, completed,
            // queued, then the runnable itself.
            String message = String.format("",
                    taskCount,
                    activeCount,
                    completedTaskCount,
                    queueSize,
                    runnable);
            Log.d(StringScrambler.scramble("").intern(), message);
        }
    }

    /**
     * Same structure as ThreadPool; only the sizes passed by getGroupPool differ.
     */
    public static class GroupThreadPool {
        public int corePoolSize; //核心池的大小
        public int maximumPoolSize; //最大线程数
        public long keepAliveTime; //保持时间
        public ThreadPoolExecutor executor;

        private GroupThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public void execute(Runnable runnable) {
            if (executor == null) {
                // Built lazily on first submit with the same unbounded-queue, fixed-size setup as
                // the common pool.
                executor = new ThreadPoolExecutor(
                        corePoolSize,
                        maximumPoolSize,
                        keepAliveTime,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.AbortPolicy());
            }
            executor.execute(runnable);
            int activeCount = executor.getActiveCount();
            long completedTaskCount = executor.getCompletedTaskCount();
            long taskCount = executor.getTaskCount();
            int queueSize = executor.getQueue().size();
            String message = String.format("",
                    taskCount,
                    activeCount,
                    completedTaskCount,
                    queueSize,
                    runnable);
            Log.d(StringScrambler.scramble("").intern(), message);
        }
    }

    /**
     * Same structure as ThreadPool, sized to 10 threads by getIOPool.
     */
    public static class IOThreadPool {
        public int corePoolSize; //核心池的大小
        public int maximumPoolSize; //最大线程数
        public long keepAliveTime; //保持时间
        public ThreadPoolExecutor executor;

        private IOThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public void execute(Runnable runnable) {
            if (executor == null) {
                // Built lazily on first submit; 10 fixed threads with an unbounded queue.
                executor = new ThreadPoolExecutor(
                        corePoolSize,
                        maximumPoolSize,
                        keepAliveTime,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.AbortPolicy());
            }
            executor.execute(runnable);
            int activeCount = executor.getActiveCount();
            long completedTaskCount = executor.getCompletedTaskCount();
            long taskCount = executor.getTaskCount();
            int queueSize = executor.getQueue().size();
            String message = String.format("",
                    taskCount,
                    activeCount,
                    completedTaskCount,
                    queueSize,
                    runnable);
            Log.d(StringScrambler.scramble("").intern(), message);
        }
    }
}
