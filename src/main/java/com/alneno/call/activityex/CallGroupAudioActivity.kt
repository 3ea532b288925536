/*
 * Group voice call screen built on the shared group call base. It gives the base class the
 * layout's hang-up, mic and answer views and fills the member list from CallManager when the view
 * is built. It toggles the speaker through the call engine, and shows or hides the request area as
 * the call status changes.
 */
package com.alneno.call.activityex

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alneno.base.utils.ToastUtil
import com.alneno.call.CallManager
import com.alneno.call.R
import com.alneno.call.databinding.ActivityCallAudioBinding

/**
 * 群语音通话
 */
class CallGroupAudioActivity : CallParentGroupActivity<ActivityCallAudioBinding>() {

    override fun getBtHangUp(): ImageView = mBindingChild!!.btHangup
    override fun getBtMic(): ImageView = mBindingChild!!.btMic
    override fun getLlAnswer(): LinearLayout = mBindingChild!!.llAnswer
    override fun getLlHangupAnswer(): LinearLayout = mBindingChild!!.llHangupAnswer
    override fun getLlHangupWhite(): LinearLayout = mBindingChild!!.llHangupWhite

    override fun onEvent() {
        super.onEvent()
        click(mBindingChild?.btSpeaker) {
            if (!CallManager.isOnCall()) return@click
            // State is read from the engine on each click, so the icon and toast follow what the
            // engine reports. With no engine, the open branch runs and only the icon and toast
            // change.
            if (CallManager.mCallEngine?.isSpeakerOpen() == true) {
                CallManager.mCallEngine?.closeSpeaker()
                updateSpeakerEnabled(false)
                ToastUtil.showBottomToast(R.string.call_tips_speaker_off)
            } else {
                CallManager.mCallEngine?.openSpeaker()
                updateSpeakerEnabled(true)
                ToastUtil.showBottomToast(R.string.call_tips_speaker_on)
            }
        }
    }

    /**
     * A copy of callMembers is passed, so onCallMemberAdd gets its own list rather than
     * CallManager's list.
     */
    override fun initView() {
        super.initView()
        // 群成员（含自己）先显示在列表中
        onCallMemberAdd(ArrayList(CallManager.callMembers))
    }

    override fun freshStartCallStatus() {
        super.freshStartCallStatus()
        // Status 2 or 3 hides the request area; any other value shows it.
        when (CallManager.callStartStatus) {
            2, 3 -> updateAreaRequestVisible(false)
            else -> updateAreaRequestVisible(true)
        }
    }

    override fun onCallStart() {
        super.onCallStart()
        // Once the call starts, the request area is always shown and the hang-up/answer row is
        // hidden.
        updateAreaRequestVisible(true)
        updateHangupAnswerVisible(false)
        updateSpeakerEnabled(CallManager.mCallEngine?.isSpeakerOpen() == true)
    }

    private fun updateSpeakerEnabled(isOn: Boolean) {
        mBindingChild?.btSpeaker?.setImageResource(if (isOn) R.drawable.icon_speaker_on_call else R.drawable.icon_speaker_off_call)
    }

    private fun updateAreaRequestVisible(show: Boolean) {
        mBindingChild?.areaRequestHangup?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
