/*
 * Implements the permission library's interceptor: a starts a request through
 * PermissionInterceptorHelper, b shows a confirm popup before retrying, and c reports the result
 * and then explains any denials with a toast or a settings popup. buildFailMessage turns a denied
 * list into localized hint text, with specific wording for two permission groups built from the
 * location and body-sensor string resources, and getBackgroundOptionLabel supplies the
 * background-option text it embeds. showSettingsDialog opens the settings page for denied
 * permissions, and retryRequest reports success afterwards only when the whole original request is
 * granted.
 */
package com.alneno.jimsdk.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.lxj.xpopup.XPopup;
import com.alneno.imsdk.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionInterceptorHelper;

/**
 * 自定义弹窗拦截器
 */
public final class PermissionInterceptor implements OnPermissionInterceptor {

    /**
     * Hands the whole request to PermissionInterceptorHelper together with this interceptor; b
     * re-enters here when the user confirms its popup.
     */
    @Override
    public void a(final Activity activity, final List<IPermission> allPermissions, final PermissionFragmentFactory factory,
                                             final OnPermissionDescription description, final OnPermissionCallback callback) {
          PermissionInterceptorHelper.startRequest(this,activity, allPermissions, factory, description, callback);
    }

    @Override
    public void b(final Activity activity, final List<IPermission> allPermissions, final PermissionFragmentFactory factory,
                       final OnPermissionDescription description, final OnPermissionCallback callback){
        // The denied subset is captured before the popup appears, so a later cancel reports this
        // snapshot; if the activity is finishing or destroyed, no popup is shown and the callback
        // is never invoked.
        final List<IPermission> deniedPermissions = XXPermissions.getDeniedPermissions(activity, allPermissions);
        String message = buildFailMessage(activity, deniedPermissions, false);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            PopPermissionsConfirm popPermissionsDialog = new PopPermissionsConfirm(activity, message);
            popPermissionsDialog.setOnConfirmClickListener(new PopPermissionsConfirm.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    // 重新执行标准版的权限申请逻辑即可
                    PermissionInterceptor.this.a(activity, allPermissions, factory, description, callback);
                }

                @Override
                public void onCancelClick() {
                    if (callback == null) {
                        return;
                    }
                    // Cancelling reports an empty granted list together with the denied snapshot
                    // taken at the top of b.
                    callback.onResult(new ArrayList<>(), deniedPermissions);
                }
            });
            // Back presses and outside taps cannot close the popup, so the user has to choose one
            // of its two buttons.
            new XPopup.Builder(activity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(popPermissionsDialog)
                    .show();
        }
    }

    @Override
    public void c(Activity activity, boolean allGranted, List<IPermission> requestList, List<IPermission> grantedList, List<IPermission> deniedList, OnPermissionCallback callback) {
        // The callback gets the raw result before any toast or dialog appears, so every UI step
        // below comes after the caller already knows about the denials.
        if (callback != null) {
            callback.onResult(grantedList, deniedList);
        }

        if (deniedList.isEmpty()) {
            // 证明申请的权限已经被用户授予了
            return;
        }

        // 当前申请的权限是否被永久拒绝了
        boolean permanentDenied = XXPermissions.isDoNotAskAgainPermissions(activity, deniedList);
        // 询问弹窗的内容
        String message = buildFailMessage(activity, deniedList, permanentDenied);
        // A permanent denial opens the settings popup, unless the only denied permission is media
        // location, which gets a short toast instead; ordinary denials only get a long toast with
        // the same message.
        if (permanentDenied) {
            // 检查是否只有媒体位置权限被拒绝了
            if (deniedList.size() == 1 && PermissionLists.getAccessMediaLocationPermission().getPermissionName().equals(deniedList.get(0).getPermissionName())) {
                ToastUtils.showShort(R.string.common_permission_media_location_hint_fail);
                return;
            }

            // 如果当前有权限被永久拒绝了（开启了不再询问开关），就弹出授权失败的 Dialog
            showSettingsDialog(activity, requestList, deniedList, callback, message);
        } else {
          ToastUtils.showLong(message);
        }

    }


    /**
     * 根据未授予的权限列表构建提示文案
     */
    public final String buildFailMessage(Activity activity, List<IPermission> deniedList,boolean type) {
        // requestBface is the number of denied permissions; each counter below is compared to it
        // to tell whether every denied permission belongs to one group.
        int requestBface = deniedList.size();
        int deniedFace = 0;
        int deniedBface = 0;
        for (IPermission permission : deniedList) {
            String permissionGroup = permission.getPermissionGroup(activity);
            if (TextUtils.isEmpty(permissionGroup)) {
                continue;
            }
            // deniedFace counts groups equal to the first StringScrambler value and deniedBface
            // those equal to the second; permissions with an empty group are skipped, so a single
            // one of them keeps both counters below requestBface.
            if (StringScrambler.scramble("")
                    .intern().equals(permissionGroup)) {
                deniedFace++;
            } else if (StringScrambler.scramble("")
                    .intern().equals(permissionGroup)) {
                deniedBface++;
            } else {
                // Permissions in any other non-empty group are passed to XXPermissions.q and are
                // not counted, so their presence rules out both group-specific branches.
                XXPermissions.q(permission);
            }
        }

        // 如果所有未授予的权限都属于同一权限组
        if (deniedFace == requestBface && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String fineLocationPermission = StringScrambler.scramble("")
                    .intern();
            String backgroundLocationPermission = StringScrambler.scramble("")
                    .intern();
            // 只拒绝了一个权限
            if (deniedFace == 1) {
                if (XXPermissions.equalsPermission(deniedList.get(0), backgroundLocationPermission)) {
                    return activity.getString(R.string.common_permission_fail_hint_1,
                            activity.getString(R.string.common_permission_location_background),
                            getBackgroundOptionLabel(activity));
                }
                // 判断当前是否需要精确定位权限
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && XXPermissions.equalsPermission(deniedList.get(0), fineLocationPermission)) {
                    return activity.getString(R.string.common_permission_fail_hint_3,
                            activity.getString(R.string.common_permission_location_fine),
                            activity.getString(R.string.common_permission_location_fine_option));
                }
            }
            else if (XXPermissions.containsPermission(deniedList, backgroundLocationPermission)) {
                // 同时拒绝了精确定位权限的逻辑
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && XXPermissions.containsPermission(deniedList, fineLocationPermission)) {
                    return activity.getString(R.string.common_permission_fail_hint_2,
                            activity.getString(R.string.common_permission_location),
                            getBackgroundOptionLabel(activity),
                            activity.getString(R.string.common_permission_location_fine_option));
                }

                // 提示让用户始终允许定位权限
                return activity.getString(R.string.common_permission_fail_hint_1,
                        activity.getString(R.string.common_permission_location),
                        getBackgroundOptionLabel(activity));
            }
        }

        else if (deniedBface == requestBface && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (requestBface == 1) {
                if (XXPermissions.equalsPermission(deniedList.get(0), StringScrambler.scramble("")
                        .intern())) {
                    return activity.getString(R.string.common_permission_fail_hint_1,
                            activity.getString(R.string.common_permission_body_sensors_background),
                            getBackgroundOptionLabel(activity));
                }
            } else if (type) {
                return activity.getString(R.string.common_permission_fail_hint_1,
                        activity.getString(R.string.common_permission_body_sensors),
                        getBackgroundOptionLabel(activity));
            }
        }

        // Fallback: type picks one of two assign-hint templates, filled with the denied permission
        // names from PermissionConverter.
        return activity.getString(type ? R.string.common_permission_fail_assign_hint_1 : R.string.common_permission_fail_assign_hint_2, PermissionConverter.getPermissionNames(activity, deniedList));
    }

    /**
     * 获取背景权限的 Label 选项
     */
    public final String getBackgroundOptionLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        // getBackgroundPermissionOptionLabel exists only from API 30; below that, or when the
        // system returns an empty label, the app's default string resource is used.
        if (pm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CharSequence label = pm.getBackgroundPermissionOptionLabel();
            if (!TextUtils.isEmpty(label)) {
                return label.toString();
            }
        }
        return context.getString(R.string.common_permission_background_default_option_label);
    }

    /**
     * 显示授权对话框
     */
    public final void showSettingsDialog(Activity activity, List<IPermission> allPermissions, List<IPermission> deniedList, OnPermissionCallback callback, String message) {
        // Nothing is shown for a finishing or destroyed activity; the callback has already
        // received the denial in c.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        PopPermissionsConfirm popPermissionsDialog = new PopPermissionsConfirm(
                activity,
                StringUtils.getString(R.string.common_permission_alert),
                message,
                StringUtils.getString(R.string.common_permission_goto_setting_page));
        //点击确认去设置，返回后重新检查权限，
        // 如果全部被授予权限，算通过，完成流程
        // 如果依然未授予权限，不回调
        popPermissionsDialog.setOnConfirmClickListener(new PopPermissionsConfirm.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                // Only the denied permissions are sent to the settings page, and its result goes
                // to retryRequest along with the full request list.
                XXPermissions.startPermissionActivity(activity, deniedList,
                        (List<IPermission> permissions, List<IPermission> deniedList) -> {
                            retryRequest(activity, allPermissions, callback, permissions, deniedList);
                        });
            }
            @Override
            public void onCancelClick() {
                // 拒绝的结果在弹窗之前已经回调过了，这里不再重复回调
            }
        });
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popPermissionsDialog)
                .show();
    }

    /**
     * 是否被用户授予？
     * @param activity
     * @param allPermissions 所有的权限
     * @param callback 回调接口
     * @param permissions 已被授予的权限列表
     * @param deniedList 未被授予的权限列表
     */
    private static void retryRequest(Activity activity,  List<IPermission> allPermissions, OnPermissionCallback callback,
                                     List<IPermission> permissions, List<IPermission> deniedList) {
        // 重新检查权限
        List<IPermission> unauthorizedPermissions = XXPermissions.getDeniedPermissions(activity, allPermissions);
        // The lists returned by the settings page are ignored; the whole original request is
        // checked again, and if anything is still denied the method returns without a callback.
        if(!unauthorizedPermissions.isEmpty()){
            return;
        }
        // On success, onResult receives allPermissions and an empty denied list, so the same
        // callback can get onResult a second time after the denial it got in c.
        if(callback==null){
            return;
        }
        // 算所有授权通过
        callback.onResult(allPermissions, unauthorizedPermissions);
    }
}
