/*
 * Shows, updates and dismisses one floating call window through EasyFloat, always finding it again
 * by the tag that showFloat sets. showFloat builds the window only if none is showing, and first
 * resets the shared state isOnDrag, isSingleVideoMute and floatMember. Its layout callback shows
 * either a live one-to-one video preview or a mode icon with status text. The drag callbacks and
 * the update methods later reread that shared state to pick backgrounds through setFloatView.
 * showFloat has to run first, because every update method does nothing while no floating view
 * exists.
 */
package com.alneno.call.util

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import apkmanager.stringen.v1.StringScrambler
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.alneno.base.activity.BaseActivity
import com.alneno.base.utils.ToastUtil
import com.alneno.call.CallManager
import com.alneno.call.R
import com.alneno.call.entity.CallMemberExEntity
import com.alneno.jimsdk.imageloader.ImageLoader

object FloatPopHelperEx {

    private const val POP_CALL_TAG = ""
    /**
     * Set true by the drag callback and false at drag end and in showFloat; while it is true,
     * setFloatView ignores position and uses the drag background.
     */
    internal var isOnDrag = false
    /**
     * True while the one-to-one video preview is replaced by the user info area; dragEnd reads it
     * to choose between the full video background and the side-shaped ones.
     */
    internal var isSingleVideoMute = false
    /**
     * Member whose renderer and avatar the window shows; only showFloat assigns it, and while it
     * is null bindCallMemberTextureView does nothing and updateFloatPopVideoMuted only matches a
     * null member.
     */
    private var floatMember: CallMemberExEntity? = null


    // Chooses the background by drag state or by the screen half the float window sits on
    internal fun setFloatView(floatView: View, rId: Int, rLeftId: Int, rRightId: Int, rDragId: Int) {
        // Position is read on screen, so the side follows where the window was dropped; e.g. with
        // a 1080 px wide screen, x = 600 is at least 540, which selects rRightId.
        val areaV = floatView.findViewById<View>(rId)
        if (isOnDrag) {
            areaV.setBackgroundResource(rDragId)
        } else {
            val location = IntArray(2)
            floatView.getLocationOnScreen(location)
            if (location[0] >= ScreenUtils.getScreenWidth() / 2) {
                areaV.setBackgroundResource(rRightId)
            } else {
                areaV.setBackgroundResource(rLeftId)
            }
        }
    }


    /**
     * Moves the member's video renderer into the window's renderer container, and skips this when
     * the layout has no such container.
     */
    private fun bindCallMemberTextureView(view: View) {
        floatMember?.apply {
            val renderer = view.findViewById<ViewGroup>(R.id.renderer)
            if (renderer != null) {
                renderer.removeAllViews()
                val surfaceViewRenderer = videoTextureRenderer
                // A View can have only one parent, so the renderer is detached from wherever it
                // was shown before; without this, addView would throw.
                removeSelfFromParent(surfaceViewRenderer)
                renderer.addView(surfaceViewRenderer)
            }
        }
    }


    fun hideFloatPop() {
        EasyFloat.dismiss(StringScrambler.scramble("").intern())
    }

    /**
     * Briefly shows the discarded state (side background, no video area, red status text and red
     * mode icon) and then dismisses; with no window present, only the dismiss runs.
     */
    fun hideFloatPopByDiscard(isVideo: Boolean) {
        EasyFloat.getFloatView(StringScrambler.scramble("").intern())?.apply {
            setFloatView(this, R.id.area, R.drawable.bg_pop_float_call_left, R.drawable.bg_pop_float_call_right, R.drawable.bg_pop_float_call)
            findViewById<View>(R.id.area_video).visibility = View.GONE
            findViewById<TextView>(R.id.tv_status).apply {
                setTextColor(ColorUtils.getColor(R.color.color_FB3131))
                setText(R.string.pop_float_discard)
            }

            if (isVideo) findViewById<TextView>(R.id.iv_mode).setBackgroundResource(R.drawable.icon_pop_call_video_red)
            else findViewById<TextView>(R.id.iv_mode).setBackgroundResource(R.drawable.icon_pop_call_audio_red)
        }
        EasyFloat.dismiss(StringScrambler.scramble("").intern())
    }

    fun isFloatPopShowing(): Boolean {
        return EasyFloat.isShow(StringScrambler.scramble("").intern())
    }

