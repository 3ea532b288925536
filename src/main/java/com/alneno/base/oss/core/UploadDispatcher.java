package com.alneno.base.oss.core;

import apkmanager.stringen.v1.StringScrambler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadDispatcher {
    /** Ready async calls in the order they'll be run. */
    public final Deque<RealBaseUploader.AsyncCall> readyAsyncCalls = new ArrayDeque<>();

    /** Running asynchronous calls. */
    public final Deque<RealBaseUploader.AsyncCall> runningAsyncCalls = new ArrayDeque<>();

    /** Running synchronous calls. */
    public final Deque<RealBaseUploader> runningSyncCalls = new ArrayDeque<>();
    /**
     * Executes calls. Created lazily.
     */
    public ExecutorService executorService;
    public int maxRequests = 64;
    public int maxRequestsPerHost = 5;
    public Runnable idleCallback;
    public UploadDispatcher() {
    }

    public static Thread newThread(String name, boolean daemon, Runnable runnable) {
        Thread result = new Thread(runnable, name);
        result.setDaemon(daemon);
        return result;
    }

    public void enqueue(RealBaseUploader.AsyncCall call) {
        synchronized (this) {
            readyAsyncCalls.add(call);
        }
        promoteAndExecute();
    }
    /**
     * Returns the executor service used for asynchronous calls. Created lazily the first time this
     * method is called.
     */
    public synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60,
                    TimeUnit.SECONDS, new SynchronousQueue<>(),
                    threadFactory(StringScrambler.scramble("").intern(), false));
        }
        return executorService;
    }
    /**
     * Used by {@code AsyncCall#run} to signal completion.
     */
     public void finished(RealBaseUploader.AsyncCall call) {
        finish(runningAsyncCalls, call);
    }
    public final void finish(Deque<RealBaseUploader.AsyncCall> calls, RealBaseUploader.AsyncCall call) {
        Runnable idleCallback;
        synchronized (this) {
            if (!calls.remove(call)){
                throw new AssertionError(StringScrambler.scramble("").intern());
            }
            idleCallback = this.idleCallback;
        }
        boolean isRunning = promoteAndExecute();
        if (!isRunning && idleCallback != null) {
            idleCallback.run();
        }
    }
    /**
     * Promotes eligible calls from {@link #readyAsyncCalls} to {@link #runningAsyncCalls} and runs
     * them on the executor service. Must not be called with synchronization because executing calls
     * can call into user code.
     *
     * @return true if the dispatcher is currently running calls.
     */
    public final boolean promoteAndExecute() {
        List<RealBaseUploader.AsyncCall> executableCalls = new ArrayList<>();
        boolean isRunning;
        synchronized (this) {
            for (Iterator<RealBaseUploader.AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
                RealBaseUploader.AsyncCall asyncCall = i.next();
                if (runningAsyncCalls.size() >= maxRequests) break; // Max capacity.
                i.remove();
                executableCalls.add(asyncCall);
                runningAsyncCalls.add(asyncCall);
            }
            isRunning = getRunningCallsCount() > 0;
        }
        for (int i = 0, size = executableCalls.size(); i < size; i++) {
            RealBaseUploader.AsyncCall asyncCall = executableCalls.get(i);
            asyncCall.executeOn(getExecutorService());
        }
        return isRunning;
    }
    public synchronized int getRunningCallsCount() {
        return runningAsyncCalls.size() + runningSyncCalls.size();
    }
    public final ThreadFactory threadFactory(String name, boolean daemon) {
        return runnable -> UploadDispatcher.newThread(name, daemon, runnable);
    }
}
