/*
 * Moves an update download from the Aria downloader to UpdateService so it can carry on in the
 * background. startBackgroundUpdate stores the update result and the listener, stops all Aria
 * tasks and then checks one permission. If that permission is granted, it asks PermissionsUtils
 * for its permissions; otherwise it shows a popup that requests the notification permission
 * through XXPermissions. Every grant path ends in startDownloadService, which hides the caller's
 * popup, removes the Aria tasks and starts the service with the version number and store URL.
 * Denial or cancel resumes the Aria tasks, so the earlier download continues.
 */
package com.alneno.base.service;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.arialyy.aria.core.Aria;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.lxj.xpopup.XPopup;
import com.alneno.base.R;
import com.alneno.base.http.api.AppUpdateApi;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.jimsdk.permissions.PermissionsUtils;

import java.util.List;

public class DownloadBackGroundUpdateStrategy extends UpdateStrategy {

    public Activity activity;
    /**
     * updateResult and hidePopListener are set only by startBackgroundUpdate, and
     * startDownloadService reads updateResult without a null check, so that method must run first.
     */
    public AppUpdateApi.UpdateResult updateResult;
    public HidePopListener hidePopListener;

    /**
     * The strategy fires this callback just before the service starts, so the caller can close the
     * popup that offered the background option.
     */
    public interface HidePopListener {

        public void onHidden();
    }

    public DownloadBackGroundUpdateStrategy(Activity activity) {
        this.activity = activity;
    }

    public void startBackgroundUpdate(AppUpdateApi.UpdateResult updateResult, HidePopListener listener) {
        // Both values are stored before the permission flow begins, because the asynchronous
        // callbacks reach them later through this instance.
        this.updateResult = updateResult;
        this.hidePopListener = listener;
        // 停止库内置下载
        Aria.download(this).stopAllTask();

        requestPermission();
    }

    public final void requestPermission() {
        // If the checked permission is already granted, the flow goes straight to
        // PermissionsUtils; otherwise the user first sees an explanatory popup with ignore and
        // open buttons.
        if (ContextCompat.checkSelfPermission(activity, StringScrambler.scramble("").intern()) == PackageManager.PERMISSION_GRANTED) {
            PermissionsUtils.requestPermissions(new PermissionsUtils.PermissionsCallback() {

                @Override
                public void onGranted(List granted) {
                    onPermissionGranted(DownloadBackGroundUpdateStrategy.this);
                }

                @Override
                public void onDenied() {
                    ToastUtil.showUpperToast(R.string.permission_denied);
                    // On denial the update stays with Aria, and the tasks paused in
                    // startBackgroundUpdate are resumed.
                    Aria.download(this).resumeAllTask();
                }
            });
        } else {
            showPermissionPopup();
        }
    }

    public final void showPermissionPopup() {
        CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(
                activity,
                activity.getString(R.string.float_ingore),
                activity.getString(R.string.float_open),
                activity.getString(R.string.float_permission_tip),
                activity.getString(R.string.notification_permission_tip)
        );

        new XPopup.Builder(activity).asCustom(popup).show();

        popup.setOnConfirmClickListener(new CustomRightPrimaryPopup.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                XXPermissions.with(getActivity(DownloadBackGroundUpdateStrategy.this))
                    .permission(PermissionLists.getPostNotificationsPermission())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onResult(List granted, List denied) {
                            // An empty denied list means every requested permission was granted,
                            // so the background service can start.
                            if (denied.isEmpty()) {
                                onPermissionGranted(DownloadBackGroundUpdateStrategy.this);
                                return;
                            }
                            Aria.download(this).resumeAllTask();
                            // A permanently refused permission gets a different long toast from an
                            // ordinary refusal.
                            if (XXPermissions.isDoNotAskAgainPermissions(getActivity(DownloadBackGroundUpdateStrategy.this), denied)) {
                                ToastUtil.showLongUpperToast(R.string.notification_permission_never);
                            } else {
                                ToastUtil.showLongUpperToast(R.string.notification_peimission_denied);
                            }
                        }
                    });
            }
        });
        popup.setOnCancelClickListener(new CustomRightPrimaryPopup.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                // Ignoring the popup has the same effect as a denial: the Aria download resumes.
                Aria.download(this).resumeAllTask();
            }
        });
    }

    public static void onPermissionGranted(DownloadBackGroundUpdateStrategy strategy) {
        strategy.startDownloadService();
    }

    public final void startDownloadService() {
        // The listener is optional; when set, it is told first, so the caller's popup closes
        // before the service starts.
        if (hidePopListener != null) {
            hidePopListener.onHidden();
        }
        // 停止库内置下载
        Aria.download(this).removeAllTask(true);
        // 设置通知栏样式
        UpdateService.setNotificationStyle(R.mipmap.ic_launcher_logo);
        // 启动下载服务
        Intent intent = new Intent(activity, UpdateService.class);
        // The version number and store URL reach UpdateService as two intent extras, both taken
        // from the stored updateResult.
        intent.putExtra(StringScrambler.scramble("").intern(), updateResult.getVersionNumber());
        intent.putExtra(StringScrambler.scramble("").intern(), updateResult.getStoreUrl());
        activity.startService(intent);
    }

    /**
     * This method is empty because this strategy shows no popup of its own; here it is started
     * from InAppUpdateStrategy's popup through startBackgroundUpdate.
     */
    @Override
    public void showUpdatePop(AppUpdateApi.UpdateResult result) {
    }

    /**
     * The anonymous callbacks use this static accessor to reach the stored activity.
     */
    public static Activity getActivity(DownloadBackGroundUpdateStrategy activity) {
        return activity.activity;
    }

}
