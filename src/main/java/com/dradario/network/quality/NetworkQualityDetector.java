/*
 * Contract for scoring IM servers over time. A caller starts detection on a server list, asks for
 * the best server or its quality data, and reports runtime events by server id, such as connection
 * timing, exceptions, disconnects, message timeouts and auth failures, which can downgrade a
 * server or let it recover. A registered listener is told when a better server is found or when
 * the IM server list or the navigation nodes should be refreshed.
 */
package com.dradario.network.quality;

import com.dradario.network.entity.IMServerListEntity;

/**
 * 网络质量检测：对 IM 服务器持续评分，给出最佳服务器并在需要时通知刷新
 */
public interface NetworkQualityDetector {

    /**
     * 检测结果通知
     */
    interface NetworkQualityListener {
        void onBetterServerFound(IMServerListEntity.IMServerEndpoint endpoint);

        void onNeedRefreshIMServerList();

        void onNeedRefreshNavigationNodes();
    }

    void startDetection(IMServerListEntity serverList);

    void stopDetection();

    IMServerListEntity.IMServerEndpoint getBestAvailableServer();

    ServerQualityData getBestAvailableQualityData();

    boolean hasAvailableResults();

    boolean shouldRefreshIMServerList();

    boolean shouldRefreshNavigationNodes();

    IMServerListEntity.IMServerEndpoint checkForBetterServer();

    boolean isServerDowngraded(String serverId);

    void setDetectionListener(NetworkQualityListener listener);

    void markConnectionStart(String serverId);

    void reportConnectionDuration(String serverId, long durationMs);

    void reportRuntimeException(String serverId, Throwable throwable);

    void reportRuntimeDisconnect(String serverId, String reason);

    void reportMessageTimeout(String serverId);

    void downgradeServer(String serverId, String reason);

    void tryRecoverServer(String serverId);

    void recordAuthFailure(String serverId);

    int getAuthFailureCount(String serverId);
}
