/*
 * Handles the join-call response. It stores the token and room id in CallManager and, when the
 * server lists users in the room, replaces CallManager.callMembers with them. It then reports
 * success to the caller's lambda. Unlike the detail callback, this happens for any call type. A
 * failed request passes the exception message or the network-error text.
 */
package com.alneno.call

import com.blankj.utilcode.util.StringUtils
import com.alneno.call.entity.CallMemberExEntity
import com.alneno.call.http.api.BizSingleCallApi
import com.alneno.jimsdk.http.HttpListener
import com.alneno.jimsdk.http.SimpleHttpCallback
import com.alneno.jimsdk.http.core.HttpData

/**
 * 加入通话Api请求回调接口
 */
class JoinApiCallback(private val callback: (Boolean, String) -> Unit,
                      listener: HttpListener<HttpData<BizSingleCallApi.Response>>?) :
    SimpleHttpCallback<HttpData<BizSingleCallApi.Response>>(listener) {
    override fun onFail(e: Exception) {
        callback(false, e.message ?: StringUtils.getString(R.string.call_tips_network_error))
    }

    override fun onSucceed(result: HttpData<BizSingleCallApi.Response>) {
        if (result.data != null) {
            // Both values are stored before the callback fires, and nulls become empty strings.
            CallManager.setToken(result.data?.token ?: "")
            CallManager.setRoomId(result.data?.roomId ?: "")
            // A null user list keeps the existing members.
            if (result.data?.receiveUserInfo != null) {
                // 加入通话后，优先使用接口返回的在房间内的人员
                CallManager.callMembers.clear()
                CallManager.callMembers.add(CallManager.selfMember)
                result.data?.receiveUserInfo?.forEach { member ->
                    val entity = CallMemberExEntity(member.userUid ?: "",
                        member.nickname ?: "",
                        member.avatar ?: "")
                    // Self is added first, and entries equal to one already present are skipped. A
                    // server list [B, B, C] therefore yields [self, B, C], assuming the entity's
                    // equals treats the two B entries as equal.
                    if (!CallManager.callMembers.contains(entity)) {
                        CallManager.callMembers.add(entity)
                    }
                }
            }
            callback(true, "")
        } else {
            callback(false, StringUtils.getString(R.string.common_operate_fail))
        }
    }
}
