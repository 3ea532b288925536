/*
 * Shows the signed-in user's invite details and a QR code for an invite text, and lets the user
 * copy the invite code or text, save the card to the gallery or share it. initView reads the
 * optional team id, the login model and the account key, builds the server address, then calls
 * loadInviteInfo. That request's result goes to showInviteInfo, which fills the code and count and
 * then encodes the QR bitmap on a pool thread. The fields inviteText and serverUrl are shared
 * between these steps, so the copy action is only shown once inviteText exists.
 */
package com.alneno.base.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.blankj.utilcode.util.ClipboardUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.alneno.base.R;
import com.alneno.base.databinding.ActivityInviteBinding;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.ShareInviteApi;
import com.alneno.base.http.api.TeamDefaultShareApi;
import com.alneno.base.http.api.TeamShareApi;
import com.alneno.base.utils.DimenUtils;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.manager.ThreadManager;
import com.alneno.jimsdk.permissions.PermissionsUtils;
import com.alneno.mediapick.ImageSaveUtil;

import java.util.List;

public class InviteActivity extends BaseActivity<ActivityInviteBinding> {
    /**
     * Set on the worker thread in showInviteInfo; stays null until the QR code is built.
     */
    public String inviteText;
    public String teamId;
    public LoginModel loginUser;
    public String serverUrl;

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_invite));
        showRightTv(true);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        setRightTvText(getString(R.string.ac_quick_web_tv_copy));
        setRightTvTextSize(14);
        // Hides the copy action until showInviteInfo has produced inviteText, so copying cannot
        // run before there is text.
        mTvRightSubTitle.setVisibility(View.GONE);
        teamId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        loginUser = SpManager.getInstance().getLoginModel();
        String accountKey = SpManager.getInstance().getCurrentAccountKey();
        // Drops the last four characters of the account key and appends a fixed suffix; a key
        // shorter than four characters makes substring throw.
        serverUrl = accountKey.substring(0, accountKey.length() - 4) + StringScrambler.scramble("").intern();
        mBinding.serverTv.setText(getString(R.string.invite_server_template, serverUrl));
        mBinding.inviteNameTv.setText(loginUser.getNickname());
        loadInviteInfo();
    }

    @Override
    public void onEvent() {
        mBinding.inviteQrIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOptionsPopup();
                // Returning false leaves the long press unconsumed, so other handlers on the view
                // still see it.
                return false;
            }
        });
        click(mBinding.inviteShareTv, this::onShareClick);
        click(mBinding.inviteCodeTv, this::onCopyCodeClick);
        click(mTvRightSubTitle, this::onCopyTextClick);
    }

    private void onShareClick(View view) {
        shareQrImage();
    }

    private void onCopyCodeClick(View view) {
        ClipboardUtils.copyText(mBinding.inviteCodeTv.getText().toString());
        ToastUtil.showUpperToast(R.string.copy_success);
    }

    private void onCopyTextClick(View view) {
        ClipboardUtils.copyText(inviteText);
        ToastUtil.showUpperToast(R.string.copy_success);
    }

    private void saveQrImage() {
        PermissionsUtils.requestStoragePermission(new PermissionsUtils.PermissionsCallback() {
            @Override
            public void onGranted(List list) {
                // Hide the share button so it does not appear in the captured image
                mBinding.inviteShareTv.setVisibility(View.GONE);
                // The whole content layout is captured, not just the QR image, so the saved
                // picture includes the name, server and code.
                Bitmap bitmap = ImageSaveUtil.captureView(mBinding.contentCl);
                if (null != bitmap) {
                    Uri uri = ImageSaveUtil.saveBitmapToGallery(InviteActivity.this, bitmap,
                            Bitmap.CompressFormat.JPEG, 100, true);
                    // A null uri means the save failed, and no message is shown in that case.
                    if (null != uri) {
                        ToastUtil.showUpperToast(R.string.group_qr_save_success);
                    }
                }
                // Runs whether or not capture and save succeeded, so the share button always comes
                // back.
                mBinding.inviteShareTv.setVisibility(View.VISIBLE);
            }
        });
    }

    public final void showOptionsPopup() {
        String[] items = {
                getString(R.string.group_qr_download),
        };
        // The negative offset lifts the bottom list by the navigation bar height. There is a
        // single item, so only position 0 is handled.
        new XPopup.Builder(this).isViewMode(true).offsetY(-getNavigationBarHeightApi15()).asBottomList("", items, null, -1, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                if (position == 0) {
                    saveQrImage();
                }
            }
        }, R.layout.pop_bottom_list, R.layout.pop_bottom_list_item).show();
    }

    public final void loadInviteInfo() {
        showLoadingDialog("");
        // An empty or null team id requests the user's default share by uid; any other id requests
        // that team's share. Both paths return the same result type.
        HttpEngine.request(this,
                TextUtils.isEmpty(teamId) ? new TeamDefaultShareApi().setUserUid(loginUser.getUserUID())
                        : new TeamShareApi().setTeamId(teamId),
                new SimpleHttpCallback<HttpData<ShareInviteApi.ShareInviteResult>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        HttpExceptionHandler.showError(e);
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        hideDialog();
                        // With no data the dialog is closed but the code, count and QR code keep
                        // their old values.
                        if (null != data.getData()) {
                            showInviteInfo((ShareInviteApi.ShareInviteResult) data.getData());
                        }
                    }
                });
    }

    public final void showInviteInfo(ShareInviteApi.ShareInviteResult result) {
        mBinding.inviteCodeTv.setText(result.getInviteCode());
        mBinding.inviteNumTv.setText(getString(R.string.invite_num_template, String.valueOf(result.getInviteNum())));
        // QR encoding runs off the main thread; the views are touched only inside runOnUiThread.
        ThreadManager.getPool().execute(() -> {
            // The QR bitmap is 200 dp wide, converted to pixels for this screen.
            final int size = DimenUtils.dp2px(200);
            inviteText = String.format(StringScrambler.scramble("").intern(), result.getShareTitle(), result.getInviteCode(),
                    serverUrl, loginUser.getNickname());
            final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(inviteText, size);
            runOnUiThread(() -> {
                mTvRightSubTitle.setVisibility(View.VISIBLE);
                mBinding.inviteQrIv.setImageBitmap(bitmap);
            });
        });
    }

    public final void shareQrImage() {
        PermissionsUtils.requestStoragePermission(new PermissionsUtils.PermissionsCallback() {
            @Override
            public void onGranted(List list) {
                // Hide the share button so it does not appear in the captured image
                mBinding.inviteShareTv.setVisibility(View.GONE);
                Bitmap bitmap = ImageSaveUtil.captureView(mBinding.contentCl);
                Intent shareIntent = null;
                // A null bitmap skips the insert; insertImage gives back the new image's URI as a
                // string, or null on failure.
                String imagePath = null == bitmap ? null : MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                // If the image could not be stored, no share sheet opens and the user gets no
                // message.
                if (null != imagePath) {
                    Uri uri = Uri.parse(imagePath);
                    shareIntent = new Intent(StringScrambler.scramble("").intern());
                    shareIntent.setType(StringScrambler.scramble("").intern());
                    shareIntent.putExtra(StringScrambler.scramble("").intern(), uri);
                    // Wraps the send intent in a chooser so the user picks the target app each
                    // time.
                    shareIntent = Intent.createChooser(shareIntent, StringScrambler.scramble("").intern());
                    startActivity(shareIntent);
                }
                mBinding.inviteShareTv.setVisibility(View.VISIBLE);
            }
        });
    }
}
