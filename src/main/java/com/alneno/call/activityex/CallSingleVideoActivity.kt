/*
 * Runs the one-to-one video call screen. It keeps two call members: one shown in a large area and
 * one in a small draggable area. It moves each member's video texture view into the matching
 * container. When the call starts, onCallStart sets the button icons, binds the views, makes the
 * small area draggable and loads names and avatars. Any change to largeMember or smallMember must
 * be followed by bindCallMemberTextureView and freshUserInfo, as switchLocalAndRemote does, or the
 * screen shows stale video and info.
 */
package com.alneno.call.activityex

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ConvertUtils
import com.alneno.base.utils.DragHandler
import com.alneno.base.utils.ToastUtil
import com.alneno.call.CallManager
import com.alneno.call.R
import com.alneno.call.databinding.ActivityCallVideoBinding
import com.alneno.call.entity.CallMemberExEntity
import com.alneno.call.util.removeSelfFromParent
import com.alneno.jimsdk.imageloader.ImageLoader
import unnamed.HttpListenerDispatcher

class CallSingleVideoActivity :
    CallParentActivity<ActivityCallVideoBinding>() {
    /**
     * Set in initView to CallManager.callSingleMember, with smallMember set to
     * CallManager.selfMember; the two swap places on each tap of the small area.
     */
    private var largeMember: CallMemberExEntity? = null
    private var smallMember: CallMemberExEntity? = null
    override fun getBtHangUp(): ImageView = mBindingChild!!.btHangup
    override fun getBtMic(): ImageView = mBindingChild!!.btMic
    override fun getLlAnswer(): LinearLayout = mBindingChild!!.llAnswer
    override fun getLlHangupAnswer(): LinearLayout = mBindingChild!!.llHangupAnswer
    override fun getLlHangupWhite(): LinearLayout = mBindingChild!!.llHangupWhite

    override fun initView() {
        super.initView()
        smallMember = CallManager.selfMember
        largeMember = CallManager.callSingleMember
    }
    override fun onEvent() {
        super.onEvent()
        click(mBindingChild?.btCamera) {
            // Taps are ignored unless a call is on. The icon and toast follow the camera state
            // read from isCameraOpen before the toggle.
            if (!CallManager.isOnCall()) return@click
            if (CallManager.mCallEngine?.isCameraOpen() == true) {
                CallManager.mCallEngine?.closeCamara()
                updateCameraEnabled(false)
                ToastUtil.showBottomToast(R.string.call_tips_camera_off)
            } else {
                CallManager.mCallEngine?.openCamara()//打开摄像头
                updateCameraEnabled(true)
                ToastUtil.showBottomToast(R.string.call_tips_camera_on)
            }
        }
        click(mBindingChild?.btSwitch) {
            if (!CallManager.isOnCall()) return@click
            CallManager.mCallEngine?.switchCamara()//摄像头翻转
        }
    }

    override fun onRestart() {
        super.onRestart()
        bindCallMemberTextureView()
    }

    override fun onSucceed(url: Any?, isOKHttp: Boolean) {
        HttpListenerDispatcher.dispatchSucceed(this@CallSingleVideoActivity, url, isOKHttp)
    }

    override fun onCallStart() {
        super.onCallStart()
        updateAreaRequestVisible(true)
        updateHandsAnswerVisible(false)
        updateCameraEnabled(true)
        updateSwitchEnabled(true)
        bindCallMemberTextureView()

        // The small area is dragged inside frameLayoutParent, with 16dp passed as pixels; a click
        // rather than a drag swaps the two members.
        DragHandler(mBindingChild?.areaSmall?.area, mBinding.frameLayoutParent, ConvertUtils.dp2px(
            16f), DragHandler.OnDraggableClickListener { v ->
            switchLocalAndRemote()
        })
        freshUserInfo()
    }

    override fun freshStartCallStatus() {
        super.freshStartCallStatus()
        // Statuses 1 and 4 show the hangup request area and hide the hangup/answer row, while 2
        // and 3 do the reverse. Any other value leaves both as they were.
        when (CallManager.callStartStatus) {
            1 -> {
                updateAreaRequestVisible(true)
                updateHandsAnswerVisible(false)
            }
            2 -> {
                updateAreaRequestVisible(false)
                updateHandsAnswerVisible(true)
            }
            3 -> {
                updateAreaRequestVisible(false)
                updateHandsAnswerVisible(true)
            }
            4 -> {
                updateAreaRequestVisible(true)
                updateHandsAnswerVisible(false)
            }
        }
    }

    /**
     * Swaps the two members through temp, then rebinds. For example, after initView the large area
     * holds the remote member; one tap moves self into the large area, and a second tap restores
     * the original layout.
     */
    private fun switchLocalAndRemote() {
        val temp = largeMember
        largeMember = smallMember
        smallMember = temp
        bindCallMemberTextureView()
        freshUserInfo()
    }

    override fun showFloatDialog() {
        // Passes whichever member is large at the moment, so after an odd number of swaps this is
        // self.
        CallManager.showFloatDialog(this@CallSingleVideoActivity, largeMember)
    }

    /**
     * Added or removed members are not handled on this one-to-one screen.
     */
    override fun onCallMemberAdd(member: List<CallMemberExEntity>) {

    }

    override fun onCallMemberDel(member: CallMemberExEntity) {

    }

    override fun onCallMemberStatusUpdate(member: CallMemberExEntity) {
        freshUserInfo()
    }
    private fun updateCameraEnabled(isOn: Boolean) {
        mBindingChild?.btCamera?.setImageResource(if (isOn) R.drawable.icon_camera_on else R.drawable.icon_camera_off)
    }

    private fun updateSwitchEnabled(isOn: Boolean) {
        mBindingChild?.btSwitch?.setImageResource(if (isOn) R.drawable.icon_switch_camera else R.drawable.icon_switch_camera_disable)
    }

    /**
     * @param show 是否展示挂断请求区域
     */
    private fun updateAreaRequestVisible(show: Boolean) {
        mBindingChild?.areaRequestHangup?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * @param show 是否展示挂断/接听区域
     */
    private fun updateHandsAnswerVisible(show: Boolean) {
        mBindingChild?.llHangupAnswer?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Clears each container, then detaches the member's renderer from its current parent before
     * addView, since Android throws IllegalStateException when adding a view that already has a
     * parent. A member without a renderer leaves its container empty. The small container is
     * filled first.
     */
    private fun bindCallMemberTextureView() {
        //small
        mBindingChild?.areaSmall?.renderer?.let { renderer ->
            renderer.removeAllViews()
            smallMember?.videoTextureRenderer?.let { videoTextureRenderer ->
                removeSelfFromParent(videoTextureRenderer)
                renderer.addView(videoTextureRenderer)
            }
        }
        //large
        mBindingChild?.areaLarge?.renderer?.let { renderer ->
            renderer.removeAllViews()
            largeMember?.videoTextureRenderer?.let { videoTextureRenderer ->
                removeSelfFromParent(videoTextureRenderer)
                renderer.addView(videoTextureRenderer)
            }
        }

    }


    private fun freshUserInfo() {
        //large
        mBindingChild?.areaLarge?.tvName?.text = largeMember?.name ?: ""
        // A null avatar becomes an empty URL, so the default avatar shows as placeholder and error
        // image. Corners are 14dp here and 8dp in the small area.
        mBindingChild?.areaLarge?.ivHead?.let { ImageLoader.getInstance().fromUrl(largeMember?.avatar?:"").placeholder(R.drawable.default_avatar).error(
            R.drawable.default_avatar)
            .rounded(true).radius(ConvertUtils.dp2px(14f)*1f).into(it) }
        // status 3: member is connected
        mBindingChild?.areaLarge?.areaUserInfo?.visibility = if(largeMember?.status==3) View.VISIBLE else View.INVISIBLE
        //small
        mBindingChild?.areaSmall?.ivHead?.let { ImageLoader.getInstance().fromUrl(smallMember?.avatar?:"").placeholder(R.drawable.default_avatar).error(
            R.drawable.default_avatar)
            .rounded(true).radius(ConvertUtils.dp2px(8f)*1f).into(it) }
        // The small area shows only the avatar, no name. INVISIBLE keeps the info area's layout
        // space when the status is not 3.
        mBindingChild?.areaSmall?.areaUserInfo?.visibility = if(smallMember?.status==3) View.VISIBLE else View.INVISIBLE


    }


}
