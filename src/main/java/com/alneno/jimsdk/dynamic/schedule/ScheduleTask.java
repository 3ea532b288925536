/*
 * On each run, a TimerTask hands its fixed node list to its own ThreadPool, which requests the
 * nodes concurrently and writes the results to the cache. Cancelling stops the pool as well as the
 * timer task.
 */
package com.alneno.jimsdk.dynamic.schedule;

import com.alneno.jimsdk.dynamic.cache.IDNodeCacheManage;
import com.alneno.jimsdk.dynamic.model.NodeModel;
import com.alneno.jimsdk.dynamic.thread.pool.ThreadPool;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 定时探测节点：每次运行并发请求全部节点，结果写回缓存
 */
public class ScheduleTask extends TimerTask {

    private final List<NodeModel> nodes;
    private final ThreadPool threadPool;

    public ScheduleTask(List<NodeModel> nodes, IDNodeCacheManage cacheManage) {
        // The list is copied, so later changes to the caller's list never reach scheduled runs.
        this.nodes = new ArrayList<>(nodes);
        // Pool size is the node count clamped to 1..8: no nodes give 1, three give 3, twenty give
        // 8.
        this.threadPool = new ThreadPool(Math.max(1, Math.min(this.nodes.size(), 8)), cacheManage);
    }

    @Override
    public void run() {
        if (nodes.isEmpty()) {
            return;
        }
        threadPool.requestAll(nodes);
    }

    @Override
    public boolean cancel() {
        // The pool's executor is shut down first, attempting to interrupt requests in flight,
        // before the task itself is cancelled.
        threadPool.executor.shutdownNow();
        return super.cancel();
    }
}
