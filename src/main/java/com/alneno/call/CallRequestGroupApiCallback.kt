/*
 * Handles a call-request response by storing the returned call details in CallManager. For a group
 * call it also rebuilds the member list from the returned users, with the local member first. It
 * then reports the outcome through the (Boolean, String) callback.
 */
package com.alneno.call

import com.blankj.utilcode.util.StringUtils
import com.alneno.call.entity.CallMemberExEntity
import com.alneno.call.http.api.BizSingleCallApi
import com.alneno.jimsdk.http.HttpListener
import com.alneno.jimsdk.http.SimpleHttpCallback
import com.alneno.jimsdk.http.core.HttpData

class CallRequestGroupApiCallback(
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
            // Missing fields become empty strings, and a missing timeout falls back to 60.
            val timeOut = response.timeOut ?: 60
            CallManager.initCallInfo(callId, roomId, token, timeOut)
            if (CallManager.isGroupCall()) {
                // 如果是多人通话，加入成员
                if (response.receiveUserInfo != null) {
                    // The list is rebuilt only when the server sends users; a null user list keeps
                    // the current members.
                    CallManager.callMembers.clear()
                    CallManager.callMembers.add(CallManager.selfMember)
                    response.receiveUserInfo?.forEach {
                        val callMember = CallMemberExEntity(
                            id = it.userUid ?: "",
                            name = it.nickname ?: "",
                            avatar = it.avatar ?: ""
                        )
                        // contains uses CallMemberExEntity equality, so a user equal to one
                        // already in the list, such as the local member, is not added twice.
                        if (!CallManager.callMembers.contains(callMember)) {
                            CallManager.callMembers.add(callMember)
                        }
                    }
                }
            }
            callback(true, "")
        } else {
            callback(false, StringUtils.getString(R.string.common_operate_fail))
        }
    }
}
