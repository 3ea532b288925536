/*
 * Manages one draggable floating button, shown with EasyFloat and identified by a scrambled tag,
 * that opens a list popup of quick web pages. showFloat creates the button at a remembered or
 * default spot. When creation succeeds, it hands the page and its web view to QuickWebManager and
 * finishes the activity. Two fields are shared across calls: drag callbacks set isOnDrag, and
 * setFloatView reads it to choose a background. setFloatView also saves the resting position in
 * floatLocation, which the next showFloat reuses.
 */
package com.alneno.base.quickweb

import android.app.Activity
import android.view.View

import apkmanager.stringen.v1.StringScrambler

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.luck.picture.lib.utils.UiModeUtil
import com.lxj.xpopup.XPopup
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnPermissionResult
import com.lzf.easyfloat.permission.PermissionUtils
import com.alneno.base.R
import com.alneno.base.utils.ToastUtil
import com.alneno.base.view.QuickWebFloatListPopup
import com.alneno.base.view.web.MyWebView

object QuickWebFloatPopHelper {
    private const val POP_TAG = ""

    /**
     * True from a drag event until its dragEnd, so setFloatView shows the drag drawable instead of
     * a side drawable.
     */
    private var isOnDrag = false
    /**
     * Null means showFloat uses its default position, and hideFloatPop(true) resets it to null.
     */
    private var floatLocation: Pair<Int, Int>? = null

    //检查是否有悬浮窗权限，没有则申请
    fun checkFloatPermission(activity: Activity, callback: (() -> Unit)?, failedCallback: (() -> Unit)? = null) {
        // Without overlay permission, the outcome of the request decides which callback runs; with
        // permission, callback runs at once.
        if (!PermissionUtils.checkPermission(activity)) {
            requestFloatPermission(callback) { failedCallback?.invoke() }
        } else {
            callback?.invoke()
        }
    }

    private fun requestFloatPermission(callback: (() -> Unit)? = null, failedCallback: (() -> Unit)? = null) {
        // The request uses the current top activity, not the activity given to
        // checkFloatPermission.
        val activity = ActivityUtils.getTopActivity()
        PermissionUtils.requestPermission(activity, object : OnPermissionResult {
            override fun permissionResult(isOpen: Boolean) {
                if (isOpen) callback?.invoke() else failedCallback?.invoke()
            }
        })
    }

    /**
     * The view with rId must exist, since the lookup is asserted non-null. When not dragging, an x
     * of 600 on a 1080-wide screen is past the midpoint of 540, so rRightId is chosen.
     */
    internal fun setFloatView(floatView: View, rId: Int, rLeftId: Int, rRightId: Int, rDragId: Int) {
        val area = floatView.findViewById<View>(rId)!!
        if (isOnDrag) {
            area.setBackgroundResource(rDragId)
        } else {
            val location = IntArray(2)
            floatView.getLocationOnScreen(location)
            area.setBackgroundResource(if (location[0] >= ScreenUtils.getScreenWidth() / 2) rRightId else rLeftId)
            // Only resting positions are stored, never positions reached mid-drag.
            floatLocation = Pair(location[0], location[1])
        }
    }

    fun hideFloatPop(clearLocation: Boolean) {
        // Same tag as showFloat and isFloatPopShowing, so all three address the same float.
        EasyFloat.dismiss(StringScrambler.scramble("").intern())
        if (clearLocation) floatLocation = null
    }

    fun isFloatPopShowing() = EasyFloat.isShow(StringScrambler.scramble("").intern())

    fun showFloat(activity: Activity, mQuickWeb: QuickWebEntity?, webView: MyWebView?, isAutoShow: Boolean = false) {
        // If a float already exists, a manual show only passes the page to QuickWebManager and
        // closes the activity, while an auto show does nothing.
        if (isFloatPopShowing()) {
            if (!isAutoShow) {
                QuickWebManager.getInstance().addOrMoveToFront(mQuickWeb)
                QuickWebManager.getInstance().putWebView(mQuickWeb, webView)
                activity.finish()
            }
            return
        }
        // Resets drag state left over from before, so the inflate-time setFloatView picks a side
        // background.
        isOnDrag = false

        if (floatLocation == null) {
            // Default is the left edge, 15% down the app height, for example y 300 for a height of
            // 2000.
            floatLocation = Pair(0, (ScreenUtils.getAppScreenHeight() * 0.15f).toInt())
        }
        EasyFloat.with(activity)
            .setTag(StringScrambler.scramble("").intern())
            .setLocation(floatLocation?.first ?: 0, floatLocation?.second ?: 0)
            .setLayout(R.layout.pop_quick_web_float) { view ->
                val area = view.findViewById<View>(R.id.area)
                // Debounced so rapid taps open the list popup once; the popup is built on the top
                // activity and follows its dark mode.
                ClickUtils.applySingleDebouncing(area) {
                    val context = ActivityUtils.getTopActivity()
                    val isDark = UiModeUtil.isDarkMode(context)
                    XPopup.Builder(context)
                        .isRequestFocus(false)
                        .isDarkTheme(isDark) //使用暗黑模式
                        .isLightStatusBar(!isDark) //状态栏反色
                        .isLightNavigationBar(!isDark) //导航栏反色
                        .isDestroyOnDismiss(true)
                        .asCustom(QuickWebFloatListPopup(context)).show()
                }
                setFloatView(view, R.id.area, R.drawable.bg_pop_quick_web_float_left, R.drawable.bg_pop_quick_web_float_right, R.drawable.bg_pop_quick_web_float_normal)
            }
            .setShowPattern(ShowPattern.FOREGROUND)
            .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            .setDragEnable(true)
            .registerCallback {
                // Only a successful manual show registers the page and web view and finishes the
                // activity; a matching failure message shows the permission-denied toast.
                createResult { isCreated, msg, _ ->
                    if (isCreated && !isAutoShow) {
                        QuickWebManager.getInstance().addOrMoveToFront(mQuickWeb)
                        QuickWebManager.getInstance().putWebView(mQuickWeb, webView)
                        activity.finish()
                    }
                    if (msg == StringScrambler.scramble("").intern()) {
                        ToastUtil.showBottomToast(R.string.permission_denied)
                    }
                }
                // While dragging, the drag drawable is shown and the position is not saved.
                drag { view, _ ->
                    isOnDrag = true
                    setFloatView(view, R.id.area, R.drawable.bg_pop_quick_web_float_left, R.drawable.bg_pop_quick_web_float_right, R.drawable.bg_pop_quick_web_float_normal)
                }

                // When the drag ends, the side drawable and the stored position are updated from
                // where the float stopped.
                dragEnd { view ->
                    isOnDrag = false
                    setFloatView(view, R.id.area, R.drawable.bg_pop_quick_web_float_left, R.drawable.bg_pop_quick_web_float_right, R.drawable.bg_pop_quick_web_float_normal)
                }
            }
            .show()
    }
}
