/*
 * Runs an in-app update: it shows UpdateExPopup, downloads the APK with Aria into an app-specific
 * external folder and installs it. update and updateShow store the result and register this object
 * with Aria, so the annotated methods receive task events. Tapping update first checks install
 * permission and shows a prompt if it is missing, then asks PermissionsUtils for permissions. Once
 * those are granted, it installs a cached APK whose version matches the saved badge value, or else
 * starts or resumes the download. The background option hands the same result to
 * DownloadBackGroundUpdateStrategy, while the Aria callbacks drive progress, install on completion
 * and reset the popup on failure.
 */
package com.alneno.base.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.lxj.xpopup.XPopup;
import com.alneno.base.R;
import com.alneno.base.http.api.AppUpdateApi;
import com.alneno.base.utils.InstallPermissionChecker;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.base.view.custom.UpdateExPopup;
import com.alneno.jimsdk.permissions.PermissionsUtils;

import java.io.File;
import java.util.List;

public class InAppUpdateStrategy extends UpdateStrategy {

    /**
     * This holds the Aria task id for the store URL, or -1 when none exists; download uses it to
     * choose between creating and resuming a task.
     */
    private long downloaderId = -1L;
    private UpdateExPopup popup;
    private Activity context;
    /**
     * The install prompt is built once and reused across showInstallPop calls; showUpdatePop
     * dismisses it if it is still visible.
     */
    CustomRightPrimaryPopup installPopup;
    /**
     * update and updateShow set this field, and the popup and Aria callbacks read it without a
     * null check, so one of those two methods must run first.
     */
    private AppUpdateApi.UpdateResult updateResult;

    public InAppUpdateStrategy(Activity activity) {
        this.context = activity;
    }

    @Override
    public boolean update(AppUpdateApi.UpdateResult updateInfo) {
        this.updateResult = updateInfo;
        boolean isUpdate = super.update(updateInfo);
        // Registers this object's @Download methods with Aria; without this step, onPre,
        // onTaskRunning, onTaskComplete and onTaskFail are never called.
        Aria.download(this).register();
        return isUpdate;
    }

    @Override
    public void updateShow(AppUpdateApi.UpdateResult updateInfo) {
        this.updateResult = updateInfo;
        super.updateShow(updateInfo);
        Aria.download(this).register();
    }

    @Override
    public void showUpdatePop(AppUpdateApi.UpdateResult result) {
        if (result == null) {
            return;
        }

        // This closes a leftover install prompt, for example when onActivityResult reopens the
        // update popup, so the two do not stack.
        if (installPopup != null && installPopup.isShow()) {
            installPopup.dismiss();
        }
        popup = new UpdateExPopup(context, result);
        popup.setOnUpdateListener(new SimpleUpdateListener() {

            @Override
            public void onUpdate() {
                // Without permission to install packages, the install prompt appears instead and
                // no download starts.
                if (InstallPermissionChecker.canInstallPackages(context)) {
                    checkPermission();
                } else {
                    showInstallPop(updateResult.isForceUpdate(), updateResult.getVersionNumber());
                }
            }

            @Override
            public void onBackgroundUpdate() {
                // A new strategy object is made on each tap, and its listener closes this popup
                // once the background service is about to start.
                DownloadBackGroundUpdateStrategy updateStrategy = new DownloadBackGroundUpdateStrategy(context);
                updateStrategy.startBackgroundUpdate(updateResult, new DownloadBackGroundUpdateStrategy.HidePopListener() {
                    @Override
                    public void onHidden() {
                        dismissPopup();
                    }
                });
            }

            public final void dismissPopup() {
                if (popup != null && popup.isShow()) {
                    popup.dismiss();
                }
            }
        });

        new XPopup.Builder(context).dismissOnBackPressed(!result.isForceUpdate()).dismissOnTouchOutside(!result.isForceUpdate()).asCustom(popup).show();
    }

    private void checkPermission() {
        PermissionsUtils.requestPermissions(new PermissionsUtils.PermissionsCallback() {

            @Override
            public void onGranted(List granted) {
                String currentBadgeValue = SpManager.getInstance().getBadgeValue();
                // The badge holds the version of the last finished download, saved in
                // onTaskComplete. For example, badge 2.1.0 and update 2.1.0 look in the download
                // folder for a file named 2.1.0 plus the fixed suffix; a missing file or a
                // different version falls through to download.
                if (!TextUtils.isEmpty(currentBadgeValue) && currentBadgeValue.equals(updateResult.getVersionNumber())) {
                    String filePath = context.getExternalFilesDir(StringScrambler.scramble("").intern()).getPath();
                    File apkFile = new File(filePath, currentBadgeValue + StringScrambler.scramble("").intern());
                    if (apkFile.exists()) {
                        // 安装apk文件
                        AppUtils.installApp(apkFile.getPath());
                        // The app exits right after handing the file to the installer.
                        AppUtils.exitApp();
                    } else {
                        InAppUpdateStrategy.this.download();
                    }
                } else {
                    InAppUpdateStrategy.this.download();
                }
            }

            @Override
            public void onDenied() {
                ToastUtil.showUpperToast(R.string.permission_denied);
            }
        });
    }

