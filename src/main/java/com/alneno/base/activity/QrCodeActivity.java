/*
 * Shows a QR code for the logged-in user or for a group, fetched from a server request, and lets
 * the user save or share a snapshot of the card. One of the two static starters packs the display
 * data and a local type into the intent. initView reads these back, sets the title and labels by
 * type, and then calls createQrCode. createQrCode posts a request with the login user's UID and a
 * server-side type, encodes the returned content into a bitmap on a pool thread, and hands it to
 * the UI thread. The bitmap is kept in qrBitmap so that onDestroy can recycle it.
 */
package com.alneno.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.alneno.base.R;
import com.alneno.base.databinding.ActivityQrCodeBinding;
import com.alneno.base.http.api.CreateQrCodeApi;
import com.alneno.base.utils.DimenUtils;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.manager.ThreadManager;
import com.alneno.jimsdk.permissions.PermissionsUtils;
import com.alneno.mediapick.ImageSaveUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 二维码
 */
public class QrCodeActivity extends BaseActivity<ActivityQrCodeBinding> {

    /**
     * Local type codes carried in the intent. They differ from the codes sent to the server: a
     * group is sent as 2 and a user as 1.
     */
    private static final int QR_TYPE_USER = 2;
    private static final int QR_TYPE_GROUP = 1;


    /**
     * Read from the intent in initView. It decides the title, whether the account line and scan
     * tip are shown, and the request type.
     */
    public int qrType;
    /**
     * For a group, this is wrapped in a one-field JSON object and sent as the request content.
     */
    public String content;
    public String groupName;
    public String groupAvatarUrl;
    /**
     * Filled into the account template shown under a user's QR code.
     */
    public String accountName;

