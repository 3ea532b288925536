/*
 * Runs a camera QR scanner and routes each decoded code either to a server-join flow or to a
 * server-side resolver. Every scan, whether from the camera or from an album image decoded by the
 * same view, arrives in onScanQRCodeSuccess and goes to handleScanContent. When the activity was
 * opened with the external flag, the text is parsed locally as JSON, and recognised types open a
 * confirm popup that offers to join a server. Otherwise queryQrCode posts the text to
 * QrCodeResolverApi, and the returned code selects a profile, group, text, web or PC-login screen.
 * Confirming a join loads boot info either directly or through EnterpriseManagerEX, and joinServer
 * then stores the session data, rebuilds HTTP and the server list, and moves on. Each popup pauses
 * recognition with stopSpot and resumes it with startSpot, and scanPopup holds the latest popup so
 * a delayed task can wait for it.
 */
package com.alneno.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtil;
import com.doo.lat.LatM;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.util.DecoderUtil;
import com.drasano.LoganHelper;
import com.drasano.Logger;
import com.drasano.RecordHelper;
import com.drasano.code.ErrorCodeBuilder;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.owen.im.OIM;
import com.alneno.base.R;
import com.alneno.base.databinding.ActivityScanBinding;
import com.alneno.base.http.api.QrCodeResolverApi;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.racing.direct.DirectManager;
import com.alneno.base.racing.enterprise.EnterpriseManagerEX;
import com.alneno.base.racing.interfaces.DirectCallback;
import com.alneno.base.racing.interfaces.RacingCallback;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.base.view.web.WebViewActivity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.LoganExtInfoUtil;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.NetworkUtils;
import com.alneno.mediapick.PictureSelectorUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own QRCodeView delegate, so the scanner view's result, brightness and camera-error
 * callbacks all land on this instance.
 */
public class ScanActivity extends BaseActivity<ActivityScanBinding> implements QRCodeView.Delegate {
    /**
     * Torch state flipped by onFlashlightClick; it starts false on each new instance.
     */
    public boolean flashlightOn = false;
    /**
     * Read from the launch intent in initView. When true, scans are handled as server-join tokens
     * and joinServer finishes a matching earlier activity; when false, scans go to the resolver
     * API.
     */
    public boolean fromExternalIntent = false;
    /**
     * Latest popup shown by the confirm, expired or retry flows; the delayed task in
     * onScanQRCodeSuccess checks it so recognition is not restarted while it is still showing.
     */
    public BasePopupView scanPopup;

    /**
     * Launches without the external extra, so initView reads false and every scan goes through
     * queryQrCode.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ScanActivity.class);
        context.startActivity(starter);
    }

    /**
     * Puts the boolean under the same extra key that initView reads; passing true switches the
     * screen to token-only handling.
     */
    public static void startFromExternal(Context context, boolean fromExternal) {
        Intent starter = new Intent(context, ScanActivity.class);
        starter.putExtra(StringScrambler.scramble("")
                .intern(), fromExternal);
        context.startActivity(starter);
    }

    /**
     * Registers this activity as the scan delegate, sizes the custom action bar through
     * setViewHeight, and restricts decoding to QR codes so other barcode formats are not reported.
     */
    private void init() {
        mBinding.zxing.setDelegate(this);
        setViewHeight(mBinding.llActionBar);
        mBinding.zxing.setType(BarcodeType.ONLY_QR_CODE, null);
    }