    /**
     * during is the elapsed-time text shown once the call is connected. A second call while the
     * window shows is ignored, so it cannot reset the state of the live window.
     */
    fun showFloat(activity: BaseActivity<*>, during: String, showMember: CallMemberExEntity? = null) {
        if (isFloatPopShowing()) return
        isOnDrag = false
        isSingleVideoMute = false
        floatMember = showMember

        EasyFloat.with(activity)
                .setTag(StringScrambler.scramble("").intern())
                .setLayout(R.layout.pop_float_call) {
                    val areaV = it.findViewById<View>(R.id.area)
                    // Debounced so a quick double tap opens the call page only once before the
                    // window closes.
                    ClickUtils.applySingleDebouncing(areaV) {
                        CallManager.startCallPage()
                        hideFloatPop()
                    }
                    // One-to-one video always gets the renderer and avatar; if the call is
                    // connected, layout setup stops here, so the icon and status branch below
                    // never runs for it.
                    if (CallManager.isVideo() && !CallManager.isGroupCall()) {
                        bindCallMemberTextureView(it)
                        val headImg = it.findViewById<ImageView>(R.id.iv_head)
                        headImg?.apply {
                            ImageLoader.getInstance().fromUrl(floatMember?.avatar
                                    ?: "")
                                    .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).roundCorner(true).cornerRadius(ConvertUtils.dp2px(8F) * 1F).into(headImg)
                        }
                        if (CallManager.isOnCall()) {
                            // Status 3 shows the user info area in place of the video, and the
                            // same flag later drives the drag-end background.
                            val isAudioMute = floatMember?.status == 3
                            isSingleVideoMute = isAudioMute
                            it.findViewById<View>(R.id.area_video).visibility = View.VISIBLE
                            it.findViewById<View>(R.id.renderer).visibility = if (isSingleVideoMute) View.INVISIBLE else View.VISIBLE
                            it.findViewById<View>(R.id.area_user_info).visibility = if (isSingleVideoMute) View.VISIBLE else View.INVISIBLE
                            areaV.setBackgroundResource(R.drawable.bg_pop_float_call_video)
                            return@setLayout
                        }
                    }

                    // Before the call connects, the icon is the black variant and the text is the
                    // wait string; after it connects, the icon is the normal one and the text is
                    // during in the primary colour.
                    if (CallManager.isVideo()) {
                        it.findViewById<TextView>(R.id.iv_mode).setBackgroundResource(if (!CallManager.isOnCall()) R.drawable.icon_pop_call_video_black else R.drawable.icon_pop_call_video)
                    } else {
                        it.findViewById<TextView>(R.id.iv_mode).setBackgroundResource(if (!CallManager.isOnCall()) R.drawable.icon_pop_call_audio_black else R.drawable.icon_pop_call_audio)
                    }
                    it.findViewById<TextView>(R.id.tv_status).apply {
                        setText(if (!CallManager.isOnCall()) StringUtils.getString(R.string.pop_float_wait) else during)
                        setTextColor(if (!CallManager.isOnCall()) ColorUtils.getColor(R.color.color_2E3033_C2C5CC) else ColorUtils.getColor(R.color.colorPrimary))
                    }
                    areaV.setBackgroundResource(R.drawable.bg_pop_float_call)
                }
                .setShowPattern(ShowPattern.ALL_TIME)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setDragEnable(true)
                .registerCallback {
                    createResult { isCreated, msg, _ ->
                        if (isCreated) {
                            // Once the window exists, the activity's task goes to the background,
                            // leaving the window over other apps.
                            activity.moveTaskToBack(true)
                        }
                        if (msg != null && msg == StringScrambler.scramble("").intern()) {
                            ToastUtil.showBottomToast(R.string.call_float_permission_denied)
                        }
                    }

                    drag { view, _ ->
                        isOnDrag = true
                        // While dragging, the full (not side-shaped) background is used, the video
                        // variant only for a connected one-to-one video call.
                        view.findViewById<View>(R.id.area).setBackgroundResource(if (CallManager.isVideo() && !CallManager.isGroupCall() && CallManager.isOnCall()) R.drawable.bg_pop_float_call_video else R.drawable.bg_pop_float_call)
                    }

                    dragEnd { view ->
                        isOnDrag = false
                        // For a connected one-to-one video with video showing, both sides get the
                        // full video background; with video muted, the video left/right ones;
                        // otherwise the plain left/right ones. The drag resource is -1 because
                        // isOnDrag was just cleared and setFloatView never uses it here.
                        setFloatView(view,  R.id.area,
                                if (CallManager.isVideo() && !CallManager.isGroupCall() && CallManager.isOnCall() && !isSingleVideoMute) R.drawable.bg_pop_float_call_video else if (CallManager.isVideo() && !CallManager.isGroupCall() && CallManager.isOnCall()) R.drawable.bg_pop_float_call_video_left else R.drawable.bg_pop_float_call_left,
                                if (CallManager.isVideo() && !CallManager.isGroupCall() && CallManager.isOnCall() && !isSingleVideoMute) R.drawable.bg_pop_float_call_video else if (CallManager.isVideo() && !CallManager.isGroupCall() && CallManager.isOnCall()) R.drawable.bg_pop_float_call_video_right else R.drawable.bg_pop_float_call_right,-1)
                    }
                }.show()
    }

    /**
     * Only the status text changes; nothing happens when no window exists.
     */
    fun updateFloatPopDuring(during: String) {
        EasyFloat.getFloatView(StringScrambler.scramble("").intern())?.apply {
            findViewById<TextView>(R.id.tv_status).setText(during)
        }
    }

    fun updateFloatPopVideoMuted(muteMember: CallMemberExEntity, muted: Boolean) {
        // Equality with floatMember, so mute changes of other members leave the window untouched.
        if (muteMember != floatMember) return
        EasyFloat.getFloatView(StringScrambler.scramble("").intern())?.apply {
            isSingleVideoMute = muted
            // Muted shows the avatar, so the background follows the side the window sits on;
            // unmuted uses the full video background.
            if (muted) {
                setFloatView(this,  R.id.area, R.drawable.bg_pop_float_call_video_left,
                        R.drawable.bg_pop_float_call_video_right, R.drawable.bg_pop_float_call_video)
            } else {
                findViewById<View>(R.id.area).setBackgroundResource(R.drawable.bg_pop_float_call_video)
            }
            findViewById<View>(R.id.area_user_info).visibility = if (muted) View.VISIBLE else View.INVISIBLE
            findViewById<View>(R.id.renderer).visibility = if (muted) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Switches a showing window to the live preview, for example when a one-to-one video call
     * connects after the window opened in waiting mode, and rebinds the renderer of floatMember.
     */
    fun updateSingleVideoCallStart() {
        EasyFloat.getFloatView(StringScrambler.scramble("").intern())?.apply {
            isSingleVideoMute = false
            findViewById<View>(R.id.area_video).visibility = View.VISIBLE
            findViewById<View>(R.id.renderer).visibility = View.VISIBLE
            bindCallMemberTextureView(this)
            findViewById<View>(R.id.area).setBackgroundResource(R.drawable.bg_pop_float_call_video)
        }
    }

}
