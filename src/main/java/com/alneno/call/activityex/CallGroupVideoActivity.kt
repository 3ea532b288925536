/*
 * Group video call screen built on the shared group call base, with member video in a list and one
 * member shown large. It fills the list from CallManager, and while a call is on it toggles and
 * switches the camera through the call engine. When the activity restarts, it refreshes the list
 * and re-attaches the large member's video view.
 */
package com.alneno.call.activityex

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alneno.base.utils.ToastUtil
import com.alneno.call.CallManager
import com.alneno.call.R
import com.alneno.call.databinding.ActivityCallVideoGroupBinding
import com.alneno.call.util.removeSelfFromParent

/**
 * 群视频通话：成员画面在列表中，点击成员放大
 */
class CallGroupVideoActivity : CallParentGroupActivity<ActivityCallVideoGroupBinding>() {

    override fun getBtHangUp(): ImageView = mBindingChild!!.btHangup
    override fun getBtMic(): ImageView = mBindingChild!!.btMic
    override fun getLlAnswer(): LinearLayout = mBindingChild!!.llAnswer
    override fun getLlHangupAnswer(): LinearLayout = mBindingChild!!.llHangupAnswer
    override fun getLlHangupWhite(): LinearLayout = mBindingChild!!.llHangupWhite

    override fun initView() {
        super.initView()
        onCallMemberAdd(ArrayList(CallManager.callMembers))
    }

    override fun onEvent() {
        super.onEvent()
        click(mBindingChild?.btCamera) {
            if (!CallManager.isOnCall()) return@click
            // Camera state comes from the engine. With no engine, the open branch runs, which only
            // changes the icon and toast.
            if (CallManager.mCallEngine?.isCameraOpen() == true) {
                CallManager.mCallEngine?.closeCamara()
                updateCameraEnabled(false)
                ToastUtil.showBottomToast(R.string.call_tips_camera_off)
            } else {
                CallManager.mCallEngine?.openCamara()
                updateCameraEnabled(true)
                ToastUtil.showBottomToast(R.string.call_tips_camera_on)
            }
        }
        click(mBindingChild?.btSwitch) {
            if (!CallManager.isOnCall()) return@click
            // No icon changes here; only the engine is told to switch.
            CallManager.mCallEngine?.switchCamara()
        }
    }

    override fun freshStartCallStatus() {
        super.freshStartCallStatus()
        when (CallManager.callStartStatus) {
            2, 3 -> updateAreaRequestVisible(false)
            else -> updateAreaRequestVisible(true)
        }
    }

    override fun onCallStart() {
        super.onCallStart()
        updateAreaRequestVisible(true)
        updateHangupAnswerVisible(false)
        // The camera and switch icons are set to their on state here without asking the engine.
        updateCameraEnabled(true)
        updateSwitchEnabled(true)
    }

    override fun onRestart() {
        super.onRestart()
        groupRvAdapter?.notifyDataSetChanged()
        freshLargeMember()
    }

    /**
     * Runs after the base refresh and does nothing when no member is chosen to be shown large.
     */
    override fun freshLargeMember() {
        super.freshLargeMember()
        val member = largeMember ?: return
        mBindingGroupParent?.areaLarge?.renderer?.let { renderer ->
            renderer.removeAllViews()
            // A view can have only one parent, and addView throws otherwise, so the renderer view
            // goes through removeSelfFromParent first. Clearing the container beforehand drops any
            // previous member's view.
            removeSelfFromParent(member.videoTextureRenderer)
            renderer.addView(member.videoTextureRenderer)
        }
    }

    private fun updateCameraEnabled(isOn: Boolean) {
        mBindingChild?.btCamera?.setImageResource(if (isOn) R.drawable.icon_camera_on else R.drawable.icon_camera_off)
    }

    private fun updateSwitchEnabled(isOn: Boolean) {
        mBindingChild?.btSwitch?.setImageResource(if (isOn) R.drawable.icon_switch_camera else R.drawable.icon_switch_camera_disable)
    }

    private fun updateAreaRequestVisible(show: Boolean) {
        mBindingChild?.areaRequestHangup?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
