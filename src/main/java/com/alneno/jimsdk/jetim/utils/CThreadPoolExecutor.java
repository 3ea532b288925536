/*
 * Holds process-wide executors and a main-thread Handler, all created in the static initializer
 * when the class loads. The bounded ThreadPoolExecutor and the fixed pool both use CThreadFactory,
 * which makes named daemon threads. When the bounded pool rejects a task, CHandlerException logs
 * the rejected task and a stack dump of every thread. It then shuts the pool down, builds a new
 * one and submits the task to it.
 */
package com.alneno.jimsdk.jetim.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class CThreadPoolExecutor {

    public static final String TAG = "";
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();	//取得可用核心数
    /**
     * With 8 processors the core size is min(7,4)=4 and the max size is 17. With 1 processor the
     * core size is max(2,0)=2 and the max size is 3.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static ThreadPoolExecutor threadPool;
    public static ExecutorService executorService;
    public static Thread mainThread;
    public static Handler mainHandler;

    public static HashMap cache;

    public static String getTag() {
        return TAG;
    }

    public static ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public static ThreadPoolExecutor setThreadPool(ThreadPoolExecutor threadPool) {
        CThreadPoolExecutor.threadPool = threadPool;
        return threadPool;
    }

    public static ThreadPoolExecutor createThreadPool() {
        return initThreadPool();
    }

    public static HashMap getCache() {
        return cache;
    }

    /**
     * Builds the pool only when the field is null. The queue holds 128 tasks, so rejection starts
     * once MAX_POOL_SIZE threads are busy and the queue is full. Idle threads above the core size
     * end after 30 seconds.
     */
    public static ThreadPoolExecutor initThreadPool() {
        if (threadPool == null) {
            threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 30, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(128), new CThreadFactory(StringScrambler.scramble("").intern(), Thread.NORM_PRIORITY - 2), new CHandlerException());
        }
        return threadPool;
    }

    static {
        // Runs once at class load. Looper.getMainLooper ties mainHandler to the main thread
        // whichever thread first touches the class.
        threadPool = initThreadPool();
        executorService = Executors.newFixedThreadPool(CORE_POOL_SIZE, new CThreadFactory(StringScrambler.scramble("").intern(), Thread.NORM_PRIORITY - 1));
        Looper mainLooper = Looper.getMainLooper();
        mainThread = mainLooper.getThread();
        mainHandler = new Handler(mainLooper);

        cache = new HashMap();
    }

    public static class CThreadFactory implements ThreadFactory {

        /**
         * One counter is shared by every thread this factory makes, so the names end in 1, 2, 3
         * and so on.
         */
        public AtomicInteger threadNumber = new AtomicInteger(1);

        public String namePrefix;
        public int priority;

        public CThreadFactory(String namePrefix, int priority) {
            this.namePrefix = namePrefix;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, namePrefix+StringScrambler.scramble("").intern() + threadNumber.getAndIncrement());
            // As daemon threads, these threads do not keep the VM from exiting.
            t.setDaemon(true);
            t.setPriority(priority);
            return t;
        }
    }

    public static class CHandlerException extends ThreadPoolExecutor.AbortPolicy {
        private CHandlerException() {
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            // Runs on the thread that submitted the task. After shutdown, tasks already queued in
            // the old pool still run but new submissions to it are rejected. Clearing the field
            // makes createThreadPool build a fresh pool, which then takes r.
            Log.d(getTag(), StringScrambler.scramble("").intern()+r);
            SentryLogcatAdapter.d(getTag(), dumpThreadStacks().toString());
            if (!getThreadPool().isShutdown()) {
                getThreadPool().shutdown();
                setThreadPool(null);
            }

            setThreadPool(createThreadPool());
            getThreadPool().execute(r);
        }
    }

    /**
     * Takes one snapshot with Thread.getAllStackTraces and writes a header line per thread
     * followed by one line per stack frame.
     */
    public static StringBuilder dumpThreadStacks() {
        StringBuilder sb = new StringBuilder();
        Map map = Thread.getAllStackTraces();

        for (Thread thread : (Set<Thread>) map.keySet()) {
            sb.append(StringScrambler.scramble("").intern()).append(thread.getName());
            String lineEnd = StringScrambler.scramble("").intern();
            sb.append(lineEnd);
            StackTraceElement[] stackTrace = (StackTraceElement[]) map.get(thread);

            for (int i = 0; i < stackTrace.length; i++) {
                sb.append(StringScrambler.scramble("").intern()).append(stackTrace[i]).append(lineEnd);
            }
        }

        return sb;
    }

    /** A task that prints its number (index + 1) when it runs; the third anonymous class of this file, written out as CThreadPoolExecutor$3. */
    static class IndexTask implements Runnable {
        public int index;

        @Override
        public void run() {
            // Prints index + 1 between two StringScrambler strings, so index 0 prints 1.
            System.out.println(StringScrambler.scramble("").intern() + (index + 1) + StringScrambler.scramble("").intern());
        }
    }
}
