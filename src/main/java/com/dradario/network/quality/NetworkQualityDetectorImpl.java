/*
 * Tracks per-server connection quality for a list of IM endpoints and turns that data into server
 * choices and refresh decisions. startDetection filters the incoming list by protocol, rebuilds
 * one ServerQualityData entry per active endpoint and hands the list to
 * NetworkQualityDetectionService, which does the actual probing. Callers report runtime events
 * (connection start and duration, exceptions, disconnects, timeouts, auth failures) by server id
 * or address; resolveServerId maps an address to an id and caches the mapping. The shouldRefresh
 * methods run ordered checks over the quality list, plain counters and timestamps, and several
 * checks reset or update that state as they run. Most queries return null or false until
 * startDetection has run and after stopDetection.
 */
package com.dradario.network.quality;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.IMServerListEntity;
import com.drasano.Logger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 网络质量检测器实现（检测逻辑委托 NetworkQualityDetectionService 处理）
 *
 * 职责：
 * 1. 网络状态监听 - 响应应用前后台切换、网络状态变化
 * 2. 服务器可用性管理 - 提供服务器使用建议和降级控制
 * 3. 列表刷新策略 - 提供详细的刷新策略建议
 */
public class NetworkQualityDetectorImpl implements NetworkQualityDetector {

    private static final String TAG = "";

    // 检测配置常量
    private static final int CONSECUTIVE_FAILURES_COUNT = 3; // 连续失败次数阈值
    private static final int QUALITY_SCORE_THRESHOLD = 70; // 综合质量分数阈值
    private static final int QUALITY_IMPROVEMENT_THRESHOLD = 20; // 质量改善阈值
    private static final int CONSECUTIVE_HIGH_LATENCY_COUNT = 5; // 连续高延迟次数阈值
    private static final long PERIODIC_REFRESH_INTERVAL = 30 * 60 * 1000L; // 定时刷新间隔：30分钟
    public static final long MAX_ACCEPTABLE_LATENCY = 600; // 最大可接受延迟：600ms
    private static final long LATENCY_SPIKE_THRESHOLD = 1000; // 延迟突增阈值：1000ms
    private static final int CONNECTION_TIMEOUT_COUNT = 3; // 连接超时次数阈值
    private static final long MAX_CONNECTION_DURATION = 2 * 60 * 60 * 1000L; // 最大连接时长：2小时
    private static final long MAX_CACHE_DURATION = 60 * 60 * 1000L; // 最大缓存时长：1小时

    // 核心组件 - 使用统一的 Service 层
    private final NetworkQualityDetectionService mDetectionService;
    /**
     * Used only to reach the system service that supplies the active network's state and type
     * name.
     */
    private final Context mContext;

    // 检测状态
    private final AtomicBoolean mIsDetectionActive;
    /**
     * Wall-clock millis when detection last started; 0 means never started, and
     * shouldRefreshByTime skips the two-hour rule while it is 0.
     */
    private final AtomicLong mConnectionStartTime;
    /**
     * Set at start and again each time the 30-minute periodic rule fires, so that rule fires at
     * most once per interval.
     */
    private final AtomicLong mLastRefreshTime;

    // 服务器质量数据
    private final List<ServerQualityData> mServerQualityData;

    // 连续失败计数器
    private int mConsecutiveHighLatencyCount;
    /**
     * Raised by recordConnectionTimeout, cleared by recordConnectionSuccess, stopDetection, or
     * when shouldRefreshByServerStatus fires at 3.
     */
    private int mConnectionTimeoutCount;
    /**
     * Raised by recordConnectionFailure, cleared by recordConnectionSuccess, stopDetection, or
     * when shouldRefreshByServerStatus fires at 3.
     */
    private int mConsecutiveFailuresCount;

    // 网络状态监控
    private String mLastNetworkType;
    /**
     * Latency of the current server stored at the end of the last degradation check; 0 disables
     * the spike comparison on the next call.
     */
    private long mLastLatencyCheck;

    // 当前服务器
    private IMServerListEntity mAllServers;
    /**
     * Set only by checkForBetterServer and cleared by stopDetection; updateCurrentServer does not
     * touch it.
     */
    private IMServerListEntity.IMServerEndpoint mCurrentServer;

    // 监听器
    private NetworkQualityListener mListener;

    // 服务器 ID 缓存 - 提升反查性能
    // key: serverAddress (tcpUrl/ip:port), value: serverId
    private final Map<String, String> mServerIdCache = new ConcurrentHashMap<>();

    /**
     * The service instance receives this detector and supplies the quality list that this class
     * clears and refills, so both sides work on the list returned by getServerMetrics.
     */
    public NetworkQualityDetectorImpl(Context context) {
        this.mContext = context;
        this.mDetectionService = NetworkQualityDetectionService.getInstance(context, this);

        this.mIsDetectionActive = new AtomicBoolean(false);
        this.mConnectionStartTime = new AtomicLong(0);
        this.mLastRefreshTime = new AtomicLong(0);

        // 从统一服务层获取质量数据
        this.mServerQualityData = mDetectionService.getServerMetrics();

        this.mConsecutiveHighLatencyCount = 0;
        this.mConnectionTimeoutCount = 0;
        this.mConsecutiveFailuresCount = 0;
        this.mLastLatencyCheck = 0;

        // Recording the network type now means the first shouldRefreshByNetworkChange call fires
        // only if the type has changed since construction.
        initializeNetworkState();
    }

    // ==================== 公开接口方法 ====================

