/*
 * Update prompt bound to the pop_update layout and filled from the given UpdateResult in onCreate.
 * A forced update hides Cancel and shows the force notice and a Quit button that exits the app. OK
 * and the background-update button pass control to the SimpleUpdateListener. The caller then
 * drives the download view through toggleDownloadStatus and updateFileDownLoadingProgress, and
 * both do nothing until onCreate has bound the views.
 */
package com.alneno.base.view.custom;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.alneno.base.R;
import com.alneno.base.databinding.PopUpdateBinding;
import com.alneno.base.http.api.AppUpdateApi;
import com.alneno.base.service.SimpleUpdateListener;
import com.blankj.utilcode.util.AppUtils;

/**
 * 版本更新弹窗：更新说明、立即更新/后台更新/取消（强制更新时为退出），下载中显示进度
 */
public class UpdateExPopup extends CenterPopupView {

    private final AppUpdateApi.UpdateResult updateResult;
    private SimpleUpdateListener onUpdateListener;
    private PopUpdateBinding binding;

    public UpdateExPopup(@NonNull Context context, AppUpdateApi.UpdateResult updateResult) {
        super(context);
        this.updateResult = updateResult;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_update;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        binding = PopUpdateBinding.bind(getPopupImplView());
        // A null UpdateResult counts as a non-forced update with empty version and description
        // text.
        boolean force = updateResult != null && updateResult.isForceUpdate();
        binding.tvVersion.setText(updateResult == null ? "" : updateResult.getVersionNumber());
        binding.tvContent.setText(updateResult == null ? "" : updateResult.getUpdateDescription());
        binding.tvForce.setVisibility(force ? View.VISIBLE : View.GONE);
        binding.btCancel.setVisibility(force ? View.GONE : View.VISIBLE);
        binding.btQuit.setVisibility(force ? View.VISIBLE : View.GONE);
        // OK only calls the listener and does not dismiss, so the popup stays open to show
        // download progress.
        binding.btOk.setOnClickListener(v -> {
            if (onUpdateListener != null) {
                onUpdateListener.onUpdate();
            }
        });
        binding.btMin.setOnClickListener(v -> {
            if (onUpdateListener != null) {
                onUpdateListener.onBackgroundUpdate();
            }
        });
        binding.btCancel.setOnClickListener(v -> dismiss());
        binding.btQuit.setOnClickListener(v -> AppUtils.exitApp());
        // The popup starts in the waiting state: OK visible, progress area and background button
        // hidden.
        toggleDownloadStatus(false);
    }

    public void setOnUpdateListener(SimpleUpdateListener onUpdateListener) {
        this.onUpdateListener = onUpdateListener;
    }

    /**
     * 切换“下载中”与“待更新”两种状态
     */
    public void toggleDownloadStatus(boolean downloading) {
        // binding is only set in onCreate, so earlier calls are ignored rather than applied later.
        if (binding == null) {
            return;
        }
        binding.areaDownload.setVisibility(downloading ? View.VISIBLE : View.GONE);
        binding.btOk.setVisibility(downloading ? View.GONE : View.VISIBLE);
        // The background-update button only appears while downloading, taking the place of OK.
        binding.btMin.setVisibility(downloading ? View.VISIBLE : View.GONE);
    }

    public void updateFileDownLoadingProgress(int progress) {
        if (binding == null) {
            return;
        }
        binding.pbDownloadProgress.setProgress(progress);
        // Example: progress 42 sets the bar to 42 and the label to "42%"; the value is not
        // clamped.
        binding.tvDownloadProgress.setText(progress + "%");
    }
}
