/*
 * Runs a periodic TCP race probe against a list of IM server endpoints on a dedicated
 * HandlerThread and keeps per-server quality data that is used to pick the best endpoint.
 * startDetection builds one ServerQualityData per active endpoint and starts the loop; each round
 * sends all probes through a RaceExecutor, and handleTaskResult records each outcome. When every
 * task has finished, onDetectionCompleted asks the NetworkQualityDetector whether to refresh the
 * server list or navigation nodes, or whether a better server exists, and reports to the listener
 * on the main thread. The next round is queued 50 seconds later unless a refresh was requested.
 * Atomic flags for running, paused and detecting are shared between caller threads, the detection
 * thread and the executor callbacks.
 */
package com.dradario.network.quality;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.RaceTcpResultEntity;
import com.dradario.network.race.RaceTcpByECDHTask;
import com.dradario.network.race.base.EnhancedRaceResult;
import com.dradario.network.race.base.RaceExecutor;
import com.dradario.network.race.base.RaceTask;
import com.drasano.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 网络质量探测服务
 * 支持全局唯一性与生命周期管理
 */
public class NetworkQualityDetectionService {

    private static final String TAG = "";
    /**
     * 50 * 1000 ms gives 50 seconds: the delay used by scheduleNextDetection between the end of
     * one round (or a skipped round) and the next performDetection.
     */
    private static final long DETECTION_INTERVAL = 50 * 1000;

    // 服务状态
    private final AtomicBoolean mIsRunning;
    /**
     * While set, performDetection returns at once without queuing another round, so the periodic
     * loop stops until resumeDetection, checkNetworkAndResume or triggerNetworkChange clears it
     * and posts a new round.
     */
    private final AtomicBoolean mIsPaused;
    /**
     * Guards against overlapping rounds: set just before performPingDetectionAsync and cleared in
     * onDetectionCompleted's finally block or on any early exit from a round.
     */
    private final AtomicBoolean mIsDetecting;
    /**
     * Set when startService runs; getNetworkQualityStatistics derives uptime in seconds from it.
     */
    private final AtomicLong mServiceStartTime;
    private final AtomicLong mLastDetectionTime;

    // 核心组件
    private final NetworkQualityDetector mDetector;
    /**
     * One entry per active endpoint of the current list, in list order. It is rebuilt by
     * initializeServerMetrics and cleared by clearPreviousResults and cleanupService;
     * getBestAvailableServer scores these entries.
     */
    private final List<ServerQualityData> mServerMetrics;
    /**
     * A one-slot array passed to RaceExecutor.executeAllWithCallback; stopCurrentDetection reads
     * slot 0 and cancels whatever is stored there.
     */
    private final RaceExecutor.Cancellable[] mCancellableHolder = new RaceExecutor.Cancellable[1];

    // 线程管理
    private HandlerThread mDetectionThread;
    /**
     * Bound to the main looper, so each listener callback in checkExitConditions runs on the main
     * thread and not on the detection thread.
     */
    private Handler mMainHandler;

    // 异常判断阈值
    private static final long MAX_ACCEPTABLE_LATENCY = 600;
    private static final int CONSECUTIVE_HIGH_LATENCY_COUNT = 5;
    private static final int CONNECTION_TIMEOUT_COUNT = 3;
    private static final int CONSECUTIVE_FAILURES_COUNT = 3;
    private static final long LATENCY_SPIKE_THRESHOLD = 1000;

    // 监控状态
    private int mConsecutiveHighLatencyCount;
    /**
     * These three counters are reset to zero by stopCurrentDetection and
     * updateCurrentServerInternal and are reported in the statistics string.
     */
    private int mConnectionTimeoutCount;
    private int mConsecutiveFailuresCount;

    // 外部触发标记：手动刷新、应用前后台切换、网络变化
    private final AtomicBoolean mManualRefreshTriggered;
    private final AtomicBoolean mAppStateChangeTriggered;
    private final AtomicBoolean mNetworkChangeTriggered;
    /**
     * Posts work onto mDetectionThread. cleanupThreadResources sets it to null, and several
     * methods treat null as a sign that the service has been stopped.
     */
    private Handler mDetectionHandler;

    // 上下文和监听器
    private final Context mContext;
    /**
     * Used only in checkExitConditions, where it is null-checked before each post; a null listener
     * means rounds still run but nobody is notified.
     */
    private NetworkQualityDetector.NetworkQualityListener mListener;

    // 单例实例
    private static volatile NetworkQualityDetectionService sInstance;
    /**
     * Guards creation and destruction of sInstance; with the volatile field, the double-checked
     * test in getInstance creates at most one instance.
     */
    private static final Object sLock = new Object();

