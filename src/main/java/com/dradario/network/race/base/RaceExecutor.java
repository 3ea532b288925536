package com.dradario.network.race.base;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.exception.RaceException;
import com.dradario.network.proxy.ThreadLocalAuthenticator;
import com.drasano.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/**
 * Race Executor
 * <p>Provides two execution strategies for concurrent tasks:
 *
 * <ul>
 *   <li><b>All Mode:</b> All tasks are executed and results are collected.
 *       Can succeed if at least one task succeeds.
 *   </li>
 *   <li><b>Race Mode:</b> Only the first successful result is returned.
 *       Other tasks are cancelled via interrupt.
 *   </li>
 * </ul>
 * </p>

 */
public class RaceExecutor<T> {
    final String tag;
    final List<RaceTask<T>> tasks;
    final ExecutorService priorityThreadPool;

    private final long timeout;
    private final TimeUnit timeUnit;
    private final List<RaceFailure> raceFailures;
    private final Map<String, Long> taskStartTimes = new ConcurrentHashMap<>(); // Track task start times
    /**
     * Creates a RaceExecutor with the specified tasks and timeout.
     *
     * @param tag         identifier for logging
     * @param tasks       list of tasks to execute (will be sorted by priority, higher priority first)
     * @param timeout     maximum time to wait for task completion
     * @param timeUnit    unit for the timeout value
     * @param failures   list of raceFailures to track errors
     */
    public RaceExecutor(
            String tag,
            List<RaceTask<T>> tasks,
            long timeout,
            TimeUnit timeUnit,
            List<RaceFailure> failures
    ) {
        this.tag = StringScrambler.scramble("").intern() + tag;
        // Sort tasks by priority (higher priority first)
        this.tasks = tasks.stream()
                .sorted((t1, t2) -> Integer.compare(t2.getPriority(), t1.getPriority()))
                .collect(Collectors.toList());
        // Initialize priority-based thread pool
        this.priorityThreadPool = new ThreadPoolExecutor(
                Runtime.getRuntime().availableProcessors(),
                Runtime.getRuntime().availableProcessors(),
                0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>(tasks.size(), (r1, r2) -> {
                    PriorityFuture<?> f1 = (PriorityFuture<?>) r1;
                    PriorityFuture<?> f2 = (PriorityFuture<?>) r2;
                    return Integer.compare(f2.task.getPriority(), f1.task.getPriority());
                })
        );
        this.timeout = timeout;
        this.timeUnit = timeUnit;
        this.raceFailures = failures;
    }
    /**
     * Creates a RaceExecutor from tasks held as Callables or task subclasses; each must be a RaceTask.
     */
    public RaceExecutor(
            String tag,
            java.util.Collection<? extends java.util.concurrent.Callable<T>> tasks,
            long timeout,
            TimeUnit timeUnit,
            List<RaceFailure> failures
    ) {
        this(tag, asRaceTasks(tasks), timeout, timeUnit, failures);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<RaceTask<T>> asRaceTasks(java.util.Collection<? extends java.util.concurrent.Callable<T>> tasks) {
        List<RaceTask<T>> list = new ArrayList<>();
        for (java.util.concurrent.Callable<T> task : tasks) {
            list.add((RaceTask<T>) task);
        }
        return list;
    }

    /**
     * Executes all tasks and returns results when all tasks complete or timeout.
     *
     * @return EnhancedRaceResult containing the first successful result, errors, and execution statuses
     */
    public EnhancedRaceResult<T> executeAll() {
        final List<T> allResults = Collections.synchronizedList(new ArrayList<>());
        final List<RaceFailure> allFailures = Collections.synchronizedList(new ArrayList<>());
        final Map<String, TaskMetrics> executionStatuses = new ConcurrentHashMap<>();
        final CountDownLatch latch = new CountDownLatch(this.tasks.size());

        List<PriorityFuture<T>> futures = this.tasks.stream()
                .map(task -> new PriorityFuture<T>(() -> {
                    long startTime = System.currentTimeMillis();
                    taskStartTimes.put(task.getTag(), startTime);
                    try {
                        T taskResult = task.execute();
                        long elapsed = System.currentTimeMillis() - startTime;
                        executionStatuses.put(task.getTag(), new TaskMetrics(task.getTag(), elapsed, true));
                        allResults.add(taskResult);
                    } catch (Exception e) {
                        ThreadLocalAuthenticator.clearThreadProxyConfig();
                        long elapsed = System.currentTimeMillis() - startTime;
                        executionStatuses.put(task.getTag(), new TaskMetrics(task.getTag(), elapsed, false));
                        allFailures.add(new RaceFailure(task.getTag(), e));
                        updateConnectError(task.getTag(), e);
                    } finally {
                        latch.countDown();
                    }
                }, null, task))
                .collect(Collectors.toList());

        futures.forEach(priorityThreadPool::execute);
        try {
            boolean completed = latch.await(timeout, timeUnit);
            if (!completed) allFailures.add(new RaceFailure(StringScrambler.scramble("").intern(), new TimeoutException()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            futures.forEach(future -> future.cancel(true));
            priorityThreadPool.shutdownNow();

        }
        return new EnhancedRaceResult<>(allResults.isEmpty() ? null : allResults.get(0), allFailures, new ArrayList<>(executionStatuses.values()));
    }

    /**
     * Executes all tasks with real-time callbacks for each completion.
     *
     * @param callback callback to receive task events
     */
    public void executeAllWithCallback(TaskCallback<T> callback) {
        executeAllWithCallback(callback, null);
    }

    /**
     * Executes all tasks with real-time callbacks and provides a Cancellable handle via array parameter.
     * The Cancellable can be used to cancel the execution from outside.
     *
     * @param callback callback to receive task events
     * @param cancellableHolder optional array to hold the Cancellable (use array to allow output parameter)
     */
    public void executeAllWithCallback(TaskCallback<T> callback, Cancellable[] cancellableHolder) {
        if (callback == null) throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        final List<T> allResults = Collections.synchronizedList(new ArrayList<>());
        final List<RaceFailure> allFailures = Collections.synchronizedList(new ArrayList<>());
        final Map<String, TaskMetrics> executionStatuses = new ConcurrentHashMap<>();
        final CountDownLatch latch = new CountDownLatch(this.tasks.size());
        final AtomicBoolean cancelled = new AtomicBoolean(false);

        List<PriorityFuture<T>> futures = this.tasks.stream()
                .map(task -> new PriorityFuture<T>(() -> {
                    if (cancelled.get()) {
                        latch.countDown();
                        return;
                    }
                    long startTime = System.currentTimeMillis();
                    taskStartTimes.put(task.getTag(), startTime);
                    try {
                        T taskResult = task.execute();
                        if (cancelled.get()) {
                            latch.countDown();
                            return;
                        }
                        long elapsed = System.currentTimeMillis() - startTime;
                        executionStatuses.put(task.getTag(), new TaskMetrics(task.getTag(), elapsed, true));
                        allResults.add(taskResult);
                        try {
                            callback.onTaskComplete(task, taskResult, elapsed);
                        } catch (Exception e) {
                            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern() + e.getMessage());
                        }
                        latch.countDown();
                    } catch (Exception e) {
                        ThreadLocalAuthenticator.clearThreadProxyConfig();
                        long elapsed = System.currentTimeMillis() - startTime;
                        executionStatuses.put(task.getTag(), new TaskMetrics(task.getTag(), elapsed, false));
                        allFailures.add(new RaceFailure(task.getTag(), e));
                        updateConnectError(task.getTag(), e);
                        try {
                            callback.onTaskFailed(task, e, elapsed);
                        } catch (Exception callbackError) {
                            Logger.logWarnTagged(tag, "" + callbackError.getMessage());
                        }
                        latch.countDown();
                    }
                }, null, task))
                .collect(Collectors.toList());

        // Create Cancellable
        Cancellable cancellable = new Cancellable() {
            @Override
            public void cancel() {
                if (cancelled.compareAndSet(false, true)) {
                    Logger.logWarnTagged(tag, StringScrambler.scramble("").intern());
                    // Cancel all running tasks
                    tasks.forEach(RaceTask::cancel);
                    futures.forEach(future -> future.cancel(true));
                    priorityThreadPool.shutdownNow();
                    // Count down latch to unblock waiting
                    while (latch.getCount() > 0) {
                        latch.countDown();
                    }
                }
            }

            @Override
            public boolean isCancelled() {
                return cancelled.get();
            }
        };

        // If holder array is provided, set the cancellable in the first element
        if (cancellableHolder != null && cancellableHolder.length > 0) {
            cancellableHolder[0] = cancellable;
        }

        futures.forEach(priorityThreadPool::execute);
        boolean completed = false;
        try {
            completed = latch.await(timeout, timeUnit);
            if (!completed && !cancelled.get()) {
                allFailures.add(new RaceFailure(StringScrambler.scramble("").intern(), new TimeoutException()));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (!cancelled.get()) {
                futures.forEach(future -> future.cancel(true));
                priorityThreadPool.shutdownNow();
            }
        }
        if (!completed && !cancelled.get()) {
            try {
                latch.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!cancelled.get()) {
            EnhancedRaceResult<T> finalResult = new EnhancedRaceResult<>(
                    allResults.isEmpty() ? null : allResults.get(0),
                    allFailures,
                    new ArrayList<>(executionStatuses.values())
            );
            try {
                callback.onAllComplete(finalResult);
            } catch (Exception e) {
                Logger.logWarnTagged(tag, StringScrambler.scramble("").intern() + e.getMessage());
            }
        }
    }
    /**
     * Executes tasks in race mode where only the first successful result is returned.
     * All other tasks are cancelled via forced interrupt after the first success.
     *
     * @return EnhancedRaceResult containing the winner result, all errors, and execution statuses
     */
    public EnhancedRaceResult<T> executeRace() {
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicBoolean done = new AtomicBoolean(false);
        final List<RaceFailure> allFailures = Collections.synchronizedList(new ArrayList<>());
        final Map<String, TaskMetrics> executionStatuses = new ConcurrentHashMap<>();
        final CountDownLatch latch = new CountDownLatch(1);

        List<PriorityFuture<T>> futures = this.tasks.stream()
                .map(task -> new PriorityFuture<T>(() -> {
                    long startTime = System.currentTimeMillis();
                    taskStartTimes.put(task.getTag(), startTime);
                    try {
                        T taskResult = task.execute();
                        long elapsed = System.currentTimeMillis() - startTime;
                        executionStatuses.put(task.getTag(), new TaskMetrics(task.getTag(), elapsed, true));
                        if (done.compareAndSet(false, true)) {
                            result.set(taskResult);
                            cancelOtherTasks(task);
                            latch.countDown();
                        }
                    } catch (Exception e) {
                        ThreadLocalAuthenticator.clearThreadProxyConfig();
                        long elapsed = System.currentTimeMillis() - startTime;
                        executionStatuses.put(task.getTag(), new TaskMetrics(task.getTag(), elapsed, false));
                        allFailures.add(new RaceFailure(task.getTag(), e));
                        updateConnectError(task.getTag(), e);
                        // Release the waiter once every task has failed
                        if (allFailures.size() == tasks.size()) {
                            latch.countDown();
                        }
                    }
                }, null, task))
                .collect(Collectors.toList());

        futures.forEach(priorityThreadPool::execute);
        try {
            boolean completed = latch.await(timeout, timeUnit);
            if (!completed) allFailures.add(new RaceFailure(StringScrambler.scramble("").intern(), new TimeoutException()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            futures.forEach(future -> future.cancel(true));
            priorityThreadPool.shutdownNow();
        }
        return new EnhancedRaceResult<>(result.get(), allFailures, new ArrayList<>(executionStatuses.values()));
    }
    /**
     * Cancels {@code task} unless it is the one that succeeded (the step cancelOtherTasks takes for each task).
     */
    public static void cancelOtherTask(RaceTask<?> successfulTask, RaceTask<?> task) {
        if (task != successfulTask) {
            task.cancel();
        }
    }

    /**
     * Cancels all tasks except the one that succeeded.
     */
    private void cancelOtherTasks(RaceTask<T> successfulTask) {
        tasks.forEach(task -> {
            if (task != successfulTask) {
                task.cancel();
            }
        });
    }
    /**
     * Updates the race errors list when a task fails.
     *
     * @param taskTag the task tag
     */
    private void updateConnectError(String taskTag, Exception e) {
        if(e instanceof RaceException) return;
        Logger.logWarnTagged(tag, e.toString());
        RaceFailure failure = new RaceFailure(taskTag, e);

        synchronized (raceFailures) {
            raceFailures.add(failure);
        }
    }
    // Constants for failure types
    public static class FailureType {
        public static final int TIMEOUT_INTERRUPT = 1;  // Timeout interrupt
        public static final int INTERRUPT = 2;          // Regular interrupt
        public static final int TIMEOUT = 3;            // Timeout
        public static final int CANCELLED = 4;          // Task was cancelled
        public static final int OTHER = 5;              // Other failure
    }
    /**
     * Classifies the type of failure based on exception and execution time.
     *
     * @param e exception that occurred
     * @param startTime elapsed execution time in milliseconds
     * @return failure type constant
     */
    public int getFailureType(Exception e, long startTime) {
        return getFailureType(e, startTime, timeout, timeUnit);
    }

    /**
     * Classifies the type of failure based on exception and execution time with custom timeout.
     *
     * @param e exception that occurred
     * @param startTime elapsed execution time in milliseconds
     * @param timeoutValue timeout value
     * @param timeUnit time unit
     * @return failure type constant
     */
    public static int getFailureType(Exception e, long startTime, long timeoutValue, TimeUnit timeUnit) {
        if (e == null) return FailureType.OTHER;

        boolean isInterrupt = isInterruptException(e);
        boolean isTimeoutException = e instanceof TimeoutException;
        long elapsed = startTime ;
        long timeoutMs = timeUnit.toMillis(timeoutValue);
        // Consider timeout if at least 95% of timeout elapsed
        boolean isTimeout = elapsed >= timeoutMs * 0.95;

        if (e.getClass().getSimpleName().contains(StringScrambler.scramble("").intern())) {
            return FailureType.CANCELLED;
        }
        if (isInterrupt && isTimeout) return FailureType.TIMEOUT_INTERRUPT;
        if (isInterrupt) return FailureType.INTERRUPT;
        if (isTimeoutException) return FailureType.TIMEOUT;

        return FailureType.OTHER;
    }

    /**
     * Checks if the exception is interrupt-related.
     *
     * @param e exception to check
     * @return true if interrupt-related
     */
    private static boolean isInterruptException(Exception e) {
        if (e instanceof InterruptedException) return true;

        String message = e.getMessage();
        // Message fragments that indicate an interruption
        String marker = StringScrambler.scramble("").intern();
        String otherMarker = StringScrambler.scramble("").intern();
        if (message != null && (message.contains(otherMarker) || message.contains(marker))) return true;

        Throwable cause = e.getCause();
        for (int i = 0; i < 10 && cause != null; i++) {
            if (cause instanceof InterruptedException) return true;
            String causeMsg = cause.getMessage();
            if (causeMsg != null && (causeMsg.contains(otherMarker) || causeMsg.contains(marker))) return true;
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Checks if the exception was caused by a timeout.
     *
     * @param e exception to check
     * @param startTime elapsed execution time in milliseconds
     * @return true if caused by timeout
     */
    public boolean isTimeout(Exception e, long startTime) {
        int type = getFailureType(e, startTime);
        return type == FailureType.TIMEOUT_INTERRUPT || type == FailureType.TIMEOUT;
    }

    /**
     * Static method to check if exception is timeout with custom parameters.
     */
    public static boolean isTimeout(Exception e, long startTime, long timeoutValue, TimeUnit timeUnit) {
        int type = getFailureType(e, startTime, timeoutValue, timeUnit);
        return type == FailureType.TIMEOUT_INTERRUPT || type == FailureType.TIMEOUT;
    }

    public static class PriorityFuture<T> extends FutureTask<Void> {
        final RaceTask<T> task;
        public PriorityFuture(Runnable runnable, Void value, RaceTask<T> task) {
            super(runnable, value);
            this.task = task;
        }
    }
    /**
     * Cancellable interface for cancelling execution from outside.
     */
    public interface Cancellable {
        void cancel();
        boolean isCancelled();
    }

    // Callback interface for task events
    public interface TaskCallback<T> {
        void onTaskComplete(RaceTask<T> task, T result, long executionTime);
        void onTaskFailed(RaceTask<T> task, Exception error, long executionTime);
        void onAllComplete(EnhancedRaceResult<T> finalResult);
    }
}
