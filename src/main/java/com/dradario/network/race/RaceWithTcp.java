/*
 * Picks a TCP server for the connection by racing endpoints from a server list in groups, highest
 * weight first. raceForTcpEndpoint checks the list, calls groupAndSortEndpoints to build the
 * ordered groups, and then calls raceEndpointGroup on one group at a time until one returns a
 * result. Each failed step adds a RaceFailure to the shared connectError's TCP failure list. A
 * null server list, or every group failing, also sets an initialization error type on
 * connectError's error-code builder. The static status checks apply the same non-null and
 * status-constant test that raceEndpointGroup repeats inline.
 */
package com.dradario.network.race;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.race.base.BaseRaceTask;
import com.dradario.network.race.base.EnhancedRaceResult;
import com.dradario.network.race.base.RaceExecutor;
import com.dradario.network.race.base.RaceFailure;
import com.dradario.network.util.Utils;
import com.drasano.Logger;

import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.EndpointPredicate;
import unnamed.EndpointKeyFunction;
import unnamed.EntryToListMapper;
import unnamed.RaceEndpointFilter;

/**
 * TCP 竞速逻辑：
 * <p>
 * 从缓存的服务器列表中筛选最优的 TCP 节点，并执行竞速。
 */
public class RaceWithTcp {
    /**
     * 竞速标签，用于日志标识
     */
    public final String raceTag;

    /**
     * 服务器列表数据实体
     */
    public final IMServerListEntity serverList;

    /**
     * 错误信息收集实体
     */
    public final ConnectErrorEntity connectError;

    /**
     * 构造函数
     *
     * @param raceTag      竞速标签
     * @param serverList   服务器列表实体
     * @param connectError 错误信息收集容器
     */
    public RaceWithTcp(String raceTag, IMServerListEntity serverList, ConnectErrorEntity connectError) {
        this.raceTag = raceTag;
        this.serverList = serverList;
        this.connectError = connectError;
    }

    /**
     * 检查 IMServerEndpoint 对象及其状态是否有效，交由 isEndpointAvailable 判断。
     *
     * @param endpoint 要检查的 IMServerEndpoint 对象 (可以是 null)
     * @return 节点可用时返回 true，否则返回 false。
     */
    public static boolean isAvailable(IMServerListEntity.IMServerEndpoint endpoint) {
        return isEndpointAvailable(endpoint);
    }

    /**
     * 检查 IMServerEndpoint 对象及其状态是否有效，交由 isEndpointReady 判断。
     *
     * @param endpoint 要检查的 IMServerEndpoint 对象 (可以是 null)
     * @return 节点可用时返回 true，否则返回 false。
     */
    public static boolean isReady(IMServerListEntity.IMServerEndpoint endpoint) {
        return isEndpointReady(endpoint);
    }

    /**
     * 检查 IMServerEndpoint 对象及其状态是否有效。
     * 此方法封装了检查：
     * 1. Endpoint 对象是否为 null。
     * 2. Endpoint 的状态 (status) 是否等于约定的状态值。
     *
     * @param serverEndpoint 要检查的 IMServerEndpoint 对象 (可以是 null)
     * @return 如果 endpoint 对象不为 null 且其 status 等于约定的状态值，则返回 true，否则返回 false。
     */
    public static boolean isEndpointAvailable(IMServerListEntity.IMServerEndpoint serverEndpoint) {
        // The result is true only for a non-null endpoint whose status equals a fixed constant.
        // The constant is the receiver of equals, so a null status gives false instead of
        // throwing.
        return serverEndpoint != null && StringScrambler.scramble("").intern().equals(serverEndpoint.getStatus());
    }

    /**
     * Applies the same non-null and status-constant test as isEndpointAvailable, and the same
     * expression appears inline in raceEndpointGroup.
     */
    public static boolean isEndpointReady(IMServerListEntity.IMServerEndpoint endpoint) {
        return endpoint != null && StringScrambler.scramble("").intern().equals(endpoint.getStatus());
    }