    // 退出机制相关阈值
    private static final long MAX_CONNECTION_DURATION = 7200000; // 2小时
    private static final long PERIODIC_REFRESH_INTERVAL = 1800000; // 30分钟
    private static final long SERVER_LIST_CHANGE_THRESHOLD = 5000; // 5 second

    // 网络状态
    private IMServerListEntity.IMServerEndpoint mCurrentServer;
    /**
     * Set by startDetection only after its non-null, non-empty check. findServerById resolves
     * scored entries back to endpoints through it, and the statistics code relies on its server
     * list being non-null.
     */
    private IMServerListEntity mCurrentServerList;

    /**
     * 获取全局唯一实例
     */
    public static NetworkQualityDetectionService getInstance(Context context, NetworkQualityDetector detector) {
        // The context and detector are used only by the call that creates the instance; later
        // calls return the existing service and ignore their arguments.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new NetworkQualityDetectionService(context, detector);
                    Logger.logVerboseTagged(StringScrambler.scramble("").intern(),
                            StringScrambler.scramble("").intern());
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取当前实例
     */
    public static NetworkQualityDetectionService getInstance() {
        // Returns null before the first two-argument getInstance call and after destroyInstance.
        return sInstance;
    }

    /**
     * 销毁单例实例
     */
    public static void destroyInstance() {
        // Stops the service and tears down its thread before dropping the reference, so a later
        // getInstance(context, detector) builds a fresh service with a new thread.
        synchronized (sLock) {
            if (sInstance != null) {
                sInstance.stopDetection();
                sInstance = null;
                Logger.logVerboseTagged(StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern());
            }
        }
    }

    /**
     * 私有构造函数
     */
    private NetworkQualityDetectionService(Context context, NetworkQualityDetector detector) {
        // Construction starts the detection thread straight away through initializeService, but no
        // round runs until startDetection supplies a server list.
        mContext = context;
        mDetector = detector;

        // 初始化状态
        mIsRunning = new AtomicBoolean(false);
        mIsPaused = new AtomicBoolean(false);
        mIsDetecting = new AtomicBoolean(false);
        mServiceStartTime = new AtomicLong(0);
        mLastDetectionTime = new AtomicLong(0);
        mServerMetrics = new ArrayList<>();

        // 初始化异常检测状态
        mConsecutiveHighLatencyCount = 0;
        mConnectionTimeoutCount = 0;
        mConsecutiveFailuresCount = 0;

        // 外部触发标记
        mManualRefreshTriggered = new AtomicBoolean(false);
        mAppStateChangeTriggered = new AtomicBoolean(false);
        mNetworkChangeTriggered = new AtomicBoolean(false);

        // 初始化服务
        initializeService();
    }

    /**
     * 初始化服务
     */
    private void initializeService() {
        // Any previous handler and thread are released first, so calling this again never leaves
        // an old HandlerThread running beside the new one.
        cleanupThreadResources();

        // 创建探测线程
        mDetectionThread = new HandlerThread(StringScrambler.scramble("").intern());
        mDetectionThread.start();
        // The handler must be built after start(), because getLooper() only returns the thread's
        // looper once the thread is running.
        mDetectionHandler = new Handler(mDetectionThread.getLooper());

        // 创建主线程Handler用于回调
        mMainHandler = new Handler(Looper.getMainLooper());

        Logger.logVerboseTagged(StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern());
    }

    /**
     * 启动服务
     */
    private void startService() {
        // Idempotent: a second call while running does nothing, so it cannot queue a second
        // detection chain.
        if (mIsRunning.get()) {
            return;
        }

        // stopDetection clears and quits the thread through cleanupService, so a restart after a
        // stop has to rebuild the thread here.
        if (mDetectionThread == null || !mDetectionThread.isAlive()) {
            initializeService();
        }

        mIsRunning.set(true);
        mServiceStartTime.set(System.currentTimeMillis());
        mLastDetectionTime.set(System.currentTimeMillis());

        // 开始第一次探测
        if (mDetectionHandler != null) {
            // The first round is posted with no delay; every later round waits DETECTION_INTERVAL
            // through scheduleNextDetection.
            mDetectionHandler.post(this::performDetection);
        }

        Logger.logVerboseTagged(StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern());
    }

    /**
     * 停止服务
     */
    public void stopDetection() {
        Logger.logVerboseTagged(StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern());

        // Clearing the flags comes before the cleanup, so a round already running on the detection
        // thread sees the stopped state and does not reschedule itself.
        mIsRunning.set(false);
        mIsPaused.set(false);
        mIsDetecting.set(false);

        cleanupService();
    }

    /**
     * 开始探测（外部调用）
     */
    public void startDetection(IMServerListEntity serverList) {
        String tag = StringScrambler.scramble("").intern();
        // An invalid list is rejected before any state changes, so the current round, metrics and
        // server list stay as they were.
        if (serverList == null || serverList.getImServers() == null || serverList.getImServers().isEmpty()) {
            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        Logger.logVerboseTagged(tag,
                StringScrambler.scramble("").intern() + serverList.getImServers().size());

        // 1. 停止当前正在进行的探测任务
        stopCurrentDetection();

        // 2. 清理上一次探测结果
        clearPreviousResults();

        // 3. 初始化服务器指标
        initializeServerMetrics(serverList);

        // 4. 设置新的服务器列表
        this.mCurrentServerList = serverList;

        // 5. 启动服务（如果尚未启动）
        if (!mIsRunning.get()) {
            // The steps above run in this order on purpose: stopping first drops pending rounds
            // and cancels in-flight probes, then the metrics are rebuilt. Late results from the
            // old run only update the ServerQualityData objects held in that run's task map, and
            // after the clear those objects are no longer in mServerMetrics.
            startService();
        } else {
            // 服务已在运行，重启探测
            restartDetection();
        }
    }

    /**
     * 设置探测监听器
     */
    public void setDetectionListener(NetworkQualityDetector.NetworkQualityListener listener) {
        this.mListener = listener;
    }

    /**
     * 暂停探测
     */
    public void pauseDetection() {
        // Only the flags change here; pending handler messages stay queued, and when they run,
        // performDetection sees the paused flag and exits without rescheduling.
        Logger.logVerboseTagged(StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern());
        mIsPaused.set(true);
        mIsDetecting.set(false);
    }

    /**
     * 恢复探测
     */
    public void resumeDetection() {
        String message = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        Logger.logVerboseTagged(tag, message);
        // If the network is down, nothing is posted, so the service stays unpaused but idle until
        // a trigger or startDetection posts a round.
        mIsPaused.set(false);

        // 检查网络状态
        if (isNetworkAvailable()) {
            // 网络可用，立即开始探测
            if (mDetectionHandler != null) {
                mDetectionHandler.post(this::performDetection);
            }
        } else {
            // 网络不可用
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
        }
    }

    /**
     * 获取当前最佳服务器
     */
    public IMServerListEntity.IMServerEndpoint getBestAvailableServer() {
        // Picks the connected entry with the highest score and breaks ties by lower latency. For
        // example, A scoring 80 at 700 ms and B scoring 80 at 650 ms gives B. The result is
        // returned as the endpoint object from mCurrentServerList.
        String tag = StringScrambler.scramble("").intern();
        if (!mIsRunning.get() || mServerMetrics.isEmpty()) {
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
            return null;
        }

        ServerQualityData bestServer = null;
        // Starting below the lowest possible score (0) means the first connected entry is always
        // taken as the initial best.
        int bestScore = -1;
        long bestLatency = Long.MAX_VALUE;

        // 计算每个服务器的评分并选择最佳服务器
        for (ServerQualityData server : mServerMetrics) {
            if (!server.isConnected()) {
                continue; // 跳过不可用的服务器
            }

            int score = calculateServerScore(server);
            long latency = server.getLatency();

            if (score > bestScore || (score == bestScore && latency < bestLatency)) {
                bestServer = server;
                bestScore = score;
                bestLatency = latency;
            }
        }

        // Returns null when no entry is connected, or when the best entry's id is not found in the
        // current list.
        if (bestServer != null) {
            // 在当前服务器列表中查找对应的端点
            IMServerListEntity.IMServerEndpoint resultEndpoint =
                    findServerById(bestServer.getServerId());

            if (resultEndpoint != null) {
                Logger.logVerboseTagged(tag,
                        StringScrambler.scramble("").intern()
                                + resultEndpoint.getServerId()
                                + StringScrambler.scramble("").intern()
                                + bestScore + StringScrambler.scramble("").intern()
                                + bestLatency + StringScrambler.scramble("").intern());

                return resultEndpoint;
            }
        }

        Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
        return null;
    }

    /**
     * 获取探测统计信息
     */
    public String getNetworkQualityStatistics() {
        // When the service is not running, a fixed string is returned and none of the fields below
        // are read.
        if (!mIsRunning.get()) {
            return StringScrambler.scramble("").intern();
        }

        // Uptime is (now − mServiceStartTime) / 1000 using integer division, so 125,900 ms is
        // reported as 125 seconds.
        StringBuilder stats = new StringBuilder();

        // 基础信息
        stats.append(StringScrambler.scramble("").intern())
                .append(StringScrambler.scramble("").intern())
                .append((System.currentTimeMillis() - mServiceStartTime.get()) / 1000)
                .append(StringScrambler.scramble("").intern())
                .append(StringScrambler.scramble("").intern())
                .append(mIsRunning.get() ?
                        StringScrambler.scramble("").intern() :
                        StringScrambler.scramble("").intern());

        // 各项之间的分隔符
        String separator = StringScrambler.scramble("").intern();

        stats.append(separator)

                // 状态
                .append(StringScrambler.scramble("").intern())
                .append(mIsPaused.get() ?
                        StringScrambler.scramble("").intern() :
                        StringScrambler.scramble("").intern())
                        .append(separator)
                .append(StringScrambler.scramble("").intern())
                .append(mIsDetecting.get() ?
                        StringScrambler.scramble("").intern() :
                        StringScrambler.scramble("").intern())
                        .append(separator)

                // 网络状态
                .append(StringScrambler.scramble("").intern())
                .append(isNetworkAvailable() ?
                        StringScrambler.scramble("").intern() :
                        StringScrambler.scramble("").intern())
                        .append(separator)
                .append(StringScrambler.scramble("").intern())
                .append(mCurrentServer != null ? mCurrentServer.getServerId() : StringScrambler.scramble("").intern())
                .append(separator)

                // 服务器信息
                .append(StringScrambler.scramble("").intern())
                .append(mCurrentServerList != null ? mCurrentServerList.getImServers().size() : 0)
                .append(separator)
                .append(StringScrambler.scramble("").intern())
                .append(mConsecutiveHighLatencyCount)
                .append(separator)
                .append(StringScrambler.scramble("").intern())
                .append(mConnectionTimeoutCount)
                .append(separator)
                .append(StringScrambler.scramble("").intern())
                .append(mConsecutiveFailuresCount)
                .append(separator)

                // 探测状态
                .append(StringScrambler.scramble("").intern())
                .append(mServerMetrics.size())
                .append(StringScrambler.scramble("").intern());

        // 最佳服务器信息
        IMServerListEntity.IMServerEndpoint bestServer = getBestAvailableServer();
        // The call to getBestAvailableServer repeats the full scoring pass and writes its own log
        // lines each time statistics are requested.
        if (bestServer != null) {
            stats.append(StringScrambler.scramble("").intern())
                    .append(bestServer.getServerId())
                    .append(separator);
        } else {
            stats.append(StringScrambler.scramble("").intern());
        }

        return stats.toString();
    }

    /**
     * 设置单个服务器
     *
     * @param newServer 要设置的新服务器对象
     */
    public void updateCurrentServer(IMServerListEntity.IMServerEndpoint newServer) {
        // A null argument is ignored, so neither the current server nor the counters change.
        if (newServer == null) {
            return;
        }

        String logStr = StringScrambler.scramble("").intern() + newServer.getServerId();
        Logger.logVerboseTagged(StringScrambler.scramble("").intern(), logStr);

        // 直接赋值，确保 mCurrentServer 与传入的 newServer 是同一个对象引用
        this.mCurrentServer = newServer;

        // 重置连续失败计数
        updateCurrentServerInternal(newServer);
    }


    /**
     * 获取服务指标
     */
    public List<ServerQualityData> getServerMetrics() {
        // Returns the live list and not a snapshot; startDetection and stopDetection clear and
        // refill it in place.
        return mServerMetrics;
    }

    // === 私有方法 ===

    /**
     * 执行探测
     */
    private void performDetection() {
        // A null handler means stopDetection has torn the thread down, so a stale posted call ends
        // here.
        String tag = StringScrambler.scramble("").intern();
        if (mDetectionHandler == null) {
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        // 服务未运行或已暂停时不探测
        if (!mIsRunning.get() || mIsPaused.get()) {
            // This exit does not reschedule, which is how pausing or stopping ends the periodic
            // chain.
            return;
        }

        // 检查网络状态
        if (!isNetworkAvailable()) {
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
            // Pausing first makes any other posted round exit until checkNetworkAndResume, after
            // 2000 ms, finds the network back and clears the flag.
            mIsPaused.set(true);
            // 延迟检查网络是否恢复
            mDetectionHandler.postDelayed(this::checkNetworkAndResume, 2000);
            return;
        }

        // 开始新一轮探测
        if (mCurrentServerList != null && mCurrentServerList.getImServers() != null &&
                !mCurrentServerList.getImServers().isEmpty()) {

            // 检查是否已有探测在进行
            if (mIsDetecting.get()) {
                // A round is still waiting for its results, so this call only queues another
                // attempt DETECTION_INTERVAL later.
                Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
                // 已有探测在进行，等待下一次触发
                scheduleNextDetection();
                return;
            }

            Logger.logVerboseTagged(tag,
                    StringScrambler.scramble("").intern()
                            + mCurrentServerList.getImServers().size());

            // Only a synchronous failure while starting the probes reaches this catch; results
            // that arrive later are handled by the executor callbacks.
            try {
                mIsDetecting.set(true);

                // 执行探测
                performPingDetectionAsync();

            } catch (Exception e) {
                Logger.logWarnTagged(tag, StringScrambler.scramble("").intern() + e);

                // 释放探测锁
                mIsDetecting.set(false);

                // 等待下一次调度
                scheduleNextDetection();
            }

        } else {
            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern());

            // 服务器列表为空，重新调度探测
            scheduleNextDetection();
        }
    }

    /**
     * Builds one RaceTcpByECDHTask per entry in mServerMetrics and runs them all under one
     * RaceExecutor with a 10-second limit. Each finished or failed task goes to handleTaskResult,
     * and completion of the whole set is handed back to the detection thread as
     * onDetectionCompleted.
     */
    private void performPingDetectionAsync() {
        boolean empty = mServerMetrics.isEmpty();
        String tag = StringScrambler.scramble("").intern();
        // Can happen when every endpoint in the list was inactive. The detecting flag is released
        // and the loop keeps going, so a later startDetection can supply servers.
        if (empty) {
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
            mIsDetecting.set(false);
            scheduleNextDetection();
            return;
        }

        if (mDetectionHandler == null) {
            // The service was stopped, so no new round is queued.
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
            mIsDetecting.set(false);
            return;
        }

        Logger.logVerboseTagged(tag,
                StringScrambler.scramble("").intern() + mServerMetrics.size() + StringScrambler.scramble("").intern());

        try {
            List<RaceTask<RaceTcpResultEntity>> tasks = new ArrayList<>();
            // This map ties each task back to the ServerQualityData it probes, because the
            // callbacks receive only the task. It is created anew for each round, which keeps
            // results from a cancelled round away from newly built metrics.
            Map<RaceTask<RaceTcpResultEntity>, ServerQualityData> taskToServerMap = new HashMap<>();
            // One ConnectErrorEntity is shared by all tasks of the round, and the executor
            // receives its getOssFailure() value.
            ConnectErrorEntity connectErrorEntity = new ConnectErrorEntity();

            for (ServerQualityData server : mServerMetrics) {
                RaceTcpByECDHTask task = new RaceTcpByECDHTask(
                        StringScrambler.scramble("").intern(),
                        server.getIp() + StringScrambler.scramble("").intern() + server.getPort(),
                        1,
                        connectErrorEntity
                );
                tasks.add(task);
                // The address string is the entry's IP and port joined by a separator.
                taskToServerMap.put(task, server);
            }

            RaceExecutor<RaceTcpResultEntity> raceExecutor = new RaceExecutor<>(
                    StringScrambler.scramble("").intern(),
                    tasks,
                    10L,
                    TimeUnit.SECONDS,
                    connectErrorEntity.getOssFailure()
            );

            raceExecutor.executeAllWithCallback(new RaceExecutor.TaskCallback<RaceTcpResultEntity>() {
                @Override
                public void onTaskComplete(RaceTask<RaceTcpResultEntity> task,
                                           RaceTcpResultEntity result,
                                           long currentTime) {
                    // Per-task callbacks run on whatever thread the executor uses to deliver them,
                    // so handleTaskResult updates the ServerQualityData there.
                    handleTaskResult(task, currentTime, true, taskToServerMap);
                }

                @Override
                public void onTaskFailed(RaceTask<RaceTcpResultEntity> task,
                                         Exception e,
                                         long currentTime) {
                    handleTaskResult(task, currentTime, false, taskToServerMap);
                }

                @Override
                public void onAllComplete(EnhancedRaceResult<RaceTcpResultEntity> result) {
                    // Posting back to the detection handler makes the end-of-round logic run on
                    // the same thread as performDetection. If the service was stopped in the
                    // meantime, the handler is null and the round ends without rescheduling.
                    if (mDetectionHandler != null) {
                        mDetectionHandler.post(() -> onDetectionCompleted());
                    }
                }
            }, mCancellableHolder);

        } catch (Exception e) {
            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern() + e);
            mIsDetecting.set(false);
            scheduleNextDetection();
        }
    }

    /**
     * 处理单个任务结果
     */
    private void handleTaskResult(RaceTask<RaceTcpResultEntity> task,
                                  long currentTime,
                                  boolean success,
                                  Map<RaceTask<RaceTcpResultEntity>, ServerQualityData> taskToServerMap) {
        // A task not found in the map is ignored. On success, the callback's currentTime value is
        // passed to updateQuality as the latency; on failure, -1 is passed.
        ServerQualityData server = taskToServerMap.get(task);
        if (server != null) {
            // 失败时延迟记为-1
            long latency = success ? currentTime : -1;

            // 更新服务器质量数据
            server.updateQuality(latency, success);

            // 记录日志
            String logStr = StringScrambler.scramble("").intern() + server.getServerId() +
                    StringScrambler.scramble("").intern() + latency +
                    StringScrambler.scramble("").intern() + success;
            Logger.logVerboseTagged(StringScrambler.scramble("").intern(), logStr);
        }
    }

    /**
     * 探测完成回调
     */
    private void onDetectionCompleted() {
        String triggered = StringScrambler.scramble("").intern();
        String exit = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        Logger.logVerboseTagged(tag, exit);

        // Defaults to true, so if checkExitConditions throws, the finally block still reschedules
        // and the loop survives the error.
        boolean shouldContinue = true;

        // 使用 try-finally 确保释放锁和后调度
        try {
            // 检查退出条件
            shouldContinue = checkExitConditions();

            // 更新最后探测时间
            mLastDetectionTime.set(System.currentTimeMillis());

        } catch (Exception e) {
            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern() + e);
        } finally {
            // 释放互斥锁
            mIsDetecting.set(false);

            // 如果未触发退出条件，调度下一次探测
            if (shouldContinue) {
                scheduleNextDetection();
            } else {
                Logger.logVerboseTagged(tag, triggered);
            }
        }
    }

