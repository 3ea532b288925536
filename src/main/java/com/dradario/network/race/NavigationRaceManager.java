/*
 * Resolves the IM server list by racing navigation requests against the configured nodes and, if
 * that race yields nothing, racing nodes obtained by resolving the host. resolve builds one
 * NavigationRequestTask per usable node, runs them through a RaceExecutor with a 10-second limit,
 * and applies the first non-null result through NavTcpConfigManager. Each failure path appends a
 * RaceFailure to the shared errorEntity's failure list or sets initialization error codes on its
 * builder, usually both, and then returns null. A second race runs only when fallbackEnabled is
 * true and no node flagged as fallback already took part in the first race.
 */
package com.dradario.network.race;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.NavTcpConfigManager;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavigationNodeEntity;
import com.dradario.network.race.base.EnhancedRaceResult;
import com.dradario.network.race.base.RaceExecutor;
import com.dradario.network.race.base.RaceFailure;
import com.dradario.network.util.Utils;
import com.drasano.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * 导航节点竞速管理器
 * <p>
 * 封装主节点与兜底节点的竞速解析逻辑，
 * 统一处理异常捕获、错误记录和兜底降级策略。
 * </p>
 */
public class NavigationRaceManager {

    /** 产品标识 */
    public final String appId;

    /** 主域名地址 */
    public final String host;

    /** 节点列表（包含 isFallback 标记区分主兜底） */
    public final List<NavigationNodeEntity> nodes;

    /** 全局错误实体 */
    public final ConnectErrorEntity errorEntity;

    /** 是否启用兜底 */
    public final boolean fallbackEnabled;

    /**
     * Stores the arguments by reference; nodes is not copied, so later changes by the caller are
     * seen by resolve. nodes may be null, which resolve and hasFallbackNode handle, but
     * buildRequestTasks does not.
     */
    public NavigationRaceManager(String appId, String host,
                                  List<NavigationNodeEntity> nodes,
                                  ConnectErrorEntity errorEntity,
                                  boolean fallbackEnabled) {
        this.appId = appId;
        this.host = host;
        this.nodes = nodes;
        this.errorEntity = errorEntity;
        this.fallbackEnabled = fallbackEnabled;
    }

