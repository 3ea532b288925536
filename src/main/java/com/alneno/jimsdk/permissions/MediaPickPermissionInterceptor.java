/*
 * Permission interceptor for picking media that shows a confirmation popup before the system
 * request is made. Method b builds the popup. Confirming calls a, which passes the request to
 * PermissionInterceptorHelper. Cancelling reports the still-denied permissions as denied, with
 * none granted. Method c passes the final granted and denied lists to the callback.
 */
package com.alneno.jimsdk.permissions;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;
import com.lxj.xpopup.XPopup;
import com.alneno.imsdk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionInterceptorHelper;

/**
 * 选择图片、视频、文件等媒体时的权限申请拦截器，申请前先弹窗向用户说明
 */
public final class MediaPickPermissionInterceptor implements OnPermissionInterceptor {

    @Override
    public void a(Activity activity, List permissions, PermissionFragmentFactory factory, OnPermissionDescription description, OnPermissionCallback callback) {
        PermissionInterceptorHelper.startRequest(this, activity, permissions, factory, description, callback);
    }

    @Override
    public void b(Activity activity, List permissions, PermissionFragmentFactory factory, OnPermissionDescription description, OnPermissionCallback callback) {
        // Worked out once, before the popup opens; this is the list the cancel path reports back
        // as denied.
        List deniedPermissions = XXPermissions.getDeniedPermissions(activity, permissions);
        String message = activity.getString(R.string.media_pick_permission_rationale);
        if (deniedPermissions != null && !deniedPermissions.isEmpty()) {
            message = activity.getString(R.string.media_pick_permission_rationale);
        }

        // If the activity is finishing or destroyed, the request stops here and the callback is
        // not called.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PopPermissionsConfirm confirmPopupView = new PopPermissionsConfirm(activity, message);
        confirmPopupView.setOnConfirmClickListener(new PopPermissionsConfirm.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                MediaPickPermissionInterceptor.this.a(activity, permissions, factory, description, callback);
            }

            @Override
            public void onCancelClick() {
                // With a null callback, cancelling does nothing.
                if (callback == null) {
                    return;
                }
                callback.onResult(new ArrayList<>(), deniedPermissions);
            }
        });

        // Back presses and outside taps do not dismiss the popup, so it stays open until
        // PopPermissionsConfirm closes it.
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(confirmPopupView)
                .show();
    }

    @Override
    public void c(Activity activity, boolean allGranted, List grantedPermissions, List deniedPermissions, List doNotAskAgainPermissions, OnPermissionCallback callback) {
        // 权限申请结果
        if (callback != null) {
            callback.onResult(grantedPermissions, deniedPermissions);
        }
    }
}