    /**
     * Written from the pool thread after encoding and read on the UI thread to fill the image
     * view. It is recycled and cleared in onDestroy.
     */
    public Bitmap qrBitmap;
    /**
     * 跳转到二维码界面
     */
    public static void startUserQrCode(Context context, String content, String groupName, String groupAvatarUrl,String userName) {
        // Stores content, name, avatar URL, account name and QR_TYPE_USER as extras. initView must
        // read them under the same keys.
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), content);
        intent.putExtra(StringScrambler.scramble("").intern(), groupName);
        intent.putExtra(StringScrambler.scramble("").intern(), groupAvatarUrl);
        intent.putExtra(StringScrambler.scramble("").intern(),userName);
        intent.putExtra(StringScrambler.scramble("").intern(),QR_TYPE_USER);
        context.startActivity(intent);
    }
    /**
     * 跳转到二维码界面
     */
    public static void startGroupQrCode(Context context, String content, String groupName, String groupAvatarUrl) {
        // Same as the user starter but with no account name, so accountName is null in initView
        // and the type is QR_TYPE_GROUP.
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), content);
        intent.putExtra(StringScrambler.scramble("").intern(), groupName);
        intent.putExtra(StringScrambler.scramble("").intern(), groupAvatarUrl);
        intent.putExtra(StringScrambler.scramble("").intern(),QR_TYPE_GROUP);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // A missing type extra defaults to 2, which is QR_TYPE_USER.
        qrType = getIntent().getIntExtra(StringScrambler.scramble("").intern(),2);
        content = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        groupName = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        groupAvatarUrl = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        accountName = getIntent().getStringExtra(StringScrambler.scramble("").intern());

        String title = getString(R.string.mine_qr_code_title);
        String scanTip = getString(R.string.scan_my_qr_code_tip);

        // Set before the type check so users see the account line. A group start passes no name,
        // but the line is hidden just below.
        mBinding.qrTips.setText(getString(R.string.account_template,accountName));
        if (qrType == QR_TYPE_GROUP) {
            title = getString(R.string.group_info_qr_code);
            mBinding.qrTips.setVisibility(View.GONE);
            // The group tip starts empty and is filled with the expiry time once the server
            // responds.
            scanTip = "";
        }
        setTitle(title);
        mBinding.qrScanTipTv.setText(scanTip);

        // An empty or missing name or URL leaves the layout's own defaults in place.
        if (!TextUtils.isEmpty(groupName)) {
            mBinding.qrGroupName.setText(groupName);
        }
        if (!TextUtils.isEmpty(groupAvatarUrl)) {
            // Loads the avatar with the default avatar as placeholder and corners rounded by 8dp
            // converted to pixels.
            ImageLoader.getInstance().fromUrl(groupAvatarUrl).placeholder(R.drawable.default_avatar).rounded(true).radius(ConvertUtils.dp2px(8)).into(mBinding.groupAvatar);
        }
        // Called last so that qrType and content are already set when the request is built.
        createQrCode();
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onQrBackClick);
        click(mBinding.qrDownload, this::downloadQrCode);
        click(mBinding.qrShare, this::shareQrCode);
    }

    private void onQrBackClick(View view) {
        finish();
    }

    /**
     * 下载
     */
    private void downloadQrCode(View view) {
        // The save runs only inside onGranted, after the permission request succeeds.
        PermissionsUtils.requestPermissions(new PermissionsUtils.PermissionsCallback() {
            @Override
            public void onGranted(List permissions) {
                // Captures the whole qrCodeBg view rather than qrBitmap, so the avatar, name and
                // tips are part of the saved image. It stops silently if capturing or saving
                // returns null, and only a successful save shows the toast.
                Bitmap bitmap = ImageSaveUtil.captureView(mBinding.qrCodeBg);
                if (bitmap == null) return;
                Uri uri = ImageSaveUtil.saveBitmapToGallery(QrCodeActivity.this, bitmap, Bitmap.CompressFormat.JPEG, 100,true);
                if (uri == null) return;
                ToastUtil.showUpperToast(R.string.save_photo_success);
            }
        });
    }

    /**
     * 分享
     */
    private void shareQrCode(View view) {
        // Captures and saves the card the same way as the download, then passes the saved file's
        // path to another screen.
        PermissionsUtils.requestPermissions(new PermissionsUtils.PermissionsCallback() {
            @Override
            public void onGranted(List permissions) {
                Bitmap bitmap = ImageSaveUtil.captureView(mBinding.qrCodeBg);
                if (bitmap == null) return;
                Uri uri = ImageSaveUtil.saveBitmapToGallery(QrCodeActivity.this, bitmap, Bitmap.CompressFormat.JPEG, 100,true);
                if (uri == null) return;
                // Each step returns silently on null or empty, so sharing does nothing visible if
                // the saved image cannot be resolved to a file path.
                File file = UriUtils.uri2File(uri);
                if (file == null) return;
                String imgPath = file.getAbsolutePath();
                if (TextUtils.isEmpty(imgPath)) return;
                // The target intent is built by IntentUtil and given the int extra 277 plus the
                // absolute image path.
                Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
                intent.putExtra(StringScrambler.scramble("").intern(), 277);
                intent.putExtra(StringScrambler.scramble("").intern(), imgPath);
                startActivity(intent);
            }
        });
    }

    /**
     * 创建二维码
     */
    public final void createQrCode() {
        CreateQrCodeApi createQrCodeApi = new CreateQrCodeApi();
        // Maps the local type to the server type. For example, qrType 1 (group) sends 2, and
        // qrType 2 (user) sends 1.
        createQrCodeApi.setUserUid(SpManager.getInstance().getLoginModel().getUserUID())
                .setType(qrType == QR_TYPE_GROUP? 2:1);
        // Only group requests carry content; user requests send the UID and type alone.
        if (qrType == QR_TYPE_GROUP) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringScrambler.scramble("").intern(), content);
                createQrCodeApi.setContent(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The dialog is hidden on both the success and the failure path.
        showLoadingDialog("");
        HttpEngine.postRequest(this, createQrCodeApi, new SimpleHttpCallback<HttpData<CreateQrCodeApi.Response>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<CreateQrCodeApi.Response> data) {
                hideDialog();
                // A null payload or empty content is treated like a failure: a toast is shown and
                // no QR code is drawn.
                if (data.getData() == null || TextUtils.isEmpty(data.getData().getContent())) {
                    ToastUtil.showUpperToast(R.string.create_qr_code_error);
                    return;
                }
                // Reads the same qrType field through the static accessor.
                if (getQrType(QrCodeActivity.this) == QR_TYPE_GROUP) {
                    // The one expiry time is formatted twice, with two patterns, into the two
                    // slots of the group tip.
                    long expireTime = data.getData().getExpireTime();
                    mBinding.qrScanTipTv.setText(getString(R.string.scan_group_qr_code_tip,
                            TimeUtils.millis2String(expireTime, StringScrambler.scramble("").intern()),
                            TimeUtils.millis2String(expireTime, StringScrambler.scramble("").intern())));
                }
                // 230dp converted to pixels on the UI thread. The encoder uses it as the side
                // length of the QR bitmap.
                int qrWidth = DimenUtils.dp2px(230);
                // Encoding runs on a pool thread so it does not block the UI. The image view is
                // set through runOnUiThread because views may only be touched on the main thread.
                ThreadManager.getPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        setQrBitmap(QrCodeActivity.this,QRCodeEncoder.syncEncodeQRCode(data.getData().getContent(), qrWidth));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mBinding.qrCode.setImageBitmap(getQrBitmap(QrCodeActivity.this));
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                // Network or parse failure: hide the dialog and show the same error toast as an
                // empty result.
                hideDialog();
                ToastUtil.showUpperToast(R.string.create_qr_code_error);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixel memory. The null check covers a destroy that happens
        // before encoding finished or after a failed request.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    /**
     * Static accessors used by the anonymous callbacks to read and write the activity's qrType and
     * qrBitmap.
     */
    public static int getQrType(QrCodeActivity activity) {
        return activity.qrType;
    }

    public static Bitmap setQrBitmap(QrCodeActivity activity, Bitmap qrBitmap) {
        activity.qrBitmap = qrBitmap;
        return qrBitmap;
    }

    public static Bitmap getQrBitmap(QrCodeActivity activity) {
        return activity.qrBitmap;
    }

}
