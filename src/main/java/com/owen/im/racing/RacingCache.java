/*
 * Picks a server address for the IM connection by racing TCP connections. findFastest turns the
 * given nodes into host and port pairs and returns a lone pair at once. Otherwise it groups the
 * nodes by weight-sort key in ascending order and converts each group to Domains. It then races
 * the groups one at a time through RaceExecutor, returning the first group's fastest URL, or an
 * empty string when every group fails. The singleton's startTime and executor fields are shared by
 * all callers.
 */
package com.owen.im.racing;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.race.RaceTcpByECDHTask;
import com.dradario.network.race.base.EnhancedRaceResult;
import com.dradario.network.race.base.RaceExecutor;
import com.owen.im.logger.SDKLogger;
import com.owen.im.racing.model.Domain;
import com.owen.im.racing.model.NodeInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

public class RacingCache {

    /**
     * volatile makes the double-checked locking in getInstance safe, so other threads never see a
     * partly constructed instance.
     */
    public static volatile RacingCache instance;

    public static Object lock = new Object();
    public ExecutorService executor = Executors.newCachedThreadPool();

    //单例共享此字段，并发赛马时需注意线程间的数据竞争
    public long startTime;

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static RacingCache getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new RacingCache();
                }
            }
        }
        return instance;
    }

    /**
     * 竞赛逻辑
     *
     * @param hostRaceDomain 分组后需要竞赛的域名或IP地址与端口
     * @return 空字符串或者第一个连接成功的IP地址与端口
     */
    public final String raceGroups(List<List<Domain>> hostRaceDomain) {
        // One error entity is shared by every task in every group, and its TCP-failure record is
        // handed to each group's executor.
        ConnectErrorEntity errorEntity = new ConnectErrorEntity();
        String ipPort;
        List concurrentTasks = new ArrayList<>();
        for (List<Domain> domainList : hostRaceDomain) {
            // The list is reused, so clearing it keeps an earlier group's tasks out of the next
            // group's race.
            concurrentTasks.clear(); //清空缓存
            for (Domain domain : domainList) {
                // Entries missing a host or port are skipped, and a group with all entries skipped
                // is still raced with no tasks.
                if (TextUtils.isEmpty(domain.getHost()) || TextUtils.isEmpty(domain.getPort()))
                    continue;
                String ipAdr = String.format(StringScrambler.scramble("").intern(), domain.getHost(), domain.getPort());
                concurrentTasks.add(new RaceTcpByECDHTask("", ipAdr, 1, errorEntity));
            }
            long timeout = 10L;
            TimeUnit unit = TimeUnit.SECONDS;
            RaceExecutor<RaceTcpResultEntity> executor;
            executor = new RaceExecutor<>(StringScrambler.scramble("").intern(), concurrentTasks, timeout, unit,
                    errorEntity.getTcpFailure());
            EnhancedRaceResult<RaceTcpResultEntity> result = executor.executeRace();
            // Groups run in order, and the first one with a fastest result ends the search. For
            // [[A,B],[C]], if A or B connects within 10 seconds, C is never tried.
            if (null != result.getFastestResult()) {
                ipPort = result.getFastestResult().getUrl();
                return ipPort;
            }
        }
        // Reached for an empty list or when no group yields a winner.
        return "";
    }

    //按权重进行分组排序
    public final List<List<NodeInfo>> sortAndGroup(List<NodeInfo> weightedNodes) {
        // Nodes sharing a getWeightSort value form one group, and groups are sorted by that key
        // ascending. For weights 2,1,2 the result is [[w1],[w2,w2]], with input order kept inside
        // each group. groupingBy throws NullPointerException on a null key.
        return weightedNodes.stream()
                .collect(Collectors.groupingBy(NodeInfo::getWeightSort))
                .entrySet()
                .stream()
                .sorted(Map.Entry.comparingByKey())
                .map(Map.Entry::getValue)
                .collect(Collectors.toList());
    }

    //竞赛分好组的数据组
    public final String raceNodes(List<List<Domain>> weightGroups) {
        // A null or empty group list skips racing and yields an empty string.
        return (weightGroups != null && !weightGroups.isEmpty())
                ? raceGroups(weightGroups)
                : "";
    }
    //将NodeInfo（权重数据）转换为Domain（TCP请求全权力数据）
    public final List<Domain> toDomains(List<NodeInfo> nodes) {
        List<Domain> domains = new ArrayList<>();
        for (NodeInfo node : nodes) {
            String ipAndPort = node.getIp();
            // The prefix is added only when absent, so an address that already has it is not
            // doubled before URL parsing.
            if (!ipAndPort.startsWith(StringScrambler.scramble("").intern())) {
                ipAndPort = StringScrambler.scramble("").intern() + ipAndPort;
            }
            try {
                // 使用URL类的特性获取host和端口
                URL url = new URL(ipAndPort);
                String host = url.getHost();
                // URL.getPort returns -1 when no explicit port is given, so such a node becomes
                // port "-1".
                String port = String.valueOf(url.getPort());
                domains.add(new Domain(host, port));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                SDKLogger.e(StringScrambler.scramble("").intern() + e.getLocalizedMessage());
                continue;
            }
        }
        return domains;
    }
    // 将分组后的NodeInfo列表转换为Domain列表（保持分组顺序）
    public final List<List<Domain>> toDomainGroups(List<List<NodeInfo>> weightGroups) {
        List<List<Domain>> domainGroups = new ArrayList<>();
        // Group order is preserved. A group whose entries all fail to parse stays in place as an
        // empty list.
        for (List<NodeInfo> group : weightGroups) {
            //转换分组数据 weightGroups这种格式 [[],[],[]] 到 [Domain1,Domain2] [Domain1,Domain2] 格式
            domainGroups.add(toDomains(group));
        }

        return domainGroups;
    }

    public final void ensureExecutor() {
        // A new pool is built only when the field is null or has been shut down.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
    }
    
    public String findFastest(List<NodeInfo> nodes) {
        // 每次赛马重新计时
        startTime = System.currentTimeMillis();
        //线程池兼容性检测
        ensureExecutor();
        List<Domain> domains = toDomains(nodes);
        //特殊只有一个数据的时候只返回。（没有改变过的）
        if (domains.size() == 1) {
            return domains.get(0).getHost() + StringScrambler.scramble("").intern() + domains.get(0).getPort();
        }
        // 1. 排序分组
        List<List<NodeInfo>> weightedGroups = sortAndGroup(nodes);
        // 2. 转换为Domain分组结构
        List<List<Domain>> domainGroups = toDomainGroups(weightedGroups);
        // 3. 竞赛
        String fastest = raceNodes(domainGroups);
        // The result is logged even when it is empty.
        SDKLogger.i(StringScrambler.scramble("").intern() + fastest);
        return fastest;
    }


}
