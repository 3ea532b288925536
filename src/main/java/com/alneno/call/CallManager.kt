/*
 * Runs one audio or video call at a time, single or group, as a process-wide singleton. It holds
 * the call's ids, room credentials and member list, and sends the server call requests through
 * HttpEngine. It also passes a CallEngine's room and stream callbacks on to one bound
 * CallManagerEvent listener. The usual order is init or preInit (both wipe earlier state through
 * release), then a request, join or info request whose response fills callId, roomId, token and
 * timeout and starts the timeout countdown, then realStartCall to log into the room. Room login
 * success publishes the local stream and starts the duration and heartbeat timers. Room
 * disconnects, network loss, vanished remote streams or repeated heartbeat failures schedule a
 * delayed forced end, which later good news can cancel.
 */
package com.alneno.call

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import apkmanager.stringen.v1.StringScrambler
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.alneno.jimsdk.http.SimpleHttpCallback as HttpCallback
import com.owen.im.internal.model.message.call.CallMemberDTO
import com.owen.im.internal.tool.TimeUtils
import com.alneno.base.activity.BaseActivity
import com.alneno.base.utils.ToastUtil
import com.alneno.call.activityex.CallGroupAudioActivity
import com.alneno.call.activityex.CallGroupVideoActivity
import com.alneno.call.activityex.CallSingleAudioActivity
import com.alneno.call.activityex.CallSingleVideoActivity
import com.alneno.call.engine.CallEngine
import com.alneno.call.engine.CallEngineEvent
import com.alneno.call.entity.CallMemberExEntity
import com.alneno.call.http.api.BizSingleCallApi
import com.alneno.call.util.FloatPopHelperEx
import com.alneno.call.util.interval.Interval
import com.alneno.jimsdk.http.HttpEngine
import com.alneno.jimsdk.http.HttpListener
import com.alneno.jimsdk.http.core.HttpData
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object CallManager {

    /**
     * Peer or group id for the call; callGetInfoApi fills it from groupId, falling back to
     * friendId and then to an empty string.
     */
    var chatId: String? = null
        private set

    /**
     * Local participant. init adds it to callMembers, while the request, join and info responses
     * reassign this reference to a new entity and leave the entry that init added in the list
     * untouched.
     */
    var selfMember: CallMemberExEntity? = null
        private set
    /**
     * 0 means video and 1 audio, as isVideo reads it. It is null before init or preInit and after
     * release, which makes isVideo false.
     */
    var callType: Int? = null
        private set
    /**
     * JvmName is needed because the fun isVideo() further down would otherwise have the same JVM
     * signature as this property's getter; the same holds for isGroupCall and isOnCall.
     */
    val isVideo: Boolean
        @JvmName("isVideoCall") get() = callType == 0

    var isGroupCall: Boolean = false
        @JvmName("isGroupCallType") get
        private set

    /**
     * callDiscard combines this with isOnCall and isGroupCall to choose between reject, cancel and
     * hangup.
     */
    var callStartStatus: Int? = null
        private set

    /**
     * callId, roomId, token and timeout come from the server responses or initCallInfo; roomId and
     * token feed loginRoom in realStartCall.
     */
    var callId: String? = null
        private set
    var roomId: String? = null
        private set
    var token: String? = null
        private set
    /**
     * Seconds for the unanswered-call countdown. Each successful request, join or info response
     * overwrites it, and release puts it back to 60.
     */
    var timeout: Int = 60
        private set

    /**
     * Created through CallAbilityFactory only in init; release calls its release and drops the
     * reference.
     */
    var mCallEngine: CallEngine? = null
        private set

    /**
     * Single listener. release nulls it, so bind after init or preInit, not before.
     */
    internal var mCallManagerEvent: CallManagerEvent? = null

    var callSingleMember: CallMemberExEntity? = null
        private set
    var callGroupInviterMember: CallMemberExEntity? = null
        private set
    /**
     * CopyOnWriteArrayList lets engine callbacks iterate while other calls add or remove, because
     * each iteration sees a snapshot. Duplicate checks use contains, so they depend on
     * CallMemberExEntity's equals.
     */
    val callMembers = CopyOnWriteArrayList<CallMemberExEntity>()

    /**
     * Stream ids that joined the room before a matching member was in callMembers.
     * notifyGroupMemberInvite and notifyGroupMemberJoin consume them and give those members status
     * 2.
     */
    val callStreamsNoMember = CopyOnWriteArrayList<String>()

    /**
     * realStartCall sets this true before the room login; login failure and release set it false.
     * The force-end logic and the network callback do nothing while it is false.
     */
    var isOnCall: Boolean = false
        @JvmName("isOnCallNow") get
        private set
    /**
     * Elapsed seconds of the connected call; interval advances it and release resets it.
     */
    var callDuring: Long = 0
    /**
     * Lazy, so one timer exists for the object's life and start and stop reuse it across calls.
     * Each tick of the 1-second Interval adds one to callDuring and pushes the new value to the
     * listener.
     */
    private val interval by lazy {
        Interval(1L, TimeUnit.SECONDS).subscribe {
            callDuring++
            mCallManagerEvent?.onCallDuringUpdate(callDuring)
        }
    }

    /**
     * REQUEST and JOIN are never assigned in this object and can only arrive through init's
     * startStatus, while callGetInfoApi sets RECEIVE or RECEIVE_AUTO.
     */
    const val CALL_START_STATUS_REQUEST = 1
    const val CALL_START_STATUS_RECEIVE = 2
    const val CALL_START_STATUS_RECEIVE_AUTO = 3
    const val CALL_START_STATUS_JOIN = 4

    /**
     * Unanswered-call countdown. startTimeoutCountDown keeps it to at most one, and its expiry
     * calls release.
     */
    internal var timeoutCountDown: Interval? = null

    /**
     * Started only after room login succeeds; each tick of the 30-second Interval sends
     * callHeartbeat.
     */
    private val callHeartbeatInterval by lazy {
        Interval(30L, TimeUnit.SECONDS).subscribe {
            callHeartbeat()
        }
    }

    /**
     * Reasons passed to scheduleForceEnd and on to onCallForceEnd. forceEndCall treats only
     * REMOTE_GONE differently, showing the hangup text instead of the network error text.
     */
    const val CALL_END_REASON_ROOM_DISCONNECTED = 1
    const val CALL_END_REASON_NETWORK_LOST = 2
    const val CALL_END_REASON_REMOTE_GONE = 3
    const val CALL_END_REASON_HEARTBEAT_FAIL = 4

    /**
     * Non-null only while registered through registerNetworkCallback, which also makes it the
     * guard against registering twice.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * The single pending forced-end timer. While it exists, further scheduleForceEnd calls are
     * ignored, so the first reason scheduled wins.
     */
    private var disconnectGraceTimer: Interval? = null
    /**
     * Latch set by forceEndCall and cleared only by release. While it is set, scheduleForceEnd and
     * onAvailable do nothing.
     */
    private var isForceEnding = false
    /**
     * Counts consecutive heartbeat failures. A heartbeat success, login success, forceEndCall or
     * release resets it.
     */
    internal var heartbeatFailCount = 0
    /**
     * Ids of remote streams currently in the room, excluding the local stream. An empty list after
     * a remote stream has joined means every remote stream has left.
     */
    private val remoteStreamIds = CopyOnWriteArrayList<String>()
    /**
     * Keeps the empty remoteStreamIds check from ending a call before any remote stream has ever
     * appeared.
     */
    private var remoteEverConnected = false

    /**
     * Engine callbacks bound in realStartCall. They update member status, notify the listener and
     * arm or cancel the forced end.
     */
    private val mCallEngineEvent = object : CallEngineEvent {

        // 加入房间失败
        override fun onLoginRoomFailed(roomId: String, msg: String) {
            // Marks the call as not running and detaches these callbacks, but leaves the rest of
            // the state for release.
            isOnCall = false
            mCallEngine?.unBindEvent()
            ToastUtil.i(StringUtils.getString(R.string.call_tips_login_fail))
        }

        // 加入房间成功
        override fun onLoginRoomSuccess(roomId: String) {
            // Without a local member there is no stream id to publish, so the success is ignored.
            val selfCallMember = selfMember ?: return
            // A null callback means the server confirmation is sent but its result is neither
            // awaited nor checked.
            callLoginConfirmApi(null)
            // Hands the whole member list to the listener once the room is entered, including self
            // when init added it.
            mCallManagerEvent?.onCallMemberAdd(callMembers)
            // Publishes under the local member id, the same id that onStreamJoin matches against
            // member ids. Audio is always on; video and the renderer are used only for video
            // calls.
            mCallEngine?.startPublish(
                streamId = selfCallMember.id,
                isVideo = isVideo,
                isAudio = true,
                textureRenderer = if (isVideo) {
                    selfCallMember.videoTextureRenderer
                } else {
                    null
                }
            )
            // Duration and heartbeat start only here, so time before the room login is not
            // counted.
            interval.start()
            callHeartbeatInterval.start()
            heartbeatFailCount = 0
            // A successful login clears any forced end still pending, for example one from an
            // earlier room disconnect.
            cancelForceEnd()
            mCallManagerEvent?.onCallStart()
            // Only a one-to-one video call updates the floating window here.
            if (isVideo && !isGroupCall) {
                FloatPopHelperEx.updateSingleVideoCallStart()
            }
        }

        // 网络状态较差
        override fun onNetworkQualityLow(userId: String) {
            // The toast text depends on whether the weak link is the local user's or another
            // member's.
            ToastUtil.i(if (userId == selfMember?.id) {
                StringUtils.getString(R.string.call_tips_connection_poor_self)
            } else {
                StringUtils.getString(R.string.call_tips_connection_poor_other)
            })
        }

        // 推流失败
        override fun onPublishFailed(streamId: String, msg: String) {
            ToastUtil.i(StringUtils.getString(R.string.call_tips_connect_fail))
        }

        // 推流成功
        override fun onPublishSuccess(streamId: String) {
            // Status 2 is the same value that stream join sets for remote members.
            val selfCallMember = selfMember ?: return
            selfCallMember.status = 2
            mCallManagerEvent?.onCallMemberStatusUpdate(selfCallMember)
        }

        // 房间链接通断
        override fun onRoomDisconnected(roomId: String, reason: String) {
            ToastUtil.i(StringUtils.getString(R.string.call_tips_network_error))
            // Gives the connection 15 seconds; a later remote stream join or network onAvailable
            // cancels the timer.
            scheduleForceEnd(CALL_END_REASON_ROOM_DISCONNECTED, 15)
        }

        // 音频开关回调
        override fun onStreamAudioMuteChange(streamId: String, isMute: Boolean) {
        }

        // 其他人推流
        override fun onStreamJoin(streamId: String) {
            // Only remote streams count towards the remote-gone check. A remote join cancels any
            // pending forced end, whatever its reason.
            if (streamId != selfMember?.id) {
                remoteEverConnected = true
                if (!remoteStreamIds.contains(streamId)) {
                    remoteStreamIds.add(streamId)
                }
                cancelForceEnd()
            }
            // Matching is by member id equal to stream id. The first match gets its preview bound
            // and the method returns.
            for (member in callMembers) {
                if (member.id == streamId) {
                    member.status = 2
                    mCallEngine?.startPreview(
                        streamId = streamId,
                        textureRenderer = member.videoTextureRenderer,
                    )
                    mCallManagerEvent?.onCallMemberStatusUpdate(member)
                    return
                }
            }
            // No member matches yet, so the id is remembered and a later invite or join
            // notification can give that member status 2.
            if (!callStreamsNoMember.contains(streamId)) {
                callStreamsNoMember.add(streamId)
            }
        }

        // 移除推流
        override fun onStreamLeave(streamId: String) {
            // Both lists drop the id; the member stays in callMembers, which only
            // notifyGroupMemberLeave removes from here.
            callStreamsNoMember.remove(streamId)
            remoteStreamIds.remove(streamId)
            // Example: in a one-to-one call the peer's stream B joins (remoteStreamIds = [B]) and
            // then leaves (empty). A 10-second REMOTE_GONE end is scheduled, and a new remote join
            // before it fires cancels it.
            if (isOnCall && remoteEverConnected && remoteStreamIds.isEmpty()) {
                scheduleForceEnd(CALL_END_REASON_REMOTE_GONE, 10)
            }
        }

        // 视频开关回调
        override fun onStreamVideoMuteChange(streamId: String, isMute: Boolean) {
            for (member in callMembers) {
                if (member.id != streamId) {
                    continue
                }
                // Muted video becomes status 3 and unmuted becomes 2; only the first member with
                // that id is updated.
                member.status = if (isMute) {
                    3
                } else {
                    2
                }
                mCallManagerEvent?.onCallMemberStatusUpdate(member)
                // Only one-to-one video calls mirror the mute state in the floating window.
                if (isVideo && !isGroupCall) {
                    FloatPopHelperEx.updateFloatPopVideoMuted(member, isMute)
                }
                return
            }
        }
    }

    /**
     * Starts a new call from scratch. release first wipes every field and unbinds the listener,
     * then the engine is created and initialised with the application context, and the local
     * member becomes the first entry of callMembers.
     */
    fun init(
        chatId: String,
        isVideo: Boolean,
        isGroupCall: Boolean,
        selfId: String,
        selfName: String,
        selfAvatar: String,
        startStatus: Int
    ) {
        release()
        this.chatId = chatId
        this.callType = if (isVideo) 0 else 1
        this.isGroupCall = isGroupCall
        // The factory may return null; later engine calls are then skipped by the safe calls.
        val callEngine = CallAbilityFactory.getCallEngine()
        mCallEngine = callEngine
        callEngine?.init(Utils.getApp())
        selfMember = CallMemberExEntity(selfId, selfName, selfAvatar)
        callMembers.add(selfMember!!)
        callStartStatus = startStatus
    }

    /**
     * After release it sets only the call id and kind. The engine, selfMember and member list stay
     * empty, and callGetInfoApi can later fill selfMember and callMembers from the server.
     */
    fun preInit(callId: String, isVideo: Boolean, isGroupCall: Boolean) {
        release()
        this.callId = callId
        this.callType = if (isVideo) 0 else 1
        this.isGroupCall = isGroupCall
    }

    /**
     * Unlike init and preInit, these setters do not call release, so they only overwrite the named
     * fields.
     */
    fun initCallInfo(callId: String) {
        this.callId = callId
    }

    fun initCallInfo(callId: String, roomId: String, token: String, timeout: Int) {
        this.callId = callId
        this.roomId = roomId
        this.token = token
        this.timeout = timeout
    }

    fun setRoomId(roomId: String) {
        this.roomId = roomId
    }

    fun setToken(token: String) {
        this.token = token
    }

    /**
     * Keeps the one-to-one peer in callSingleMember and also appends it to callMembers.
     */
    fun addSingleCallMember(userId: String, userName: String, userAvatar: String) {
        callSingleMember = CallMemberExEntity(userId, userName, userAvatar)
        callMembers.add(callSingleMember!!)
    }

    /**
     * A DTO status above 0 becomes 2 and anything else becomes 1; entries already present by
     * equals are skipped.
     */
    fun addGroupCallMembers(memberList: List<CallMemberDTO>) {
        for (dto in memberList) {
            val member = CallMemberExEntity(
                id = dto.id,
                name = dto.name ?: "",
                avatar = dto.avatar ?: "",
                status = if (dto.status > 0) {
                    2
                } else {
                    1
                }
            )
            if (!callMembers.contains(member)) {
                callMembers.add(member)
            }
        }
    }

    /**
     * The inviter is stored in callGroupInviterMember even when an equal entry already sits in
     * callMembers; in that case the entry is not added again.
     */
    fun addGroupCallInviterMember(userId: String, userName: String, userAvatar: String) {
        callGroupInviterMember = CallMemberExEntity(userId, userName, userAvatar)
        if (!callMembers.contains(callGroupInviterMember!!)) {
            callMembers.add(callGroupInviterMember!!)
        }
    }

    /**
     * Picks one of four screens. For example, isGroupCall false with callType 1 opens
     * CallSingleAudioActivity, and a null callType also leads to the audio screens. The top
     * activity serves both as the starter and as the Intent context.
     */
    fun startCallPage() {
        ActivityUtils.getTopActivity().apply {
            startActivity(Intent(ActivityUtils.getTopActivity(), when {
                isGroupCall -> if (isVideo) CallGroupVideoActivity::class.java else CallGroupAudioActivity::class.java
                else -> if (isVideo) CallSingleVideoActivity::class.java else CallSingleAudioActivity::class.java
            }))
        }
    }

    fun bindCallManagerEvent(managerEvent: CallManagerEvent) {
        mCallManagerEvent = managerEvent
    }

    fun unBindCallManagerEvent() {
        mCallManagerEvent = null
    }

    /**
     * Group calls send the other members' ids and single calls send the friend id; both store the
     * response and start the timeout countdown.
     */
    fun callRequestApi(callback: (Boolean, String) -> Unit) {
        if (isGroupCall) {
            callRequestGroupApi(callback)
        } else {
            callRequestSingleApi(callback)
        }
    }

    /**
     * Requests the call's details by callId. The response replaces callId, roomId, token and
     * timeout, and the entry for UserManager.userId becomes selfMember with status 2. Every other
     * DTO is appended to callMembers without a contains check. The callback runs before the
     * countdown starts.
     */
    fun callJoinApi(callback: (Boolean, String) -> Unit) {
        HttpEngine.postRequest(
            ApplicationLifecycle.getInstance(),
            BizSingleCallApi(StringScrambler.scramble("").intern())
                .setCallId(CallManager.callId ?: ""),
            object : HttpCallback<HttpData<BizSingleCallApi.Response>>(HttpListener<HttpData<BizSingleCallApi.Response>>()) {

                override fun onSucceed(result: HttpData<BizSingleCallApi.Response>) {
                    val response = result.data
                    callId = response.callId
                    roomId = response.roomId
                    token = response.token
                    timeout = response.timeout
                    val callMemberDTOList = response.callMembers
                    // selfMember is reassigned here but not added to callMembers.
                    for (selfCallMemberDTO in  callMemberDTOList) {
                        if (selfCallMemberDTO.id != UserManager.userId) {
                            continue
                        }
                        selfMember = CallMemberExEntity(
                            id = selfCallMemberDTO.id,
                            name = selfCallMemberDTO.name ?: "",
                            avatar = selfCallMemberDTO.avatar ?: "",
                            status = 2,
                        )
                    }
                    for (dto in callMemberDTOList) {
                        if (dto.id == UserManager.userId) {
                            continue
                        }
                        callMembers.add(
                            CallMemberExEntity(
                                id = dto.id,
                                name = dto.name ?: "",
                                avatar = dto.avatar ?: "",
                                status = if (dto.status > 0) {
                                    2
                                } else {
                                    1
                                }
                            )
                        )
                    }
                    callback.invoke(true, "")
                    startTimeoutCountDown()
                }

                override fun onFail(e: Exception) {
                    callback.invoke(false, e.message ?: "")
                }
            }
        )
    }

    /**
     * Sends the info request first and the answer request only after it succeeds, so callId and
     * the members are current before answering. An info failure reaches the callback with its
     * message, and no answer is sent.
     */
    fun callAnswer(callback: (Boolean, String) -> Unit) {
        callGetInfoApi { isSuccess, msg ->
            if (isSuccess) {
                callAnswerApi(callback)
            } else {
                callback.invoke(false, msg)
            }
        }
    }

    /**
     * Not on call with RECEIVE rejects; not on call in a single call with REQUEST cancels;
     * everything else hangs up. Example: an incoming call with RECEIVE_AUTO that is not yet on
     * call falls through to hangup, as does a group caller whose call has not connected.
     */
    fun callDiscard(callback: (Boolean, String) -> Unit) {
        if (!isOnCall && callStartStatus == CALL_START_STATUS_RECEIVE) {
            callRejectApi(callId ?: "", callback)
        } else if (!isOnCall && !isGroupCall && callStartStatus == CALL_START_STATUS_REQUEST) {
            callCancelApi(callback)
        } else {
            callHangupApi(callback)
        }
    }

    /**
     * Returns quietly without selfMember. isOnCall is set before binding and logging in, so the
     * callbacks and the network watcher already treat the call as live. The login outcome arrives
     * in onLoginRoomSuccess or onLoginRoomFailed.
     */
    fun realStartCall() {
        val selfCallMember = selfMember ?: return
        isOnCall = true
        mCallEngine?.bindEvent(mCallEngineEvent)
        registerNetworkCallback()
        // A missing roomId, token or name is sent as an empty string rather than blocking the
        // login.
        mCallEngine?.loginRoom(roomId ?: "", token ?: "", selfCallMember.id, selfCallMember.name ?: "")
    }

    // callRequestApi
    private fun callRequestSingleApi(callback: (Boolean, String) -> Unit) {
        // Sends chatId as the friend id; isVideo chooses which of two call type values is sent.
        HttpEngine.postRequest(
            ApplicationLifecycle.getInstance(),
            BizSingleCallApi(StringScrambler.scramble("").intern())
                .setFriendId(chatId ?: "")
                .setCallType(if (isVideo) StringScrambler.scramble("").intern() else StringScrambler.scramble("").intern())
                .setChatType(StringScrambler.scramble("").intern()),
            object : HttpCallback<HttpData<BizSingleCallApi.Response>>(HttpListener<HttpData<BizSingleCallApi.Response>>()) {

                override fun onSucceed(result: HttpData<BizSingleCallApi.Response>) {
                    val response = result.data
                    this@CallManager.callId = response.callId
                    this@CallManager.roomId = response.roomId
                    this@CallManager.token = response.token
                    this@CallManager.timeout = response.timeout
                    // The first DTO whose id is UserManager.userId becomes selfMember; the other
                    // members in the response are not added here.
                    for (dto in response.callMembers) {
                        if (dto.id == UserManager.userId) {
                            selfMember = CallMemberExEntity(dto.id, dto.name ?: "", dto.avatar ?: "")
                            break
                        }
                    }
                    // The callback runs before startTimeoutCountDown, and by then it can read the
                    // new callId, roomId and token.
                    callback.invoke(true, "")
                    startTimeoutCountDown()
                }

                override fun onFail(e: Exception) {
                    callback.invoke(false, e.message ?: "")
                }
            }
        )
    }

    private fun callRequestGroupApi(callback: (Boolean, String) -> Unit) {
        // Built before the request from every member that is not selfMember, so the entry that
        // init added for self is left out.
        val idList = ArrayList<String>()
        for (member in callMembers) {
            if (member != selfMember) {
                idList.add(member.id)
            }
        }
        HttpEngine.postRequest(
            ApplicationLifecycle.getInstance(),
            BizSingleCallApi(StringScrambler.scramble("").intern())
                .setGroupId(chatId ?: "")
                .setFriendIds(idList)
                .setCallType(if (isVideo) StringScrambler.scramble("").intern() else StringScrambler.scramble("").intern())
                .setChatType(StringScrambler.scramble("").intern()),
            object : HttpCallback<HttpData<BizSingleCallApi.Response>>(HttpListener<HttpData<BizSingleCallApi.Response>>()) {

                override fun onSucceed(result: HttpData<BizSingleCallApi.Response>) {
                    val response = result.data
                    this@CallManager.callId = response.callId
                    this@CallManager.roomId = response.roomId
                    this@CallManager.token = response.token
                    this@CallManager.timeout = response.timeout
                    for (dto in response.callMembers) {
                        if (dto.id == UserManager.userId) {
                            selfMember = CallMemberExEntity(dto.id, dto.name ?: "", dto.avatar ?: "")
                            break
                        }
                    }
                    callback.invoke(true, "")
                    startTimeoutCountDown()
                }

                override fun onFail(e: Exception) {
                    callback.invoke(false, e.message ?: "")
                }
            }
        )
    }

    // 结束通话
    private fun callHangupApi(callback: (Boolean, String) -> Unit) {
        // Hangup, reject, cancel, answer, login confirm, timeout and add-member all post with a
        // call id and report only success or failure. The Boolean payload is not read, and a null
        // exception message becomes an empty string.
        HttpEngine.postRequest(
            ApplicationLifecycle.getInstance(),
            BizSingleCallApi(StringScrambler.scramble("").intern())
                .setCallId(CallManager.callId ?: ""),
            object : HttpCallback<HttpData<Boolean>>(HttpListener<HttpData<Boolean>>()) {

                override fun onSucceed(result: HttpData<Boolean>) {
                    callback.invoke(true, "")
                }

                override fun onFail(e: Exception) {
                    callback.invoke(false, e.message ?: "")
                }
            }
        )
    }

    // 拒绝通话
    fun callRejectApi(callId: String, callback: (Boolean, String) -> Unit) {
        // Takes the call id as a parameter rather than reading callId, so it can reject a call
        // other than the current one.
        HttpEngine.postRequest(
            ApplicationLifecycle.getInstance(),
            BizSingleCallApi(StringScrambler.scramble("").intern())
                .setCallId(callId),
            object : HttpCallback<HttpData<Boolean>>(HttpListener<HttpData<Boolean>>()) {

                override fun onSucceed(result: HttpData<Boolean>) {
                    callback.invoke(true, "")
                }

                override fun onFail(e: Exception) {
                    callback.invoke(false, e.message ?: "")
                }
            }
        )
    }

    // 取消通话
    private fun callCancelApi(callback: (Boolean, String) -> Unit) {
        HttpEngine.postRequest(
            ApplicationLifecycle.getInstance(),
            BizSingleCallApi(StringScrambler.scramble("").intern())
                .setCallId(CallManager.callId ?: ""),
            object : HttpCallback<HttpData<Boolean>>(HttpListener<HttpData<Boolean>>()) {

                override fun onSucceed(result: HttpData<Boolean>) {
                    callback.invoke(true, "")
                }

                override fun onFail(e: Exception) {
                    callback.invoke(false, e.message ?: "")
                }
            }
        )
    }

    // 获取通话信息
    private fun callGetInfoApi(callback: (Boolean, String) -> Unit) {
        HttpEngine.postRequest(
            ApplicationLifecycle.getInstance(),
            BizSingleCallApi(StringScrambler.scramble("").intern())
                .setCallId(CallManager.callId ?: ""),
            object : HttpCallback<HttpData<BizSingleCallApi.Response>>(HttpListener<HttpData<BizSingleCallApi.Response>>()) {

                override fun onSucceed(result: HttpData<BizSingleCallApi.Response>) {
                    val response = result.data
                    // The group id takes precedence, then the friend id, then an empty string.
                    chatId = response.groupId ?: response.friendId ?: ""
                    callId = response.callId
                    roomId = response.roomId
                    token = response.token
                    timeout = response.timeout
                    val callMemberDTOList = response.callMembers
                    for (selfCallMemberDTO in  callMemberDTOList) {
                        if (selfCallMemberDTO.id == UserManager.userId) {
                            // Self with DTO status 0 becomes RECEIVE_AUTO, and any other status
                            // RECEIVE. Self is stored as selfMember with status 2 and is not added
                            // to callMembers.
                            callStartStatus = CALL_START_STATUS_RECEIVE
                            if (selfCallMemberDTO.status == 0) {
                                callStartStatus = CALL_START_STATUS_RECEIVE_AUTO
                            }
                            selfMember = CallMemberExEntity(
                                id = selfCallMemberDTO.id,
                                name = selfCallMemberDTO.name ?: "",
                                avatar = selfCallMemberDTO.avatar ?: "",
                                status = 2,
                            )
                        } else {
                            val member = CallMemberExEntity(
                                id = selfCallMemberDTO.id,
                                name = selfCallMemberDTO.name ?: "",
                                avatar = selfCallMemberDTO.avatar ?: "",
                                status = if (selfCallMemberDTO.status > 0) {
                                    2
                                } else {
                                    1
                                },
                            )
                            // In a group, a member whose DTO status is exactly 1 is taken as the
                            // inviter; if several match, the last one wins.
                            if (isGroupCall && selfCallMemberDTO.status == 1) {
                                callGroupInviterMember = member
                            }
                            if (!callMembers.contains(member)) {
                                callMembers.add(member)
                            }
                        }
                    }
                    callback.invoke(true, "")
                    startTimeoutCountDown()
                }

                override fun onFail(e: Exception) {
                    callback.invoke(false, e.message ?: "")
                }
            }
        )
    }

    // 接听通话
    internal fun callAnswerApi(callback: (Boolean, String) -> Unit) {
        HttpEngine.postRequest(
            ApplicationLifecycle.getInstance(),
            BizSingleCallApi(StringScrambler.scramble("").intern())
                .setCallId(CallManager.callId ?: ""),
            object : HttpCallback<HttpData<Boolean>>(HttpListener<HttpData<Boolean>>()) {

                override fun onSucceed(result: HttpData<Boolean>) {
                    callback.invoke(true, "")
                }

                override fun onFail(e: Exception) {
                    callback.invoke(false, e.message ?: "")
                }
            }
        )
    }

    // 确认登录 callLoginConfirmApi
    private fun callLoginConfirmApi(callback: ((Boolean, String) -> Unit)?) {
        // The callback is optional, and onLoginRoomSuccess passes null.
        HttpEngine.postRequest(
            ApplicationLifecycle.getInstance(),
            BizSingleCallApi(StringScrambler.scramble("").intern())
                .setCallId(CallManager.callId ?: ""),
            object : HttpCallback<HttpData<Boolean>>(HttpListener<HttpData<Boolean>>()) {

                override fun onSucceed(result: HttpData<Boolean>) {
                    callback?.invoke(true, "")
                }

                override fun onFail(e: Exception) {
                    callback?.invoke(false, e.message ?: "")
                }
            }
        )
    }

    // 超时挂断
    internal fun callTimeoutApi(callback: (Boolean, String) -> Unit) {
        HttpEngine.postRequest(
            ApplicationLifecycle.getInstance(),
            BizSingleCallApi(StringScrambler.scramble("").intern())
                .setCallId(CallManager.callId ?: ""),
            object : HttpCallback<HttpData<Boolean>>(HttpListener<HttpData<Boolean>>()) {

                override fun onSucceed(result: HttpData<Boolean>) {
                    callback.invoke(true, "")
                }

                override fun onFail(e: Exception) {
                    callback.invoke(false, e.message ?: "")
                }
            }
        )
    }

    // 群聊添加成员
    fun callAddMemberApi(groupMembers: ArrayList<CallMemberDTO>, callback: (Boolean, String) -> Unit) {
        // Skips the local user by comparing ids, not entities; callMembers is not changed here.
        val idList = ArrayList<String>()
        for (member in groupMembers) {
            if (member.id == selfMember?.id) {
                continue
            }
            idList.add(member.id)
        }
        HttpEngine.postRequest(
            ApplicationLifecycle.getInstance(),
            BizSingleCallApi(StringScrambler.scramble("").intern())
                .setCallId(CallManager.callId ?: "")
                .setFriendIds(idList),
            object : HttpCallback<HttpData<Boolean>>(HttpListener<HttpData<Boolean>>()) {

                override fun onSucceed(result: HttpData<Boolean>) {
                    callback.invoke(true, "")
                }

                override fun onFail(e: Exception) {
                    callback.invoke(false, e.message ?: "")
                }
            }
        )
    }

    // 心跳
    internal fun callHeartbeat() {
        // Example: ticks at 30 s and 60 s both fail, the count reaches 2, and a 15-second
        // HEARTBEAT_FAIL end is scheduled. A success on a later tick resets the count but does not
        // cancel that timer.
        HttpEngine.postRequest(
            ApplicationLifecycle.getInstance(),
            BizSingleCallApi(StringScrambler.scramble("").intern())
                .setCallId(CallManager.callId ?: ""),
            object : HttpCallback<HttpData<Boolean>>(HttpListener<HttpData<Boolean>>()) {
                override fun onSucceed(result: HttpData<Boolean>) {
                    heartbeatFailCount = 0
                }

                override fun onFail(e: Exception) {
                    // Each further failure calls scheduleForceEnd again, which is ignored while a
                    // timer is pending.
                    heartbeatFailCount++
                    if (heartbeatFailCount >= 2) {
                        scheduleForceEnd(CALL_END_REASON_HEARTBEAT_FAIL, 15)
                    }
                }
            }
        )
    }

    /**
     * Registers at most once. If the system service is missing or is not a ConnectivityManager,
     * nothing is registered and networkCallback stays null.
     */
    fun registerNetworkCallback() {
        if (networkCallback != null) return
        val cm = Utils.getApp().getSystemService(StringScrambler.scramble("").intern())
                as? ConnectivityManager ?: return
        // The request matches any network with internet capability, so the callbacks fire for each
        // such network, not just the default one.
        val cb = object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) {
                if (!isOnCall) return
                // Losing one network while another still offers internet does not schedule an end;
                // for example, Wi-Fi can drop while mobile data stays up.
                if (!isNetworkAvailable(cm)) {
                    scheduleForceEnd(CALL_END_REASON_NETWORK_LOST, 15)
                }
            }

            override fun onAvailable(network: Network) {
                // A returning network cancels whatever forced end is pending, including one
                // scheduled for heartbeat or remote-gone reasons.
                if (!isOnCall || isForceEnding) return
                cancelForceEnd()
            }
        }
        // Stored before registering, so a second call returns early.
        networkCallback = cb
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        cm.registerNetworkCallback(request, cb)
    }

    /**
     * API 23 and above checks the active network's capabilities, and older versions fall back to
     * NetworkInfo.isConnected. Any missing piece yields false.
     */
    internal fun isNetworkAvailable(cm: ConnectivityManager): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(network) ?: return false
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            @Suppress("DEPRECATION")
            val info = cm.activeNetworkInfo
            info != null && info.isConnected
        }
    }

    /**
     * Any exception from the lookup, the cast or the unregistration is swallowed. The field is
     * cleared either way, so registration can run again.
     */
    fun unregisterNetworkCallback() {
        val cb = networkCallback ?: return
        try {
            val cm = Utils.getApp().getSystemService(StringScrambler.scramble("").intern())
                    as ConnectivityManager
            cm.unregisterNetworkCallback(cb)
        } catch (_: Exception) {
        }
        networkCallback = null
    }

    /**
     * Example: a room disconnect schedules ROOM_DISCONNECTED with 15 s. A remote leave 3 s later
     * asks for REMOTE_GONE with 10 s but is dropped, so the pending timer keeps reason 1 unless
     * cancelForceEnd runs.
     */
    fun scheduleForceEnd(reason: Int, delaySec: Long) {
        // Nothing is scheduled outside a live call or once an end is already under way.
        if (!isOnCall || isForceEnding) return
        if (disconnectGraceTimer != null) return
        disconnectGraceTimer = Interval(delaySec, TimeUnit.SECONDS, delaySec).also {
            it.subscribe { forceEndCall(reason) }
        }
        disconnectGraceTimer?.start()
    }

    /**
     * Does not clear isForceEnding, so an end that has already fired is not undone.
     */
    fun cancelForceEnd() {
        disconnectGraceTimer?.stop()
        disconnectGraceTimer = null
    }

    /**
     * Runs at most once per call until release. It neither hangs up nor releases by itself and
     * leaves that to the listener's onCallForceEnd.
     */
    fun forceEndCall(reason: Int) {
        if (isForceEnding) return
        isForceEnding = true
        disconnectGraceTimer?.stop()
        disconnectGraceTimer = null
        heartbeatFailCount = 0
        val toastMsg = if (reason == CALL_END_REASON_REMOTE_GONE) {
            StringUtils.getString(R.string.call_tips_hangup)
        } else {
            StringUtils.getString(R.string.call_tips_network_error)
        }
        ToastUtil.i(toastMsg)
        mCallManagerEvent?.onCallForceEnd(reason)
    }

    /**
     * One countdown per call, configured with the server's timeout, for example 45 seconds if the
     * response says 45, otherwise the default 60. Its subscriber calls release, which resets the
     * whole manager and unbinds the listener, and in this object only release stops it.
     */
    private fun startTimeoutCountDown() {
        if (timeoutCountDown != null) return
        timeoutCountDown = Interval(timeout.toLong(), TimeUnit.SECONDS, timeout.toLong())
        timeoutCountDown?.subscribe {
            release()
        }?.start()
    }

    // 其他人接听
    fun notifySingleConfirm() {
        mCallManagerEvent?.onSingleConfirm()
    }

    /**
     * New entities keep the constructor's default status unless their stream already joined. Only
     * members not yet present are collected, and the listener gets the list even when it is empty
     * or members is null.
     */
    fun notifyGroupMemberInvite(members: List<CallMemberDTO>?) {
        val changedMembers = ArrayList<CallMemberExEntity>()
        members?.forEach {
            val member = CallMemberExEntity(
                it.id ?: "",
                it.name ?: "",
                it.avatar ?: ""
            )
            if (callStreamsNoMember.contains(member.id)) {
                member.status = 2
                callStreamsNoMember.remove(member.id)
            }
            if (!callMembers.contains(member)) {
                changedMembers.add(member)
                callMembers.add(member)
            }
        }
        mCallManagerEvent?.onCallMemberAdd(changedMembers)
    }

    /**
     * Skips the local user. Example: a stored member with status 1 arrives with DTO status 3,
     * which maps to 2, so the stored status becomes 2 and the listener is told. A member already
     * at 2, or one arriving with DTO status 0, is left alone.
     */
    fun notifyGroupMemberJoin(members: List<CallMemberDTO>?) {
        val changedMembers = ArrayList<CallMemberExEntity>()
        members?.forEach {
            val member = CallMemberExEntity(
                id = it.id ?: "",
                name = it.name ?: "",
                avatar = it.avatar ?: "",
                status = if (it.status > 0) {
                    2
                } else {
                    1
                }
            )
            if (member == selfMember) {
                return@forEach
            }
            if (callStreamsNoMember.contains(member.id)) {
                member.status = 2
                callStreamsNoMember.remove(member.id)
            }
            if (!callMembers.contains(member)) {
                changedMembers.add(member)
                callMembers.add(member)
            } else {
                val index = callMembers.indexOf(member)
                val oldMember = callMembers[index]
                if (oldMember.status == 1 && member.status == 2) {
                    callMembers[index].status = 2
                    // The update event carries the incoming entity, not the one stored in
                    // callMembers.
                    mCallManagerEvent?.onCallMemberStatusUpdate(member)
                }
            }
        }
        mCallManagerEvent?.onCallMemberAdd(changedMembers)
    }

    /**
     * The status is 4 for a timeout and 5 otherwise. The delete event is skipped only when the
     * stored member is already 4 and the new status is 5. A present member is removed from
     * callMembers in every case.
     */
    fun notifyGroupMemberLeave(members: List<CallMemberDTO>?, isTimeout: Boolean) {
        members?.forEach {
            val member = CallMemberExEntity(
                id = it.id ?: "",
                name = it.name ?: "",
                avatar = it.avatar ?: "",
                status = if (isTimeout) {
                    4
                } else {
                    5
                }
            )
            if (callMembers.contains(member)) {
                val index = callMembers.indexOf(member)
                if (callMembers[index].status != 4 || member.status != 5) {
                    callMembers[index].status = member.status
                    mCallManagerEvent?.onCallMemberDel(member)
                }
                callMembers.remove(member)
            }
        }
    }

    /**
     * Resets every per-call field, stops all timers, unregisters the network watcher, releases the
     * engine and unbinds the listener. Touching the lazy timers here creates them if they did not
     * exist yet. In this object it is called by init, preInit and the timeout countdown.
     */
    fun release() {
        interval.stop()
        callHeartbeatInterval.stop()
        timeoutCountDown?.stop()
        timeoutCountDown = null
        disconnectGraceTimer?.stop()
        disconnectGraceTimer = null
        isForceEnding = false
        heartbeatFailCount = 0
        remoteEverConnected = false
        remoteStreamIds.clear()
        unregisterNetworkCallback()
        chatId = null
        selfMember = null
        callType = null
        isGroupCall = false
        callStartStatus = null
        callId = null
        roomId = null
        token = null
        timeout = 60
        mCallEngine?.release()
        mCallEngine = null
        callSingleMember = null
        callGroupInviterMember = null
        isOnCall = false
        callDuring = 0
        callMembers.clear()
        mCallManagerEvent = null
    }

    /**
     * The duration text is used only while on call and is formatted from callDuring converted to
     * Int seconds; otherwise it is an empty string.
     */
    fun showFloatDialog(activity: BaseActivity<*>, showMember: CallMemberExEntity? = null) {
        FloatPopHelperEx.showFloat(
            activity = activity,
            during = if (isOnCall) TimeUtils.formatSeconds(callDuring.toInt()) else "",
            showMember = showMember
        )
    }

    fun isVideo(): Boolean = isVideo

    fun isGroupCall(): Boolean = isGroupCall

    fun isOnCall(): Boolean = isOnCall

    @Retention(AnnotationRetention.SOURCE)
    annotation class CallStartStatus

}
