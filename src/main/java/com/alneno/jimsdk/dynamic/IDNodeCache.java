/*
 * Keeps one shared cache that hands out node URLs for a key, so that repeated requests get
 * different nodes until the cache is reset. Stored nodes are read through cacheManage, passed
 * through NodeModelPredicate, and ordered by count from highest to lowest, with ties broken by
 * shortest total time. Each URL handed out is recorded in usedNodeIds, so later calls skip it.
 * refreshNodes syncs the stored rows for a key with a new URL list and restarts one timer that
 * runs a ScheduleTask over those nodes. setContext must run before the first getInstance, because
 * the constructor needs the static context.
 */
package com.alneno.jimsdk.dynamic;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.dynamic.cache.IDNodeCacheManage;
import com.alneno.jimsdk.dynamic.callback.RefreshNodeCallback;
import com.alneno.jimsdk.dynamic.model.ConcurrentHashSet;
import com.alneno.jimsdk.dynamic.model.NodeModel;
import com.alneno.jimsdk.dynamic.schedule.ScheduleTask;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.stream.Collectors;

import unnamed.NodeModelPredicate;

/**
 * 节点缓存类
 */
public class IDNodeCache {

    /**
     * ID缓存实例
     */
    public static volatile IDNodeCache instance;
    /**
     * 锁对象，保证线程安全
     */
    public static Object lock = new Object();

    /**
     * Built in the constructor from the static context; every node read and write in this class
     * goes through it.
     */
    public IDNodeCacheManage cacheManage = null;
    /**
     * 保存 已使用的 id(url)
     */
    public ConcurrentHashSet<String> usedNodeIds = new ConcurrentHashSet<>();

    /**
     * Static and shared by the process. It must be set before the instance is first created, and
     * setting it later does not affect an instance that already exists.
     */
    public static Context context = null;

    /**
     * 获取实例
     * @return 实例
     */
    public static IDNodeCache getInstance(){
        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from each building an instance. If the constructor
        // throws, instance stays null and a later call can try again.
        if (instance == null) {
            synchronized (lock){
                if(instance == null) {
                    instance = new IDNodeCache();
                }
            }
        }
        return instance;
    }

    /**
     * 设置上下文
     * @param ctx 上下文
     */
    public static void setContext(Context ctx) {
        context = ctx;
    }

    public IDNodeCache() {
        if (context == null) {
            // Thrown when getInstance runs before setContext.
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }
        cacheManage = new IDNodeCacheManage(context);
    }

    /**
     * 判断节点是否可用
     * @param node 节点
     * @return true=可用；false=不可用
     */
    public static boolean isAvailable(NodeModel node) {
        // Both conditions must hold: a node with success true but count 0 is not available.
        return node.getCount() > 0 && node.getSuccess();
    }

    /**
     * 判断节点是否可用
     * @param node 节点
     * @return true=可用；false=不可用
     */
    public static boolean isNodeAvailable(NodeModel node){
        return isAvailable(node);
    }

