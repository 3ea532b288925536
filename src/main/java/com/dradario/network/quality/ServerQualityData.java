/*
 * Tracks the connection health of one server endpoint and reduces it to a single integer score.
 * Probe results arrive through updateQuality, which sets latency, the connected flag and the
 * success/failure streaks. Runtime problems (disconnects, exceptions, message timeouts) each
 * shrink a multiplicative decay factor that has a floor. Session time accumulates between
 * markConnectionStart and reportConnectionDuration. calculateQualityScore combines the probe
 * state, the decay factor and the session time. resetRuntimeQuality clears the runtime and session
 * figures but keeps the probe state.
 */
package com.dradario.network.quality;

import android.annotation.SuppressLint;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.IMServerListEntity;
import com.drasano.Logger;

/**
 * 服务器质量数据类
 * 用于存储和计算单个服务器的连接质量信息
 */
@SuppressLint("DefaultLocale")
public class ServerQualityData {
    private static final String TAG = "";
    /**
     * Each runtime event multiplies qualityDecayFactor by its constant, so penalties compound. For
     * example, two timeouts take the factor from 1.0 to 0.8 and then to 0.64.
     */
    private static final double DISCONNECT_DECAY = 0.88;
    private static final double 
            EXCEPTION_DECAY = 0.85;
    private static final double 
            TIMEOUT_DECAY = 0.80;
    /**
     * Floor applied after every decay step. Seven timeouts leave about 0.21, and the eighth would
     * give about 0.17, so it clamps to 0.2.
     */
    private static final double 
            MIN_DECAY_FACTOR = 0.2;
    private static final double 
            MAX_DECAY_FACTOR = 1.0;
    private final String serverId;

    private final String ip;

    private final int port;
    private long latency;

    private boolean connected;

    private long lastUpdateTime;

    private int consecutiveFailures;
    private int consecutiveSuccesses;
    private int 
            runtimeDisconnectCount = 0;
    private int 
            runtimeExceptionCount = 0;
    private int 
            messageTimeoutCount = 0;
    private long 
            totalConnectionDuration = 0;
    private long 
            lastRuntimeIssueTime = 0;
    private double 
            qualityDecayFactor = MAX_DECAY_FACTOR;
    private int 
            authFailureCount = 0;
    private long 
            lastAuthFailureTime = 0;
    /**
     * Session flag set by markConnectionStart and cleared by reportConnectionDuration or a reset.
     * It is independent of the connected field, which only updateQuality changes.
     */
    private boolean 
            isCurrentlyConnected = false;
    private long 
            currentConnectionStartTime = 0;
    /**
     * Latency is seeded from the endpoint, but connected starts false, so the score stays 0 until
     * updateQuality reports a successful probe.
     */
    public ServerQualityData(IMServerListEntity.IMServerEndpoint server) {
        this.serverId = server.getServerId();
        this.ip = server.getIp();
        this.port = server.getPort();
        this.latency = server.getLatency();
        this.connected = false;
        this.lastUpdateTime = System.currentTimeMillis();
        this.consecutiveFailures = 0;
        this.consecutiveSuccesses = 0;
    }
    /**
     * Adds the elapsed time of the open session to the completed total. reportConnectionDuration
     * zeroes the start time when it banks a session, which stops that time being counted twice.
     */
    private double getTotalConnectionMinutes() {
        double minutes = totalConnectionDuration / (60 * 1000.0);
        if (isCurrentlyConnected && currentConnectionStartTime > 0) {
            long currentDuration = System.currentTimeMillis() - currentConnectionStartTime;
            minutes += currentDuration / (60 * 1000.0);
        }
        return minutes;
    }
    /**
     * Worked example: latency 800 costs 20 points and 8 successes add 5, giving 85. A decay factor
     * of 0.8 makes that 68, and 20 session minutes give a 1.1 bonus, so the result is 74.8,
     * truncated to 74.
     */
    public int calculateQualityScore() {
        if (!connected) {
            return 0;
        }

        int score = 100;

        // Each full 10 ms above 600 ms costs one point. For example, 655 ms costs 5 points.
        if (latency > 600) {
            score -= (int) ((latency - 600) / 10);
        }

        if (consecutiveFailures > 0) {
            score -= consecutiveFailures * 5;
        }

        // The bonus grows by one per success beyond three and caps at +10, reached at 13
        // successes.
        if (consecutiveSuccesses > 3) {
            score += Math.min(10, consecutiveSuccesses - 3);
        }

        // The clamp applies only before weighting, so the duration bonus can lift the final result
        // above 100, up to 150.
        score = Math.max(0, Math.min(100, score));
        double weightedScore = score * qualityDecayFactor;

        double totalMinutes = getTotalConnectionMinutes();
        if (totalMinutes > 0) {
            // Adds 5% for every 10 minutes of session time, capped at 1.5x, which is reached at
            // 100 minutes.
            double durationBonus = Math.min(1.5, 1.0 + (totalMinutes / 10.0) * 0.05);
            weightedScore *= durationBonus;
        }

        return (int) weightedScore;
    }
    public int getAuthFailureCount() {
        return authFailureCount;
    }
    public int getConsecutiveFailures() {
        return consecutiveFailures;
    }
    public int getConsecutiveSuccesses() {
        return consecutiveSuccesses;
    }
    public String getIp() {
        return ip;
    }
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
    public long getLatency() {
        return latency;
    }

