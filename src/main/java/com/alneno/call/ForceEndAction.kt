/*
 * Timer action that force-ends the call with its stored reason, ignoring both arguments.
 */
package com.alneno.call

import com.alneno.call.util.interval.Interval

class ForceEndAction(private val reason: Int): Function2<Interval, Long, Unit> {
    override fun invoke(p1: Interval, p2: Long) {
        CallManager.forceEndCall(this.reason)
    }
}
