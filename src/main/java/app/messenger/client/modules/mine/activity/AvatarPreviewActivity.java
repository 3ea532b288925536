/*
 * Shows an avatar image full screen and offers a bottom popup, opened by a debounced tap on the
 * more button or by a long press, that either picks and crops a new image for the caller or saves
 * the shown image to the device. newIntent builds the launch intent and may prefix the URL;
 * initView reads it back into imageUrl, which the save branch later downloads. Both popup triggers
 * use the shared popupListener, so they behave the same. A successful pick returns RESULT_OK with
 * the compressed file path and finishes; the save branch leaves the activity open.
 */
package app.messenger.client.modules.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ClickUtils;
import com.drasano.LoganHelper;
import com.luck.picture.lib.basic.PictureMediaScannerConnection;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.DownloadFileUtils;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.utils.UiModeUtil;
import com.alneno.jimsdk.permissions.PermissionsUtils;
import com.alneno.mediapick.GlideEngine;
import com.alneno.mediapick.PictureSelectorUtil;

import java.util.ArrayList;
import java.util.List;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityAvatarPreviewBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.pop.AvatarPreviewBottomPopup;

public class AvatarPreviewActivity extends BaseActivity<ActivityAvatarPreviewBinding> {

    public String imageUrl;

    /**
     * A non-null url that lacks the scrambled prefix gets getLastLoginKey() put in front of it, so
     * a relative path becomes key value plus path; a null url is stored unchanged as a null extra.
     */
    public static Intent newIntent(Context context, String url) {

        if (null != url && !url.startsWith(StringScrambler.scramble("").intern()) ) {

            url = SpManager.getInstance().getLastLoginKey() + url;

        }

        Intent intent = new Intent(context, AvatarPreviewActivity.class);

        // This extra key must match the one initView reads back into imageUrl.
        intent.putExtra(StringScrambler.scramble("").intern(), url);

        return intent;
    }

    @Override
    public void initView() {

        imageUrl = getIntent().getStringExtra(StringScrambler.scramble("").intern());

        GlideEngine.getInstance().loadImage(this, imageUrl, mBinding.ivPreview);

        // titleBar(ivMore) moves the more button below the status bar, and
        // statusBarDarkFont(false) keeps light status bar icons over the image.
        com.gyf.immersionbar.ImmersionBar.with(this)
                .titleBar(mBinding.ivMore)
                .statusBarDarkFont(false)
                .navigationBarColor(StringScrambler.scramble("").intern())
                .init();

    }

    @Override
    public void onEvent() {

        // Debouncing drops rapid repeat taps, so one burst of taps opens only one popup.
        ClickUtils.applySingleDebouncing(mBinding.ivMore, this::showMorePopup);

        mBinding.ivPreview.setOnLongClickListener(this::showPopupOnLongPress);

    }

    /**
     * Builds the same popup as showMorePopup; the negative offsetY of the navigation bar height
     * lifts it above the bar, and both theme flags follow night mode. Returning false reports the
     * long press as not consumed.
     */
    public final boolean showPopupOnLongPress(View v) {

        XPopup.Builder builder = new XPopup.Builder(this)
                .isLightStatusBar(UiModeUtil.isNightMode(this))
                .hasShadowBg(Boolean.TRUE)
                .moveUpToKeyboard(false)
                .offsetY(-getNavigationBarHeightApi15())
                .isDarkTheme(UiModeUtil.isNightMode(this));

        BasePopupView basePopupView = builder.asCustom(new AvatarPreviewBottomPopup(this, popupListener));

        basePopupView.show();

        return false;
    }


    private void showMorePopup(View view) {

        XPopup.Builder builder = new XPopup.Builder(this)
                .isLightStatusBar(UiModeUtil.isNightMode(this))
                .hasShadowBg(Boolean.TRUE)
                .moveUpToKeyboard(false)
                .offsetY(-getNavigationBarHeightApi15())
                .isDarkTheme(UiModeUtil.isNightMode(this));

        BasePopupView basePopupView = builder.asCustom(new AvatarPreviewBottomPopup(this, popupListener));

        basePopupView.show();

    }

