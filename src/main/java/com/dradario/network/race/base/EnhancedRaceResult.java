/*
 * Outcome of a race: the fastest successful value, which may be null, every failure, and metrics
 * for each task.
 */
package com.dradario.network.race.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞速结果：最快的成功结果、全部失败、各任务的执行指标
 */
public class EnhancedRaceResult<T> {

    private final T fastestResult;
    private final List<RaceFailure> failures;
    private final List<TaskMetrics> metrics;

    public EnhancedRaceResult(T fastestResult, List<RaceFailure> failures, List<TaskMetrics> metrics) {
        this.fastestResult = fastestResult;
        // Failures are copied, while metrics are kept by reference; a null list becomes an empty
        // mutable list. The getters return the internal lists, so a caller's edits change this
        // result.
        this.failures = failures != null ? new ArrayList<>(failures) : new ArrayList<>();
        this.metrics = metrics != null ? metrics : new ArrayList<>();
    }

    public T getFastestResult() {
        return fastestResult;
    }

    public List<RaceFailure> getFailures() {
        return failures;
    }

    public List<TaskMetrics> getMetrics() {
        return metrics;
    }
}