    private void download() {
        // An empty store URL cannot be downloaded, so the user gets an error toast and the popup
        // keeps its normal state.
        if (TextUtils.isEmpty(updateResult.getStoreUrl())) {
            ToastUtil.showUpperToast(R.string.pop_update_download_error);
            return;
        }
        // 显示下载中
        if (popup != null) {
            // The popup switches to its downloading state before any work, so the catch block
            // below can switch it back.
            popup.toggleDownloadStatus(true);
        }
        try {
            // 文件路径
            String filePath = context.getExternalFilesDir(StringScrambler.scramble("").intern()).getPath();
            // 删除文件夹下所有文件
            FileUtils.deleteAllInDir(filePath);
            // 清空角标
            SpManager.getInstance().saveBadgeValue("");
            // 文件全路径
            File apkFile = new File(filePath, updateResult.getVersionNumber() + StringScrambler.scramble("").intern());
            // 当前下载任务
            AbsEntity downloadEntity = Aria.download(this).getFirstDownloadEntity(updateResult.getStoreUrl());
            // Before this lookup the folder is emptied and the badge cleared, so an unfinished
            // download never passes the badge check in checkPermission. An existing Aria entry for
            // the same URL is resumed by id; otherwise a new task is created.
            downloaderId = downloadEntity != null ? downloadEntity.getId() : -1L;

            if (downloaderId == -1L) {
                // create returns the new task's id, which is kept for a later resume.
                downloaderId = Aria.download(this).load(updateResult.getStoreUrl()).setFilePath(apkFile.getPath()).create();
            } else {
                Aria.download(this).load(downloaderId).resume(true);
            }
        } catch (Exception e) {
            // Any exception while preparing or starting the task shows a download error and
            // returns the popup to its idle state.
            ToastUtil.showUpperToast(R.string.pop_update_download_error);
            if (popup != null) {
                popup.toggleDownloadStatus(false);
            }
        }
    }

    @Override
    public OnActivityResultListener getActivityResultListener() {
        return listener;
    }

    private OnActivityResultListener listener = new OnActivityResultListener() {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only request code 123 is handled; a RESULT_OK for it reopens the update popup with
            // the stored result.
            if (requestCode != 123) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                showUpdatePop(updateResult);
            }
        }
    };

    private void showInstallPop(boolean isClose, String versionNo) {
        // isClose picks the cancel label, exit for a forced update and ignore otherwise, and the
        // cancel handler below branches on the same flag.
        String confirmLable = context.getString(isClose
                ? R.string.common_exit
                : R.string.float_ingore);
        // The prompt is built only on the first call, and later calls reuse it and only replace
        // its listeners.
        if (installPopup == null) {
            installPopup = new CustomRightPrimaryPopup(
                    context,
                    false,
                    confirmLable,
                    context.getString(R.string.float_open),
                    context.getString(R.string.tip),
                    context.getString(R.string.float_install_tip)
            );
        }

        installPopup.setOnConfirmClickListener(new CustomRightPrimaryPopup.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                // The install permission request is made from the current top activity rather than
                // the stored context.
                InstallPermissionChecker.requestInstallPermission(ActivityUtils.getTopActivity());
            }
        });
        installPopup.setOnCancelClickListener(new CustomRightPrimaryPopup.OnCancelClickListener() {

            @Override
            public void onCancelClick() {
                if (isClose) {
                    AppUtils.exitApp();
                } else {
                    // Declining an optional update stores the version number through
                    // saveDeviceToken before closing the prompt.
                    SpManager.getInstance().saveDeviceToken(versionNo);
                    installPopup.dismiss();
                }
            }
        });
        new XPopup.Builder(context).asCustom(installPopup).show();
    }

    private boolean isCurrentDownloadTask(DownloadTask task) {
        if (task == null) {
            return false;
        }
        // Events are matched by equality with the stored store URL, so Aria tasks for any other
        // URL are ignored.
        return task.getDownloadEntity().getUrl().equals(updateResult.getStoreUrl());
    }

    // 打开 APk 文件
    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task) {
        if (!isCurrentDownloadTask(task)) {
            return;
        }

        // 缓存卷标
        SpManager.getInstance().saveBadgeValue(updateResult.getVersionNumber());
        // 100%完成
        if (popup != null) {
            // Progress is set to 100 explicitly before installing; the badge saved just above lets
            // a later update tap install this file without downloading again.
            popup.updateFileDownLoadingProgress(100);
        }
        AppUtils.installApp(task.getFilePath());
        // A forced update keeps its popup open after the installer is launched; an optional one
        // closes it.
        if (!updateResult.isForceUpdate() && popup != null) {
            popup.dismiss();
        }
    }

    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask task) {
        if (!isCurrentDownloadTask(task)) {
            return;
        }
        if (popup != null) {
            // 更新下载进度
            popup.updateFileDownLoadingProgress(task.getPercent());
        }
    }

    @Download.onPre
    public void onPre(DownloadTask task) {
        if (!isCurrentDownloadTask(task)) {
            return;
        }
        // 重置进度
        if (popup != null) {
            // Progress restarts from 0 each time a matching task is about to begin.
            popup.updateFileDownLoadingProgress(0);
        }
    }

    @Download.onTaskFail
    public void onTaskFail(DownloadTask task) {
        if (!isCurrentDownloadTask(task)) {
            return;
        }
        if (popup != null) {
            // On failure the popup leaves its downloading state, so the user can tap update again.
            popup.toggleDownloadStatus(false);
        }
        ToastUtil.showUpperToast(R.string.pop_update_download_error);
    }
}
