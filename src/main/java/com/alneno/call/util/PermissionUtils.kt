/*
 * Chains the checks a call needs: requestCallPermission hands a callback to PermissionsUtils.g,
 * and once onGranted reports both permissions it checks the floating-window permission through
 * EasyFloat, requesting it from the top activity if missing. The success callback runs only after
 * both steps pass; each failure path calls failedCallback, mostly after a toast.
 */
package com.alneno.call.util

import android.app.Activity
import android.content.Context

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.permissions.permission.base.IPermission
import com.lzf.easyfloat.interfaces.OnPermissionResult
import com.alneno.base.utils.ToastUtil
import com.alneno.call.R
import com.alneno.jimsdk.permissions.PermissionsUtils

object PermissionUtils {

    /**
     * When the permission is already granted the callback runs at once on the calling thread; the
     * context is used only for the check, while any request goes through the top activity.
     */
    fun checkFloatPermission(
        context: Context,
        callback: (() -> Unit)?,
        failedCallback: (() -> Unit)? = null
    ) {
        if (!com.lzf.easyfloat.permission.PermissionUtils.checkPermission(context)) {
            requestFloatPermission(
                callback = callback,
                failedCallback = { failedCallback?.invoke() }
            )
        } else {
            callback?.invoke()
        }
    }

    /**
     * Only reports the current state and never opens a request.
     */
    fun checkFloatPermissionNoRequest(activity: Activity): Boolean {
        return com.lzf.easyfloat.permission.PermissionUtils.checkPermission(activity)
    }

    fun requestCallPermission(callback: () -> Unit, failedCallback: (() -> Unit)? = null) {
        PermissionsUtils.g(object : PermissionsUtils.PermissionsCallback() {
            override fun onDenied() {
                ToastUtil.showBottomToast(StringUtils.getString(R.string.call_permission_denied))
                failedCallback?.invoke()
            }

            override fun onGranted(granted: List<IPermission>) {
                // Exactly two granted permissions are required; for example, with one granted it
                // shows the denial toast, calls failedCallback and skips the floating-window step.
                if (granted.size != 2) {
                    ToastUtil.showBottomToast(StringUtils.getString(R.string.call_permission_denied))
                    failedCallback?.invoke()

                    return
                }

                val topActivity = ActivityUtils.getTopActivity()

                checkFloatPermission(
                    topActivity,
                    callback = { callback.invoke() },
                    failedCallback = { failedCallback?.invoke() }
                )
            }
        })
    }

    private fun requestFloatPermission(
        callback: (() -> Unit)? = null,
        failedCallback: (() -> Unit)? = null
    ) {
        val topActivity = ActivityUtils.getTopActivity()

        // Without a live top activity it fails at once with no toast; on denial failedCallback
        // runs before the toast.
        if (topActivity != null && !topActivity.isDestroyed) {
            com.lzf.easyfloat.permission.PermissionUtils.requestPermission(
                topActivity,
                object : OnPermissionResult {
                    override fun permissionResult(isOpen: Boolean) {
                        if (isOpen) {
                            callback?.invoke()
                        } else {
                            failedCallback?.invoke()

                            ToastUtil.showBottomToast(StringUtils.getString(R.string.float_permission_denied))
                        }
                    }
                })
        } else {
            failedCallback?.invoke()
        }
    }
}
