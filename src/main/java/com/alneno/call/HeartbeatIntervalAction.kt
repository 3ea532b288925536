/*
 * Interval task that sends one heartbeat on each tick and ignores both tick arguments.
 */
package com.alneno.call

import com.alneno.call.util.interval.Interval

/**
 * 心跳定时任务
 */
internal object HeartbeatIntervalAction : (Interval, Long) -> Unit {
    override fun invoke(p1: Interval, p2: Long) {
        CallManager.callHeartbeat()
    }
}