    @Override
    public void startDetection(IMServerListEntity serverList) {
        // Rejects a null or empty list, keeps only non-null endpoints whose protocol list contains
        // the required protocol, and returns without changing any state if nothing survives. On
        // success the filtered list replaces mAllServers, so every endpoint stored there is
        // non-null.
        String tag = StringScrambler.scramble(TAG).intern();

        // 过滤只保留支持指定协议的服务器
        if (serverList == null || serverList.getImServers() == null || serverList.getImServers().isEmpty()) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        List<IMServerListEntity.IMServerEndpoint> filteredServers = new ArrayList<>();
        for (IMServerListEntity.IMServerEndpoint server : serverList.getImServers()) {
            if (server != null && server.getProtocols() != null) {
                if (server.getProtocols().contains(StringScrambler.scramble("").intern())) {
                    filteredServers.add(server);
                }
            }
        }

        if (filteredServers.isEmpty()) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        // 创建过滤后的服务器列表
        IMServerListEntity filteredList = new IMServerListEntity();
        filteredList.setImServers(filteredServers);

        // The list must be stored before the quality data is rebuilt, because
        // initializeServerQualityData reads mAllServers.
        this.mAllServers = filteredList;

        // 启动前先清理缓存
        clearServerIdCache();

        // The address-to-id cache is cleared just above because its entries point at ids of the
        // previous list; only active endpoints get a quality entry here.
        initializeServerQualityData();

        // The active flag and both timestamps are set before the service starts, so any callback
        // from the service already sees detection as active.
        mIsDetectionActive.set(true);
        mConnectionStartTime.set(System.currentTimeMillis());
        mLastRefreshTime.set(System.currentTimeMillis());

        // 委托给 Service 层启动检测
        mDetectionService.startDetection(filteredList);

        String msg = StringScrambler.scramble("").intern() + filteredList.getImServers().size();
        Logger.logDebugTagged(tag, msg);
    }

    /**
     * Stops the service and resets the failure counters and current server, but keeps mAllServers,
     * the quality list and the id cache; runtime reports can still update quality entries
     * afterwards, but refresh checks stay off while inactive.
     */
    @Override
    public void stopDetection() {
        mIsDetectionActive.set(false);
        mDetectionService.stopDetection();

        mConsecutiveHighLatencyCount = 0;
        mConnectionTimeoutCount = 0;
        mConsecutiveFailuresCount = 0;
        mCurrentServer = null;

        Logger.logDebugTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
    }

