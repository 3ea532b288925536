/*
 * Maps the result of the cancel request onto the caller's (success, message) lambda. A failed
 * request passes the exception message, or the network-error text when there is none.
 */
package com.alneno.call

import com.blankj.utilcode.util.StringUtils
import com.alneno.jimsdk.http.HttpListener
import com.alneno.jimsdk.http.SimpleHttpCallback
import com.alneno.jimsdk.http.core.HttpData

/**
 * 取消Api请求回调
 */
class CancelApiCallback(
    private val callback: (Boolean, String) -> Unit,
    listener: HttpListener<HttpData<Boolean>>?
) :
    SimpleHttpCallback<HttpData<Boolean>>(listener) {
    override fun onFail(e: Exception) {
        callback(false, e.message ?: StringUtils.getString(R.string.call_tips_network_error))
    }

    override fun onSucceed(result: HttpData<Boolean>) {
        // Data that is null or false gives the operation-failure text. Only true gives success
        // with an empty message.
        if (result.data == true) {
            callback(true, "")
        } else {
            callback(false, StringUtils.getString(R.string.common_operate_fail))
        }
    }
}