    /**
     * Position 1 starts a cropped image pick and position 2 saves the current image; any other
     * position does nothing. Which row maps to which position depends on the item order in
     * AvatarPreviewBottomPopup.
     */
    public OnSelectListener popupListener = new OnSelectListener() {
        @Override
        public void onSelect(int position, String text) {
            if (position == 1) {
                PictureSelectorUtil.pickImageCroppedWithPermission(AvatarPreviewActivity.this, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        String tag = StringScrambler.scramble("").intern();

                        // Each rejection path shows the same failure toast, writes a Logan log
                        // under one tag and returns without setResult, so the caller gets no
                        // RESULT_OK.
                        if (null == result || result.isEmpty()) {

                            ToastUtil.showUpperToast(getString(R.string.common_data_update_fail));

                            LoganHelper.getInstance().writeCustomLog(tag, StringScrambler.scramble("").intern());

                            return;
                        }

                        // Only the first picked item is used.
                        LocalMedia file = result.get(0);

                        // A null item and an item whose MIME type lacks the required substring are
                        // logged separately, and the second log appends the actual MIME type.
                        if (file == null || !file.getMimeType().contains(StringScrambler.scramble("").intern())) {

                            ToastUtil.showUpperToast(getString(R.string.common_data_update_fail));

                            if (null == file) {

                                LoganHelper.getInstance().writeCustomLog(tag, StringScrambler.scramble("").intern());

                            } else {

                                LoganHelper.getInstance().writeCustomLog(tag, StringScrambler.scramble("").intern() + file.getMimeType());

                            }

                            return;
                        }

                        // The compressed path, not the original path, is the value returned to the
                        // caller, so an empty one counts as a failure.
                        String compressPath = file.getCompressPath();

                        if (TextUtils.isEmpty(compressPath)) {

                            ToastUtil.showUpperToast(getString(R.string.common_data_update_fail));

                            LoganHelper.getInstance().writeCustomLog(tag, StringScrambler.scramble("").intern() + compressPath);

                            return;
                        }

                        Intent intent = new Intent();

                        intent.putExtra(StringScrambler.scramble("").intern(), file.getCompressPath());

                        // setResult must run before finish for the caller to receive the path.
                        setResult(Activity.RESULT_OK, intent);

                        finish();

                    }

                    // Cancelling the picker leaves the preview open with no result set.
                    @Override
                    public void onCancel() {

                    }
                });
            } else if (position == 2) {
                PermissionsUtils.requestStoragePermission(new PermissionsUtils.PermissionsCallback() {
                    @Override
                    public void onGranted(List permissions) {

                        // The loading dialog shown here is hidden in onCall once the download
                        // reports back.
                        AvatarPreviewActivity.this.showLoadingDialog("");

                        // The MIME type is derived from imageUrl itself; the callback receives the
                        // saved path, or an empty value on failure.
                        DownloadFileUtils.saveLocalFile(AvatarPreviewActivity.this, imageUrl, MediaUtils.getMimeTypeFromMediaUrl(imageUrl), new OnCallbackListener<String>() {
                            @Override
                            public void onCall(String result) {
                                // If the activity is finishing, the callback returns before
                                // touching the dialog or showing toasts.
                                if (isFinishing()) {
                                    return;
                                }

                                AvatarPreviewActivity.this.hideDialogForce();

                                if (TextUtils.isEmpty(result)) {
                                    String errorText = AvatarPreviewActivity.this.getString(com.alneno.mediapick.R.string.psu_preview_video_download_dialog_save_image_error);

                                    ToastUtils.showToast(AvatarPreviewActivity.this, errorText);

                                } else {
                                    // Passes the saved file to the media scanner so it can be
                                    // indexed on the device.
                                    new PictureMediaScannerConnection(AvatarPreviewActivity.this, result);

                                    ToastUtils.showToast(AvatarPreviewActivity.this, AvatarPreviewActivity.this.getString(com.alneno.mediapick.R.string.psu_preview_video_download_dialog_save_success) + StringScrambler.scramble("").intern() + result);

                                }
                            }
                        });

                    }
                });

            }
        }
    };

}
