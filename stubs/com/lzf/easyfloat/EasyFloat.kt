// Stand-in for EasyFloat (com.lzf.easyfloat, not served): float windows over WindowManager, kept by tag.
// CURRENT_ACTIVITY floats sit in the activity's window; the other patterns use an application overlay window and
// need the overlay permission (without it createResult reports false). Dragging moves the window; the RESULT_* /
// AUTO_* side patterns put it against the nearer side when released.
package com.lzf.easyfloat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.FloatCallbacks
import com.lzf.easyfloat.permission.PermissionUtils

class EasyFloat {

    class Builder(private val activity: Context) {
        private var tag: String? = null
        private var layoutId = 0
        private var invokeView: ((View) -> Unit)? = null
        private var showPattern = ShowPattern.CURRENT_ACTIVITY
        private var sidePattern = SidePattern.DEFAULT
        private var dragEnable = true
        private var gravity = Gravity.START or Gravity.TOP
        private var offsetX = 0
        private var offsetY = 0
        private var locationX = -1
        private var locationY = -1
        private val callbacks = FloatCallbacks()

        fun setTag(tag: String?) = apply { this.tag = tag }

        fun setLayout(layoutId: Int, invokeView: ((View) -> Unit)? = null) = apply {
            this.layoutId = layoutId
            this.invokeView = invokeView
        }

        fun setShowPattern(showPattern: ShowPattern) = apply { this.showPattern = showPattern }

        fun setSidePattern(sidePattern: SidePattern) = apply { this.sidePattern = sidePattern }

        fun setDragEnable(dragEnable: Boolean) = apply { this.dragEnable = dragEnable }

        @JvmOverloads
        fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0) = apply {
            this.gravity = gravity
            this.offsetX = offsetX
            this.offsetY = offsetY
        }

        fun setLocation(x: Int, y: Int) = apply {
            locationX = x
            locationY = y
        }

        fun registerCallback(builder: FloatCallbacks.Builder.() -> Unit) = apply {
            callbacks.registerListener(builder)
        }

        fun show() {
            val key = tag ?: DEFAULT_TAG
            val cb = callbacks.builder
            if (layoutId == 0) {
                cb?.createdFunc?.invoke(false, "No layout exception. You need to set up the layout file.", null)
                return
            }
            if (floats.containsKey(key)) {
                cb?.createdFunc?.invoke(false, "Tag exception. You need to set different EasyFloat tag.", null)
                return
            }
            val inActivity = showPattern == ShowPattern.CURRENT_ACTIVITY
            // Without the overlay permission this stub only reports failure through createResult,
            // unlike EasyFloat, which first asks the user for the permission and shows the float
            // once it is granted.
            if (!inActivity && !PermissionUtils.checkPermission(activity)) {
                cb?.createdFunc?.invoke(false, "No permission exception. You need to turn on overlay permissions.", null)
                return
            }
            val context = if (inActivity) activity else activity.applicationContext
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val params = WindowManager.LayoutParams().apply {
                type = if (inActivity) WindowManager.LayoutParams.TYPE_APPLICATION
                else WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                if (inActivity && activity is Activity) token = activity.window.decorView.windowToken
                format = PixelFormat.RGBA_8888
                flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                if (locationX >= 0 && locationY >= 0) {
                    this.gravity = Gravity.START or Gravity.TOP
                    x = locationX
                    y = locationY
                } else {
                    this.gravity = this@Builder.gravity
                    x = offsetX
                    y = offsetY
                }
            }
            val view = LayoutInflater.from(activity).inflate(layoutId, null)
            invokeView?.invoke(view)
            try {
                wm.addView(view, params)
            } catch (e: Exception) {
                cb?.createdFunc?.invoke(false, e.message, null)
                return
            }
            val item = FloatItem(key, view, wm, params, cb)
            floats[key] = item
            if (dragEnable) attachDrag(item)
            cb?.createdFunc?.invoke(true, null, view)
            cb?.showFunc?.invoke(view)
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun attachDrag(item: FloatItem) {
            var lastX = 0f
            var lastY = 0f
            var moved = false
            item.view.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = event.rawX
                        lastY = event.rawY
                        moved = false
                        false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - lastX
                        val dy = event.rawY - lastY
                        if (!moved && Math.abs(dx) < 5 && Math.abs(dy) < 5) return@setOnTouchListener false
                        moved = true
                        item.params.gravity = Gravity.START or Gravity.TOP
                        item.params.x += dx.toInt()
                        item.params.y += dy.toInt()
                        lastX = event.rawX
                        lastY = event.rawY
                        item.wm.updateViewLayout(item.view, item.params)
                        item.callbacks?.dragFunc?.invoke(v, event)
                        true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        if (!moved) return@setOnTouchListener false
                        // Only these two horizontal patterns are acted on, and the window jumps to
                        // the side at once; the other side patterns leave it where it was dropped,
                        // unlike EasyFloat, which also handles the left, right, top, bottom,
                        // vertical and side patterns and animates the move.
                        if (sidePattern == SidePattern.RESULT_HORIZONTAL || sidePattern == SidePattern.AUTO_HORIZONTAL) {
                            val screenWidth = v.resources.displayMetrics.widthPixels
                            item.params.x = if (item.params.x + v.width / 2 < screenWidth / 2) 0 else screenWidth - v.width
                            item.wm.updateViewLayout(item.view, item.params)
                        }
                        item.callbacks?.dragEndFunc?.invoke(v)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    internal class FloatItem(
        val tag: String,
        val view: View,
        val wm: WindowManager,
        val params: WindowManager.LayoutParams,
        val callbacks: FloatCallbacks.Builder?
    )

    companion object {
        private const val DEFAULT_TAG = "default"
        private val floats = LinkedHashMap<String, FloatItem>()

        @JvmStatic
        fun with(activity: Context) = Builder(activity)

        @JvmStatic
        @JvmOverloads
        fun dismiss(tag: String? = null) {
            val item = floats.remove(tag ?: DEFAULT_TAG) ?: return
            try {
                item.wm.removeView(item.view)
            } catch (ignored: Exception) {
            }
            item.callbacks?.dismissFunc?.invoke()
        }

        @JvmStatic
        @JvmOverloads
        fun isShow(tag: String? = null): Boolean = floats[tag ?: DEFAULT_TAG]?.view?.visibility == View.VISIBLE

        @JvmStatic
        @JvmOverloads
        fun getFloatView(tag: String? = null): View? = floats[tag ?: DEFAULT_TAG]?.view
    }
}
