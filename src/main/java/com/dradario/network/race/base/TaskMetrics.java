/*
 * Immutable result of one race task: its tag, elapsed milliseconds and outcome, all set once in
 * the constructor.
 */
package com.dradario.network.race.base;

/**
 * 单个竞速任务的执行结果：标签、耗时、是否成功
 */
public class TaskMetrics {

    private final String tag;
    private final long elapsedMs;
    private final boolean success;

    public TaskMetrics(String tag, long elapsedMs, boolean success) {
        this.tag = tag;
        this.elapsedMs = elapsedMs;
        this.success = success;
    }

    public String getTag() {
        return tag;
    }

    public long getElapsedMs() {
        return elapsedMs;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // Renders tag:elapsedms:ok or fail, e.g. tag "a", 120 ms, failed gives "a:120ms:fail".
        // Utils.formatMetrics joins these strings into one line.
        return tag + ":" + elapsedMs + "ms:" + (success ? "ok" : "fail");
    }
}
