/*
 * Timer tick action that passes the elapsed count to the call event listener, if set, and shows it
 * formatted as seconds in the floating window.
 */
package com.alneno.call

import com.owen.im.internal.tool.TimeUtils
import com.alneno.call.util.FloatPopHelperEx
import com.alneno.call.util.interval.Interval

internal object IntervalDuringAction: Function2<Interval, Long, Unit> {
    override fun invoke(p1: Interval, p2: Long) {
        CallManager.mCallManagerEvent?.onUpdateDuring(p2)
        val duringStr: String = TimeUtils.formatSeconds(p2.toInt())
        FloatPopHelperEx.updateFloatPopDuring(duringStr)
    }
}
