/*
 * Wraps an answer step: on failure it shows a bottom toast and reports the message; on success it
 * goes on to the answer API with the same callback.
 */
package com.alneno.call

import com.alneno.base.utils.ToastUtil

/**
 * 接听回调，失败时提示，成功后调用接听Api
 */
internal class AnswerCallback(private val callback: (Boolean, String) -> Unit) :
    (Boolean, String) -> Unit {
    override fun invoke(p1: Boolean, p2: String) {
        if (!p1) {
            ToastUtil.showBottomToast(p2)
            callback(false, p2)
            return
        }
        CallManager.callAnswerApi(callback)
    }
}
