/*
 * Bridges incoming call events from the IM SDK and outgoing call requests from the app to
 * CallManager, the call activities and a floating incoming-call window. Calls that start or are
 * answered go through the same path: check the engine app id, initialise CallManager with a start
 * status, add the members, then request permissions in jump2CallPage before
 * CallManager.startCallPage opens the call page. Call events are routed by chat type and status to
 * receive, accept, join, leave, invite or close handlers. Most handlers act only when their callId
 * equals CallManager.callId. A call counts as active while a call activity is on the stack or the
 * incoming-call float is showing. The isReceivedCloseEvent flag lets a close event cancel a
 * permission request that is still pending.
 */
package com.alneno.call

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import apkmanager.stringen.v1.StringScrambler
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.owen.im.OIM
import com.owen.im.callback.interfaces.GroupGetMemberInfoListener
import com.owen.im.internal.connect.db.model.GroupMember
import com.owen.im.internal.listener.AudioAndVideoCallListener
import com.owen.im.internal.model.message.call.BizCallEvent
import com.owen.im.internal.model.message.call.CallMemberDTO
import com.owen.im.internal.model.message.call.ICallEvent
import com.alneno.base.ability.CallAbilityManager
import com.alneno.base.utils.SpManager
import com.alneno.base.utils.ToastUtil
import com.alneno.call.activityex.CallParentActivity
import com.alneno.call.activityex.CallParentGroupActivity
import com.alneno.call.engine.zego.KeyCenter
import com.alneno.call.util.FloatPopHelperEx
import com.alneno.call.util.NotifyHelper
import com.alneno.call.util.PermissionUtils
import com.alneno.jimsdk.db.DbManager
import com.alneno.jimsdk.imageloader.ImageLoader
import com.alneno.jimsdk.jetim.model.content.chat.MsgBizCallContent
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils

/**
 * zegoKey is stored as the engine app id in KeyCenter; a value of zero or below makes every start,
 * join or answer stop with an invalid-app-id toast.
 */
