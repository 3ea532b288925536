/*
 * Runs the shared screen for a call that is pending or already live. It inflates the subclass's
 * own ViewBinding by reflection into the parent frame and registers itself as CallManager's event
 * receiver. It then fills the common views (peer name, avatar, blurred background, waiting text,
 * mic icon, duration) from CallManager's state. On startup it either refreshes a live call or,
 * depending on callStartStatus, requests, answers or joins the call, and the CallManager callbacks
 * either start the real call or close the page. A bound keep-alive service gets each formatted
 * duration for its notification, and a HomeWatcher callback switches to the floating window.
 */
package com.alneno.call.activityex

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewbinding.ViewBinding

import apkmanager.stringen.v1.StringScrambler

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.owen.im.internal.tool.TimeUtils
import com.alneno.base.activity.BaseActivity
import com.alneno.base.utils.SpManager
import com.alneno.base.utils.ToastUtil
import com.alneno.call.CallManager
import com.alneno.call.CallManagerEvent
import com.alneno.call.R
import com.alneno.call.databinding.ActivityCallParentBinding
import com.alneno.call.service.CallKeepLiveService
import com.alneno.call.util.FloatPopHelperEx
import com.alneno.call.util.HomeWatcher
import com.alneno.call.util.NotifyHelper
import com.alneno.call.util.PermissionUtils
import com.alneno.jimsdk.imageloader.ImageLoader
import com.alneno.jimsdk.jetim.utils.Utils

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation

import unnamed.HttpListenerDispatcher

/**
 * T is the subclass's own binding class and is read back at runtime from the generic superclass,
 * while the inherited mBinding is always ActivityCallParentBinding and holds the shared views.
 */
abstract class CallParentActivity<T : ViewBinding> : BaseActivity<ActivityCallParentBinding>(), CallManagerEvent {

    //页面替换的布局
    @JvmField
    protected var mBindingChild: T? = null
    /**
     * Set only from the binder in serviceConnection, so it is null until the service connects and
     * again after a disconnect; updateDuring therefore uses a safe call.
     */
    private var callKeepLiveService: CallKeepLiveService? = null
    /**
     * Only the connection callbacks change this flag; bindCallService itself does not, so it
     * guards binding and unbinding by the actual connection state.
     */
    private var isServiceConnection = false
    /**
     * Built on first use in initView; the callback given to HomeWatcher opens the floating window
     * through showFloatDialog.
     */
    val homeWatcher: HomeWatcher by lazy {
        HomeWatcher(applicationContext) { showFloatDialog() }
    }

    /**
     * 关联呼叫管理
     */
    private fun bindCallManger() {
        // Visibility is set once when the screen starts, from whether CallManager reports a group
        // call.
        mBinding.btAdd.visibility = if (CallManager.isGroupCall()) View.VISIBLE else View.GONE
        mBinding.areaGroup.visibility = if (CallManager.isGroupCall()) View.VISIBLE else View.GONE

        //获取到通话状态后刷新UI状态
        if (CallManager.isOnCall()) {
            freshOnCallStatus()
        } else {
            //准备激活会话，则调用相应接口
            freshStartCallStatus()
            // Runs after freshStartCallStatus so the waiting UI is in place before a callback can
            // close the page.
            executeStartCallAction()
        }
    }

    fun freshOnCallStatus() {

    }

