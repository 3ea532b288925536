/*
 * Handles a one-to-one call-request response by storing the returned call id, room id, token and
 * timeout in CallManager and then reporting success; a null body or a request error reports
 * failure instead.
 */
package com.alneno.call

import com.blankj.utilcode.util.StringUtils
import com.alneno.call.http.api.BizSingleCallApi
import com.alneno.jimsdk.http.HttpListener
import com.alneno.jimsdk.http.SimpleHttpCallback
import com.alneno.jimsdk.http.core.HttpData

internal class CallRequestSingleApiCallback(
    private val callback: (Boolean, String) -> Unit,
    listener: HttpListener<HttpData<BizSingleCallApi.Response>>
) : SimpleHttpCallback<HttpData<BizSingleCallApi.Response>>(listener) {

    override fun onFail(e: java.lang.Exception) {
        callback(false, e.message ?: StringUtils.getString(R.string.call_tips_network_error))
    }

    override fun onSucceed(result: HttpData<BizSingleCallApi.Response>) {
        val response = result.b()
        if(response != null) {
            val callId = response.callId ?: ""
            val roomId = response.roomId ?: ""
            val token = response.token ?: ""
            // Absent fields default to empty strings, and the timeout to 60, so initCallInfo
            // always gets non-null values.
            val timeOut = response.timeOut ?: 60
            CallManager.initCallInfo(callId, roomId, token, timeOut)
            callback(true, "")
        } else {
            callback(false, StringUtils.getString(R.string.common_operate_fail))
        }
    }
}
