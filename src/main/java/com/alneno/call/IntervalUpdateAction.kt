/*
 * Timer tick action that only forwards the count to the call event listener, if set.
 */
package com.alneno.call

import com.alneno.call.util.interval.Interval

//通话计时回调
internal object IntervalUpdateAction: Function2<Interval, Long, Unit> {
    override fun invoke(p1: Interval, p2: Long) {
        CallManager.mCallManagerEvent?.onUpdateDuring(p2)
    }
}
