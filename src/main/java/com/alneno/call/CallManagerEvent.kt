/*
 * Callbacks a call screen implements to follow a call: answer, start, elapsed seconds, forced end
 * and member changes.
 */
package com.alneno.call

import com.alneno.call.entity.CallMemberExEntity

/**
 * 通话管理事件，由通话页面实现
 */
interface CallManagerEvent {

    // 对方已接听
    fun onSingleConfirm()

    // 通话开始
    fun onCallStart()

    // 通话时长（秒）
    fun onUpdateDuring(during: Long)

    /**
     * The default forwards to onUpdateDuring, so implementers need only that one.
     */
    fun onCallDuringUpdate(during: Long) = onUpdateDuring(during)

    // 通话被强制结束
    fun onCallForceEnd(reason: Int)

    fun onCallMemberAdd(newMemberList: List<CallMemberExEntity>)

    fun onCallMemberDel(delMember: CallMemberExEntity)

    fun onCallMemberStatusUpdate(member: CallMemberExEntity)
}