    /**
     * 判断两个List 里面的元素是否相等
     * @param list1 List1
     * @param list2 List2
     * @return true=相等；false=不相等
     */
    public final boolean hasSameElements(List<String> list1, List<String> list2) {
        /* 检查列表长度是否相同*/
        if (list1.size() != list2.size()) {
            // Lists of different sizes can never hold the same elements with the same counts.
            return false;
        }

        /* 检查每个元素的出现次数是否相同*/
        for (String element : list1) {
            // Compares the lists as multisets, so order is ignored. For example, [a,b] and [b,a]
            // match, but [a,a,b] and [a,b,b] do not, because a occurs 2 times against 1. Each
            // frequency call scans a whole list, so the cost grows with the square of the size.
            if (Collections.frequency(list1, element) != Collections.frequency(list2, element)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 重置节点，已使用的节点将被清空
     */
    public void reset() {
        // After clearing, acquireNodeId may return URLs it has already handed out.
        usedNodeIds.clear();
    }

    /**
     * 分配合适的节点
     * @param key key
     * @return 包含了需要的节点的字符串
     */
    public String acquireNodeId(String key,  String currentUrl) {
        // Empty when nothing is stored for the key or when every node fails the predicate; both
        // cases return null.
        List<NodeModel> list = findSortedNodes(key);
        if (list.isEmpty()) {
            Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            return null;
        }
        for (NodeModel model : list) {
            String url = model.getUrl();
            // Takes the best-ranked URL that has not been handed out and differs from the caller's
            // current one. Null is returned when every candidate is used or equals currentUrl.
            if (!usedNodeIds.contains(url) && !url.equals(currentUrl)) {
                usedNodeIds.add(url); // 将节点ID标记为已使用
                return url;
            }
        }
        return null;
    }

    /**
     * 查找符合条件的排序后的节点列表
     *
     * @return 根据条件筛选和排序后的NodeModel列表
     */
    public final List<NodeModel> findSortedNodes(String key) {
        List<NodeModel> list = cacheManage.queryNodes(key);
        if (list.isEmpty()) {
            Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            return Collections.emptyList();
        }
        // Example: counts 5, 9, 9 with times 300, 800, 200 come out as (9,200), (9,800), (5,300).
        return list.stream()
                .filter(new NodeModelPredicate()) // 筛选节点
                .sorted(Comparator.comparingInt(NodeModel::getCount)
                        .reversed() // 按权重降序排列
                        .thenComparingLong(NodeModel::getTotalTime)) // 再按耗时升序排列
                .collect(Collectors.toList()); // 收集排序后的列表
    }

    public Timer timer;
    public RefreshNodeCallback refreshCallback;

    public void setRefreshCallback(RefreshNodeCallback callback) {
        this.refreshCallback = callback;
    }

    /**
     * 刷新节点，启动定时器
     *
     * @param key      键
     */
    public void refreshNodes(String key, List<String> list, int second) {
        List<String> existingList = cacheManage.queryNodeIds(key);
        // When the lists match, the stored rows are kept along with their count and time values.
        // Any difference in URLs or duplicate counts removes them all.
        if (!hasSameElements(existingList, list)) {
            cacheManage.deleteNode(key); // 删除以前的
        }
        List<NodeModel> dbList = cacheManage.queryNodes(key);
        // Empty after the delete above, or when nothing was stored yet. New models carry only key
        // and URL, so their other fields keep whatever NodeModel sets by default.
        if (dbList.isEmpty()) {
            for (String url : list) {
                NodeModel model = new NodeModel();
                model.setKey(key);
                model.setUrl(url);
                dbList.add(model); // 生成新的
            }
        }
        startSchedule(dbList, second);
    }

    /**
     * 启动定时任务，每隔指定的时间间隔执行一次定时器
     *
     * @param dbList 列表
     */
    public final void startSchedule(List<NodeModel> dbList, int second) {
        // 定义定时器
        if (timer != null) {
            // Cancelling the old timer means only one schedule runs per instance, so repeated
            // refreshes do not stack tasks.
            timer.cancel();
        }
        timer = new Timer();
        ScheduleTask runnable = new ScheduleTask(dbList, cacheManage);
        // 启动定时器
        long delay = 0;
        // Delay 0 runs the task at once. When second is not positive, it then repeats every 300000
        // ms.
        long period = 5 * 60 * 1000; // 默认5分钟
        if (second > 0) {
            // For example, second 30 gives a period of 30000 ms.
            period = second * 1000;
        }
        timer.schedule(runnable, delay, period);
    }

    /**
     * 保存节点并启动刷新，与 refreshNodes 相同
     */
    public void saveNodes(String key, List<String> list, int second) {
        // Same delete, rebuild and restart steps as refreshNodes.
        refreshNodes(key, list, second);
    }
}
