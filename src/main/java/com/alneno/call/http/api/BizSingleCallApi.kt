/*
 * Builds a JSON-body request whose path is given to the constructor and whose fields are filled
 * through chained setters. Each setter stores its value and returns the same instance. Response
 * carries the call or room data sent back for the request.
 */
package com.alneno.call.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType
import com.owen.im.internal.model.message.call.CallMemberDTO
import java.io.Serializable

class BizSingleCallApi(private val apiPath: String) : IRequestApi, IRequestType {
    /**
     * Any field whose setter is never called stays null.
     */
    private var callId: String? = null
    private var friendIds: List<String>? = null

    private var groupId: String? = null
    private var callType: String? = null
    private var chatType: String? = null

    override fun getApi(): String = apiPath

    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }

    fun setCallId(callId: String) = apply { this.callId = callId }
    fun setCallType(callType: String) = apply { this.callType = callType }
    fun setChatType(chatType: String) = apply { this.chatType = chatType }
    fun setGroupId(groupId: String) = apply { this.groupId = groupId }
    /**
     * Wraps the single id in a one-element list, replacing any list set earlier. setFriendIds
     * likewise replaces it outright.
     */
    fun setFriendId(friendId: String) = apply { this.friendIds = arrayListOf(friendId) }
    fun setFriendIds(friendIds: List<String>) = apply { this.friendIds = friendIds }

    class Response : Serializable {
        var roomId: String? = null
        var callId: String? = null
        var timeOut: Int? = null
        var receiveUserInfo: List<UserInfoDTO>? = null
        var token: String? = null
        var groupId: String? = null
        var friendId: String? = null
        /**
         * Defaults to an empty list, so readers never need a null check on this field.
         */
        var callMembers: List<CallMemberDTO> = ArrayList()

        /**
         * Falls back to 60 when the response has no timeOut.
         */
        val timeout: Int
            get() = timeOut ?: 60

        class UserInfoDTO {
            var userUid: String? = null
            var nickname: String? = null
            var avatar: String? = null
        }
    }
}