    /**
     * 执行 TCP 节点的筛选与竞速逻辑
     * <p>
     * 筛选规则：
     * 1. 状态必须为可用状态。
     * 2. 按照权重分组，优先尝试权重较高的节点组。
     * <p>
     * 返回 RaceTcpResultEntity：可能任务有失败，但只要请求成功就返回非 null。
     *
     * @return 竞速结果实体 RaceTcpResultEntity，如果所有尝试均失败则返回 null。
     */
    public RaceTcpResultEntity raceForTcpEndpoint() {
        String currentTag = StringScrambler.scramble("").intern();
        // Logs the endpoint count, using 0 when serverList is null, so the log cannot throw before
        // the null check below. The step after it clears any initialization error type left by an
        // earlier call, so only this run's outcome stays recorded.
        Logger.logVerboseTagged(currentTag, StringScrambler.scramble("").intern() + (serverList != null ? serverList.getTcpEndpoints().size() : 0) + StringScrambler.scramble("").intern());

        // --- 清理状态 ---
        connectError.getErrorCodeBuilder().clearInitializationErrorType();

        // --- 前置检查 ---
        if (serverList == null) {
            // A null list is recorded twice: as a RaceFailure in the TCP failure list and as an
            // initialization error type. No race is attempted.
            Logger.logWarnTagged(currentTag, StringScrambler.scramble("").intern());
            // 构建初始化失败消息
            String initError = StringScrambler.scramble("").intern();
            RuntimeException exception = new RuntimeException(StringScrambler.scramble("").intern());
            RaceFailure raceFailure = new RaceFailure(currentTag, exception);
            List<RaceFailure> tcpFailure = connectError.getTcpFailure();
            tcpFailure.add(raceFailure);
            // 设置初始化错误类型
            connectError.getErrorCodeBuilder().withInitializationErrorType(initError);
            return null; // 服务器列表为空时返回 null
        }

        // 获取原始 TCP 节点列表
        List<IMServerListEntity.IMServerEndpoint> tcpEndpoints = serverList.getTcpEndpoints();

        // An empty endpoint list returns null without adding a failure or setting an error type,
        // unlike the null-list and all-groups-failed paths.
        if (tcpEndpoints.isEmpty()) {
            Logger.logWarnTagged(currentTag, StringScrambler.scramble("").intern());
            return null; // 没有可用的 IP，直接返回
        }

        // --- 核心逻辑：按权重分组并排序 ---
        List<List<IMServerListEntity.IMServerEndpoint>> sortedAndGroupedEndpoints = groupAndSortEndpoints(tcpEndpoints);

        // Collects the URL of every non-null active endpoint across all weights. Each group race
        // receives this list and attaches it to its winning result, so the result carries the full
        // list and not just its own group's URLs.
        List<String> tcpUrlList = new ArrayList<>();
        for (IMServerListEntity.IMServerEndpoint endpoint1 : tcpEndpoints) {
            if (endpoint1 != null && endpoint1.isActive()) {
                String tcpUrl = endpoint1.getTcpUrl();
                tcpUrlList.add(tcpUrl);
            }
        }

        // --- 核心逻辑：按权重分组竞速 ---
        RaceTcpResultEntity raceResult = null;
        // Groups run one after another in descending key order. A lower group is raced only if
        // every higher group returned null, and the first non-null result ends the loop.
        for (List<IMServerListEntity.IMServerEndpoint> raceGroup : sortedAndGroupedEndpoints) {
            // 获取一组需要竞速节点的竞速结果实体
            raceResult = raceEndpointGroup(raceGroup, tcpUrlList);

            // 如果竞速成功，立即返回最快的 IP
            if (raceResult != null) {
                Logger.logVerboseTagged(currentTag, StringScrambler.scramble("").intern() + raceResult.getUrl());
                return raceResult;
            }
        }

        // --- 所有分组竞速失败 ---
        Logger.logWarnTagged(currentTag, StringScrambler.scramble("").intern() + raceTag);
        // Reached when every group returned null, or when there were no groups because the filter
        // dropped every endpoint. One summary failure is added on top of the per-group failures.
        String initError = StringScrambler.scramble("").intern();
        RuntimeException exception = new RuntimeException(StringScrambler.scramble("").intern());
        RaceFailure raceFailure = new RaceFailure(currentTag, exception);
        // 添加到 TCP 失败列表
        List<RaceFailure> tcpFailure = connectError.getTcpFailure();
        tcpFailure.add(raceFailure);
        // 设置初始化错误类型
        connectError.getErrorCodeBuilder().withInitializationErrorType(initError);
        return null;
    }

    /**
     * 筛选可用节点，按权重分组并按权重降序排列。
     *
     * @param tcpEndpointIps 列表数据实体
     * @return 排序后的竞速列表
     */
    public final List<List<IMServerListEntity.IMServerEndpoint>> groupAndSortEndpoints(List<IMServerListEntity.IMServerEndpoint> tcpEndpointIps) {
        // Endpoints passing EndpointPredicate are bucketed by the Integer from
        // EndpointKeyFunction, and the buckets are then sorted by key, highest first. For example,
        // if the keys of three endpoints are 5, 1 and 5, the result is [[first, third], [second]],
        // with each bucket keeping its input order.
        List<List<IMServerListEntity.IMServerEndpoint>> sortedAndGroupedList = (List) ((Map<Integer, List<IMServerListEntity.IMServerEndpoint>>) tcpEndpointIps.stream()
                        // 过滤：保留状态可用的 IP
                        .filter(new EndpointPredicate())
                        .collect(Collectors.groupingBy(new EndpointKeyFunction()))).entrySet().stream()
                // 排序：按权重键 (key) 降序排列
                .sorted(Map.Entry.<Integer, List<IMServerListEntity.IMServerEndpoint>>comparingByKey().reversed())
                // 提取：只获取分组后的 IP 列表 (Value)
                .map(new EntryToListMapper())
                .collect(Collectors.toList());
        // The debug line reports the number of groups and how many input endpoints match
        // RaceEndpointFilter.
        String groupDetail = StringScrambler.scramble("").intern() + sortedAndGroupedList.size() + StringScrambler.scramble("").intern() + tcpEndpointIps.stream().filter(new RaceEndpointFilter()).count();
        Logger.logDebugTagged(StringScrambler.scramble("").intern(), groupDetail);
        return sortedAndGroupedList;
    }