class CallAbilityListenerImpl(zegoKey: Long) :
    CallAbilityManager.OnCallAbilityListener,
    AudioAndVideoCallListener {

    companion object {
        /**
         * 来电弹窗的浮窗标签.
         */
        private const val POP_CALL_REQUEST_RECEIVE_TAG = ""
    }

    /**
     * 接收到关闭音视频事件.
     */
    private var isReceivedCloseEvent = false

    /**
     * 自己的关键id.
     */
    private var selfId: String

    /**
     * selfId is read once here, so a login after construction is not picked up; with no login
     * model it stays empty and group events match members by an empty id.
     */
    init {
        this.selfId = SpManager.getInstance().loginModel?.userUID ?: ""
        KeyCenter.getInstance().setAppID(zegoKey)
    }

    /**
     * 检查zego id是否无效.
     */
    private fun checkAppIdInvalid(): Boolean = KeyCenter.getInstance().appID <= 0L

    /**
     * 判断activity栈中是否有私密音视频页面, 如果有, 直接打开.
     */
    override fun restartCallPageToFront() {
        // isOnCall can be true only because the incoming-call float is showing; in that case no
        // call activity is found and the next lookup returns early.
        if (!isOnCall()) {
            return
        }
        val frontActivity = ActivityUtils.getTopActivity()
        val callActivity = getCallActivityExistsFromStack() ?: return
        frontActivity.startActivity(Intent(frontActivity, callActivity::class.java))
    }

    /**
     *  收到后台通知 app 处于前后台的状态, isFront =false: App 切到后台
     */
    override fun updateAppStatus(isFront: Boolean) {
        // On return to the foreground, an existing call activity is brought back, unless the
        // floating call window is showing and float permission is granted, in which case the
        // window stands in for the page.
        if (!isFront) {
            return
        }
        val callActivity = (getCallActivityExistsFromStack() ?: return)
        if (FloatPopHelperEx.isFloatPopShowing() && PermissionUtils.checkFloatPermissionNoRequest(ActivityUtils.getTopActivity())) {
            return
        }
        val topActivity = ActivityUtils.getTopActivity()
        topActivity.startActivity(Intent(topActivity, callActivity::class.java))
    }

    /**
     * 判断音视频页面是否在栈中, 有则返回音视频页面.
     */
    private fun getCallActivityExistsFromStack(): CallParentActivity<*>? {
        //查看activity是否创建
        val activityList: List<Activity> = ActivityUtils.getActivityList()
        // Returns the first call activity in the order ActivityUtils lists them, cast to
        // CallParentActivity<*>.
        for (activity in activityList) {
            if (isCallParentActivity(activity)) {
                return activity as CallParentActivity<*>
            }
        }
        return null
    }

    /**
     * 活动是否是音视频页面的父类页面.
     */
    private fun isCallParentActivity(activity: Activity): Boolean {
        // Only the direct superclass is compared, so an activity must extend CallParentActivity or
        // CallParentGroupActivity itself; a class two levels down is not found by this check, by
        // isOnCall or by finishCallActivity.
        return activity.javaClass.superclass == CallParentActivity::class.java ||
            activity.javaClass.superclass == CallParentGroupActivity::class.java
    }

    /**
     * 完成音视频页面.
     */
    private fun finishCallActivity() {
        val activityList: List<Activity> = ActivityUtils.getActivityList()
        // Finishes only the first matching call activity, then stops.
        for (activity in activityList) {
            if (!isCallParentActivity(activity)) {
                continue
            }
            activity.finish()
            break
        }
    }

    /**
     * 完成群邀请页面.
     */
    private fun finishGroupCallInviteActivity() {
        // Unlike finishCallActivity, this finishes every activity whose class name matches, not
        // just the first.
        val activityList: List<Activity> = ActivityUtils.getActivityList()
        for (activity in activityList) {
            // The name is compared by exact string equality, so subclasses of that activity are
            // not matched.
            if (activity.javaClass.name == (StringScrambler.scramble("") as java.lang.String).intern()) {
                activity.finish()
            }
        }
    }

    /**
     * 隐藏来电弹窗.
     */
    private fun hideCallRequestReceiveDialog(needStopNotify: Boolean = true) {
        // The float tag comes from the same expression used when the float is shown and in
        // isOnCall, so all three refer to the same window.
        EasyFloat.dismiss(tag = (StringScrambler.scramble("") as java.lang.String).intern())
        if (needStopNotify) {
            NotifyHelper.stopNotify()
        }
    }

    /**
     * 准备进入音视频页面.
     */
    private fun jump2CallPage() {
        // Clearing the flag first means only close events that arrive during this permission
        // request can cancel it.
        isReceivedCloseEvent = false
        PermissionUtils.requestCallPermission(
            {
                // Only the answer button passes status 3, so answering stops the ringing
                // notification; a tap on the area (2), an outgoing call (1) or a join (4)
                // dismisses the float but leaves the notification running.
                val isNeedHideDialog = CallManager.callStartStatus == 3
                hideCallRequestReceiveDialog(isNeedHideDialog)
                // A close event that arrived while the permission dialog was open sets the flag;
                // the page is then not opened and the flag is reset for the next call.
                if (isReceivedCloseEvent) {
                    isReceivedCloseEvent = false
                    return@requestCallPermission
                }
                CallManager.startCallPage()
            },
            {
                // When permission is denied nothing opens and CallManager keeps the state set by
                // initCallManager.
                isReceivedCloseEvent = false
            }
        )
    }

    /**
     * 初始化音视频管理者.
     */
    private fun initCallManager(chatId: String, isVideo: Boolean, isGroupCall: Boolean, callStartStatus: Int) {
        // Own uid, nickname and avatar come from the stored user info and become empty strings
        // when it is missing.
        val userInfo = SpManager.getInstance().userInfo
        CallManager.init(
            chatId, isVideo, isGroupCall,
            userInfo?.userUid ?: "",
            userInfo?.nickname ?: "",
            userInfo?.avatar ?: "",
            callStartStatus
        )
    }

    /**
     * 初始化音视频管理者.
     */
    private fun initCallManager(
        chatId: String, isVideo: Boolean, isGroupCall: Boolean, callStartStatus: Int,
        callId: String, roomId: String, token: String, timeout: Int
    ) {
        // Overload for incoming calls: the general setup runs first, then the call id, room, token
        // and timeout from the event are stored.
        initCallManager(chatId, isVideo, isGroupCall, callStartStatus)
        CallManager.initCallInfo(
            callId,
            roomId,
            token,
            timeout,
        )
    }

    /**
     * 展示来电弹窗.
     */
    private fun showCallRequestReceiveDialog(
        callId: String,
        chatId: String,
        roomId: String,
        token: String,
        timeout: Int,
        userId: String,
        userName: String,
        userAvatar: String,
        isCallModeVideo: Boolean,
        isGroupCall: Boolean,
        groupMembers: List<CallMemberDTO>?
    ) {
        // Reset so that only a close event arriving during the float-permission check stops the
        // float from being shown.
        isReceivedCloseEvent = false
        PermissionUtils.checkFloatPermission(
            ActivityUtils.getTopActivity() ?: Utils.getApp(),
            {
                if (isReceivedCloseEvent) {
                    isReceivedCloseEvent = false
                    return@checkFloatPermission
                }
                // The top activity is read again after the permission callback, because the one
                // used for the check may have gone; a missing or destroyed activity skips the
                // float.
                val topActivity: Activity = ActivityUtils.getTopActivity() ?: return@checkFloatPermission

                if (topActivity.isDestroyed) {
                    return@checkFloatPermission
                }
                EasyFloat.with(topActivity)
                    .setTag((StringScrambler.scramble("") as java.lang.String).intern())
                    .setLayout(R.layout.pop_call_request_receive) { popView ->
                        popView.findViewById<TextView>(R.id.tv_nickname).text = userName
                        // Picks the label from two flags; for example a group video call gets the
                        // video-group string and a single audio call the plain audio string.
                        popView.findViewById<TextView>(R.id.tv_mode).setText(
                            if (isGroupCall && isCallModeVideo) {
                                R.string.call_wait_for_answer_self_video_group
                            } else if (isCallModeVideo) {
                                R.string.call_wait_for_answer_self_video
                            } else if (isGroupCall) {
                                R.string.call_wait_for_answer_self_audio_group
                            } else {
                                R.string.call_wait_for_answer_self_audio
                            }
                        )
                        ImageLoader.getInstance()
                            .fromUrl(userAvatar)
                            .placeholder(R.drawable.default_avatar)
                            .error(R.drawable.default_avatar)
                            .centerCrop(true)
                            .cornerRadius(ConvertUtils.dp2px(8f) * 1f)
                            .into(popView.findViewById(R.id.iv_head))

                        // 区域按钮.
                        val btAreaView = popView.findViewById<View>(R.id.area)
                        val bt_hangup = popView.findViewById<View>(R.id.bt_hangup)
                        val bt_answer = popView.findViewById<ImageView>(R.id.bt_answer)
                        if (isCallModeVideo) {
                            bt_answer.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_camera_on))
                        } else {
                            bt_answer.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_answer))
                        }
                        // The answer button and the area tap share one handler and differ only in
                        // start status, 3 and 2, which controls whether jump2CallPage stops the
                        // notification.
                        ClickUtils.applySingleDebouncing(bt_answer) {
                            resolveClickCallRequestReceiveDialog(
                                chatId, isCallModeVideo, isGroupCall, 3,
                                callId, roomId, token, timeout,
                                userId, userName, userAvatar, groupMembers
                            )
                        }
                        // Rejecting closes nothing here; the float is hidden only after
                        // callReject's request succeeds.
                        ClickUtils.applySingleDebouncing(bt_hangup) {
                            callReject(callId)
                        }
                        ClickUtils.applySingleDebouncing(btAreaView) {
                            resolveClickCallRequestReceiveDialog(
                                chatId, isCallModeVideo, isGroupCall, 2,
                                callId, roomId, token, timeout,
                                userId, userName, userAvatar, groupMembers
                            )
                        }
                    }
                    .setShowPattern(ShowPattern.ALL_TIME)
                    .setSidePattern(SidePattern.AUTO_HORIZONTAL)
                    .setDragEnable(false)
                    .setGravity(Gravity.CENTER_HORIZONTAL)
                    .registerCallback {
                        // CallManager.preInit and the ringing notification start only once the
                        // float is actually created; a failure whose message matches the given
                        // string shows the float-permission-denied toast, and other failures are
                        // silent.
                        createResult { isCreated, msg, _ ->
                            if (isCreated) {
                                CallManager.preInit(callId, isCallModeVideo, isGroupCall)
                                NotifyHelper.startNotify()
                            } else if (msg == (StringScrambler.scramble("") as java.lang.String).intern()) {
                                ToastUtil.showBottomToast(R.string.call_float_permission_denied)
                            }
                        }
                    }
                    .show()
            },
            {
                isReceivedCloseEvent = false
            }
        )
    }

    /**
     * 响应点击事件-来电弹窗.
     */
    private fun resolveClickCallRequestReceiveDialog(
        chatId: String,
        isCallModeVideo: Boolean,
        isGroupCall: Boolean,
        callStartStatus: Int,
        callId: String,
        roomId: String,
        token: String,
        timeout: Int,
        userId: String,
        userName: String,
        userAvatar: String,
        groupMembers: List<CallMemberDTO>?
    ) {
        // Answering is blocked with a toast when the engine app id is not set; the float stays
        // open.
        if (checkAppIdInvalid()) {
            ToastUtil.showBottomToast(StringUtils.getString(R.string.call_engine_appid_invalid))
            return
        }
        initCallManager(
            chatId,
            isCallModeVideo,
            isGroupCall,
            callStartStatus,
            callId,
            roomId,
            token,
            timeout
        )
        // For a group call the inviter is added on its own, then the room users from the event
        // (none when null); a single call adds only the caller.
        if (isGroupCall) {
            CallManager.addGroupCallInviterMember(userId, userName, userAvatar)
            CallManager.addGroupCallMembers(groupMembers ?: ArrayList())
        } else {
            CallManager.addSingleCallMember(userId, userName, userAvatar)
        }
        jump2CallPage()
    }

    /**
     * 关闭音视频呼叫.
     */
    override fun closeCall() {
        // Builds a content object holding the current CallManager.callId, so the id check in
        // onCloseCall always passes and the shared teardown runs.
        if (!isOnCall()) {
            return
        }
        val content = MsgBizCallContent()
        content.setCallId(CallManager.callId)
        onCloseCall(content)
    }

    /**
     * 判断是否为音视频呼叫中.
     */
    override fun isOnCall(): Boolean {
        // True while a call activity is on the stack or the incoming-call float is showing, so a
        // ringing call also blocks new calls and incoming dialogs.
        return getCallActivityExistsFromStack() != null || EasyFloat.isShow((StringScrambler.scramble("") as java.lang.String).intern())
    }

    /**
     * 检查音视频权限.
     */
    override fun checkCallPermission(callback: (() -> Unit)?) {
        // With a null callback no permission request is made at all.
        callback?.also { PermissionUtils.requestCallPermission(it) }
    }

    /**
     * 开启群音视频通话
     */
    override fun startGroupCall(
        chatId: String?,
        groupMembers: ArrayList<CallMemberDTO>?,
        isVideo: Boolean
    ) {
        // Guards run in order: a missing engine app id first, then an active call; either one
        // stops with a toast before any CallManager state changes.
        if (checkAppIdInvalid()) {
            ToastUtil.showBottomToast(StringUtils.getString(R.string.call_engine_appid_invalid))
            return
        }
        if (isOnCall()) {
            ToastUtil.showBottomToast(StringUtils.getString(R.string.call_tips_on_calling))
            return
        }
        // Outgoing group calls use start status 1 and a null chatId becomes an empty string.
        initCallManager(

            chatId ?: "",
            isVideo,
            true,
            1
        )
        CallManager.addGroupCallMembers(groupMembers ?: ArrayList())
        jump2CallPage()
    }

    /**
     * 群聊邀请人员进入
     * @param callId 通话Id
     * @param groupMembers 群聊中被邀请的人员
     */
    override fun addGroupCallMembers(callId: String?, groupMembers: ArrayList<CallMemberDTO>?) {
        if (!isOnCall()) {
            ToastUtil.showBottomToast(StringUtils.getString(R.string.call_tips_not_on_calling))
            return
        }
        // Invitations for any call other than the current one are dropped without a toast.
        if (callId != CallManager.callId) {
            return
        }
        // The result toast is shown in the callback: a success string, or the error message from
        // CallManager.
        CallManager.callAddMemberApi(
            groupMembers ?: ArrayList()
        ) { isSuccess, errMsg ->
            if (isSuccess) {
                ToastUtil.showBottomToast(StringUtils.getString(R.string.call_tips_group_invite_success))
            } else {
                ToastUtil.showBottomToast(errMsg)
            }
        }
    }

    /**
     * 开启音视频通话
     */
    override fun startSingleCall(chatId: String?, name: String?, head: String?, isVideo: Boolean) {
        if (checkAppIdInvalid()) {
            ToastUtil.showBottomToast(StringUtils.getString(R.string.call_engine_appid_invalid))
            return
        }
        if (isOnCall()) {
            ToastUtil.showBottomToast(StringUtils.getString(R.string.call_tips_on_calling))
            return
        }
        // The peer's chatId is also used as the single member's id, with null name and avatar
        // turned into empty strings.
        initCallManager(
            chatId ?: "",
            isVideo,
            false,
            1
        )
        CallManager.addSingleCallMember(chatId ?: "", name ?: "", head ?: "")
        jump2CallPage()
    }

    /**
     * 加入音视频通话, 比如视频会议中途加入音视频.
     */
    override fun joinGroupCall(isVideo: Boolean, chatId: String?, callId: String?) {
        if (checkAppIdInvalid()) {
            ToastUtil.showBottomToast(StringUtils.getString(R.string.call_engine_appid_invalid))
            return
        }
        if (isOnCall()) {
            ToastUtil.showBottomToast(StringUtils.getString(R.string.call_tips_on_calling))
            return
        }
        // Joining uses start status 4 and only the call id is set, with no room, token or timeout.
        initCallManager(
            chatId ?: "",
            isVideo,
            true,
            4
        )
        CallManager.initCallInfo(callId ?: "")
        jump2CallPage()
    }

    /**
     * 处理接收到的 私密音视频事件.
     * @param event BizMsgEvent 私密音视频事件.
     */
    override fun onCallStatusChanged(event: ICallEvent?) {
        if (event == null) {
            return
        }
        // Only BizCallEvent is handled; a null event, another event type or a failed conversion is
        // ignored.
        if (event !is BizCallEvent) {
            return
        }
        val private_video_call_content = OIMMsgBeanConverterUtils.toBizCallContent(event) ?: return
        // chatType 0 is routed to single-chat handling; every other value is treated as group.
        if (private_video_call_content.chatType == 0) {
            onSingleCallEvent(private_video_call_content)
        } else {
            onGroupCallEvent(private_video_call_content)
        }
    }

    /**
     * 处理单聊音视频相关事件.
     */
    private fun onSingleCallEvent(event: MsgBizCallContent) {
        // Statuses not listed here, such as 9, 10 and 11, are ignored for single chats.
        when (event.status) {
            1 -> onSingleCallReceive(event)
            6 -> onAcceptCall(event)
            2, 3, 4, 5, 7, 8, 12 -> onCloseCall(event)
        }
    }

    /**
     * 处理群聊音视频相关事件.
     */
    private fun onGroupCallEvent(event: MsgBizCallContent) {
        when (event.status) {
            1 -> {
                val list = event.operatedUsers
                // Membership is tested with a new CallMemberDTO carrying only selfId, so the match
                // relies on how CallMemberDTO defines equality; a status-1 event that does not
                // list this user is dropped.
                if (list.contains(CallMemberDTO().also { it.id = selfId })) {
                    onGroupCallReceive(event)
                }
            }
            2, 3, 4, 5, 7, 12 -> {
                // When this user is among the operated users the whole call closes locally;
                // otherwise other members are removed from the running call.
                if (event.operatedUsers?.contains(CallMemberDTO().also { it.id = selfId }) ?: false) {
                    onCloseCall(event)
                } else {
                    onGroupCallLeave(event)
                }
            }
            6, 10 -> onGroupCallJoin(event)
            8, 11 -> onCloseCall(event)
            9 -> {
                // Status 9 that lists this user brings up the incoming-call dialog; when it lists
                // only others, they are passed to the running call as invitees.
                if (event.operatedUsers.contains(CallMemberDTO().also { it.id = selfId })) {
                    onGroupCallReceive(event)
                } else {
                    onGroupCallInvite(event)
                }
            }
        }
    }

    /**
     * 接收到关闭音视频事件; 此方法也用于关闭音视频主动拉取事件.
     * @param event 私密音视频事件.
     */
    private fun onCloseCall(event: MsgBizCallContent) {
        // The flag is set before the callId check, so even a close event for another call cancels
        // a pending permission request in jump2CallPage or showCallRequestReceiveDialog.
        isReceivedCloseEvent = true
        if (event.callId != CallManager.callId) {
            return
        }
        hideCallRequestReceiveDialog()
        // CallManager.isVideo is read here before CallManager.release runs at the end, so release
        // must stay last.
        FloatPopHelperEx.hideFloatPopByDiscard(CallManager.isVideo)
        finishCallActivity()
        finishGroupCallInviteActivity()
        CallManager.release()
    }

    /**
     * 接收到呼叫接收事件.
     * @param event 私密音视频事件.
     */
    private fun onAcceptCall(event: MsgBizCallContent) {
        if (event.callId != CallManager.callId) {
            return
        }
        CallManager.notifySingleConfirm()
    }

    /**
     * 收到了群聊音视频呼叫.
     */
    private fun onGroupCallReceive(message: MsgBizCallContent) {
        // A new group call is ignored while a call or incoming dialog is active; nothing is sent
        // back.
        if (isOnCall()) {
            return
        }
        //查询发起者的群成员信息
        val member = OIM.getInstance().groupMemberManager.getLocalGroupMember(message.getChatId(), message.getInitiatorId())
        // Local member data is used only when both nickname and avatar are present; otherwise the
        // member is fetched remotely.
        if ((member != null) && !TextUtils.isEmpty(member.showNickName) && !TextUtils.isEmpty(member.userAvatar)) {
            showCallRequestReceiveDialog(
                message.getCallId(),
                message.getChatId(),
                message.getRoomId(),
                message.getToken(),
                message.getTimeout(),
                member.userUid ?: "",
                member.showNickName ?: "",
                member.userAvatar ?: "",
                message.getCallType() == 2,
                true,
                message.getRoomUsers()
            )
        } else {
            OIM.getInstance().groupMemberManager.getGroupMemberInfo(
                message.getChatId(),
                message.getInitiatorId(),
                object : GroupGetMemberInfoListener {
                    // On failure the dialog still shows, using whatever local member data there
                    // was, or empty strings when there was none.
                    override fun onFail(errCode: Int, errMsg: String?) {
                        showCallRequestReceiveDialog(
                            message.getCallId(),
                            message.getChatId(),
                            message.getRoomId(),
                            message.getToken(),
                            message.getTimeout(),
                            member?.userUid ?: "",
                            member?.showNickName ?: "",
                            member?.userAvatar ?: "",
                            message.getCallType() == 2,
                            true,
                            message.getRoomUsers()
                        )
                    }

                    override fun onSuccess(info: GroupMember?) {
                        showCallRequestReceiveDialog(
                            message.getCallId(),
                            message.getChatId(),
                            message.getRoomId(),
                            message.getToken(),
                            message.getTimeout(),
                            info?.userUid ?: "",
                            info?.showNickName ?: "",
                            info?.userAvatar ?: "",
                            message.getCallType() == 2,
                            true,
                            message.getRoomUsers()
                        )
                    }
                }
            )
        }
    }

    /**
     * 收到了群聊加入音视频通知.
     */
    private fun onGroupCallJoin(message: MsgBizCallContent) {
        // Join, leave and invite notices count only while a call is active and their callId
        // matches the current call.
        if (!isOnCall()) {
            return
        }
        if (message.getCallId() != CallManager.callId) {
            return
        }
        CallManager.notifyGroupMemberJoin(message.getOperatedUsers())
    }

    /**
     * 收到了群聊离开音视频的通知.
     */
    private fun onGroupCallLeave(message: MsgBizCallContent) {
        if (!isOnCall()) {
            return
        }
        if (message.getCallId() != CallManager.callId) {
            return
        }

        // The second argument is true only for statuses 3 and 12; status 2, 4, 5 and 7 leaves pass
        // false.
        CallManager.notifyGroupMemberLeave(
            message.getOperatedUsers(),
            message.status == 3 || message.status == 12
        )
    }

    /**
     * 收到了群聊邀请成员加入音视频通话的通知.
     */
    private fun onGroupCallInvite(message: MsgBizCallContent) {
        if (!isOnCall()) {
            return
        }
        if (message.getCallId() != CallManager.callId) {
            return
        }
        CallManager.notifyGroupMemberInvite(message.getOperatedUsers())
    }

    /**
     * 接收到单聊音视频呼叫事件.
     * @param event 私密音视频事件.
     */
    private fun onSingleCallReceive(event: MsgBizCallContent) {
        // A second incoming single call is dropped while another call or dialog is active.
        if (isOnCall()) {
            return
        }
        // Name and avatar come from the local contact; for an unknown contact they are empty and
        // the float shows the default avatar.
        val userInfo = DbManager.getInstance().contactManager.getContact(event.getInitiatorId())
        showCallRequestReceiveDialog(
            event.getCallId(),
            event.getChatId(),
            event.getRoomId(),
            event.getToken(),
            event.getTimeout(),
            event.getInitiatorId(),
            userInfo?.nickNameOrRemark ?: "",
            userInfo?.avatar ?: "",
            event.getCallType() == 2,
            false,
            null
        )
    }

    /**
     * 拒绝来电.
     */
    internal fun callReject(callId: String) {
        // Local state is released and the float hidden only after the reject request succeeds; on
        // failure the error is toasted and the float stays open.
        CallManager.callRejectApi(callId) { success, errMsg ->
            if (success) {
                CallManager.release()
                hideCallRequestReceiveDialog()
            } else {
                ToastUtil.showBottomToast(errMsg)
            }
        }
    }
}