    /**
     * Commits a confirmed server choice: it persists the account, the mode flag (through
     * setFirstLaunch) and the boot info, then rebuilds HTTP against the config URL.
     * releaseResources must come before initConfig so that the new base URL replaces the old setup
     * before EnterpriseManagerEX and the license report run. br and its config info must be
     * non-null; the direct-mode caller checks getConfigInfo and getTcpAddress first, while the
     * other caller checks errorCodeInfo.
     */
    public final void joinServer(String account, boolean isDirectMode, BootInfo br) {
        SpManager.getInstance().saveSessionToken(account);
        SpManager.getInstance().setFirstLaunch(isDirectMode);
        SpManager.getInstance().saveBootInfo(br);

        // 初始化 Http
        HttpEngine.releaseResources();
        HttpEngine.initConfig(ScanActivity.this, br.getConfigInfo().getUrl());
        // 启用企业服务
        EnterpriseManagerEX.getInstance().start(br.getConfigInfo().getUrl());

        // The group message interval from the config is stored as the timeout value.
        SpManager.getInstance().setTimeoutMillis(br.getConfigInfo().getGroupMessageInterval());

        LoganExtInfoUtil.reportLicenseInfo();


        // 如果是外部跳转,结束掉对应的页面
        if (fromExternalIntent) {
            // Walks the live activity list and finishes the first activity whose simple class name
            // equals the string from StringScrambler; break stops after one match, and the try
            // keeps a single failure from ending the loop.
            List<Activity> activities = ActivityUtils.getActivityList();
            for (Activity activity : activities) {
                try {
                    if (StringScrambler.scramble("")
                            .intern().equals(activity.getClass().getSimpleName())) {
                        activity.finish();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The debug flag follows the direct or enterprise choice, and the TCP address and list
        // from boot info replace the connection manager's servers before the next screen starts.
        OIM.getInstance().setDebugMode(isDirectMode);
        OIM.getInstance().getConnectionManager().updateServers(br.getTcpAddress(), br.getTcpList());
        // 正式登陆过后,跳转并关闭当前页面
        startActivity(IntentUtil.createIntent(StringScrambler.scramble("")
                .intern()));
        // finish removes the scanner from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * Parses result.getData as FriendData JSON with the shared Gson and opens the profile screen
     * with the user uid as an extra. If user info is missing, the resulting exception is caught in
     * queryQrCode and turned into the parse-error toast.
     */
    public final void openFriendProfile(QrCodeResolverApi.Result result) {
        // 获取到二维码信息
        LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("")
                .intern() + result.getData());
        QrCodeResolverApi.FriendData friendData = GsonUtils.getGson().fromJson(result.getData(), QrCodeResolverApi.FriendData.class);

        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("")
                .intern());
        String uid = friendData.getUserInfo().getUid();
        intent.putExtra(StringScrambler.scramble("")
                .intern(), uid);
        startActivity(intent);
        finish();
    }

    /**
     * Only group status 1 navigates. Members go straight to a screen with the gid, name and avatar
     * as extras, and non-members go to another screen with the parsed GroupData object as an
     * extra. For any other status there is no navigation, popup or toast.
     */
    public final void openGroupResult(QrCodeResolverApi.Result result) {
        // 获取到群组二维码信息
        QrCodeResolverApi.GroupData groupData = GsonUtils.getGson().fromJson(result.getData(), QrCodeResolverApi.GroupData.class);

        if (groupData.getGroupInfo().getGroupStatus() == 1) {
            if (groupData.isOnGroup()) {
                // 已经在群中，则直接进入
                Intent intent = IntentUtil.createIntent(StringScrambler.scramble("")
                        .intern());
                String gid = groupData.getGroupInfo().getGid();
                intent.putExtra(StringScrambler.scramble("")
                        .intern(), gid);
                String groupName = groupData.getGroupInfo().getgName();
                intent.putExtra(StringScrambler.scramble("")
                        .intern(), groupName);
                String avatar = groupData.getGroupInfo().getAvatar();
                intent.putExtra(StringScrambler.scramble("")
                        .intern(), avatar);

                startActivity(intent);
                finish();
            } else {
                // 不在群中，携带群数据跳转
                Intent intent = IntentUtil.createIntent(StringScrambler.scramble("")
                        .intern());
                intent.putExtra(StringScrambler.scramble("")
                        .intern(), groupData);

                startActivity(intent);
                finish();
            }
        } else {
            groupData.getGroupInfo().getGroupMemberCount();
        }
    }

    /**
     * These three entry points to showConfirmPopup differ only in their last two arguments: a
     * plain token, a token with a decoded server list for the enterprise path, and a direct-mode
     * token with no list.
     */
    public final void showJoinPopup(String token) {
        showConfirmPopup(getString(R.string.join_server_content_template, token), token, null, false);
    }

    public final void showJoinPopupWithEntity(String token, final IMServerListEntity data) {
        showConfirmPopup(getString(R.string.join_server_content_template, token), token, data, false);
    }

    public final void showJoinPopupDirect(String token) {
        showConfirmPopup(getString(R.string.join_server_content_template, token), token, null, true);
    }

    /**
     * A PC-login code carries a login id and login data, which are passed to ScanLoginActivity
     * before the scanner closes.
     */
    public final void openPcLogin(QrCodeResolverApi.Result result) {
        // 获取到pc登录二维码信息
        QrCodeResolverApi.PcLoginData pcLoginData = GsonUtils.getGson().fromJson(result.getData(), QrCodeResolverApi.PcLoginData.class);
        ScanLoginActivity.startScanLogin(this, pcLoginData.getLoginId(), pcLoginData.getLoginData());
        finish();
    }

    /**
     * Entry point for every non-empty scan. In external mode the content must be JSON. Type 5 with
     * all three keys is checked by DecoderUtil as a signed server list. Types 1 and 4 also require
     * the KESY_TOKEN_ERROR field to equal a fixed string. Any other shape, and any JSON or parse
     * error, ends in the retry popup. Outside external mode the raw text goes to queryQrCode.
     */
    public final void handleScanContent(String scanContent) {
        String KESY_TOKEN_ERROR = StringScrambler.scramble("").intern();
        String KEY_TOKEN_VALUE_TYPE = StringScrambler.scramble("").intern();
        String KEY_TOKEN_VALUE_MESSAGE = StringScrambler.scramble("").intern();
        String KEY_TOKEN_VALUE_PAYLOAD = StringScrambler.scramble("").intern();

        // 触发本地震动
        Vibrator vibrator = (Vibrator) getSystemService(StringScrambler.scramble("").intern());
        // A 200 ms vibration gives feedback for each accepted scan before any branching.
        vibrator.vibrate(200);

        if (fromExternalIntent) {
            // 外部拉起的就直接尝试作为 token 处理
            try {
                JSONObject jsonObject = new JSONObject(scanContent);

                // Example: JSON whose type key holds 5 and which has both other keys takes this
                // branch. A non-numeric type makes getInt throw, which lands in the catch and
                // shows the retry popup.
                if (jsonObject.has(KEY_TOKEN_VALUE_TYPE) && jsonObject.has(KESY_TOKEN_ERROR) && jsonObject.has(KEY_TOKEN_VALUE_PAYLOAD)
                        && jsonObject.getInt(KEY_TOKEN_VALUE_TYPE) == 5) {
                    String content = jsonObject.getString(KESY_TOKEN_ERROR);
                    String signed = jsonObject.getString(KEY_TOKEN_VALUE_PAYLOAD);
                    IMServerListEntity imServerListEntity = DecoderUtil.loadIMServerList(StringScrambler.scramble("")
                            .intern(), content, signed);
                    // The join popup appears only when DecoderUtil returns an entity with a server
                    // list and the content is non-empty; that content then becomes the tip used by
                    // showConfirmPopup.
                    if (imServerListEntity != null
                            && !TextUtils.isEmpty(content)
                            && imServerListEntity.getImServers() != null) {
                        showJoinPopupWithEntity(content, imServerListEntity);
                    } else {
                        showRetryPopup();
                    }
                } else if (jsonObject.has(KEY_TOKEN_VALUE_TYPE)
                        && jsonObject.has(KESY_TOKEN_ERROR)
                        && jsonObject.has(KEY_TOKEN_VALUE_PAYLOAD)
                        && (jsonObject.getInt(KEY_TOKEN_VALUE_TYPE) == 4 || jsonObject.getInt(KEY_TOKEN_VALUE_TYPE) == 1)
                        && (StringScrambler.scramble("").intern().equals(jsonObject.getString(KESY_TOKEN_ERROR)))) {
                    // For types 1 and 4 the payload goes to LatM's dq, and its return value drives
                    // the rest: type 1 uses it as a direct-mode token, and type 4 parses it again
                    // as JSON.
                    String signed = jsonObject.getString(KEY_TOKEN_VALUE_PAYLOAD);
                    String original = LatM.getInstance().dq(this, signed);
                    if (jsonObject.getInt(KEY_TOKEN_VALUE_TYPE) == 1) {
                        showJoinPopupDirect(original);
                    } else {
                        // A type-4 value without the message key falls to the else, and one that
                        // is not JSON falls to the catch; both show the retry popup.
                        JSONObject vJO = new JSONObject(original);
                        if (vJO.has(KEY_TOKEN_VALUE_MESSAGE)) {
                            String token = vJO.getString(KEY_TOKEN_VALUE_MESSAGE);
                            showJoinPopup(token);
                        } else {
                            showRetryPopup();
                        }
                    }
                } else {
                    showRetryPopup();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showRetryPopup();
            }
        } else {
            // Non-external scans go to the resolver whatever their format.
            queryQrCode(scanContent);
        }
    }

    /**
     * Code 100 results are shown as plain text by ScanTextActivity, and the scanner closes
     * afterwards.
     */
    public final void openTextResult(QrCodeResolverApi.Result qrResult) {
        // 文本消息
        ScanTextActivity.startScanText(this, qrResult.getData());
        finish();
    }

    /**
     * Code 101 results open in WebViewActivity with 1 as the url type and the data as the address.
     */
    public final void openWebResult(QrCodeResolverApi.Result qrResult) {
        // web 页面
        WebViewActivity.startWithUrlType(this, 1, qrResult.getData());
        finish();
    }

    /**
     * Inflates and sets the binding only when it is still null; onStart repeats the same guard
     * before using the camera.
     */
    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (mBinding == null) {
            mBinding = ActivityScanBinding.inflate(getLayoutInflater());
            setContentView(mBinding.getRoot());
        }
    }

    /**
     * Returning false turns off the base action bar; the layout's llActionBar is used instead and
     * sized in init.
     */
    @Override
    public boolean isShowActionBar() {
        return false;
    }

    /**
     * Reads the external flag before any scan can arrive, then requests the camera permission. On
     * a permanent denial it toasts and opens the permission settings page; on a plain denial it
     * only toasts. init and startSpot also run right after the request is issued, without waiting
     * for the result, and init runs again on grant with the same settings.
     */
    @Override
    public void initView() {
        fromExternalIntent = getIntent().getBooleanExtra(StringScrambler.scramble("")
                .intern(), false);
        XXPermissions.with(this)
                .permission(PermissionLists.getCameraPermission())
                .request((grantedList, deniedList) -> {
                    if (!deniedList.isEmpty()) {
                        if (XXPermissions.isDoNotAskAgainPermissions(this, deniedList)) {
                            ToastUtil.showUpperToast(getString(R.string.scan_camera_per_denied_forever));
                            XXPermissions.startPermissionActivity(this, deniedList);
                        } else {
                            ToastUtil.showUpperToast(getString(R.string.scan_camera_per_denied));
                        }
                    } else {
                        init();
                    }
                });
        init();
        mBinding.zxing.startSpot();
    }

    /**
     * Starts the camera and the scan frame on each start, paired with stopCamera in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (mBinding == null) {
            mBinding = ActivityScanBinding.inflate(getLayoutInflater());
            setContentView(mBinding.getRoot());
        }
        mBinding.zxing.startCamera();
        mBinding.zxing.showScanRect();
    }

    /**
     * Binds the torch, album and close buttons through the base click helper.
     */
    @Override
    public void onEvent() {
        click(mBinding.flashlightLl, this::onFlashlightClick);
        click(mBinding.albumLl, this::onAlbumClick);
        click(mBinding.close, this::onCloseClick);
    }

    /**
     * Restarts recognition on each resume, for example after returning from the album picker or
     * the permission settings page.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 开始扫描过程
        mBinding.zxing.startSpot();
    }

    /**
     * The scanner view is released before the base teardown.
     */
    @Override
    public void onDestroy() {
        mBinding.zxing.onDestroy();
        super.onDestroy();
    }

    /**
     * The camera stops before super.onStop and is restarted by onStart.
     */
    @Override
    public void onStop() {
        mBinding.zxing.stopCamera();
        super.onStop();
    }

    /**
     * An empty result, such as an album image with no QR code, only toasts and returns, so the
     * delayed restart below is not scheduled.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showUpperToast(getString(R.string.No_qr_code_found));
            return;
        }

        handleScanContent(result);

        // Two seconds later the runnable restarts recognition unless the activity is destroyed.
        // While scanPopup is still showing, it reposts itself every two seconds. Example: with a
        // scan at 0 s and the popup closed at 3 s, the check at 2 s reposts and the check at 4 s
        // calls startSpot.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                if (scanPopup != null && scanPopup.isShow()) {
                    // 弹窗仍在显示：等它关闭后再恢复扫描
                    new Handler().postDelayed(this, 2 * 1000);
                    return;
                }

                if (mBinding != null) {
                    if (mBinding.zxing != null) {
                        mBinding.zxing.startSpot();
                    }
                }
            }
        }, 2 * 1000);
    }

    /**
     * Required by QRCodeView.Delegate; this callback and the camera-error callback below are
     * empty, so dark scenes and camera failures give no feedback.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Pauses recognition and shows a join dialog, storing it in scanPopup. On confirm, an empty
     * tip just resumes scanning. Otherwise it reports the tip, logs the network state, shows a
     * loading dialog and loads boot info. Direct mode uses DirectManager, and the other mode uses
     * EnterpriseManagerEX with the optional server list. Each callback hides the loading dialog
     * and saves the tip through saveLanguage and as the server code of both log helpers before it
     * validates the result.
     */
    public final void showConfirmPopup(final String content, final String tip, final IMServerListEntity data, final boolean isDirectMode) {
        mBinding.zxing.stopSpot();
        CustomRightPrimaryPopup primaryPopup = new CustomRightPrimaryPopup(this, getResources().getString(R.string.join_server), content);
        scanPopup = new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(primaryPopup)
                .show();
        primaryPopup.setOnConfirmClickListener(new CustomRightPrimaryPopup.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                if (TextUtils.isEmpty(tip)) {
                    mBinding.zxing.startSpot();
                    return;
                }

                LoganExtInfoUtil.reportInfo(tip, isDirectMode);

                // Records the VPN and system-proxy flags at the moment of confirm; each load
                // callback records them again.
                Logger.logInfo(StringScrambler.scramble("").intern() + NetworkUtils.isVpnConnected() + StringScrambler.scramble("").intern() + NetworkUtils.hasSystemProxy());

                showLoadingDialog("");
                if (isDirectMode) {
                    DirectManager.getInstance().loadBootInfo(getApplicationContext(), tip, new DirectCallback() {
                        @Override
                        public void onResult(BootInfo br) {
                            hideDialog();
                            SpManager.getInstance().saveLanguage(tip);

                            LoganHelper.getInstance().getConfig().setServerCode(tip);
                            RecordHelper.getInstance().getConfig().setServerCode(tip, true);

                            Logger.logInfo(StringScrambler.scramble("").intern() + NetworkUtils.isVpnConnected() + StringScrambler.scramble("").intern() + NetworkUtils.hasSystemProxy());

                            // Boot info without config info, or without a TCP address, stops here
                            // with a toast and a log entry, before joinServer, which reads both.
                            if (br.getConfigInfo() == null) {
                                // 获取配置失败
                                ToastUtil.showUpperToastRes(R.string.boot_get_config_error);
                                Logger.logInfo(StringScrambler.scramble("")
                                        .intern());
                                return;
                            }

                            if (TextUtils.isEmpty(br.getTcpAddress())) {
                                ToastUtil.showUpperToastRes(R.string.boot_im_connect_error);
                                Logger.logInfo(StringScrambler.scramble("")
                                        .intern());
                                return;
                            }

                            joinServer(tip, true, br);
                        }
                    });
                } else {
                    EnterpriseManagerEX.getInstance().connectWithServerList(getApplicationContext(), tip, data, true, new RacingCallback() {
                        @Override
                        public void onResult(BootInfo br, List imServersBeans, String boot, ErrorCodeBuilder.ErrorCodeInfo errorCodeInfo) {
                            hideDialog();
                            SpManager.getInstance().saveLanguage(tip);

                            LoganHelper.getInstance().getConfig().setServerCode(tip);
                            RecordHelper.getInstance().getConfig().setServerCode(tip, false);

                            Logger.logInfo(StringScrambler.scramble("").intern() + NetworkUtils.isVpnConnected() + StringScrambler.scramble("").intern() + NetworkUtils.hasSystemProxy());

                            // In enterprise mode a non-null errorCodeInfo signals failure: its
                            // description for the boot value is toasted, the full code is logged,
                            // and scanning resumes.
                            if (errorCodeInfo != null) {
                                // 登录失败
                                ToastUtil.showUpperToast(errorCodeInfo.getSimpleDescription(boot));
                                Logger.logHttp(StringScrambler.scramble("").intern() + errorCodeInfo.getFullCode());
                                mBinding.zxing.startSpot();
                                return;
                            }

                            joinServer(tip, false, br);
                        }
                    });
                }

            }
        });
        // Cancel resumes recognition without sending any request.
        primaryPopup.setOnCancelClickListener(new CustomRightPrimaryPopup.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                mBinding.zxing.startSpot();
            }
        });
    }

    /**
     * Shown by queryQrCode for business code 50005 with the expired-group message; each button
     * only resumes scanning.
     */
    public final void showExpiredPopup() {
        mBinding.zxing.stopSpot();
        CustomRightPrimaryPopup primaryPopup = new CustomRightPrimaryPopup(ActivityUtils.getTopActivity(),
                getString(R.string.cancel),
                getString(R.string.ps_know),
                getString(R.string.qr_invalid_title),
                getString(R.string.scan_group_qr_code_expired));

        scanPopup = new XPopup.Builder(this)
                .asCustom(primaryPopup)
                .show();
        primaryPopup.setOnConfirmClickListener(new CustomRightPrimaryPopup.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                mBinding.zxing.startSpot();
            }
        });
        primaryPopup.setOnCancelClickListener(new CustomRightPrimaryPopup.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                mBinding.zxing.startSpot();
            }
        });
    }

    /**
     * Posts the raw text to QrCodeResolverApi together with the stored user uid, or an empty uid
     * when no user info is saved. On success the result code picks a handler. A null result, or an
     * exception thrown inside a handler, shows the parse-error toast. On failure, business code
     * 41055 gets its own toast, 50005 opens the expired popup, and any other failure shows the
     * parse-error toast.
     */
    public final void queryQrCode(String content) {
        QrCodeResolverApi qrCodeResolverApi = new QrCodeResolverApi();
        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        qrCodeResolverApi.setContent(content)
                .setUserUid(userInfo == null ? "" : userInfo.getUserUid());

        HttpEngine.postRequest(this, qrCodeResolverApi, new SimpleHttpCallback<HttpData<QrCodeResolverApi.Result>>(new HttpListener<>()) {

            @Override
            public void onSucceed(HttpData<QrCodeResolverApi.Result> data) {
                // 获取到二维码信息
                if (data.getData() != null) {
                    try {
                        int code = data.getData().getCode();
                        // Example: a result with code 2 and group JSON in its data goes to
                        // openGroupResult; a code such as 4 matches no branch and leaves the
                        // scanner as it is.
                        if (code == 1) {
                            // 个人二维码
                            openFriendProfile(data.getData());
                        } else if (code == 2) {
                            // 群二维码
                            openGroupResult(data.getData());
                        } else if (code == 100) {
                            // 文本消息
                            openTextResult(data.getData());
                        } else if (code == 101) {
                            // web 页面
                            openWebResult(data.getData());
                        } else if (code == 3) {
                            // pc登录二维码信息
                            openPcLogin(data.getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showUpperToastRes(R.string.qr_parse_error);
                    }
                } else {
                    ToastUtil.showUpperToastRes(R.string.qr_parse_error);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (e instanceof ResultException) {
                    ResultException resultException = (ResultException) e;
                    // Only a ResultException carries the server HttpData, so any other exception
                    // goes straight to the generic toast.
                    HttpData<?> httpData = resultException.getHttpData();
                    if (httpData.getCode() == 41055) {
                        ToastUtil.showUpperToastRes(R.string.business_code_41055);
                        return;
                    } else if (httpData.getCode() == 50005) {
                        showExpiredPopup();
                        return;
                    }
                }

                ToastUtil.showUpperToastRes(R.string.qr_parse_error);
            }
        });
    }

    /**
     * Used when external-mode content fails to parse or verify. It pauses scanning, shows the
     * invalid-QR tip, and resumes on either button so the user can scan again.
     */
    public final void showRetryPopup() {
        mBinding.zxing.stopSpot();
        CustomRightPrimaryPopup primaryPopup = new CustomRightPrimaryPopup(this,
                getResources().getString(R.string.scan_qr_retry),
                getResources().getString(R.string.join_server),
                getResources().getString(R.string.qr_invalid_tip));
        scanPopup = new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(primaryPopup)
                .show();
        primaryPopup.setOnConfirmClickListener(new CustomRightPrimaryPopup.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                mBinding.zxing.startSpot();
            }
        });
        primaryPopup.setOnCancelClickListener(new CustomRightPrimaryPopup.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                mBinding.zxing.startSpot();
            }
        });
    }

    /**
     * Flips flashlightOn and opens or closes the torch to match.
     */
    private void onFlashlightClick(View view) {
        if (flashlightOn) {
            flashlightOn = false;
            mBinding.zxing.closeFlashlight();
        } else {
            flashlightOn = true;
            mBinding.zxing.openFlashlight();
        }
    }

    /**
     * Picks one compressed image through the picker's own permission handling and passes its path
     * to decodeQRCode; the decoded text then returns through onScanQRCodeSuccess, just like a
     * camera scan. Only the first item is used, and a null list, an empty list or a cancel does
     * nothing.
     */
    private void onAlbumClick(View view) {
        PictureSelectorUtil.pickImageCompressedWithPermission(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                LocalMedia localMedia = result.get(0);
                String availablePath = localMedia.getAvailablePath();
                mBinding.zxing.decodeQRCode(availablePath);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Forwards to startFromExternal with the same arguments.
     */
    public static void launch(Context context, boolean fromExternal) {
        startFromExternal(context, fromExternal);
    }
}