    /**
     * 竞速核心逻辑：对同一权重分组的节点进行 TCP 竞速
     *
     * @param raceGroup        同一权重分组的 IP 节点列表
     * @param tcpEndpointUrls  列表数据实体
     * @return TCP 竞速结果实体 RaceTcpResultEntity，如果全部失败则返回 null
     */
    public final RaceTcpResultEntity raceEndpointGroup(List<IMServerListEntity.IMServerEndpoint> raceGroup, List<String> tcpEndpointUrls) {
        String currentTag = StringScrambler.scramble("").intern();
        // A null or empty group gives null, so the caller moves on to the next group.
        if (raceGroup == null || raceGroup.isEmpty()) {
            Logger.logWarnTagged(currentTag, "");
            return null;
        }
        Logger.logDebugTagged(currentTag, StringScrambler.scramble("").intern() + raceGroup.size() + StringScrambler.scramble("").intern() + raceGroup.get(0).getWeight());

        // 创建每个联通性检测任务
        List<BaseRaceTask<RaceTcpResultEntity>> raceTasks = new ArrayList<>();
        // Builds one RaceTcpByECDHTask for each endpoint that passes the status test. Each task
        // gets the endpoint's URL and weight plus the shared raceTag and connectError, and other
        // endpoints are skipped.
        for (IMServerListEntity.IMServerEndpoint endpoint : raceGroup) {
            if (endpoint != null && StringScrambler.scramble("").intern().equals(endpoint.getStatus())) {
                BaseRaceTask<RaceTcpResultEntity> task = new RaceTcpByECDHTask(this.raceTag, endpoint.getTcpUrl(), endpoint.getWeight(), this.connectError);
                raceTasks.add(task);
                Logger.logDebugTagged(currentTag, StringScrambler.scramble("").intern() + endpoint.getTcpUrl() + StringScrambler.scramble("").intern() + endpoint.getWeight());
            }
        }

        // When no endpoint in the group passed the status test, no executor is created and null is
        // returned.
        if (raceTasks.isEmpty()) {
            Logger.logWarnTagged(currentTag, "");
            return null;
        }

        TimeUnit unit = TimeUnit.SECONDS;
        List<RaceFailure> tcpFailure = this.connectError.getTcpFailure();
        String executorName = StringScrambler.scramble("").intern();
        // 执行竞速
        RaceExecutor<RaceTcpResultEntity> executor = new RaceExecutor<>(executorName, raceTasks, 10L, unit, tcpFailure);
        EnhancedRaceResult<RaceTcpResultEntity> result = executor.executeRace();

        // A non-null fastest result wins the group. The all-weights URL list is set on it before
        // it is returned.
        if (result.getFastestResult() != null) {
            // --- 竞速成功 ---
            RaceTcpResultEntity fastest = result.getFastestResult();
            fastest.setUrlList(tcpEndpointUrls);
            String success = "" + fastest.getUrl();
            Logger.logDebugTagged(currentTag, success);
            // 返回竞速结果实体
            return fastest;
        } else {
            // --- 竞速失败 ---

            String failMsg = StringScrambler.scramble("").intern() + raceGroup.get(0).getWeight();
            // The group is labelled by its first endpoint's weight. This assumes a group shares
            // one weight, as the grouping step produces.
            Logger.logWarnTagged(currentTag, failMsg);

            // 记录这组任务全部失败的详细日志，继续尝试下一权重组
            RuntimeException exception = new RuntimeException(StringScrambler.scramble("").intern() + raceGroup.get(0).getWeight() + "" + Utils.formatMetrics(currentTag, result.getMetrics()));
            RaceFailure raceFailure = new RaceFailure(currentTag, exception);
            // 添加到 TCP 失败列表
            List<RaceFailure> tcpFailure2 = this.connectError.getTcpFailure();
            tcpFailure2.add(raceFailure);
            return null;
        }
    }
}
