/*
 * Shows a draggable floating customer icon inside the given activity; tapping it opens a web page
 * built from a base URL and a chat script, and hideFloatPop dismisses a float by tag. showFloat
 * looks up a tag and returns early if a float with that tag is already showing, so repeated calls
 * do not stack icons. The icon image is loaded through Glide, with a local drawable as placeholder
 * and error fallback.
 */
package com.alneno.base.utils

import android.app.Activity
import android.view.Gravity
import android.widget.ImageView
import apkmanager.stringen.v1.StringScrambler
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.drasano.Logger
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.alneno.base.R
import com.alneno.base.view.web.WebViewActivity

object ImxCustomerFloatHelper {

    private val CUSTOMER_ICON_URL: String = ""
    private val POP_TAG: String = ""

    fun hideFloatPop() {
       EasyFloat.dismiss(StringScrambler.scramble("").intern())
    }

    fun showFloat(activity: Activity?, baseUrl: String?, chatScript: String?) {
        // A null activity or a blank URL or script makes the call a no-op.
        if (activity == null || baseUrl.isNullOrBlank() || chatScript.isNullOrBlank()) return
        val tag = StringScrambler.scramble("").intern()
        if (EasyFloat.isShow(tag)) return
        // For an app screen height of 2000 px, offsetY is -540; toInt drops any fraction.
        try {
            // Anchored at the bottom end, lifted by 27% of the screen height
            EasyFloat.with(activity)
                    .setTag(tag)
                    .setGravity(
                            Gravity.END or Gravity.BOTTOM,
                            offsetY = -(ScreenUtils.getAppScreenHeight() * 0.27f).toInt()
                    )
                    .setLayout(R.layout.pop_imx_customer_float) { view ->
                        Glide.with(activity)
                                .load(StringScrambler.scramble("").intern())
                                .placeholder(R.drawable.ic_imx_customer_float)
                                .error(R.drawable.ic_imx_customer_float)
                                .into(view.findViewById<ImageView>(R.id.icon)!!)

                        // Debouncing lets rapid repeated taps open the web page only once per
                        // debounce window.
                        ClickUtils.applySingleDebouncing(view.findViewById(R.id.area)) {
                            WebViewActivity.startWithHtml(activity,baseUrl,chatScript)
                        }
                    }
                    .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                    .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                    .setDragEnable(true)
                    .show()
        } catch (e: Exception) {
            // Build or show failures are only logged, never rethrown to the caller.
            Logger.i(StringScrambler.scramble("").intern() + e)
        }
    }

}