    /**
     * 检查退出条件: 是否需要刷新服务器列表或导航节点，以及是否有更优服务器
     */
    private boolean checkExitConditions() {
        // The checks run in priority order and the first hit wins: a server-list refresh, then a
        // navigation-node refresh. Both return false, which ends the periodic loop. A better
        // server only notifies the listener and the loop continues.
        boolean shouldRefreshServerList = mDetector.shouldRefreshIMServerList();
        String tag = StringScrambler.scramble("").intern();

        // 检查异常情况
        if (shouldRefreshServerList) {
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());

            if (mListener != null) {
                // The lambda reads mListener again when it runs on the main thread, not when it is
                // posted.
                mMainHandler.post(() -> {
                    mListener.onNeedRefreshIMServerList();
                });
            }
            return false;
        }

        // 检查异常情况
        if (mDetector.shouldRefreshNavigationNodes()) {
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());

            if (mListener != null) {
                mMainHandler.post(() -> {
                    mListener.onNeedRefreshNavigationNodes();
                });
            }
            return false;
        }


        // 检查是否有更优服务器
        IMServerListEntity.IMServerEndpoint suggestEndpoint = mDetector.checkForBetterServer();
        if (suggestEndpoint != null) {
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern() + suggestEndpoint.getServerId());

            if (mListener != null) {
                mMainHandler.post(() -> {
                    mListener.onBetterServerFound(suggestEndpoint);
                });
            }
        }

        return true; // 继续服务
    }

    /**
     * 调度下一次探测
     */
    private void scheduleNextDetection() {
        // When the service is not running, nothing is queued, which lets a chain started before
        // stopDetection die out.
        if (!mIsRunning.get()) {
            return;
        }

        if (mDetectionHandler != null) {
            mDetectionHandler.postDelayed(this::performDetection, DETECTION_INTERVAL);
        }
    }

    /**
     * 重启探测
     */
    private void restartDetection() {
        // Unlike startService, the next round is queued after DETECTION_INTERVAL and not at once,
        // so a new list given to a running service is first probed about 50 seconds later.
        Logger.logVerboseTagged(StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern());

        // 停止当前探测
        stopCurrentDetection();

        // 重新调度探测
        scheduleNextDetection();
    }

    /**
     * 停止当前探测任务（不停止服务本身）
     */
    private void stopCurrentDetection() {
        // Leaves the running and paused flags and the thread in place; only queued work, in-flight
        // probes and the anomaly counters are affected.
        Logger.logVerboseTagged(StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern());

        // 1. 移除所有待执行的探测消息
        if (mDetectionHandler != null) {
            // Passing null removes every pending runnable and message on this handler, including a
            // queued checkNetworkAndResume or onDetectionCompleted.
            mDetectionHandler.removeCallbacksAndMessages(null);
        }

        // 2. 取消正在进行的探测任务
        RaceExecutor.Cancellable cancellable = mCancellableHolder[0];
        if (cancellable != null) {
            cancellable.cancel();
        }

        // 3. 重置连续失败次数
        mConsecutiveHighLatencyCount = 0;
        mConnectionTimeoutCount = 0;
        mConsecutiveFailuresCount = 0;
    }


    /**
     * 清理先前探测结果
     */
    private void clearPreviousResults() {
        // Resets the selected server as well, so after a new list is supplied, a caller sees no
        // current server until updateCurrentServer is called again.
        Logger.logVerboseTagged(StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern());

        // 1. 清空服务器质量数据列表
        mServerMetrics.clear();

        // 2. 清空当前选中服务器
        mCurrentServer = null;

    }


    /**
     * 更新当前服务器内部状态
     */
    private void updateCurrentServerInternal(IMServerListEntity.IMServerEndpoint newServer) {
        // Resetting the counters makes the new server start with clean high-latency, timeout and
        // failure tallies.
        this.mCurrentServer = newServer;

        // 重置连续失败计数
        mConsecutiveHighLatencyCount = 0;
        mConnectionTimeoutCount = 0;
        mConsecutiveFailuresCount = 0;
    }

    /**
     * 检查网络状态并恢复探测
     */
    private void checkNetworkAndResume() {
        // The first check comes 2 seconds after performDetection sees the network drop; while the
        // network is still down it repeats every 10 seconds, until the network returns or the
        // handler is removed.
        String tag = StringScrambler.scramble("").intern();
        // 检查服务是否已停止
        if (mDetectionHandler == null) {
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
            return;
        }

        if (isNetworkAvailable()) {
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
            // The flag has to be cleared before posting, otherwise performDetection would see the
            // paused state and return at once.
            mIsPaused.set(false);
            mDetectionHandler.post(this::performDetection);
        } else {
            // 继续检查
            Logger.logVerboseTagged(tag, StringScrambler.scramble("").intern());
            mDetectionHandler.postDelayed(this::checkNetworkAndResume, 10000);
        }
    }

    /**
     * 检查网络是否可用
     */
    private boolean isNetworkAvailable() {
        // Uses the active NetworkInfo: no active network, a disconnected network, a missing
        // ConnectivityManager or any exception all yield false.
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(StringScrambler.scramble("").intern());
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            }
        } catch (Exception e) {
            String exceptionMessage = StringScrambler.scramble("").intern() + e;
            Logger.logWarnTagged(StringScrambler.scramble("").intern(), exceptionMessage);
        }
        return false;
    }

    /**
     * 初始化服务器指标
     */
    private void initializeServerMetrics(IMServerListEntity serverList) {
        // 1. 清空现有服务器指标数据
        mServerMetrics.clear();

        // 2. 检查服务器列表是否有效，并初始化服务器指标数据
        if (serverList != null && serverList.getImServers() != null) {
            // Null and inactive endpoints are skipped, so the metrics can be empty even for a
            // non-empty list. In that case each round only reschedules itself.
            for (IMServerListEntity.IMServerEndpoint server : serverList.getImServers()) {
                if (server != null && server.isActive()) {
                    ServerQualityData serverData = new ServerQualityData(server);
                    mServerMetrics.add(serverData);
                }
            }
        }

        // 3. 记录初始化结果
        String logMsg = StringScrambler.scramble("").intern() +
                mServerMetrics.size() + StringScrambler.scramble("").intern();
        Logger.logVerboseTagged(StringScrambler.scramble("").intern(), logMsg);
    }

    /**
     * 通过ID查找服务器端点
     */
    private IMServerListEntity.IMServerEndpoint findServerById(String serverId) {
        // A linear scan where the first match wins if ids repeat; it matches against the current
        // list, not against mServerMetrics.
        if (mCurrentServerList == null || mCurrentServerList.getImServers() == null) {
            return null;
        }

        for (IMServerListEntity.IMServerEndpoint server : mCurrentServerList.getImServers()) {
            if (server != null && server.getServerId().equals(serverId)) {
                return server;
            }
        }
        return null;
    }

    /**
     * 计算服务器评分
     */
    private int calculateServerScore(ServerQualityData serverData) {
        // 基础评分规则
        if (!serverData.isConnected()) {
            // Returns -1 when not connected, otherwise a value clamped to 0..100. Example: 800 ms
            // latency gives 100 − (800−600)/10 = 80; two consecutive failures cost 10; six
            // consecutive successes add min(10, 6−3) = 3; the score is 73.
            return -1;
        }

        // 延迟评分 (0-100)
        int latencyScore = 100;
        // At or below 600 ms the latency score stays 100, and each full 10 ms above that costs one
        // point; integer division drops the remainder, so 609 ms still scores 100.
        if (serverData.getLatency() > MAX_ACCEPTABLE_LATENCY) {
            latencyScore = 100 - (int) ((serverData.getLatency() - MAX_ACCEPTABLE_LATENCY) / 10);
        }

        // 连续失败惩罚
        int failurePenalty = 0;
        if (serverData.getConsecutiveFailures() > 0) {
            failurePenalty = serverData.getConsecutiveFailures() * 5;
        }

        // 连续成功奖励
        int successBonus = 0;
        if (serverData.getConsecutiveSuccesses() > 3) {
            successBonus = Math.min(10, serverData.getConsecutiveSuccesses() - 3);
        }

        // 最终评分 (0-100)
        return Math.max(0, Math.min(100, latencyScore - failurePenalty + successBonus));
    }


    /**
     * 清理服务资源
     */
    private void cleanupService() {
        // 取消所有待执行的任务
        cleanupThreadResources();

        // 清理数据
        mServerMetrics.clear();

        // mServerMetrics is cleared but mCurrentServerList and mCurrentServer are kept.
        Logger.logVerboseTagged(StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern());
    }

    /**
     * 清理线程资源
     */
    private void cleanupThreadResources() {
        // The handler field is cleared before the thread is quit, so code on other threads that
        // checks the handler sees the service as stopped. quitSafely lets the looper finish
        // messages already due and discards delayed ones.
        if (mDetectionHandler != null) {
            mDetectionHandler.removeCallbacksAndMessages(null);
            mDetectionHandler = null;
        }

        if (mDetectionThread != null) {
            if (mDetectionThread.isAlive()) {
                mDetectionThread.quitSafely();
            }
            mDetectionThread = null;
        }

        Logger.logVerboseTagged(StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern());
    }

    /**
     * 触发网络状态变化事件
     */
    public void triggerNetworkChange() {
        // When the network is up, this unpauses and runs a round at once; when it is down, it only
        // pauses, and no recheck is scheduled from here.
        String enter = StringScrambler.scramble("").intern();
        String trigger = StringScrambler.scramble("").intern();
        Logger.logVerboseTagged(trigger, enter);

        mNetworkChangeTriggered.set(true);

        // 检查网络状态
        if (isNetworkAvailable()) {
            Logger.logVerboseTagged(trigger, StringScrambler.scramble("").intern());
            mIsPaused.set(false);

            if (mDetectionHandler != null) {
                mDetectionHandler.post(this::performDetection);
            }
        } else {
            Logger.logVerboseTagged(trigger, StringScrambler.scramble("").intern());
            // 暂停探测
            mIsPaused.set(true);
        }
    }

    /**
     * 触发应用状态变化事件
     */
    public void triggerAppStateChange() {
        String enter = StringScrambler.scramble("").intern();
        String trigger = StringScrambler.scramble("").intern();
        Logger.logVerboseTagged(trigger, enter);

        // Unlike triggerNetworkChange, this does not clear the paused flag, so while paused the
        // posted round returns without probing.
        mAppStateChangeTriggered.set(true);


        // 检查网络状态
        if (!isNetworkAvailable()) {
            Logger.logVerboseTagged(trigger, StringScrambler.scramble("").intern());
            return; // 直接返回，不继续执行
        }

        if (mDetectionHandler != null) {
            mDetectionHandler.post(this::performDetection);
        }
    }

    /**
     * 触发手动刷新事件
     */
    public void triggerManualRefresh() {
        String enter = StringScrambler.scramble("").intern();
        String trigger = StringScrambler.scramble("").intern();
        Logger.logVerboseTagged(trigger, enter);

        // A round posted here runs even if a periodic round is also queued; if a round is still
        // running, performDetection just schedules another attempt.
        mManualRefreshTriggered.set(true);

        // 检查网络状态
        if (!isNetworkAvailable()) {
            Logger.logVerboseTagged(trigger, StringScrambler.scramble("").intern());
            return; // 直接返回，不继续执行
        }

        if (mDetectionHandler != null) {
            mDetectionHandler.post(this::performDetection);
        }
    }
}
