/*
 * Holds one group-call participant: an id, display data, a status code taken from the companion
 * constants, and a TextureView created per instance from the application context.
 */
package com.alneno.call.entity

import android.view.TextureView
import com.blankj.utilcode.util.Utils

data class CallMemberExEntity(
    var id: String,
    var name: String?,
    var avatar: String?,
    var status: Int = STATUS_WAITING,
    val videoTextureRenderer: TextureView = TextureView(Utils.getApp()),
) {
    /**
     * Equality and hashCode use only id, so two copies that differ in status or name still count
     * as the same member.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CallMemberExEntity
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {
        const val STATUS_WAITING = 1 // 等待中
        const val STATUS_NORMAL = 2 // 连接中

        const val STATUS_MUTE = 3 // 禁止麦克风中
        const val STATUS_TIMEOUT = 4 // 未应答
        const val STATUS_LEAVE = 5 // 已挂断
    }
}
