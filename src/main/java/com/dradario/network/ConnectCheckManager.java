/*
 * Runs a set of connectivity diagnostics (device network state, DNS resolution, navigation
 * endpoints, per-source node discovery and server handshakes), each on a cached background thread
 * via ThreadUtils. Every step is streamed to the attached ConnectCheckListener through
 * onItemResult, and a summary entity follows through onCheckComplete. Each public check method
 * guards re-entry with a boolean flag that is set on entry and cleared in the task's onDone, so a
 * call made while that check runs returns silently; checkNode and checkDns share one flag. Every
 * started task is recorded in tasks, and checkNav and checkServer hand the shared cancellables
 * array to RaceExecutor, which lets reset stop background work, race work and node diagnosis in
 * one place. Addresses taken from nav nodes, OSS buckets, TCP results and probes pass through
 * sanitizeUrl or extractHost before reaching the listener.
 */
package com.dradario.network;

import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ThreadUtils.SimpleTask;
import com.dradario.network.dns1.Dns1Config;
import com.dradario.network.dns1.Dns1Diagnostic;
import com.dradario.network.dns1.Dns1DiagnosticResult;
import com.dradario.network.dns1.Dns1Endpoint;
import com.dradario.network.dns1.Dns1ProbeResult;
import com.dradario.network.dns1.Dns1Source;
import com.dradario.network.dns1.Dns1SourceDiag;
import com.dradario.network.entity.CheckBaseEntity;
import com.dradario.network.entity.CheckBaseEntity.ConnectCheckResultEntity;
import com.dradario.network.entity.CheckDNSEntity;
import com.dradario.network.entity.CheckNavEntity;
import com.dradario.network.entity.CheckNetworkEntity;
import com.dradario.network.entity.CheckNodeEntity;
import com.dradario.network.entity.CheckServerEntity;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavConfigEntity;
import com.dradario.network.entity.NavigationNodeEntity;
import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.interfaces.ConnectCheckListener;
import com.dradario.network.race.NavigationRequestTask;
import com.dradario.network.race.RaceOssTask;
import com.dradario.network.race.RaceTcpByECDHTask;
import com.dradario.network.race.base.EnhancedRaceResult;
import com.dradario.network.race.base.RaceExecutor;
import com.dradario.network.race.base.RaceTask;
import com.dradario.network.util.StandardDnsLogic;
import com.dradario.network.util.Utils;
import com.drasano.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * All check methods share this instance's listener, guard flags, task list and cancellation
 * handles, which is why it is reached through getInstance.
 */
public class ConnectCheckManager {
    /**
     * Created lazily by getInstance and not reassigned anywhere else in this class.
     */
    private static ConnectCheckManager instance;

    /**
     * 网络通畅性检测执行状态
     */
    private boolean networkChecking = false;

    /**
     * DNS检测执行状态
     */
    private boolean dnsChecking = false;

    /**
     * 网络导航检测执行状态
     */
    private boolean navChecking = false;

    /**
     * 远端服务器连接检测执行状态
     */
    private boolean serverChecking = false;

    /**
     * 请求列表
     */
    private List tasks = new ArrayList();

    private List pendingList = new ArrayList();

    /**
     * 竞速任务取消句柄
     */
    private RaceExecutor.Cancellable[] cancellables = new RaceExecutor.Cancellable[1];

    /**
     * 检测结果异步接收对象
     */
    private ConnectCheckListener listener;

    /**
     * 当前执行中的节点诊断
     */
    private Dns1Diagnostic diagnostic = null;

    /**
     * 节点检测请求序号
     */
    private final AtomicLong requestId = new AtomicLong(0);

    /**
     * Uses a null check, then the class lock and a second null check, so concurrent first callers
     * create only one instance and later calls skip the lock.
     */
    public static ConnectCheckManager getInstance() {
        if (instance == null) {
            synchronized (ConnectCheckManager.class) {
                if (instance == null) {
                    instance = new ConnectCheckManager();
                }
            }
        }

        return instance;
    }

    /**
     * 开放接口连接重置
     */
    public synchronized void reset() {
        // 取消异步
        ThreadUtils.cancel(tasks);
        // 取消竞速任务
        RaceExecutor.Cancellable cancellable = cancellables[0];
        // Slot 0 holds whatever handle ended up in the array that checkNav and checkServer pass to
        // RaceExecutor.executeAllWithCallback; it is null when nothing was stored there, hence the
        // guard.
        if (cancellable != null) {
            cancellable.cancel();
        }
        // 清空list
        tasks.clear();
        // The handle array is replaced below rather than emptied, so a race started before this
        // reset keeps the old array while later checks get a new one.
        pendingList.clear();
        // 重置取消句柄
        cancellables = new RaceExecutor.Cancellable[1];
        // 取消节点诊断
        cancelDiagnostic();
    }

