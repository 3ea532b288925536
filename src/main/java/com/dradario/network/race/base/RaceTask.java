/*
 * Declares a task with a tag and a priority that can be cancelled, and whose call() just runs
 * execute() so an executor can submit it.
 */
package com.dradario.network.race.base;

import java.util.concurrent.Callable;

/**
 * 可参与竞速的任务：按优先级排队执行，可被取消；作为 Callable 时即执行任务
 */
public interface RaceTask<T> extends Callable<T> {

    T execute() throws Exception;

    void cancel();

    String getTag();

    int getPriority();

    @Override
    default T call() throws Exception {
        return execute();
    }
}
