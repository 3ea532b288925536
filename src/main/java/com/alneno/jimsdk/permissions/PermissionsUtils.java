/*
 * Requests Android runtime permissions from the top activity through XXPermissions after first
 * checking whether they are already granted, and reports the outcome to a PermissionsCallback as
 * onGranted or onDenied. The fixed permission sets (audio, audio plus camera, and storage or media
 * chosen by API level) are thin wrappers over requestPermissions. PermissionInterceptor handles
 * the denial UI, and onRequestResult maps the library's lists onto the callback.
 */
package com.alneno.jimsdk.permissions;

import android.content.Context;
import android.os.Build;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.drasano.Logger;
import com.alneno.jimsdk.jetim.JIMSdk;

import java.util.Arrays;
import java.util.List;

/**
 *  权限管理类
 *
 */
public class PermissionsUtils {

    /**
     * Both methods have empty bodies, so a subclass overrides only the outcome it needs; onDenied
     * receives no list.
     */
    public abstract static class PermissionsCallback {
        public void onGranted(List<IPermission> permissions) {

        }
        public void onDenied() {

        }
    }

    /**
     * 请求系统权限
     */
    public static void requestDefaultPermissions(PermissionsCallback callback) {
        requestPermissions(callback,PermissionLists.getRecordAudioPermission());

    }
    /**
     * 根据系统版本请求系统权限
     */
    public static void requestPermissionsForSdk(PermissionsCallback callback) {
        // API 33+ requests media image and video permissions; older versions request external
        // storage read and write.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            requestPermissions(callback ,PermissionLists.getReadMediaImagesPermission(), PermissionLists.getReadMediaVideoPermission());
        }else{
            requestPermissions(callback ,PermissionLists.getReadExternalStoragePermission(), PermissionLists.getWriteExternalStoragePermission());
        }
    }
    /**
     * 请求默认权限及额外权限
     */
    public static void requestPermissionsWithExtra(PermissionsCallback callback) {
        requestPermissions(callback,PermissionLists.getRecordAudioPermission(), PermissionLists.getCameraPermission());
    }
    /**
     * 请求系统权限
     */
    public static void requestPermissions(PermissionsCallback callback, IPermission... values) {
        // Arrays.asList wraps the varargs array as a fixed-size list. callback must be non-null
        // because it is called without a check.
        List<IPermission> permissionList = Arrays.asList(values);
        Logger.logTrace(StringScrambler.scramble("")
                .intern()+permissionList);
        // When everything is already granted, onGranted runs synchronously with the requested list
        // and no UI is shown.
        if(hasPermissions(permissionList)){
            Logger.logTrace(StringScrambler.scramble("")
                    .intern()+permissionList);
            callback.onGranted(permissionList);
            return;
        }
        // The request is bound to ActivityUtils.getTopActivity(); PermissionInterceptor supplies
        // the denial UI, and the result ends in onRequestResult.
        XXPermissions.with(ActivityUtils.getTopActivity())
                .permissions(permissionList)
                .interceptor(new PermissionInterceptor())
                .description(new PermissionDescription())
                .unchecked()
                .request((permissions, denied) -> {
                    onRequestResult(callback, permissions, denied);
                });
    }

    /**
     * 是否已获取指定权限？
     */
    public static boolean hasPermissions( List<IPermission> values) {
        // The context from the SDK's config manager is preferred; the application context is the
        // fallback when it is null.
        Context context = JIMSdk.getInstance().getConfigManager().getContext();
        if(context == null){
            context = Utils.getApp().getApplicationContext();
        }
        return XXPermissions.isGrantedPermissions(context, values);
    }

    /**
     * 请求权限结果回调
     */
    public static void onRequestResult(PermissionsCallback callback, List<IPermission> permissions, List<IPermission> denied) {
        // hasDenied is true when nothing was denied, so the else branch is the all-granted path.
        boolean hasDenied = denied.isEmpty();
        if(!hasDenied){
            // The permanent-denial flag is only logged; any settings prompt is left to
            // PermissionInterceptor.
            boolean hasPermanentDenied = XXPermissions.isDoNotAskAgainPermissions(ActivityUtils.getTopActivity(), denied);
            Logger.logInfo(StringScrambler.scramble("")
                    .intern()+denied+StringScrambler.scramble("")
                    .intern()+hasPermanentDenied);
            callback.onDenied();
        }else{
            Logger.logTrace(StringScrambler.scramble("")
                    .intern()+permissions+ StringScrambler.scramble("")
                    .intern() +hasDenied);
            callback.onGranted(permissions);
        }
    }

    /**
     * 存储/媒体读写权限（按系统版本）
     */
    public static void requestStoragePermission(PermissionsCallback callback) {
        requestPermissionsForSdk(callback);
    }

    /**
     * Behaves exactly like requestStoragePermission, since both go through
     * requestPermissionsForSdk.
     */
    public static void d(PermissionsCallback callback) {
        requestPermissionsForSdk(callback);
    }

    /**
     * 录音权限
     */
    public static void requestAudioPermission(PermissionsCallback callback) {
        requestDefaultPermissions(callback);
    }

    /**
     * 通话：录音和相机权限
     */
    public static void g(PermissionsCallback callback) {
        // Requests record-audio and camera together.
        requestPermissionsWithExtra(callback);
    }
}
