/*
 * When the countdown fires, calls the timeout API with the stop action as its callback.
 */
package com.alneno.call

import com.alneno.call.util.interval.Interval

// 呼叫超时
internal object TimeoutCountDownAction: Function2<Interval, Long, Unit> {
    override fun invoke(p1: Interval, p2: Long) {
        CallManager.callTimeoutApi(TimeoutCountDownStopAction)
    }
}