    /**
     * Scans only connected entries and keeps the highest quality score, breaking ties by lower
     * latency. Example: A scores 80 at 200 ms, B scores 80 at 150 ms, C scores 75 at 50 ms; B
     * wins.
     */
    @Override
    public IMServerListEntity.IMServerEndpoint getBestAvailableServer() {
        if (!mIsDetectionActive.get() || mAllServers == null) {
            Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
            return null;
        }

        if (mServerQualityData.isEmpty()) {
            Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
            return null;
        }

        // 选择最佳可用服务器
        IMServerListEntity.IMServerEndpoint bestServer = null;
        // Starting at -1 lets the first connected entry with any non-negative score become the
        // baseline.
        int bestScore = -1;
        long bestLatency = Long.MAX_VALUE;

        for (ServerQualityData data : mServerQualityData) {
            if (!data.isConnected()) continue;

            int qualityScore = data.calculateQualityScore();
            long latency = data.getLatency();

            // 优先分数，其次延迟
            if (qualityScore > bestScore ||
                (qualityScore == bestScore && latency < bestLatency)) {
                bestScore = qualityScore;
                bestLatency = latency;
                // The endpoint is looked up by id in mAllServers; if no endpoint has that id,
                // bestServer becomes null while bestScore still rises, so later entries must beat
                // that score to replace it.
                bestServer = findServerById(data.getServerId());
            }
        }

        if (bestServer != null) {
            String msg = StringScrambler.scramble("").intern() + bestServer.getServerId() +
                    StringScrambler.scramble("").intern() + bestScore + StringScrambler.scramble("").intern() + bestLatency + StringScrambler.scramble("").intern();
            Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), msg);
        } else {
            Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
        }

        return bestServer;
    }

    /**
     * Applies the same score-then-latency rule as getBestAvailableServer but returns the quality
     * entry itself, so it works without mAllServers and cannot lose a winner to a failed id
     * lookup.
     */
    @Override
    public ServerQualityData getBestAvailableQualityData() {
        if (!mIsDetectionActive.get()) {
            Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
            return null;
        }

        if (mServerQualityData.isEmpty()) {
            Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
            return null;
        }

        // 选择最佳可用服务器
        ServerQualityData bestQualityData = null;
        int bestScore = -1;
        long bestLatency = Long.MAX_VALUE;

        for (ServerQualityData data : mServerQualityData) {
            if (!data.isConnected()) continue;

            int qualityScore = data.calculateQualityScore();
            long latency = data.getLatency();

            // 优先分数，其次延迟
            if (qualityScore > bestScore ||
                    (qualityScore == bestScore && latency < bestLatency)) {
                bestScore = qualityScore;
                bestLatency = latency;
                bestQualityData = data;
            }
        }

        if (bestQualityData != null) {
            String msg = StringScrambler.scramble("").intern() + bestQualityData.getServerId() +
                    StringScrambler.scramble("").intern() + bestScore + StringScrambler.scramble("").intern() + bestLatency + StringScrambler.scramble("").intern();
            Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), msg);
        } else {
            Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
        }

        return bestQualityData;
    }

    /**
     * True only while detection is active and at least one quality entry reports connected.
     */
    @Override
    public boolean hasAvailableResults() {
        if (!mIsDetectionActive.get()) return false;
        if (mServerQualityData.isEmpty()) return false;

        // 检查是否有可用的运行时状态信息（连接状态良好）
        // 如果没有服务器连接成功，则认为没有可用结果
        for (ServerQualityData data : mServerQualityData) {
            if (data.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the five checks in a fixed order and stops at the first that fires. Several checks
     * change state as they run (network type baseline, low-score counter, latency baseline,
     * counters and timestamps), so when an earlier check fires, the later ones keep their state
     * unchanged until the next call.
     */
    @Override
    public boolean shouldRefreshIMServerList() {
        if (!mIsDetectionActive.get()) return false;

        String tag = StringScrambler.scramble(TAG).intern();

        // 1. 定时刷新
        if (shouldRefreshByTime()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return true;
        }

        // 2. 网络切换
        if (shouldRefreshByNetworkChange()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return true;
        }

        // 3. 质量下降
        if (shouldRefreshByQualityDegradation()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return true;
        }

        // 4. 服务器状态
        if (shouldRefreshByServerStatus()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return true;
        }

        // 5. 运行时质量：检查运行时断开、异常、超时等情况
        if (shouldRefreshByRuntimeQuality()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return true;
        }

        return false;
    }

    /**
     * Checked in order and stopped at the first hit; the manual and app-state checks here always
     * return false, so only the unreachable and all-degraded rules can fire.
     */
    @Override
    public boolean shouldRefreshNavigationNodes() {
        if (!mIsDetectionActive.get()) return false;

        String tag = StringScrambler.scramble(TAG).intern();

        // 1. 所有服务器不可达
        if (shouldRefreshByAllServersUnreachable()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return true;
        }

        // 2. 手动触发
        if (shouldRefreshByManualTrigger()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return true;
        }

        // 3. 应用状态变化
        if (shouldRefreshByAppStateChange()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return true;
        }

        // 4. 全部服务器降级
        if (shouldRefreshByAllServersDegraded()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return true;
        }

        return false;
    }

    /**
     * Compares the service's best server with the one remembered here. On the first hit it only
     * records the server and returns null. It returns the new server only when the id differs, and
     * returns null when there is no best server or the id is unchanged.
     */
    @Override
    public IMServerListEntity.IMServerEndpoint checkForBetterServer() {
        if (!mIsDetectionActive.get() || mAllServers == null) {
            return null;
        }

        IMServerListEntity.IMServerEndpoint bestServer = mDetectionService.getBestAvailableServer();
        String tag = StringScrambler.scramble(TAG).intern();
        if (bestServer == null) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return null;
        }

        if (mCurrentServer == null) {
            mCurrentServer = bestServer;
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return null;
        }

        // Ids are compared with equals, so a best server with a null id throws here.
        if (!bestServer.getServerId().equals(mCurrentServer.getServerId())) {
            mCurrentServer = bestServer;
            String msg = StringScrambler.scramble("").intern() + bestServer.getServerId();
            Logger.logDebugTagged(tag, msg);
            return bestServer;
        }

        Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
        return null;
    }

    /**
     * Only forwards to the service; mCurrentServer, which the refresh checks read, is not changed
     * by this call.
     */
    public void updateCurrentServer(IMServerListEntity.IMServerEndpoint currentServer) {
        String msg = StringScrambler.scramble("").intern() + (currentServer != null ? currentServer.getServerId() : StringScrambler.scramble("").intern());
        Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), msg);
        mDetectionService.updateCurrentServer(currentServer);
    }

    /**
     * Resolves the given id or address, then treats the server as downgraded when its decay factor
     * is below 0.3; for example 0.25 gives true and 0.3 gives false. Null, empty or unknown ids
     * give false.
     */
    @Override
    public boolean isServerDowngraded(String serverId) {
        boolean isDowngraded = false;

        if (serverId != null && !serverId.isEmpty()) {
            // 反查 serverId
            String realServerId = resolveServerId(serverId);
            if (realServerId == null) {
                return false;
            }

            ServerQualityData qualityData = findServerQualityData(realServerId);
            if (qualityData != null) {
                isDowngraded = qualityData.getQualityDecayFactor() < 0.3;
            }
        }

        return isDowngraded;
    }

    /**
     * The public statistics come from the service; the private builder below is a separate local
     * view.
     */
    public String getNetworkQualityStatistics() {
        return mDetectionService.getNetworkQualityStatistics();
    }

    /**
     * Builds a text from the current server id, seconds since detection started, the three
     * counters and the last network type. Elapsed time uses integer division, so a start 90,500 ms
     * ago shows 90. When inactive, it returns a fixed text instead.
     */
    private String getInternalNetworkQualityStatistics() {
        if (!mIsDetectionActive.get()) {
            return StringScrambler.scramble("").intern();
        }

        return StringScrambler.scramble("").intern() +
                StringScrambler.scramble("").intern() + (mCurrentServer != null ? mCurrentServer.getServerId() : StringScrambler.scramble("").intern()) + StringScrambler.scramble("").intern() +
                StringScrambler.scramble("").intern() +
                (System.currentTimeMillis() - mConnectionStartTime.get()) / 1000 + StringScrambler.scramble("").intern() +
                StringScrambler.scramble("").intern() + mConsecutiveHighLatencyCount + StringScrambler.scramble("").intern() +
                StringScrambler.scramble("").intern() + mConnectionTimeoutCount + StringScrambler.scramble("").intern() +
                StringScrambler.scramble("").intern() + mConsecutiveFailuresCount + StringScrambler.scramble("").intern() +
                StringScrambler.scramble("").intern() + mLastNetworkType + StringScrambler.scramble("").intern();
    }

    /**
     * Kept locally because checkAndTriggerRefreshIfNeeded calls the listener directly, and also
     * passed to the service for its own callbacks.
     */
    @Override
    public void setDetectionListener(NetworkQualityListener listener) {
        this.mListener = listener;
        mDetectionService.setDetectionListener(listener);
    }

    // ==================== 运行时质量相关实现 ====================

    @Override
    public void markConnectionStart(String serverId) {
        // Like the other runtime reports below, it rejects a null or empty id, resolves an address
        // to a server id, and acts only when a quality entry exists for that id. Otherwise it logs
        // and ignores the report.
        String tag = StringScrambler.scramble(TAG).intern();
        if (serverId == null || serverId.isEmpty()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        // 反查 serverId
        String realServerId = resolveServerId(serverId);
        if (realServerId == null) {
            String msg = StringScrambler.scramble("").intern() + serverId;
            Logger.logDebugTagged(tag, msg);
            return;
        }

        ServerQualityData data = findServerQualityData(realServerId);
        if (data != null) {
            data.markConnectionStart();
            String msg = StringScrambler.scramble("").intern() + realServerId + StringScrambler.scramble("").intern();
            Logger.logVerboseTagged(tag, msg);
        } else {
            String msg = StringScrambler.scramble("").intern() + realServerId;
            Logger.logDebugTagged(tag, msg);
        }
    }

    /**
     * The duration is stored as given; the log shows whole seconds from integer division, so 1,500
     * ms appears as 1.
     */
    @Override
    public void reportConnectionDuration(String serverId, long durationMs) {
        String tag = StringScrambler.scramble(TAG).intern();
        if (serverId == null || serverId.isEmpty()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        // 反查 serverId（支持 tcpUrl 或 serverId）
        String realServerId = resolveServerId(serverId);
        if (realServerId == null) {
            String msg = StringScrambler.scramble("").intern() + serverId;
            Logger.logDebugTagged(tag, msg);
            return;
        }

        ServerQualityData data = findServerQualityData(realServerId);
        if (data != null) {
            data.reportConnectionDuration(durationMs);
            long durationSeconds = durationMs / 1000;
            String msg = StringScrambler.scramble("").intern() + realServerId + StringScrambler.scramble("").intern() + durationSeconds + StringScrambler.scramble("").intern();
            Logger.logVerboseTagged(tag, msg);
        } else {
            String msg = StringScrambler.scramble("").intern() + realServerId;
            Logger.logDebugTagged(tag, msg);
        }
    }

    /**
     * After recording the exception it re-runs the refresh checks, so one report can notify the
     * listener at once; this also advances the counters those checks keep.
     */
    @Override
    public void reportRuntimeException(String serverId, Throwable throwable) {
        String tag = StringScrambler.scramble(TAG).intern();
        if (serverId == null || serverId.isEmpty()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        // 反查 serverId（支持 tcpUrl 或 serverId）
        String realServerId = resolveServerId(serverId);
        if (realServerId == null) {
            String msg = StringScrambler.scramble("").intern() + serverId;
            Logger.logDebugTagged(tag, msg);
            return;
        }

        ServerQualityData data = findServerQualityData(realServerId);
        if (data != null) {
            // The throwable may be null; the log line then uses a fixed text instead of the
            // message.
            data.reportRuntimeException(throwable);
            String errorMsg = StringScrambler.scramble("").intern() + realServerId + StringScrambler.scramble("").intern() +
                    (throwable != null ? throwable.getMessage() : StringScrambler.scramble("").intern());
            Logger.logVerboseTagged(tag, errorMsg);
            checkAndTriggerRefreshIfNeeded();
        } else {
            String msg = StringScrambler.scramble("").intern() + realServerId;
            Logger.logDebugTagged(tag, msg);
        }
    }

    /**
     * Records the disconnect reason on the entry; its disconnect count feeds the runtime-quality
     * rule that fires at 3 disconnects on the current server.
     */
    @Override
    public void reportRuntimeDisconnect(String serverId, String reason) {
        String tag = StringScrambler.scramble(TAG).intern();
        if (serverId == null || serverId.isEmpty()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        // 反查 serverId
        String realServerId = resolveServerId(serverId);
        if (realServerId == null) {
            String msg = StringScrambler.scramble("").intern() + serverId;
            Logger.logDebugTagged(tag, msg);
            return;
        }

        ServerQualityData data = findServerQualityData(realServerId);
        if (data != null) {
            data.reportRuntimeDisconnect(reason);
            String msg = StringScrambler.scramble("").intern() + realServerId + StringScrambler.scramble("").intern() + reason;
            Logger.logVerboseTagged(tag, msg);
            // Called only after the entry is updated, so the refresh checks see the new
            // disconnect.
            checkAndTriggerRefreshIfNeeded();
        } else {
            String msg = StringScrambler.scramble("").intern() + realServerId;
            Logger.logDebugTagged(tag, msg);
        }
    }

    /**
     * Each timeout raises the entry's message timeout count; when the current server reaches 5,
     * shouldRefreshByRuntimeQuality fires.
     */
    @Override
    public void reportMessageTimeout(String serverId) {
        String tag = StringScrambler.scramble(TAG).intern();
        if (serverId == null || serverId.isEmpty()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        // 反查 serverId（支持 tcpUrl 或 serverId）
        String realServerId = resolveServerId(serverId);
        if (realServerId == null) {
            String msg = StringScrambler.scramble("").intern() + serverId;
            Logger.logDebugTagged(tag, msg);
            return;
        }

        ServerQualityData data = findServerQualityData(realServerId);
        if (data != null) {
            data.reportMessageTimeout();
            String msg = StringScrambler.scramble("").intern() + realServerId + StringScrambler.scramble("").intern();
            Logger.logVerboseTagged(tag, msg);
            checkAndTriggerRefreshIfNeeded();
        } else {
            String msg = StringScrambler.scramble("").intern() + realServerId;
            Logger.logDebugTagged(tag, msg);
        }
    }

    /**
     * Leaves the entry unchanged; the score is read only for the log text, and isServerDowngraded
     * decides from the decay factor instead.
     */
    @Override
    public void downgradeServer(String serverId, String reason) {
        String tag = StringScrambler.scramble(TAG).intern();
        if (serverId == null || serverId.isEmpty()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        // 反查 serverId
        String realServerId = resolveServerId(serverId);
        if (realServerId == null) {
            String msg = StringScrambler.scramble("").intern() + serverId;
            Logger.logDebugTagged(tag, msg);
            return;
        }

        ServerQualityData data = findServerQualityData(realServerId);
        if (data != null) {
            // 这里仅记录日志
            String msg = StringScrambler.scramble("").intern() + realServerId + StringScrambler.scramble("").intern() + reason + StringScrambler.scramble("").intern() + data.calculateQualityScore();
            Logger.logInfoTagged(tag, msg);
        } else {
            String msg = StringScrambler.scramble("").intern() + realServerId;
            Logger.logDebugTagged(tag, msg);
        }
    }

    /**
     * Resets the entry's runtime quality counters and leaves every other detector state as it is.
     */
    @Override
    public void tryRecoverServer(String serverId) {
        String tag = StringScrambler.scramble(TAG).intern();
        if (serverId == null || serverId.isEmpty()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        // 反查 serverId
        String realServerId = resolveServerId(serverId);
        if (realServerId == null) {
            String msg = StringScrambler.scramble("").intern() + serverId;
            Logger.logDebugTagged(tag, msg);
            return;
        }

        ServerQualityData data = findServerQualityData(realServerId);
        if (data != null) {
            // 重置运行时质量数据
            data.resetRuntimeQuality();
            String msg = StringScrambler.scramble("").intern() + realServerId;
            Logger.logNoticeTagged(tag, msg);
        } else {
            String msg = StringScrambler.scramble("").intern() + realServerId;
            Logger.logDebugTagged(tag, msg);
        }
    }

    /**
     * Only increments the entry's count; no refresh check runs after an auth failure.
     */
    @Override
    public void recordAuthFailure(String serverId) {
        String tag = StringScrambler.scramble(TAG).intern();
        if (serverId == null || serverId.isEmpty()) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        // 反查 serverId
        String realServerId = resolveServerId(serverId);
        if (realServerId == null) {
            String msg = StringScrambler.scramble("").intern() + serverId;
            Logger.logDebugTagged(tag, msg);
            return;
        }

        ServerQualityData data = findServerQualityData(realServerId);
        if (data != null) {
            data.recordAuthFailure();
            String msg = StringScrambler.scramble("").intern() + realServerId +
                    StringScrambler.scramble("").intern();
            Logger.logVerboseTagged(tag, msg);
        } else {
            String msg = StringScrambler.scramble("").intern() + realServerId;
            Logger.logDebugTagged(tag, msg);
        }
    }

    /**
     * Returns 0 for a null or empty id, an unresolved id, or an id with no quality entry, so 0
     * does not prove the server is known.
     */
    @Override
    public int getAuthFailureCount(String serverId) {
        if (serverId == null || serverId.isEmpty()) {
            return 0;
        }

        // 反查 serverId（支持 tcpUrl 或 serverId）
        String realServerId = resolveServerId(serverId);
        if (realServerId == null) {
            return 0;
        }

        ServerQualityData data = findServerQualityData(realServerId);
        if (data != null) {
            return data.getAuthFailureCount();
        }
        return 0;
    }

    // ==================== 连接结果统计 ====================

    public void recordConnectionFailure() {
        // Keeps counting until a success resets it or shouldRefreshByServerStatus consumes it at
        // 3.
        mConsecutiveFailuresCount++;
        String msg = StringScrambler.scramble("").intern() + mConsecutiveFailuresCount;
        Logger.logDebugTagged(StringScrambler.scramble(TAG).intern(), msg);
    }

    /**
     * A success clears both the failure and timeout counters, so 2 failures, a success and 2 more
     * failures do not reach the threshold of 3.
     */
    public void recordConnectionSuccess() {
        mConsecutiveFailuresCount = 0;
        mConnectionTimeoutCount = 0;
        Logger.logDebugTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
    }

    /**
     * The count only grows here; at 3 the server-status rule fires once and resets it.
     */
    public void recordConnectionTimeout() {
        mConnectionTimeoutCount++;
        String msg = StringScrambler.scramble("").intern() + mConnectionTimeoutCount;
        Logger.logDebugTagged(StringScrambler.scramble(TAG).intern(), msg);
    }

    // ==================== 应用生命周期管理 ====================

    public void pauseDetection() {
        // Forwarded to the service only; the active flag stays set, so the query and refresh
        // methods here keep working while paused.
        Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
        mDetectionService.pauseDetection();
    }

    /**
     * Forwarded to the service only; no local state is restored or reset on resume.
     */
    public void resumeDetection() {
        Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
        mDetectionService.resumeDetection();
    }

    /**
     * Skipped when no connected network exists; the local app-state check always returns false, so
     * this path goes only through the service.
     */
    public void triggerAppStateChange() {
        String tag = StringScrambler.scramble(TAG).intern();
        Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
        // 无网络时不触发
        if (!isNetworkAvailable()) {
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
            return;
        }
        mDetectionService.triggerAppStateChange();
    }

    /**
     * Skipped when no connected network exists; like the app-state trigger, the request reaches
     * only the service.
     */
    public void triggerManualRefresh() {
        String tag = StringScrambler.scramble(TAG).intern();
        Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
        // 无网络时不触发
        if (!isNetworkAvailable()) {
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
            return;
        }
        mDetectionService.triggerManualRefresh();
    }

    /**
     * Updating the baseline here means a later shouldRefreshByNetworkChange will not fire again
     * for the same change. The service is notified even when the type has not changed.
     */
    public void triggerNetworkChange() {
        String tag = StringScrambler.scramble(TAG).intern();
        Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
        String currentNetworkType = getCurrentNetworkType();
        if (!currentNetworkType.equals(mLastNetworkType)) {
            mLastNetworkType = currentNetworkType;
            String msg = StringScrambler.scramble("").intern() + currentNetworkType;
            Logger.logVerboseTagged(tag, msg);
        }
        mDetectionService.triggerNetworkChange();
    }

    /**
     * Unlike the runtime reports, the id is used as given with no address resolution, and an
     * unknown id is silently ignored.
     */
    public void updateServerQuality(String serverId, long latency, boolean isConnected) {
        ServerQualityData data = findServerQualityData(serverId);
        if (data != null) {
            data.updateQuality(latency, isConnected);
            String msg = StringScrambler.scramble("").intern() + serverId + StringScrambler.scramble("").intern() + latency + StringScrambler.scramble("").intern() + isConnected;
            Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), msg);
        }
    }

    // ==================== 服务器 ID 解析 ====================

    /**
     * 解析 serverId - 支持从 tcpUrl 或 serverId 反查
     * 统一处理服务器标识符的解析逻辑
     * 使用缓存优化性能
     *
     * @param serverIdOrTcpUrl 服务器 ID 或 tcpUrl
     * @return 解析后的 serverId；未匹配时返回原值，输入为空时返回 null
     */
    private String resolveServerId(String serverIdOrTcpUrl) {
        // Returns null only for null or empty input, so every caller's null check after it is
        // reached only for that case.
        if (serverIdOrTcpUrl == null || serverIdOrTcpUrl.isEmpty()) {
            return null;
        }

        // 1. 检查缓存（优先级最高）
        String cachedServerId = mServerIdCache.get(serverIdOrTcpUrl);
        if (cachedServerId != null) {
            return cachedServerId;
        }

        // 2. 从现有列表中反查
        String tag = StringScrambler.scramble(TAG).intern();
        try {
            if (mAllServers != null && mAllServers.getImServers() != null) {
                // Endpoints are checked in list order and the first match wins; within each
                // endpoint the full tcpUrl is tried before ip and port, then the ip alone.
                for (IMServerListEntity.IMServerEndpoint server : mAllServers.getImServers()) {
                    if (server == null) continue;

                    // 匹配 tcpUrl
                    String tcpUrl = server.getTcpUrl();
                    // Matching uses contains, so any input that includes the tcpUrl matches, for
                    // example a longer URL with a path after it.
                    if (tcpUrl != null && serverIdOrTcpUrl.contains(tcpUrl)) {
                        String serverId = server.getServerId();
                        // 存入缓存
                        mServerIdCache.put(serverIdOrTcpUrl, serverId);
                        return serverId;
                    }

                    // 匹配 IP:Port
                    String serverKey = server.getIp() + StringScrambler.scramble("").intern() + server.getPort();
                    if (serverIdOrTcpUrl.contains(serverKey)) {
                        String serverId = server.getServerId();
                        mServerIdCache.put(serverIdOrTcpUrl, serverId);
                        return serverId;
                    }

                    // 匹配 IP（兼容性更好）
                    if (serverIdOrTcpUrl.contains(server.getIp())) {
                        String serverId = server.getServerId();
                        mServerIdCache.put(serverIdOrTcpUrl, serverId);
                        return serverId;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern() + e);
        }

        // 3. 未找到，记录日志并返回原值
        Logger.logDebugTagged(tag, StringScrambler.scramble("").intern() + serverIdOrTcpUrl);
        // Misses are not cached, so an unknown address is scanned again on every call; the
        // unresolved input then goes to the quality lookup as if it were an id.
        return serverIdOrTcpUrl;
    }

    // ==================== 私有辅助方法 ====================

    /**
     * 清空 serverId 缓存
     * 在服务器列表更新时调用，避免缓存脏数据
     */
    private void clearServerIdCache() {
        // Called from startDetection before the quality list is rebuilt, so no cached address
        // points at an id from an older list.
        mServerIdCache.clear();
        Logger.logDebugTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
    }

    /**
     * Sets the baseline that triggerNetworkChange and shouldRefreshByNetworkChange compare
     * against.
     */
    private void initializeNetworkState() {
        mLastNetworkType = getCurrentNetworkType();
    }

    /**
     * 初始化服务器质量数据
     * 职责：同步服务器列表到内部监听状态管理器
     */
    private void initializeServerQualityData() {
        // Inactive endpoints get no entry, so runtime reports for them are logged and dropped and
        // they are never chosen as best.
        mServerQualityData.clear();
        if (mAllServers != null && mAllServers.getImServers() != null) {
            // 为所有活跃服务器创建内部监听数据（用于状态管理和监听）
            for (IMServerListEntity.IMServerEndpoint server : mAllServers.getImServers()) {
                if (server != null && server.isActive()) {
                    ServerQualityData qualityData = new ServerQualityData(server);
                    mServerQualityData.add(qualityData);
                }
            }
        }

        String msg = StringScrambler.scramble("").intern() + mServerQualityData.size() +
                StringScrambler.scramble("").intern();
        Logger.logVerboseTagged(StringScrambler.scramble(TAG).intern(), msg);
    }

    /**
     * False when the service lookup returns null, no network is active, the active one is not
     * connected, or any exception occurs.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(StringScrambler.scramble("").intern());
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                return netInfo != null && netInfo.isConnected();
            }
        } catch (Exception e) {
            String msg = StringScrambler.scramble("").intern() + e;
            Logger.logInfoTagged(StringScrambler.scramble(TAG).intern(), msg);
        }
        return false;
    }

    /**
     * After two hours from start this returns true on every call, because the start time changes
     * only in startDetection. The 30-minute rule moves its own timestamp forward when it fires, so
     * it fires once per interval.
     */
    private boolean shouldRefreshByTime() {
        long currentTime = System.currentTimeMillis();

        if (mConnectionStartTime.get() > 0 &&
                currentTime - mConnectionStartTime.get() > MAX_CONNECTION_DURATION) {
            return true;
        }

        if (mLastRefreshTime.get() > 0 &&
                currentTime - mLastRefreshTime.get() > PERIODIC_REFRESH_INTERVAL) {
            mLastRefreshTime.set(currentTime);
            return true;
        }

        return false;
    }

    /**
     * Fires once per change of the active network's type name and moves the baseline forward, so
     * the same change is not reported twice.
     */
    private boolean shouldRefreshByNetworkChange() {
        String currentNetworkType = getCurrentNetworkType();
        if (!currentNetworkType.equals(mLastNetworkType)) {
            mLastNetworkType = currentNetworkType;
            return true;
        }
        return false;
    }

    /**
     * Counts consecutive checks whose current-server score is below 70 and fires on the fifth,
     * then restarts the count; one score of 70 or more clears it. Example scores 60, 65, 50, 40,
     * 30 fire on the fifth call.
     */
    private boolean shouldRefreshByQualityDegradation() {
        // With no current server the score is 0, so the counter keeps rising and this rule fires
        // every fifth call while none is set.
        int currentQualityScore = getCurrentServerQualityScore();

        if (currentQualityScore < QUALITY_SCORE_THRESHOLD) {
            mConsecutiveHighLatencyCount++;
            if (mConsecutiveHighLatencyCount >= CONSECUTIVE_HIGH_LATENCY_COUNT) {
                mConsecutiveHighLatencyCount = 0;
                return true;
            }
        } else {
            mConsecutiveHighLatencyCount = 0;
        }

        if (mLastLatencyCheck > 0) {
            long currentLatency = getCurrentServerLatency();
            // A rise of more than 1000 ms since the last check fires. Example: stored 200 ms, now
            // 1,300 ms gives 1,100, which fires. The baseline is not updated on this path, so it
            // keeps firing until latency falls back.
            if (currentLatency - mLastLatencyCheck > LATENCY_SPIKE_THRESHOLD) {
                return true;
            }
        }

        // The baseline is stored only when no rule fired; both early returns above leave it
        // unchanged.
        mLastLatencyCheck = getCurrentServerLatency();
        return false;
    }

    /**
     * Timeouts are checked first; only the counter that fires is reset, so with both at 3 the
     * failure rule fires on the next call.
     */
    private boolean shouldRefreshByServerStatus() {
        if (mConnectionTimeoutCount >= CONNECTION_TIMEOUT_COUNT) {
            mConnectionTimeoutCount = 0;
            return true;
        }

        if (mConsecutiveFailuresCount >= CONSECUTIVE_FAILURES_COUNT) {
            mConsecutiveFailuresCount = 0;
            return true;
        }

        return false;
    }

    /**
     * Applies three rules over connected entries and the current server; disconnected entries
     * count toward neither total, and with no connected entries the first two rules cannot fire.
     */
    private boolean shouldRefreshByRuntimeQuality() {
        if (mServerQualityData.isEmpty()) {
            return false;
        }

        String tag = StringScrambler.scramble(TAG).intern();

        // 1. 所有已连接服务器质量分数都低于 50
        int lowScoreCount = 0;
        int connectedCount = 0;
        for (ServerQualityData data : mServerQualityData) {
            if (!data.isConnected()) continue;
            connectedCount++;

            int qualityScore = data.calculateQualityScore();
            if (qualityScore < 50) {
                lowScoreCount++;
            }
        }

        // Fires when every connected entry scores below 50; one connected entry at 50 or more
        // blocks it.
        if (connectedCount > 0 && lowScoreCount >= connectedCount) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern());
            return true;
        }

        // 2. 所有服务器质量衰减严重（>=70% 服务器衰减因子 < 0.5）
        int degradedCountConnected = 0;
        int totalConnected = 0;
        for (ServerQualityData data : mServerQualityData) {
            if (!data.isConnected()) continue;
            totalConnected++;

            if (data.getQualityDecayFactor() < 0.5) {
                degradedCountConnected++;
            }
        }

        // Fires when at least 70% of connected entries have a decay factor below 0.5. Example: 10
        // connected with 7 degraded gives 7 >= 7.0, true; 3 connected with 2 degraded gives 2 >=
        // 2.1, false.
        if (totalConnected > 0 && degradedCountConnected >= totalConnected * 0.7) {
            String msg = String.format(StringScrambler.scramble("").intern(),
                                     (degradedCountConnected * 100.0 / totalConnected));
            Logger.logInfoTagged(tag, msg);
            return true;
        }

        // 3. 当前服务器运行时断开次数过多
        if (mCurrentServer != null) {
            // Only the current server's counts matter here: 3 or more runtime disconnects, or 5 or
            // more message timeouts, fire the rule.
            ServerQualityData currentData = findServerQualityData(mCurrentServer.getServerId());
            if (currentData != null) {
                // 运行时断开 3 次以上
                int runtimeDisconnectCount = currentData.getRuntimeDisconnectCount();
                String disconnectCountStr = StringScrambler.scramble("").intern();
                if (runtimeDisconnectCount >= 3) {
                    String msg = StringScrambler.scramble("").intern() + currentData.getRuntimeDisconnectCount() + disconnectCountStr;
                    Logger.logInfoTagged(tag, msg);
                    return true;
                }

                // 消息超时 5 次以上
                if (currentData.getMessageTimeoutCount() >= 5) {
                    String msg = StringScrambler.scramble("").intern() + currentData.getMessageTimeoutCount() + disconnectCountStr;
                    Logger.logInfoTagged(tag, msg);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Fires only when every active endpoint has a quality entry marked disconnected; an active
     * endpoint with no entry is not counted, so it keeps this from firing.
     */
    private boolean shouldRefreshByAllServersUnreachable() {
        List<IMServerListEntity.IMServerEndpoint> availableServers = getAvailableServers();
        // An empty or missing list never fires, so clearing the server list does not by itself
        // trigger a navigation refresh.
        if (availableServers.isEmpty()) return false;

        int unreachableCount = 0;
        for (IMServerListEntity.IMServerEndpoint server : availableServers) {
            ServerQualityData qualityData = findServerQualityData(server.getServerId());
            if (qualityData != null && !qualityData.isConnected()) {
                unreachableCount++;
            }
        }

        if (unreachableCount >= availableServers.size()) {
            Logger.logInfoTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
            return true;
        }

        return false;
    }

    /**
     * Always false; a manual refresh request goes only to the service through
     * triggerManualRefresh.
     */
    private boolean shouldRefreshByManualTrigger() {
        return false;
    }

    /**
     * Always false; app state changes are passed to the service through triggerAppStateChange.
     */
    private boolean shouldRefreshByAppStateChange() {
        return false;
    }

    /**
     * Fires when every quality entry, connected or not, has a decay factor below 0.3, the same
     * limit isServerDowngraded uses; one entry at 0.3 or more blocks it.
     */
    private boolean shouldRefreshByAllServersDegraded() {
        if (mServerQualityData.isEmpty()) return false;

        int totalCount = 0;
        int degradedCount = 0;
        for (ServerQualityData data : mServerQualityData) {
            totalCount++;
            if (data.getQualityDecayFactor() < 0.3) {
                degradedCount++;
            }
        }

        if (totalCount > 0 && degradedCount >= totalCount) {
            Logger.logInfoTagged(StringScrambler.scramble(TAG).intern(), StringScrambler.scramble("").intern());
            return true;
        }

        return false;
    }

    // ==================== 辅助查询方法 ====================

    private String getCurrentNetworkType() {
        // Returns the active network's type name, or a fixed fallback text when there is no
        // manager or active network or the lookup throws, so callers can call equals on the result
        // without a null check.
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(StringScrambler.scramble("").intern());
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null) {
                    return netInfo.getTypeName();
                }
            }
        } catch (Exception e) {
            String msg = StringScrambler.scramble("").intern() + e;
            Logger.logInfoTagged(StringScrambler.scramble(TAG).intern(), msg);
        }
        return StringScrambler.scramble("").intern();
    }

    /**
     * Prefers the measured latency from the quality entry and falls back to the endpoint's own
     * latency; 0 when no current server is set, which turns off the spike check.
     */
    private long getCurrentServerLatency() {
        if (mCurrentServer == null) return 0;

        ServerQualityData data = findServerQualityData(mCurrentServer.getServerId());
        if (data != null) {
            return data.getLatency();
        }

        return mCurrentServer.getLatency();
    }

    /**
     * Uses the runtime quality score when an entry exists, otherwise a static score from the
     * endpoint's weight and load.
     */
    private int getCurrentServerQualityScore() {
        if (mCurrentServer == null) return 0;

        ServerQualityData data = findServerQualityData(mCurrentServer.getServerId());
        if (data != null) {
            return data.calculateQualityScore();
        }

        return calculateBaseQualityScore(mCurrentServer);
    }

    /**
     * Maps weight around a midpoint of 50 at half slope, subtracts a tenth of any positive load,
     * and clamps to 0..100. Example: weight 90 gives (40/2)+50 = 70; load 200 subtracts 20, giving
     * 50. Integer division truncates, so weights 49 and 51 both give 50.
     */
    private int calculateBaseQualityScore(IMServerListEntity.IMServerEndpoint server) {
        int weightScore = (server.getWeight() - 50) / 2 + 50;

        int loadScore = weightScore;
        if (server.getLoad() > 0) {
            loadScore -= server.getLoad() / 10;
        }

        return Math.max(0, Math.min(100, loadScore));
    }

    /**
     * Linear scan in list order; the first entry whose id equals the argument wins, and a null
     * argument finds nothing.
     */
    private ServerQualityData findServerQualityData(String serverId) {
        for (ServerQualityData data : mServerQualityData) {
            if (data.getServerId().equals(serverId)) {
                return data;
            }
        }
        return null;
    }

    /**
     * Searches mAllServers, the filtered list, so an endpoint removed by the protocol filter is
     * never found.
     */
    private IMServerListEntity.IMServerEndpoint findServerById(String serverId) {
        if (mAllServers != null && mAllServers.getImServers() != null) {
            for (IMServerListEntity.IMServerEndpoint server : mAllServers.getImServers()) {
                if (server != null && server.getServerId().equals(serverId)) {
                    return server;
                }
            }
        }
        return null;
    }

    private List<IMServerListEntity.IMServerEndpoint> getAvailableServers() {
        List<IMServerListEntity.IMServerEndpoint> availableServers = new ArrayList<>();
        if (mAllServers != null && mAllServers.getImServers() != null) {
            for (IMServerListEntity.IMServerEndpoint server : mAllServers.getImServers()) {
                // No null check is needed because mAllServers only ever holds the non-null
                // endpoints kept by startDetection.
                if (server.isActive()) {
                    availableServers.add(server);
                }
            }
        }
        return availableServers;
    }

    /**
     * 检查是否需要触发刷新（运行时上报后调用）
     *
     * 1. 检查是否需要刷新 IM 服务器列表（长连接服务）
     * 2. 检查是否需要刷新导航节点
     * 3. 触发相应的监听回调
     */
    private void checkAndTriggerRefreshIfNeeded() {
        // Runs after runtime exception, disconnect and timeout reports. The IM list check runs
        // first and returns when it fires, so the navigation check runs only when the list does
        // not need a refresh. Both checks advance their counters and baselines even when no
        // listener is set.
        if (!mIsDetectionActive.get()) {
            return;
        }

        String tag = StringScrambler.scramble(TAG).intern();

        // 优先检查 IM 服务器列表刷新（长连接服务）
        boolean needRefreshIMList = shouldRefreshIMServerList();
        if (needRefreshIMList) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern());
            if (mListener != null) {
                mListener.onNeedRefreshIMServerList();
            }
            return;
        }

        // 如果 IM 服务器列表不需要刷新，检查导航节点
        boolean needRefreshNavigation = shouldRefreshNavigationNodes();
        if (needRefreshNavigation) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern());
            if (mListener != null) {
                mListener.onNeedRefreshNavigationNodes();
            }
        }
    }
}
