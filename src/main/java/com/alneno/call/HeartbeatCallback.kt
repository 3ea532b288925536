/*
 * Counts heartbeat failures in CallManager. The third failure in a row schedules a forced end of
 * the call, and any successful response clears the count.
 */
package com.alneno.call

import com.alneno.jimsdk.http.HttpListener
import com.alneno.jimsdk.http.SimpleHttpCallback
import com.alneno.jimsdk.http.core.HttpData

/**
 * 心跳Api请求回调
 */
class HeartbeatCallback(listener: HttpListener<HttpData<Boolean>>?) :
    SimpleHttpCallback<HttpData<Boolean>>(listener) {
    override fun onFail(e: Exception) {
        // Because onSucceed resets this to zero, only unbroken runs of failures reach the
        // threshold.
        CallManager.heartbeatFailCount++
        // 连续失败3次后结束通话
        if (CallManager.heartbeatFailCount >= 3) {
            CallManager.scheduleForceEnd(4, 10L)
        }
    }

    override fun onSucceed(result: HttpData<Boolean>) {
        CallManager.heartbeatFailCount = 0
    }
}