    public int getMessageTimeoutCount() {
        return messageTimeoutCount;
    }
    public int getPort() {
        return port;
    }

    public double getQualityDecayFactor() {
        return qualityDecayFactor;
    }
    public int getRuntimeDisconnectCount() {
        return runtimeDisconnectCount;
    }

    public int getRuntimeExceptionCount() {
        return runtimeExceptionCount;
    }
    public String getServerId() {
        return serverId;
    }
    /**
     * Reports the total duration in hours and counts only banked sessions, not the open one. It
     * also computes the score afresh on each call.
     */
    public String getStatisticsSummary() {
        return String.format(
                StringScrambler.scramble("").intern(),
                serverId,
                latency,
                connected ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern(),
                runtimeDisconnectCount,
                runtimeExceptionCount,
                messageTimeoutCount,
                qualityDecayFactor,
                authFailureCount,
                totalConnectionDuration / (60 * 60 * 1000.0),
                calculateQualityScore()
        );
    }

    public long getTotalConnectionDuration() {
        return totalConnectionDuration;
    }
    public boolean isConnected() {
        return connected;
    }
    /**
     * Opens a session for getTotalConnectionMinutes. Calling it again before
     * reportConnectionDuration restarts the clock, and the earlier elapsed time is lost.
     */
    public void markConnectionStart() {
        isCurrentlyConnected = true;
        currentConnectionStartTime = System.currentTimeMillis();
        Logger.logTraceTagged(StringScrambler.scramble("").intern(), String.format(
                StringScrambler.scramble("").intern(),
                serverId, currentConnectionStartTime));
    }
    public void recordAuthFailure() {
        authFailureCount++;
        lastAuthFailureTime = System.currentTimeMillis();
        Logger.logTraceTagged(StringScrambler.scramble("").intern(), String.format(
                StringScrambler.scramble("").intern(),
                serverId, authFailureCount
        ));
    }
    /**
     * The caller supplies the duration; it is not derived from currentConnectionStartTime. Calling
     * this also closes any open session.
     */
    public void reportConnectionDuration(long durationMs) {
        totalConnectionDuration += durationMs;
        isCurrentlyConnected = false;
        currentConnectionStartTime = 0;

        Logger.logTraceTagged(StringScrambler.scramble("").intern(), String.format(
                StringScrambler.scramble("").intern(),
                serverId, durationMs / (60 * 1000.0),
                totalConnectionDuration / (60 * 60 * 1000.0)
        ));
    }

    public void reportMessageTimeout() {
        messageTimeoutCount++;
        lastRuntimeIssueTime = System.currentTimeMillis();
        // The floor is applied after the multiply, so the factor never drops below
        // MIN_DECAY_FACTOR.
        qualityDecayFactor *= TIMEOUT_DECAY;
        qualityDecayFactor = Math.max(MIN_DECAY_FACTOR, qualityDecayFactor);
        Logger.logInfoTagged(StringScrambler.scramble("").intern(), String.format(
                StringScrambler.scramble("").intern(),
                serverId, messageTimeoutCount, qualityDecayFactor));
    }
    public void reportRuntimeDisconnect(String reason) {
        runtimeDisconnectCount++;
        lastRuntimeIssueTime = System.currentTimeMillis();
        qualityDecayFactor *= DISCONNECT_DECAY;
        qualityDecayFactor = Math.max(MIN_DECAY_FACTOR, qualityDecayFactor);
        Logger.logInfoTagged(StringScrambler.scramble("").intern(), String.format(
                "",
                serverId, reason, runtimeDisconnectCount, qualityDecayFactor
        ));
    }
    public void reportRuntimeException(Throwable error) {
        runtimeExceptionCount++;
        lastRuntimeIssueTime = System.currentTimeMillis();
        qualityDecayFactor *= EXCEPTION_DECAY;
        qualityDecayFactor = Math.max(MIN_DECAY_FACTOR, qualityDecayFactor);
        Logger.logInfoTagged(StringScrambler.scramble("").intern(), String.format(
                "",
                serverId, runtimeExceptionCount, qualityDecayFactor,
                error != null ? error.getMessage() : ""
        ));
    }
    /**
     * Leaves latency, connected and the streak counters as they are, so the score stays nonzero if
     * the last probe succeeded.
     */
    public void resetRuntimeQuality() {
        runtimeDisconnectCount = 0;
        runtimeExceptionCount = 0;
        messageTimeoutCount = 0;
        totalConnectionDuration = 0;
        lastRuntimeIssueTime = 0;
        qualityDecayFactor = MAX_DECAY_FACTOR;
        authFailureCount = 0;
        lastAuthFailureTime = 0;
        isCurrentlyConnected = false;
        currentConnectionStartTime = 0;
        Logger.logTraceTagged(StringScrambler.scramble("").intern(), String.format(
                StringScrambler.scramble("").intern(),
                serverId));
    }
    /**
     * A success zeroes the failure streak and a failure zeroes the success streak, so at most one
     * streak is nonzero after any call.
     */
    public void updateQuality(long latency, boolean connected) {
        this.latency = latency;
        this.connected = connected;
        this.lastUpdateTime = System.currentTimeMillis();

        if (connected) {
            consecutiveSuccesses++;
            consecutiveFailures = 0;
        } else {
            consecutiveFailures++;
            consecutiveSuccesses = 0;
        }
    }
}
