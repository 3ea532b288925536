/*
 * Runs tasks under a wrapper that gives the running thread a numbered name and background
 * priority, then restores the previous name and priority afterwards. There are two shared entry
 * points. executor hands wrapped tasks to a provider-supplied Executor, or else to
 * AsyncTask.THREAD_POOL_EXECUTOR. scheduler posts wrapped tasks to one dedicated HandlerThread and
 * supports delayed tasks that can be cancelled through the caller's original Runnable.
 */
package com.alibaba.pdns.thread;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.log.Logger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils2 {
    private static final String EMPTY = "";
    /**
     * boostThreadPriority returns this value when the current priority cannot be read, and
     * applyThreadPriority then skips the restore.
     */
    private static final int NO_PRIORITY = Integer.MIN_VALUE;
    /**
     * All wrapped runs share this counter, and getAndIncrement gives each run a distinct name
     * suffix even when runs are concurrent.
     */
    private static final AtomicInteger threadCounter = new AtomicInteger(0);

    public static final TaskScheduler scheduler = new HandlerExecutor();
    /**
     * Static fields initialize in textual order, so executorProvider is still null when this
     * constructor runs and the stored fallback is always AsyncTask.THREAD_POOL_EXECUTOR.
     */
    public static final Executor executor = new DelegatingExecutor();

    /**
     * Read on every DelegatingExecutor.execute call, so setting or replacing it takes effect for
     * later tasks.
     */
    public static ExecutorProvider executorProvider = null;

    public static Runnable wrapRunnable(Runnable source) {
        Runnable wrapper = createWrapper(source);
        return wrapper;
    }

    public static String renameThread(String name) {
        String originName = swapThreadName(name);
        return originName;
    }

    public static AtomicInteger getThreadCounter() {
        return threadCounter;
    }

    public static void setThreadPriority(int priority) {
        applyThreadPriority(priority);
    }

    public static int getThreadPriority() {
        // Besides returning the current priority, this lowers the calling thread to background
        // priority.
        return boostThreadPriority();
    }

    private static Runnable createWrapper(final Runnable source) {
        return new Runnable() {

            @Override
            public void run() {
                // The rename happens on the worker thread when the task runs; with the counter at
                // 7, the name is the fixed prefix followed by 7.
                String originName = renameThread(StringScrambler.scramble("").intern()
                        + getThreadCounter().getAndIncrement());
                int originPriority = getThreadPriority();

                // Only Exception is caught, so an Error from the task skips the restore steps
                // below and propagates.
                try {
                    if (source != null) {
                        source.run();
                    }
                } catch (Exception e) {
                    Logger.print(StringScrambler.scramble("").intern());
                }

                // Pool and handler threads are reused, so restoring here keeps the changed name
                // and priority from carrying over into the next task.
                setThreadPriority(originPriority);
                setThreadName(originName);
            }
        };
    }

    private static void applyThreadPriority(int newPriority) {
        if (NO_PRIORITY == newPriority) {
            return;
        }

        try {
            int originPriority = Process.getThreadPriority(Process.myTid());
            // The system call is skipped when the priority already matches.
            if (newPriority != originPriority) {
                Process.setThreadPriority(newPriority);
            }
        } catch (Exception e) {
            String error = e.getMessage();
            Logger.e(StringScrambler.scramble("").intern(), error);
        }
    }

    private static void applyThreadName(String newName) {
        Thread.currentThread().setName(newName);
    }

    public static void setThreadName(String threadName) {
        applyThreadName(threadName);
    }

    private static int boostThreadPriority() {
        int originPriority = NO_PRIORITY;

        try {
            originPriority = Process.getThreadPriority(Process.myTid());

            int minorPriority = Process.THREAD_PRIORITY_BACKGROUND;
            if (minorPriority != originPriority) {
                Process.setThreadPriority(minorPriority);
            }
        } catch (Exception e) {
            String error = e.getMessage();
            Logger.e(StringScrambler.scramble("").intern(), error);
        }

        return originPriority;
    }

    private static String swapThreadName(String newName) {
        String originName = Thread.currentThread().getName();
        Thread.currentThread().setName(newName);
        return originName;
    }

    public static interface ExecutorProvider {

        public Executor getExecutor();
    }

    public static class DelegatingExecutor implements Executor {
        private final Executor executor;

        private DelegatingExecutor() {
            // Built only through the static executor field, since the constructor is private.
            Executor target = null;

            if (ThreadUtils2.executorProvider != null) {
                target = executorProvider.getExecutor();
            }

            if (target == null) {
                target = AsyncTask.THREAD_POOL_EXECUTOR;
            }

            this.executor = target;
        }

        @Override
        public void execute(Runnable task) {
            if (task != null) {
                // A provider's executor takes precedence on each call; the stored executor is used
                // only when the provider is absent or returns null.
                Executor target = executorProvider != null ? executorProvider.getExecutor() : null;
                if (target == null) {
                    target = this.executor;
                }
                target.execute(wrapRunnable(task));
            }
        }
    }

    public static class HandlerExecutor implements TaskScheduler {
        /**
         * Maps the caller's Runnable to the wrapper actually posted, because the Handler knows
         * only the wrapper; scheduling the same Runnable again overwrites the entry, so cancel
         * then removes only the latest wrapper.
         */
        private final Map<Runnable, Runnable> pendingTasks = new ConcurrentHashMap<Runnable, Runnable>();

        private final HandlerThread handlerThread = new HandlerThread(StringScrambler.scramble("").intern());
        private final Handler handler;

        private HandlerExecutor() {
            // The thread must be started first, because HandlerThread.getLooper returns null for a
            // thread that is not alive.
            handlerThread.start();

            handler = new Handler(handlerThread.getLooper());
        }

        @Override
        public void cancel(Runnable runnable) {
            if (runnable != null) {
                Runnable pendingTask = pendingTasks.get(runnable);
                if (pendingTask != null) {
                    handler.removeCallbacks(pendingTask);
                }
            }
        }

        @Override
        public void schedule(Runnable runnable, long delayMillis) {
            if (runnable != null) {
                Runnable wraperRunnable = wrapRunnable(runnable);
                // A delay of zero or less runs through execute, which wraps the task again, and
                // such tasks are not recorded, so cancel cannot remove them.
                if (0L < delayMillis) {
                    pendingTasks.put(runnable, wraperRunnable);

                    handler.postDelayed(wraperRunnable, delayMillis);
                } else {
                    this.execute(wraperRunnable);
                }
            }
        }

        @Override
        public void execute(Runnable task) {
            if (task != null) {
                // All tasks run one at a time on the single HandlerThread, in the order they were
                // posted.
                handler.post(wrapRunnable(task));
            }
        }
    }
}