    /**
     * 为当前节点列表构建竞速任务列表
     *
     * @param useInnerProxy 是否使用内部代理请求导航接口
     * @return 竞速任务列表
     */
    public final List<Callable<IMServerListEntity>> buildRequestTasks(boolean useInnerProxy) {
        List<Callable<IMServerListEntity>> tasks = new ArrayList<>();
        // Skips null nodes and empty addresses, but numbers each task by its position in the list:
        // for [A, null, C] the tasks get numbers 1 and 3.
        for (int i = 0; i < nodes.size(); i++) {
            NavigationNodeEntity node = nodes.get(i);
            if (node == null || node.getAddress().isEmpty()) {
                continue;
            }
            tasks.add(new NavigationRequestTask(appId, node, host, useInnerProxy, i + 1, errorEntity));
        }
        // Logs the task count and the proxy flag after filtering, so the count can be lower than
        // nodes.size().
        Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() +
                tasks.size() + StringScrambler.scramble("").intern() + useInnerProxy);
        return tasks;
    }

    /**
     * 为给定节点列表构建竞速任务列表（等价于 buildTasks(nodes, false)）
     *
     * @param nodes 节点列表
     * @return 竞速任务列表
     */
    public final List<Callable<IMServerListEntity>> buildDefaultTasks(List<NavigationNodeEntity> nodes) {
        return buildTasks(nodes, false);
    }

    /**
     * 为给定节点列表构建竞速任务列表（可指定是否使用内部代理）
     *
     * @param nodes        节点列表
     * @param useInnerProxy 是否使用内部代理请求导航接口
     * @return 竞速任务列表
     */
    public final List<Callable<IMServerListEntity>> buildTasks(List<NavigationNodeEntity> nodes,
                                                           boolean useInnerProxy) {
        // Same filtering and numbering as buildRequestTasks, but over the parameter rather than
        // the field, so resolveWithFallback can race resolved nodes without replacing the field.
        // Tasks still share this manager's appId, host and errorEntity.
        List<Callable<IMServerListEntity>> tasks = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            NavigationNodeEntity node = nodes.get(i);
            if (node == null || node.getAddress().isEmpty()) {
                continue;
            }
            // 任务序号从 1 开始
            tasks.add(new NavigationRequestTask(appId, node, host, useInnerProxy, i + 1, errorEntity));
        }
        Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() +
                tasks.size() + StringScrambler.scramble("").intern() + useInnerProxy);
        return tasks;
    }

    /**
     * 对节点列表执行第 1 次竞速，失败后降级到兜底处理
     *
     * @return 最快返回的服务器列表，失败时返回 null
     */
    public IMServerListEntity resolve() {
        // The size is read null-safely because this log runs before the null check below.
        String message = StringScrambler.scramble("").intern() +
                (nodes != null ? nodes.size() : 0) + StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        Logger.logVerboseTagged(tag, message);

        // 清除之前的初始化错误类型
        errorEntity.getErrorCodeBuilder().clearInitializationErrorType();
        // This error type is recorded by both early exits in resolve. Neither of those exits tries
        // the fallback path.
        String errorType = StringScrambler.scramble("").intern();

        // 节点列表为空
        if (nodes == null || nodes.isEmpty()) {
            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern());
            errorEntity.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern())));
            errorEntity.getErrorCodeBuilder().withInitializationErrorType(errorType);
            return null;
        }

        // Read before the race so resolveWithFallback can tell whether fallback nodes were already
        // raced here.
        boolean hasFallbackNode = hasFallbackNode();

        // 第 1 次竞速
        List<Callable<IMServerListEntity>> primary = buildRequestTasks(false);

        // Every node was null or had an empty address, so there is nothing to race; this is
        // handled like an empty list.
        if (primary.isEmpty()) {
            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern());
            errorEntity.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern())));
            errorEntity.getErrorCodeBuilder().withInitializationErrorType(errorType);
            return null;
        }
        // The executor gets a 10-second limit and the same failure list that this class appends
        // to.
        RaceExecutor<IMServerListEntity> executor = new RaceExecutor<>(
                StringScrambler.scramble("").intern(), primary, 10L, TimeUnit.SECONDS,
                errorEntity.getOssFailure());
        EnhancedRaceResult<IMServerListEntity> primaryResult = executor.executeRace();
        IMServerListEntity fastest = primaryResult.getFastestResult();
        // A null fastest result is treated as a failed first race, which leads to the fallback
        // path.
        if (fastest != null) {
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern() + fastest.getImServers().size()
                    + StringScrambler.scramble("").intern());
            // 应用竞速结果
            applyEndpoints(fastest);
            return fastest;
        }

        Logger.logWarnTagged(tag, StringScrambler.scramble("").intern() + appId);
        // The failure message combines appId with the formatted metrics of the first race.
        errorEntity.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern() + appId
                + StringScrambler.scramble("").intern() +
                Utils.formatMetrics(tag, primaryResult.getMetrics()))));
        Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
        // Passes the earlier flag so the fallback path does not re-race fallback nodes.
        return resolveWithFallback(hasFallbackNode);
    }

    /**
     * 根据当前模块编码构建子故障码前缀
     * <p>
     * 子故障码长度大于 1 时取首位字符作为前缀，否则返回默认值。
     * </p>
     *
     * @param errorEntity 全局错误实体
     * @return 子故障码前缀
     */
    public final String getSubModulePrefix(ConnectErrorEntity errorEntity) {
        String subModuleCode = errorEntity.getErrorCodeBuilder().getSubModuleCode();
        // The code needs more than one character: "A1" yields "A", while a single "A" or null
        // yields the default prefix.
        if (subModuleCode != null && subModuleCode.length() > 1) {
            return subModuleCode.substring(0, 1);
        }
        return StringScrambler.scramble("").intern();
    }

    /**
     * 判断节点列表中是否包含兜底节点
     *
     * @return true 表示有兜底节点且兜底开关开启
     */
    public final boolean hasFallbackNode() {
        // An empty or null list has no fallback node. The fallbackEnabled check comes next, so
        // when it is off the result is false whatever the node flags are.
        if (nodes == null || nodes.isEmpty()) {
            return false;
        }
        // 未启用兜底直接返回 false
        if (!fallbackEnabled) {
            return false;
        }
        // Returns at the first node flagged as fallback, logging only that node's address.
        for (NavigationNodeEntity node : nodes) {
            if (node != null && node.isFallback()) {
                Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() +
                        node.getAddress());
                return true;
            }
        }
        return false;
    }

    /**
     * 第 1 次竞速失败后的降级处理
     * <p>
     * 1. 未开启兜底，或节点列表已含兜底节点（已参与第 1 次竞速）：记录错误码并返回 null
     * 2. 否则解析域名获取节点列表 → 第 2 次竞速（RaceExecutor）
     * 3. 竞速成功 → 应用并返回 fastest；失败则记录故障码
     * </p>
     *
     * @param hasFallbackNode 是否有兜底节点
     * @return 最快返回的服务器列表，失败时返回 null
     */
    public final IMServerListEntity resolveWithFallback(boolean hasFallbackNode) {
        String message = StringScrambler.scramble("").intern() +
                this.appId + StringScrambler.scramble("").intern() + host + StringScrambler.scramble("").intern() + hasFallbackNode;
        String tag = StringScrambler.scramble("").intern();
        Logger.logDebugTagged(tag, message);
        String errorType = StringScrambler.scramble("").intern();
        // Every failure path below sets the sub-module to getSubModulePrefix(errorEntity) followed
        // by this suffix, together with errorType.
        String subModuleSuffix = StringScrambler.scramble("").intern();

        // 未开启兜底
        if (!fallbackEnabled) {
            Logger.logWarnTagged(tag, "");
            String subModulePrefix = getSubModulePrefix(errorEntity);
            errorEntity.getErrorCodeBuilder().withInitializationSubModule(subModulePrefix + subModuleSuffix).withInitializationErrorType(errorType);
            return null;
        }

        // 兜底节点已参与第 1 次竞速
        if (hasFallbackNode) {
            Logger.logWarnTagged(tag, "");
            errorEntity.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern())));
            String subModulePrefix = getSubModulePrefix(errorEntity);
            errorEntity.getErrorCodeBuilder().withInitializationSubModule(subModulePrefix + subModuleSuffix).withInitializationErrorType(errorType);
            return null;
        }

        // The try covers host resolution, task building and the race. Any Exception ends in the
        // catch with codes set and null returned.
        try {
            // 解析域名获取节点列表
            NavTcpConfigManager manager = NavTcpConfigManager.getInstance();
            // errorEntity is passed in, so the resolver can record its own errors on the same
            // entity.
            List<NavigationNodeEntity> resolvedNodes = manager.resolveHostNodes(host, errorEntity);
            if (resolvedNodes == null || resolvedNodes.isEmpty()) {
                Logger.logWarnTagged(tag, "");
                errorEntity.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern())));
                String subModulePrefix = getSubModulePrefix(errorEntity);
                errorEntity.getErrorCodeBuilder().withInitializationSubModule(subModulePrefix + subModuleSuffix).withInitializationErrorType(errorType);
                return null;
            }

            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern() +
                    resolvedNodes.size());
            // 对解析出的节点执行竞速
            List<Callable<IMServerListEntity>> fallbackTasks = buildDefaultTasks(resolvedNodes);
            // buildDefaultTasks never uses the inner proxy, and it can return nothing if every
            // resolved node is null or has an empty address.
            if (fallbackTasks.isEmpty()) {
                Logger.logWarnTagged(tag, "");
                errorEntity.getOssFailure().add(new RaceFailure(tag, new RuntimeException(StringScrambler.scramble("").intern())));
                String subModulePrefix = getSubModulePrefix(errorEntity);
                errorEntity.getErrorCodeBuilder().withInitializationSubModule(subModulePrefix + subModuleSuffix).withInitializationErrorType(errorType);
                return null;
            }

            // The second race uses the same 10-second limit and records into the same failure list
            // as the first.
            RaceExecutor<IMServerListEntity> fallbackExecutor = new RaceExecutor<>(
                    StringScrambler.scramble("").intern(),
                    fallbackTasks,
                    10L,
                    TimeUnit.SECONDS,
                    errorEntity.getOssFailure()
            );
            EnhancedRaceResult<IMServerListEntity> fallbackResult = fallbackExecutor.executeRace();
            IMServerListEntity fallbackFastest = fallbackResult.getFastestResult();

            if (fallbackFastest != null) {
                Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern() +
                        this.appId + StringScrambler.scramble("").intern() + fallbackFastest);

                // Both races apply their winner through the same method.
                applyEndpoints(fallbackFastest);
                return fallbackFastest;
            }
            // 第 2 次竞速失败
            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern() +
                    this.appId);
            // Records the second race's metrics the same way the first race's failure is recorded
            // in resolve.
            errorEntity.getOssFailure().add(new RaceFailure(tag, new RuntimeException(
                    StringScrambler.scramble("").intern() + this.appId + StringScrambler.scramble("").intern() +
                            Utils.formatMetrics(tag, fallbackResult.getMetrics())
            )));
            String subModulePrefix = getSubModulePrefix(errorEntity);
            errorEntity.getErrorCodeBuilder().withInitializationSubModule(subModulePrefix + subModuleSuffix).withInitializationErrorType(errorType);
            return null;

        } catch (Exception e) {
            // 解析或竞速异常
            String prefix = StringScrambler.scramble("").intern();
            String separator = StringScrambler.scramble("").intern();
            // The exception is appended via its string form. The same text goes to the log and
            // into the RaceFailure.
            Logger.logWarnTagged(tag, prefix + appId + separator + e);

            errorEntity.getOssFailure().add(new RaceFailure(tag, new RuntimeException(
                    prefix + appId + separator + e
            )));
            String subModulePrefix = getSubModulePrefix(errorEntity);
            errorEntity.getErrorCodeBuilder().withInitializationSubModule(subModulePrefix + subModuleSuffix).withInitializationErrorType(errorType);
            return null;
        }
    }

    /**
     * 竞速成功后应用服务器列表
     *
     * @param result 竞速结果实体
     */
    public final void applyEndpoints(IMServerListEntity result) {
       // Called for both first-race and second-race winners, and in each case it calls
       // applyFallbackEndpoints.
       NavTcpConfigManager.getInstance().applyFallbackEndpoints(result);
    }

    /**
     * 执行导航竞速，与 resolve() 相同
     */
    public IMServerListEntity race() {
        // Gives the same result as resolve and has the same side effects on errorEntity.
        return resolve();
    }
}
