/*
 * Result callback for the timeout request; only on success does it stop the countdown and clear
 * it.
 */
package com.alneno.call

// 呼叫超时停止回调
internal object TimeoutCountDownStopAction: Function2<Boolean, String, Unit> {
    override fun invoke(p1: Boolean, p2: String) {
        if (p1) {
            CallManager.timeoutCountDown?.stop()
            CallManager.timeoutCountDown = null
        }
    }
}