    private fun bindCallService() {
        // BIND_AUTO_CREATE creates the keep-alive service if it is not already running.
        if (!isServiceConnection) {
            ServiceUtils.bindService(
                CallKeepLiveService::class.java,
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
        }
    }

    private fun callDiscard() {
        // The page closes only on a successful discard; on failure the error msg is shown and the
        // call screen stays open.
        CallManager.callDiscard { succeed, msg ->
            if (succeed) {
                // Not live with status 2 is the callee refusing; not live, one-to-one, status 1 is
                // the caller cancelling; every other case uses the plain hang-up text. Example: a
                // group call with status 1 that has not connected falls through to the hang-up
                // text.
                val toast = if (!CallManager.isOnCall() && CallManager.callStartStatus == 2) {
                    //单聊一对一主动拒绝
                    StringUtils.getString(R.string.call_tips_refused_self)
                } else if (!CallManager.isOnCall() && !CallManager.isGroupCall() && CallManager.callStartStatus == 1) {
                    //单聊一对一发起方主动取消
                    StringUtils.getString(R.string.call_tips_cancel)
                } else {
                    //挂断接通后双方通话,不做特殊提示
                    StringUtils.getString(R.string.call_tips_hangup_self)
                }
                ToastUtil.showBottomToast(toast)
                finishPage()
            } else {
                ToastUtil.showBottomToast(msg)
            }

        }
    }

    /**
     * 是发起方还是接收方
     */
    private fun executeStartCallAction() {
        // Status 1 requests a call and 3 answers one, while 4 joins a group call. Status 2 and any
        // other value send nothing, leaving the user to press answer or hang up.
        when (CallManager.callStartStatus) {
            1 -> {
                //是主动拨打，先调接口
                CallManager.callRequestApi { succeed, msg ->
                    if (succeed) {
                        // One-to-one calls are not started here; for them realStartCall is left to
                        // onSingleConfirm.
                        if (CallManager.isGroupCall()) {
                            //群聊，直接开始通话
                            CallManager.realStartCall()
                        }
                    } else {
                        ToastUtil.showBottomToast(msg)
                        finishPage()
                    }
                }
            }
            3 -> {
                //接收方接听
                CallManager.callAnswer { succeed, msg ->
                    if (succeed) {
                        CallManager.realStartCall()
                    } else {
                        // A failed answer only shows a toast and keeps the page open, unlike
                        // failures in statuses 1 and 4, which finish it.
                        ToastUtil.showBottomToast(msg)
                    }
                }
            }
            4 -> {
                //加入群聊
                CallManager.callJoinApi { succeed, msg ->
                    if (succeed) {
                        CallManager.realStartCall()
                    } else {
                        ToastUtil.showBottomToast(msg)
                        finishPage()
                    }
                }
            }
            else -> {

            }
        }
    }

    private fun initChildViewBinding() {
        // Requires the concrete activity to extend CallParentActivity<SomeBinding> directly, so
        // that actualTypeArguments[0] is the binding class.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val method: Method
        try {
            // Finds a static method on the binding class that takes a LayoutInflater, named by the
            // StringScrambler result, and invokes it with a null receiver and this activity's
            // inflater.
            method = (type as Class<*>).getDeclaredMethod(StringScrambler.scramble("").intern(), LayoutInflater::class.java)
            mBindingChild = method.invoke(null, layoutInflater) as T
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    private fun unbindCallService() {
        // Unbinds only when onServiceConnected has run.
        if (isServiceConnection) {
            ServiceUtils.unbindService(serviceConnection)
        }
    }

    /**
     * 通话还未激活前 等待对方接听或拒绝的初始化状态
     */
    open fun freshStartCallStatus() {
        // Name, avatar and blurred background are filled only for one-to-one calls, from
        // callSingleMember; a missing member passes empty strings to the loaders.
        if (!CallManager.isGroupCall()) {
            mBinding.tvRequestName.text = CallManager.callSingleMember?.name ?: ""
            //一对一通话加载对方头像
            ImageLoader
                .getInstance()
                .fromUrl((CallManager.callSingleMember?.avatar ?: ""))
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .rounded(true)
                .cornerRadius(ConvertUtils.dp2px(14f) * 1.0f)
                .into(mBinding.ivRequestHead)
            //设置背景图
            resolveAreaBg(CallManager.callSingleMember?.avatar ?: "")
        }
        // The loading animation and mode text appear for every start status; onCallStart hides
        // them again.
        updateLoadingVisible(true)
        when (CallManager.callStartStatus) {
            // Caller side: group callers get no waiting text, and the hang-up/answer pair stays
            // hidden.
            1 -> {
                //已主动向对方发起一对一请求
                val loadingString = if (!CallManager.isGroupCall()) {
                    StringUtils.getString(R.string.call_wait_for_answer_other)
                } else {
                    ""
                }
                updateLoadingText(loadingString)
                updateMicEnabled(true)
                updateHangupAnswerVisible(false)
            }
            // The text is chosen in this order: video group, video, audio group, audio. Example: a
            // video one-to-one call gives the self-video string. The hang-up/answer pair shows
            // only for status 2, because status 3 is already answering on its own.
            2, 3 -> {
                //收到对方通话请求，等待接听
                val loadingString = if (CallManager.isVideo() && CallManager.isGroupCall()) {
                    StringUtils.getString(R.string.call_wait_for_answer_self_video_group)
                } else if (CallManager.isVideo()) {
                    StringUtils.getString(R.string.call_wait_for_answer_self_video)
                } else if (CallManager.isGroupCall()) {
                    StringUtils.getString(R.string.call_wait_for_answer_self_audio_group)
                } else {
                    StringUtils.getString(R.string.call_wait_for_answer_self_audio)
                }
                updateLoadingText(loadingString)
                updateMicEnabled(true)
                updateHangupAnswerVisible(CallManager.callStartStatus == 2)
            }
            4 -> {
                //等待加入群聊
                val loadingString = if (CallManager.isVideo()) {
                    StringUtils.getString(R.string.call_wait_for_join_video_group)
                } else {
                    StringUtils.getString(R.string.call_wait_for_join_audio_group)
                }
                updateMicEnabled(true)
                updateLoadingText(loadingString)
                updateHangupAnswerVisible(false)
            }
            else -> {
                // An unknown status clears the text, but the loading animation stays visible.
                updateLoadingText("")
            }
        }

    }

    fun finishPage() {
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity.
        finishAffinity()
    }

    /**
     * Subclass layouts supply these views, and each may return null.
     */
    abstract fun getLlHangupAnswer(): LinearLayout?

    abstract fun getBtMic(): ImageView?

    abstract fun getBtHangUp(): ImageView?

    abstract fun getLlAnswer(): LinearLayout?

    abstract fun getLlHangupWhite(): LinearLayout?

    /**
     * 隐藏用户信息
     */
    fun hideUserInfo() {
        mBinding.tvRequestName.visibility = View.GONE
        mBinding.ivRequestHead.visibility = View.GONE
    }

    override fun initView() {
        //防止通话中息屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //初始化VB
        initChildViewBinding()
        // Index 0 puts the child layout beneath the parent's other children, so the shared overlay
        // views draw on top; the child binding must be inflated first.
        mBinding?.frameLayoutParent?.addView(mBindingChild?.root, 0)
        //关联呼叫管理
        bindCallManger()
        //监听Home键
        homeWatcher.startWatch()
        // Bound last, so duration updates reach the notification only after the service connects.
        bindCallService()
    }

    /**
     * 请求前检测成功
     */
    override fun onSingleConfirm() {
        // Together with executeStartCallAction, this is the path that starts a one-to-one call,
        // since that method starts only group calls after the request API.
        CallManager.realStartCall()
    }

    /**
     * 激活会话
     */
    override fun onCallStart() {
        // Hiding the loading views also stops the notification and, for group or video calls,
        // hides the name and avatar.
        updateMicEnabled(true)
        updateLoadingVisible(false)
    }

    /**
     * 更新通话时长
     */
    override fun onUpdateDuring(during: Long) {
        updateDuring(during)
    }

    /**
     * 强制结束
     */
    override fun onCallForceEnd(reason: Int) {
        // The event may come off the main thread, so finishing is posted to the UI thread; reason
        // is not used.
        runOnUiThread {
            finishPage()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Refreshes the cached night-mode flag before the base class handles the change.
        mCurrentIsNightMod = isNightMode(this)
        super.onConfigurationChanged(newConfig)
    }

    override fun onDestroy() {
        // CallManager.release is tied to this activity being destroyed, after the base cleanup.
        super.onDestroy()
        NotifyHelper.stopNotify()
        FloatPopHelperEx.hideFloatPop()
        homeWatcher.stopWatch()
        CallManager.release()
        unbindCallService()
    }

    override fun onEvent() {
        // This activity is registered as the event receiver before any button is wired.
        CallManager.bindCallManagerEvent(this)
        click(mBinding.btZoom) {
            // The float window opens only from the callback that runs once the float-permission
            // check passes.
            PermissionUtils.checkFloatPermission(
                this@CallParentActivity,
                { showFloatDialog() }
            )
        }
        click(getBtMic()) {
            // Taps are ignored until the call is live; the engine's current mic state decides
            // which way the toggle goes.
            if (!CallManager.isOnCall()) return@click
            if (CallManager.mCallEngine?.isMicOpen() == true) {
                CallManager.mCallEngine?.closeMic()
                updateMicEnabled(false)
                ToastUtil.showBottomToast(R.string.call_tips_mic_off)
            } else {
                CallManager.mCallEngine?.openMic()
                updateMicEnabled(true)
                ToastUtil.showBottomToast(R.string.call_tips_mic_on)
            }
        }

        click(getLlAnswer()) {
            // On a failed manual answer the hang-up/answer pair is hidden, but the page stays
            // open.
            CallManager.callAnswer { succeed, msg ->
                if (succeed) {
                    CallManager.realStartCall()
                } else {
                    ToastUtil.showBottomToast(msg)
                    updateHangupAnswerVisible(false)
                }
            }
        }

        // Both hang-up controls share callDiscard, so they get the same toast and finish rules.
        click(getLlHangupWhite()) {
            callDiscard()
        }

        click(getBtHangUp()) {
            callDiscard()
        }
    }

    override fun onHandleOnBackPressed(): Boolean = true

    override fun onSucceed(any: Any?, isCache: Boolean) {
        HttpListenerDispatcher.dispatchSucceed(this, any, isCache)
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to the stopped activity hides the floating window.
        FloatPopHelperEx.hideFloatPop()
    }

    /**
     * 展示浮框
     */
    open fun showFloatDialog() {
        // Open so subclasses can change how the floating window is shown.
        CallManager.showFloatDialog(this)
    }

    /**
     * 更新通话时长显示
     */
    fun updateDuring(during: Long) {
        // Negative durations are dropped. Example: 75 goes to TimeUtils.formatSeconds as Int 75,
        // and that same string is set on tvDuring and sent to the service notification.
        if (during < 0) {
            return
        }
        Utils.runOnMainThread {
            if (mBinding.tvDuring.visibility != View.VISIBLE) {
                mBinding.tvDuring.visibility = View.VISIBLE
            }
            val duringStr = TimeUtils.formatSeconds(during.toInt())
            mBinding.tvDuring.text = duringStr
            callKeepLiveService?.updateNotificationContent(duringStr)
        }
    }

    fun updateHangupAnswerVisible(visible: Boolean) {
        getLlHangupAnswer()?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateLoadingText(loadingText: String) {
        mBinding.tvRequestMode.text = loadingText
    }

    fun updateLoadingVisible(visible: Boolean) {
        if (!visible) {
            // Leaving the loading state also stops NotifyHelper's notification.
            NotifyHelper.stopNotify()
        }
        mBinding.animationView.visibility = if (visible) View.VISIBLE else View.GONE
        mBinding.tvRequestMode.visibility = if (visible) View.VISIBLE else View.GONE
        // Name and avatar stay visible only for connected one-to-one audio calls.
        if (!visible && (CallManager.isGroupCall() || CallManager.isVideo())) {
            hideUserInfo()
        }
    }

    fun updateMicEnabled(enabled: Boolean) {
        getBtMic()?.setImageResource(if (enabled) R.drawable.icon_mic_on else R.drawable.icon_mic_off)
    }

    /**
     * 用头像设置模糊背景图
     */
    private fun resolveAreaBg(avatar: String?) {
        // A non-null avatar that does not start with the StringScrambler prefix is appended to
        // SpManager's lastLoginKey; null or prefixed values are used as they are.
        val realAvatar = if (avatar != null && !avatar.startsWith(StringScrambler.scramble("").intern())) {
            SpManager.getInstance().lastLoginKey + avatar
        } else {
            avatar
        }
        try {
            // Blurs with radius 25 and sampling 20, then lays a color filter from
            // R.color.color_99000000 over the result.
            Glide.with(this)
                .load(realAvatar)
                .apply(
                    RequestOptions.bitmapTransform(
                        MultiTransformation(
                            BlurTransformation(25, 20),
                            ColorFilterTransformation(
                                ColorUtils.getColor(
                                    R.color.color_99000000
                                )
                            )
                        )
                    )
                )
                .into(object : SimpleTarget<Drawable?>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable?>?
                    ) {
                        // The processed image becomes the background of the parent frame, behind
                        // the child layout.
                        mBinding.frameLayoutParent.background = resource
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保活服务连接
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isServiceConnection = true
            // The binder is cast to CallKeepLiveBinder, so a different binder type would throw
            // here.
            callKeepLiveService = (service as CallKeepLiveService.CallKeepLiveBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Clearing both fields lets a later bindCallService bind again and stops notification
            // updates.
            isServiceConnection = false
            callKeepLiveService = null
        }

        override fun onBindingDied(name: ComponentName?) {
            super.onBindingDied(name)
        }
    }
}