    /**
     * 设置异步接收对象
     */
    public synchronized void attachListener(ConnectCheckListener listener) {
        // The listener is read at each callback rather than captured, so swapping it here
        // redirects results at once; reset then cancels running tasks, races and the node
        // diagnosis so the new listener starts without leftover work.
        this.listener = listener;

        // 先退出，流程重新走
        reset();
    }

    /**
     * 网络通畅性检测
     */
    public void checkNetwork() {
        // A call made while a network check is running returns without any callback; the flag is
        // cleared in onDone.
        if (networkChecking) {
            return;
        }

        networkChecking = true;

        SimpleTask task = new SimpleTask<CheckNetworkEntity>() {

            @Override
            public CheckNetworkEntity doInBackground() {
                // Fallback region, used when the region probe throws and also as the value chosen
                // when the probe's second flag is false.
                String defaultRegion = StringScrambler.scramble("").intern();
                CheckNetworkEntity result = new CheckNetworkEntity();
                List<ConnectCheckResultEntity> resultList = new ArrayList<>();

                boolean internetSuccess;
                try {
                    // Internet counts as available when either Wi-Fi or mobile data is enabled;
                    // any exception from these queries is treated as unavailable rather than
                    // aborting the task.
                    internetSuccess = NetworkUtils.getWifiEnabled() || NetworkUtils.getMobileDataEnabled();
                } catch (Exception e) {
                    internetSuccess = false;
                }

                ConnectCheckResultEntity a1 = new ConnectCheckResultEntity(internetSuccess, internetSuccess ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_NETWORK_SUCCESS_INTERNET : CheckBaseEntity.ConnectCheckResultEntity.TYPE_NETWORK_FAIL_INTERNET);
                resultList.add(a1);
                // The connection probe and the returned entity depend on a listener being
                // attached: with none, only the first item is built and null is returned, so
                // onSuccess reports nothing.
                if (listener != null) {
                    listener.onItemResult(a1);

                    // first为连通结果，second决定地区
                    boolean connectSuccess;
                    try {
                        // The Pair's first is the connect flag and its second selects the region
                        // string; any exception, including a failed Boolean cast, leaves the
                        // default region and marks the connection failed.
                        Pair pair = Utils.checkConnectAndRegion();
                        connectSuccess = (Boolean) pair.first;
                        result.setRegion(((Boolean) pair.second) ? StringScrambler.scramble("").intern() : defaultRegion);
                    } catch (Exception e) {
                        result.setRegion(defaultRegion);
                        connectSuccess = false;
                    }

                    ConnectCheckResultEntity a2 = new ConnectCheckResultEntity(connectSuccess, connectSuccess ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_NETWORK_SUCCESS_CONNECT : CheckBaseEntity.ConnectCheckResultEntity.TYPE_NETWORK_FAIL_CONNECT);
                    resultList.add(a2);
                    if (listener != null) {
                        listener.onItemResult(a2);
                        // The network check passes only when both items passed; e.g. internet true
                        // and connect false gives an overall false with two items in the list.
                        result.setSuccess(internetSuccess && connectSuccess);
                        result.setResultList(resultList);
                        return result;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(CheckNetworkEntity result) {
                // The result is null when no listener was attached during doInBackground, and the
                // completion callback is skipped in that case.
                if (listener != null && result != null) {
                    listener.onCheckComplete(result);
                }
            }

            @Override
            public void onDone() {
                super.onDone();
                networkChecking = false;
            }
        };
        // Recorded so reset can cancel it through ThreadUtils.cancel; the task itself runs on
        // ThreadUtils' cached pool.
        tasks.add(task);

        ThreadUtils.executeByCached(task);
    }

    /**
     * 节点检测：按Source逐层输出结果
     */
    public void checkNode(final String appId) {
        // Shares dnsChecking with checkDns, so a node check is refused while a DNS check runs and
        // the reverse.
        if (dnsChecking) {
            return;
        }

        dnsChecking = true;
        // Each call takes a new id; cancelDiagnostic also advances the counter, which is how a
        // finished diagnosis learns it has been superseded.
        final long id = requestId.incrementAndGet();

        // The diagnostic is built outside the lock and swapped in under it; any previous
        // diagnostic is cancelled first, so only the newest one keeps working.
        Dns1Diagnostic tmp = new Dns1Diagnostic(Dns1Config.fromBuildConfig());
        synchronized (this) {
            if (diagnostic != null) {
                diagnostic.cancel();
            }
            diagnostic = tmp;
        }

        SimpleTask task = new SimpleTask<CheckNodeEntity>() {

            @Override
            public CheckNodeEntity doInBackground() {
                Dns1DiagnosticResult dns = tmp.diagnose(appId);
                // diagnose blocks this worker thread, and its result is dropped if the diagnostic
                // was cancelled or the id moved on. E.g. this call took id 5 and reset raised the
                // counter to 6, so 5 != 6 and null is returned after a debug log that carries the
                // stale id.
                if (tmp.isCancelled() || id != requestId.get()) {
                    Logger.logDebugTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + id);
                    return null;
                }

                CheckNodeEntity entity = new CheckNodeEntity();
                List<ConnectCheckResultEntity> list = new ArrayList<>();

                // Sources are reported in the order getSources returns them, each as one summary
                // item streamed through addResult.
                for (Dns1SourceDiag src : dns.getSources()) {
                    String srcName = getSourceName(src.source);

                    // A failed fetch puts the fail reason in the status-code field along with the
                    // cost in milliseconds, and no probes are listed for that source.
                    if (!src.fetchOk) {
                        addResult(list, newResult(false, CheckBaseEntity.ConnectCheckResultEntity.TYPE_NODE_SOURCE_FAIL, srcName, src.failReason, src.costMs));
                        continue;
                    }

                    // A source that answered but gave a zero or negative candidate count counts as
                    // a failure with an empty status code.
                    if (src.candidateCount <= 0) {
                        addResult(list, newResult(false, CheckBaseEntity.ConnectCheckResultEntity.TYPE_NODE_SOURCE_NO_NODE, srcName, "", src.costMs));
                        continue;
                    }

                    // On success the candidate count goes into the status-code field as text (4
                    // candidates gives "4"), followed by one item per probe.
                    addResult(list, newResult(true, CheckBaseEntity.ConnectCheckResultEntity.TYPE_NODE_SOURCE_SUCCESS, srcName, String.valueOf(src.candidateCount), src.costMs));

                    for (Dns1ProbeResult pr : src.probes) {
                        addResult(list, toProbeEntity(pr));
                    }
                }

                // The full diagnosis and a server list built from its endpoints are attached, and
                // success means the diagnosis has a winner; it does not depend on how many list
                // items passed.
                entity.setDns1Result(dns);
                entity.setServerList(toServerList(appId, dns));
                entity.setSuccess(dns.hasWinner());
                entity.setResultList(list);

                return entity;
            }

            @Override
            public void onSuccess(CheckNodeEntity result) {
                if (listener != null && result != null) {
                    listener.onCheckComplete(result);
                }
            }

            @Override
            public void onDone() {
                super.onDone();
                dnsChecking = false;
            }
        };
        tasks.add(task);

        ThreadUtils.executeByCached(task);
    }

    /**
     * Cancels and forgets the current diagnostic and advances requestId, so a checkNode task still
     * inside diagnose discards its result when it returns. reset calls this while holding the same
     * monitor.
     */
    private synchronized void cancelDiagnostic() {
        if (diagnostic != null) {
            diagnostic.cancel();
        }
        diagnostic = null;
        requestId.incrementAndGet();
    }

    /**
     * DNS检测
     */
    public void checkDns(final String bin, final String appUrl) {
        // Refused while either a DNS or a node check is running, because both use dnsChecking.
        if (dnsChecking) {
            return;
        }

        dnsChecking = true;

        SimpleTask task = new SimpleTask<CheckDNSEntity>() {

            @Override
            public CheckDNSEntity doInBackground() {
                CheckDNSEntity result = new CheckDNSEntity();
                List<ConnectCheckResultEntity> resultEntityList = new ArrayList<>();
                List<String> allNodes = new ArrayList<>();

                // canBin is used only by the independent-DNS condition below; the remaining steps
                // run whether or not bin is empty.
                boolean canBin = !TextUtils.isEmpty(bin);

                // 独立DNS
                boolean indepSuccess = false;
                if (canBin && !TextUtils.isEmpty("")) {
                    try {
                        // Errors from raceIndependentDns are swallowed and leave indepSuccess
                        // false; a non-null result is stored on the entity, and the item is
                        // reported either way.
                        ConnectErrorEntity error = new ConnectErrorEntity();
                        com.dradario.network.entity.IMServerListEntity indepResult =
                                NavTcpConfigManager.getInstance().raceIndependentDns(bin, error);
                        if (indepResult != null) {
                            indepSuccess = true;
                            result.setIndependentlyDnsResult(indepResult);
                        }
                    } catch (Exception ignored) {
                    }

                    ConnectCheckResultEntity a1 = new ConnectCheckResultEntity(indepSuccess, indepSuccess ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_SUCCESS_INDEPENDENT : CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_FAIL_INDEPENDENT);
                    resultEntityList.add(a1);
                    if (listener != null) {
                        listener.onItemResult(a1);
                    }
                }

                // first（5个服务商兜底）
                boolean firstSuccess = false;
                List<String> firstNodes = new ArrayList<>();
                try {
                    // The five providers are queried in turn. One provider throwing or returning
                    // nothing does not stop the rest, and any non-empty answer marks the step
                    // successful and contributes its nodes.
                    String[] providers = {StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()};
                    for (String provider : providers) {
                        try {
                            List<String> pn = StandardDnsLogic.resolveByProvider(provider, null);
                            if (pn != null && !pn.isEmpty()) {
                                firstNodes.addAll(pn);
                                firstSuccess = true;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception ignored) {
                }
                // Nodes from several providers may overlap; duplicates are removed at the end by
                // deduplicateNodes.
                if (firstSuccess) allNodes.addAll(firstNodes);

                ConnectCheckResultEntity a2 = new ConnectCheckResultEntity(firstSuccess, firstSuccess ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_SUCCESS_FIRST : CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_FAIL_FIRST);
                resultEntityList.add(a2);
                if (listener != null) {
                    listener.onItemResult(a2);
                }

                // nav（主域名与备用域名）
                boolean mainSuccess = false;
                boolean backupSuccess = false;
                try {
                    // One error entity records the outcome of resolveNodesFromDns and is then read
                    // twice, for the sub-module code and by collectNavNodes, so the resolve call
                    // has to come first.
                    ConnectErrorEntity error = new ConnectErrorEntity();

                    // 用 resolveNodesFromDns 解析 DNS 节点
                    List dnsNodes = NavTcpConfigManager.getInstance().resolveNodesFromDns(appUrl, error);
                    if (dnsNodes != null) {
                        allNodes.addAll(dnsNodes);
                    }

                    // 判断主域名和备用域名的成功状态
                    String subCode = error.getErrorCodeBuilder().getSubModuleCode();
                    // The code's prefix sets the two items: the first prefix marks both main and
                    // backup resolved, the second marks only main, the third only backup, and no
                    // match leaves both false.
                    if (subCode.startsWith(StringScrambler.scramble("").intern())) {
                        mainSuccess = true;
                        backupSuccess = true;
                    } else if (subCode.startsWith(StringScrambler.scramble("").intern())) {
                        mainSuccess = true;
                    } else if (subCode.startsWith(StringScrambler.scramble("").intern())) {
                        backupSuccess = true;
                    }

                    // 从 error 中收集 NAV 节点
                    List navNodes = NavTcpConfigManager.getInstance().collectNavNodes(error);
                    if (navNodes != null) {
                        allNodes.addAll(navNodes);
                    }
                } catch (Exception ex) {
                    mainSuccess = false;
                    backupSuccess = false;
                }

                // 回调
                ConnectCheckResultEntity a3 = new ConnectCheckResultEntity(mainSuccess, mainSuccess ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_SUCCESS_MAIN : CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_FAIL_MAIN);
                resultEntityList.add(a3);
                if (listener != null) {
                    listener.onItemResult(a3);
                }
                ConnectCheckResultEntity a4 = new ConnectCheckResultEntity(backupSuccess, backupSuccess ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_SUCCESS_BACKUP : CheckBaseEntity.ConnectCheckResultEntity.TYPE_DNS_FAIL_BACKUP);
                resultEntityList.add(a4);
                if (listener != null) {
                    listener.onItemResult(a4);
                }

                // The node list is deduplicated across all steps, and the DNS check passes when
                // any single step succeeded; e.g. only the backup domain resolving still gives
                // success.
                result.setDnsResult(StandardDnsLogic.deduplicateNodes(allNodes, null));
                result.setSuccess(indepSuccess || firstSuccess || mainSuccess || backupSuccess);
                result.setResultList(resultEntityList);
                return result;
            }

            @Override
            public void onSuccess(CheckDNSEntity result) {
                if (listener != null && result != null) {
                    listener.onCheckComplete(result);
                }
            }

            @Override
            public void onDone() {
                super.onDone();
                dnsChecking = false;
            }
        };
        tasks.add(task);

        ThreadUtils.executeByCached(task);
    }


    /**
     * @param bin    多个nav节点请求的服务标识
     * @param region 当前网络地区信息
     */
    public void checkNav(final String bin, final String region, final List<NavigationNodeEntity> navNodes) {
        // A second call while a navigation check runs returns without callbacks.
        if (navChecking) {
            return;
        }

        navChecking = true;
        // solo marks a run without a service identifier. It swaps in a random 3-character
        // identifier, leaves out OSS tasks, and changes how status 400002 is scored.
        final boolean solo = TextUtils.isEmpty(bin);

        SimpleTask task = new SimpleTask<CheckNavEntity>() {

            @Override
            public CheckNavEntity doInBackground() {
                CheckNavEntity result = new CheckNavEntity();
                final List<ConnectCheckResultEntity> resultList = new ArrayList<>();
                final boolean[] navSuccess = new boolean[1];

                try {
                    ConnectErrorEntity error = new ConnectErrorEntity();

                    // 若未输入bin，则使用随机字符当做替代
                    final String searchBin = solo ? Utils.randomString(3)
                            : bin;
                    // 用于构造任务列表
                    List<RaceTask<IMServerListEntity>> taskList = new ArrayList<>();

                    // Null entries and nodes with an empty address are skipped, but idx follows
                    // the original position, so [a, null, c] gives tasks 1 and 3. A null navNodes
                    // or a null address throws and is caught below as a failed check.
                    for (int i = 0; i < navNodes.size(); i++) {
                        NavigationNodeEntity node = navNodes.get(i);
                        if (node == null || node.getAddress().isEmpty()) {
                            continue;
                        }
                        int idx = i + 1;
                        taskList.add(new NavigationRequestTask(searchBin, node, region, false, idx, error));
                    }

                    // 仅在有bin时才尝试OSS
                    if (!TextUtils.isEmpty(bin)) {
                        // A null config adds no OSS tasks, and only the navigation nodes race.
                        NavConfigEntity navConfig = NavTcpConfigManager.getInstance().buildNavConfig(bin, error);

                        if (navConfig != null) {
                            // 构造OSS任务
                            int size = taskList.size();

                            // OSS tasks take their index argument from the number of navigation
                            // tasks. With 2 of them, main buckets get 6, back buckets 5, inner
                            // buckets 4, and getAwsList buckets 3 when region matches the compared
                            // value or 7 otherwise.
                            for (NavConfigEntity.NavBucket item : navConfig.getMainList()) {
                                taskList.add(new RaceOssTask(bin, item, false, size + 4, error));
                            }
                            for (NavConfigEntity.NavBucket item : navConfig.getBackList()) {
                                taskList.add(new RaceOssTask(bin, item, false, size + 3, error));
                            }
                            for (NavConfigEntity.NavBucket item : navConfig.getInnerList()) {
                                taskList.add(new RaceOssTask(bin, item, false, size + 2, error));
                            }
                            for (NavConfigEntity.NavBucket item : navConfig.getAwsList()) {
                                taskList.add(new RaceOssTask(bin, item, false, size + (StringScrambler.scramble("").intern().equalsIgnoreCase(region) ? 1 : 5), error));
                            }
                        }
                    }

                    // 混合调度
                    final RaceExecutor executor = new RaceExecutor(StringScrambler.scramble("").intern(), taskList, 10, TimeUnit.SECONDS, error.getOssFailure());

                    // navSuccess is a one-element array so the anonymous callback can set it; it
                    // becomes true on the first success of either task kind.
                    executor.executeAllWithCallback(new RaceExecutor.TaskCallback<IMServerListEntity>() {
                        @Override
                        public void onTaskComplete(RaceTask<IMServerListEntity> task, IMServerListEntity result, long costTime) {
                            // A successful navigation task reports the normal or fallback type
                            // according to the node's fallback flag, with the masked address and
                            // the cost time.
                            if (task instanceof NavigationRequestTask) {
                                navSuccess[0] = true;
                                NavigationRequestTask navTask = (NavigationRequestTask) task;

                                ConnectCheckResultEntity entity =
                                        new ConnectCheckResultEntity(true, navTask.getNode().isFallback() ? CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_SUCCESS_FALLBACK : CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_SUCCESS_NORMAL);
                                entity.setUrl(sanitizeUrl(navTask.getNode().getAddress()));
                                entity.setTimeConsuming(costTime);

                                resultList.add(entity);
                                if (listener != null) {
                                    listener.onItemResult(entity);
                                }
                            } else if (task instanceof RaceOssTask) {
                                navSuccess[0] = true;
                                RaceOssTask ossTask = (RaceOssTask) task;

                                ConnectCheckResultEntity entity =
                                        new ConnectCheckResultEntity(true, CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_SUCCESS_OSS);
                                entity.setUrl(sanitizeUrl(ossTask.getBucket().getUrl()));
                                entity.setTimeConsuming(costTime);

                                resultList.add(entity);
                                if (listener != null) {
                                    listener.onItemResult(entity);
                                }
                            }
                        }

                        @Override
                        public void onTaskFailed(RaceTask<IMServerListEntity> task, Exception e, long costTime) {
                            if (task instanceof NavigationRequestTask) {
                                NavigationRequestTask navTask = (NavigationRequestTask) task;
                                boolean isFallback = navTask.getNode().isFallback();

                                // 包含返回状态码
                                boolean hasStatus = navTask.getStatusCode() > 0;
                                // 判断是否超时
                                boolean isTimeout = executor.isTimeout(e, costTime);
                                // 判断状态码是否为400002
                                boolean isNotFind = navTask.getStatusCode() == 400002;
                                // 状态码
                                int type = 0;

                                boolean success = true;
                                // Failures are classified in a fixed order: timeout first, then
                                // status 400002 in a solo run (counted as success), then any other
                                // positive status, then no status at all (a refused connection).
                                // E.g. a solo run whose normal node answers 400002 without timing
                                // out gives TYPE_NAV_SUCCESS_NORMAL and sets navSuccess, while the
                                // same answer in a run with a bin gives
                                // TYPE_NAV_FAIL_NORMAL_STATE_CODE.
                                if (isTimeout) {
                                    success = false;
                                    // 超时
                                    if (isFallback) {
                                        type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_FALLBACK_TIMEOUT;
                                    } else {
                                        type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_NORMAL_TIMEOUT;
                                    }
                                } else if (hasStatus
                                        && solo
                                        && isNotFind) {
                                    // 未输入bin时返回400002也表示成功
                                    success = true;
                                    navSuccess[0] = true;
                                    if (isFallback) {
                                        type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_SUCCESS_FALLBACK;
                                    } else {
                                        type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_SUCCESS_NORMAL;
                                    }
                                } else if (hasStatus) {
                                    // 有状态码
                                    success = false;
                                    if (isFallback) {
                                        type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_FALLBACK_STATE_CODE;
                                    } else {
                                        type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_NORMAL_STATE_CODE;
                                    }
                                } else {
                                    success = false;
                                    // 拒绝连接
                                    if (isFallback) {
                                        type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_FALLBACK_DISABLED;
                                    } else {
                                        type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_NORMAL_DISABLED;
                                    }
                                }

                                ConnectCheckResultEntity entity = new ConnectCheckResultEntity(success, type);
                                entity.setUrl(sanitizeUrl(navTask.getNode().getAddress()));
                                entity.setTimeConsuming(costTime);
                                // The status code is stored as text, so a task that never got a
                                // status reports its raw value, e.g. 0 as "0".
                                entity.setStatusCode(navTask.getStatusCode() + "");

                                resultList.add(entity);
                                if (listener != null) {
                                    listener.onItemResult(entity);
                                }
                            } else if (task instanceof RaceOssTask) {
                                RaceOssTask ossTask = (RaceOssTask) task;

                                // 有状态码
                                boolean hasStatus = ossTask.getResponseCode() > 0;
                                // 判断是否超时
                                boolean isTimeout = executor.isTimeout(e, costTime);

                                int type = 0;
                                // OSS failures never count as success: timeout is checked first,
                                // then a positive response code, and anything else is treated as a
                                // refused connection.
                                if (isTimeout) {
                                    // 超时
                                    type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_OSS_TIMEOUT;
                                } else if (hasStatus) {
                                    // 有状态码
                                    type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_OSS_STATE_CODE;
                                } else {
                                    // 拒绝连接
                                    type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NAV_FAIL_OSS_DISABLED;
                                }

                                ConnectCheckResultEntity entity =
                                        new ConnectCheckResultEntity(false, type);
                                entity.setUrl(sanitizeUrl(ossTask.getBucket().getUrl()));
                                entity.setTimeConsuming(costTime);
                                entity.setStatusCode(ossTask.getResponseCode() + "");

                                resultList.add(entity);
                                if (listener != null) {
                                    listener.onItemResult(entity);
                                }
                            }
                        }

                        @Override
                        public void onAllComplete(EnhancedRaceResult<IMServerListEntity> raceResult) {
                            // Only the fastest result of the whole race is kept as the navigation
                            // result.
                            result.setNavResult(raceResult.getFastestResult());
                        }
                    }, cancellables);
                } catch (Exception e) {
                    // Items streamed before the exception stay in resultList, but the overall
                    // result is forced to failure.
                    navSuccess[0] = false;
                }

                // resultList is filled by the callbacks, so it holds whatever they had added by
                // the time executeAllWithCallback returned.
                result.setSuccess(navSuccess[0]);
                result.setResultList(resultList);
                return result;
            }

            @Override
            public void onSuccess(CheckNavEntity result) {
                if (listener != null && result != null) {
                    listener.onCheckComplete(result);
                }
            }

            @Override
            public void onDone() {
                super.onDone();
                navChecking = false;
            }
        };
        tasks.add(task);

        ThreadUtils.executeByCached(task);
    }

    /**
     * 服务器连接检测
     *
     * <p>失败分类：超时归为 TYPE_SERVER_UNCONNECT，其余失败归为 TYPE_SERVER_KEY。</p>
     */
    public void checkServer(final IMServerListEntity entity) {

        // Repeat calls are ignored while a server check runs.
        if (serverChecking) {
            return;
        }

        serverChecking = true;

        SimpleTask task = new SimpleTask<CheckServerEntity>() {

            @Override
            public CheckServerEntity doInBackground() {
                CheckServerEntity result = new CheckServerEntity();
                List<ConnectCheckResultEntity> resultList = new ArrayList<>();
                ConnectErrorEntity error = new ConnectErrorEntity();
                try {
                    // A missing entity or endpoint list gives a single unconnect item with an
                    // empty URL and an overall failure, and nothing is raced.
                    if (entity == null || entity.getTcpEndpoints() == null) {
                        ConnectCheckResultEntity a = new ConnectCheckResultEntity(false, CheckBaseEntity.ConnectCheckResultEntity.TYPE_SERVER_UNCONNECT);
                        a.setUrl("");
                        resultList.add(a);
                        if (listener != null) {
                            listener.onItemResult(a);
                        }
                        result.setSuccess(false);
                        result.setResultList(resultList);
                        return result;
                    }

                    List<RaceTask<RaceTcpResultEntity>> taskList = new ArrayList<>();
                    // Endpoints that are null or have an empty IP are skipped; the index passed is
                    // still the list position plus one.
                    for (int i = 0; i < entity.getTcpEndpoints().size(); i++) {
                        IMServerListEntity.IMServerEndpoint item = entity.getTcpEndpoints().get(i);
                        if (item == null || item.getIp().isEmpty()) {
                            continue;
                        }
                        // Each task targets the IP joined to the port by a fixed separator, runs
                        // for the entity's appId, and shares one error record with the others.
                        taskList.add(new RaceTcpByECDHTask(entity.getAppId(), item.getIp() + StringScrambler.scramble("").intern() + item.getPort(), i + 1, error));
                    }

                    // If every endpoint was skipped, the same single failure item is reported as
                    // for a missing list.
                    if (taskList.isEmpty()) {
                        ConnectCheckResultEntity a = new ConnectCheckResultEntity(false, CheckBaseEntity.ConnectCheckResultEntity.TYPE_SERVER_UNCONNECT);
                        a.setUrl("");
                        resultList.add(a);
                        if (listener != null) {
                            listener.onItemResult(a);
                        }
                        result.setSuccess(false);
                        result.setResultList(resultList);
                        return result;
                    }

                    // All handshake tasks race under a 10-second limit and share the handle array
                    // that reset inspects.
                    RaceExecutor executor = new RaceExecutor(StringScrambler.scramble("").intern(), taskList, 10, TimeUnit.SECONDS, error.getOssFailure());
                    executor.executeAllWithCallback(new RaceExecutor.TaskCallback<RaceTcpResultEntity>() {
                        @Override
                        public void onTaskComplete(RaceTask<RaceTcpResultEntity> task, RaceTcpResultEntity taskResult, long costTime) {
                            if (task instanceof RaceTcpByECDHTask) {
                                ConnectCheckResultEntity a =
                                        new ConnectCheckResultEntity(true, CheckBaseEntity.ConnectCheckResultEntity.TYPE_SERVER_SUCCESS);
                                // A success item takes its URL from the task result, masked.
                                a.setUrl(sanitizeUrl(taskResult.getUrl()));
                                a.setTimeConsuming(costTime);
                                resultList.add(a);
                                if (listener != null) {
                                    listener.onItemResult(a);
                                }
                            }
                        }

                        @Override
                        public void onTaskFailed(RaceTask<RaceTcpResultEntity> task, Exception e, long costTime) {
                            if (task instanceof RaceTcpByECDHTask) {
                                RaceTcpByECDHTask raceTask = (RaceTcpByECDHTask) task;

                                int type;
                                if (executor.isTimeout(e, costTime)) {
                                    // 超时
                                    type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_SERVER_UNCONNECT;
                                } else {
                                    // 非超时归为服务器密钥错误
                                    type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_SERVER_KEY;
                                }

                                ConnectCheckResultEntity a = new ConnectCheckResultEntity(false, type);
                                // A failure item has no result object, so it uses the task's tag,
                                // masked, as its URL.
                                a.setUrl(sanitizeUrl(raceTask.getTag()));
                                a.setTimeConsuming(costTime);
                                resultList.add(a);
                                if (listener != null) {
                                    listener.onItemResult(a);
                                }
                            }
                        }

                        @Override
                        public void onAllComplete(EnhancedRaceResult<RaceTcpResultEntity> raceResult) {
                            // Overall success is raised when any collected item passed; it is
                            // never set false here, so when none passed it stays at the entity's
                            // initial value.
                            resultList.forEach(new Consumer<ConnectCheckResultEntity>() {
                                @Override
                                public void accept(ConnectCheckResultEntity item) {
                                    if (item.isSuccess()) {
                                        result.setSuccess(true);
                                    }
                                }
                            });
                        }
                    }, cancellables);
                    // The list is attached after the race. On an exception the items gathered so
                    // far are kept and success is forced false.
                    result.setResultList(resultList);
                } catch (Exception e) {
                    result.setSuccess(false);
                    result.setResultList(resultList);
                }
                return result;
            }

            @Override
            public void onSuccess(CheckServerEntity result) {
                if (listener != null && result != null) {
                    listener.onCheckComplete(result);
                }
            }

            @Override
            public void onDone() {
                super.onDone();
                serverChecking = false;
            }
        };
        tasks.add(task);

        ThreadUtils.executeByCached(task);
    }

    /**
     * Successes get the probe-success type; failures map TIMEOUT, KEY_EXCHANGE and UNREACHABLE to
     * their own types, and any other fail type maps to unknown.
     */
    private ConnectCheckResultEntity toProbeEntity(Dns1ProbeResult r) {
        int type;
        if (r.success) {
            type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NODE_PROBE_SUCCESS;
        } else {
            switch (r.failType) {
                case TIMEOUT:
                    type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NODE_PROBE_TIMEOUT;
                    break;

                case KEY_EXCHANGE:
                    type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NODE_PROBE_KEY;
                    break;

                case UNREACHABLE:
                    type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NODE_PROBE_UNREACHABLE;
                    break;

                default:
                    type = CheckBaseEntity.ConnectCheckResultEntity.TYPE_NODE_PROBE_UNKNOWN;
                    break;
            }
        }

        ConnectCheckResultEntity entity = new ConnectCheckResultEntity(r.success, type);

        String authority = r.endpoint != null ? r.endpoint.toAuthority() : "";
        entity.setUrl(extractHost(authority));

        entity.setTimeConsuming(r.costMs);

        return entity;
    }

    /**
     * 从地址中提取主机部分（用于展示，避免暴露完整endpoint）
     * IPv4: 提取IP地址部分（去掉端口）
     * IPv6: 提取方括号内的地址（去掉端口）
     */
    private String extractHost(String address) {
        // Null or empty input is returned as is and skips masking.
        if (address == null || address.isEmpty()) {
            return address;
        }

        String host;

        // IPv6格式：[地址]:端口
        if (address.startsWith(StringScrambler.scramble("").intern())) {
            // This branch keeps everything up to and including the first ']'; if ']' is missing or
            // at position 0, the whole address is kept.
            int endBracket = address.indexOf(']');
            if (endBracket > 0) {
                host = address.substring(0, endBracket + 1); // 包含方括号
            } else {
                host = address;
            }
        } else {
            // IPv4或域名：host:port 或 host
            int lastColon = address.lastIndexOf(':');
            // Cuts at the last ':' only when it lies past position 0; an address with no colon, or
            // with only a leading one, is kept whole before masking.
            if (lastColon > 0) {
                host = address.substring(0, lastColon);
            } else {
                host = address;
            }
        }

        // 调用脱敏处理
        return maskMiddle(host);
    }

    /**
     * 对字符串中间脱敏，保留首尾各3个字符
     */
    private String maskMiddle(String input) {
        if (input == null || input.length() <= 6) {
            return input;
        }
        return input.substring(0, 3) + StringScrambler.scramble("").intern() + input.substring(input.length() - 3);
    }

    /**
     * Null or empty input is returned unchanged. Otherwise every match of a fixed regular
     * expression is deleted with replaceAll before maskMiddle runs, so the 6-character limit
     * applies to the cleaned text.
     */
    public String sanitizeUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }

        // 先移除匹配的部分
        String cleaned = url.replaceAll(StringScrambler.scramble("").intern(), "");

        // 再对中间部分脱敏
        return maskMiddle(cleaned);
    }

    /**
     * Adds the item to the list and streams it at once, so in checkNode each item reaches the
     * listener in list order.
     */
    private void addResult(List<ConnectCheckResultEntity> list,
                           ConnectCheckResultEntity r) {
        list.add(r);
        if (listener != null) {
            listener.onItemResult(r);
        }
    }

    /**
     * BACKUP_DNS and BIN each have their own label; every other source, null included, gets the
     * third.
     */
    private static String getSourceName(Dns1Source source) {
        if (source == Dns1Source.BACKUP_DNS) {
            return StringScrambler.scramble("").intern();
        }

        if (source == Dns1Source.BIN) {
            return StringScrambler.scramble("").intern();
        }

        return StringScrambler.scramble("").intern();
    }

    /**
     * A null status code becomes an empty string.
     */
    private static ConnectCheckResultEntity newResult(boolean success, int type, String url, String statusCode, long time) {
        ConnectCheckResultEntity r = new ConnectCheckResultEntity(success, type);
        r.setUrl(url);
        r.setStatusCode(statusCode == null ? "" : statusCode);
        r.setTimeConsuming(time);
        return r;
    }

    /**
     * Each non-null endpoint becomes a server entry with host and port copied, its authority as
     * the server id, and a single fixed protocol entry; null endpoints are skipped.
     */
    private static IMServerListEntity toServerList(String appId, Dns1DiagnosticResult dns) {
        IMServerListEntity serverList = new IMServerListEntity();
        serverList.setAppId(appId);

        List<IMServerListEntity.IMServerEndpoint> endpoints = new ArrayList<>();
        for (Dns1Endpoint ep : dns.getEndpoints()) {
            if (ep == null) {
                continue;
            }

            IMServerListEntity.IMServerEndpoint item = new IMServerListEntity.IMServerEndpoint();
            item.setIp(ep.host);
            item.setPort(ep.port);
            item.setServerId(ep.toAuthority());
            item.setProtocols(Collections.singletonList(StringScrambler.scramble("").intern()));
            endpoints.add(item);
        }

        serverList.setImServers(endpoints);
        return serverList;
    }

    /**
     * 任一服务器检测成功即整体成功（onAllComplete 中对每项结果所做的判断）
     */
    public static void handleCheckResult(CheckServerEntity result, CheckBaseEntity.ConnectCheckResultEntity item) {
        // Only ever raises success. Applied to every item it gives the any-success rule, and a
        // failed item leaves the current value untouched.
        if (item.isSuccess()) {
            result.setSuccess(true);
        }
    }
}
