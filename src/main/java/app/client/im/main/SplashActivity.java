/*
 * Runs the launch screen that decides where the app goes next: the main screen, the login screen
 * or the server-address settings screen. initView checks free storage first, then runs
 * runStartupChecks either directly or after the user accepts the splash popup. The startup checks
 * take one of two paths. One loads boot info through fetchBootInfo and then onBootInfoReady. The
 * other loads server config through fetchConfig and then applyBootConfig. When a user is already
 * logged in, both paths end in refreshTokenAndEnter. Failures open showBootErrorPopup, whose retry
 * button re-enters whichever path failed. The launch extras are kept in a field so that every
 * route into MainActivity can forward them.
 */
package app.client.im.main;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import cn.alneno.im.BuildConfig;
import cn.alneno.im.databinding.ActivitySplashBinding;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.dradario.network.entity.RaceHttpResultEntity;
import com.dradario.network.entity.RaceOssResultEntity;
import com.drasano.LoganHelper;
import com.drasano.Logger;
import com.drasano.RecordHelper;
import com.drasano.code.ErrorCodeBuilder;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.owen.im.internal.listener.SimpleConnectListener;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.GetConfigApi;
import com.alneno.base.racing.direct.DirectManager;
import com.alneno.base.racing.enterprise.EnterpriseManagerEX;
import com.alneno.base.racing.interfaces.DirectCallback;
import com.alneno.base.racing.interfaces.RacingCallback;
import com.alneno.base.store.AvailableSizeUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ThirdPartHttpsUtil;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.BootErrorPopup;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.base.view.custom.SplashPopup;
import com.alneno.jimsdk.api.RefreshTokenApi;
import com.alneno.jimsdk.dynamic.IDNodeCache;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.LoganExtInfoUtil;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.DeviceSecretManager;
import com.alneno.jimsdk.utils.LoginUtils;
import com.alneno.jimsdk.utils.NetworkUtils;
import com.alneno.login.activity.LoginActivity;
import com.alneno.login.activity.UrlSettingActivity;

import io.sentry.android.core.SentryLogcatAdapter;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import chat.client.app.main.activity.MainActivity;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.QuitTipsPopup;
import app.messenger.client.mobile.utils.AppInstallationChecker;

/**
 * desc : 闪屏页
 */
public class SplashActivity extends BaseActivity<ActivitySplashBinding> {
    /**
     * Extras from the launching intent, captured in initView and copied onto each intent that
     * opens MainActivity, so launch data reaches the main screen; when null, nothing is forwarded.
     */
    public Bundle extras;

    /**
     * 取消所有通知
     */
    public void cancelNotifications() {
        // Casts the looked-up system service to NotificationManager and clears every posted
        // notification; a null result is skipped rather than dereferenced.
        NotificationManager notificationManager = (NotificationManager) getSystemService(StringScrambler.scramble("").intern());
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    public void initView() {
        // A launch that only brought an existing task to the front closes this screen at once, so
        // the startup sequence is not run a second time.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) !=0){
            finish();// 已经启动过了。不需要在打开
            return;
        }
        // Set up before any request below, since every later branch ends in network calls.
        ThirdPartHttpsUtil.init();

        extras = getIntent().getExtras();

        // The storage check is asynchronous, so the startup flow only begins inside this callback,
        // after the size is known.
        AvailableSizeUtil.getAvailableSizeAsync(this, availableSize -> {
            // At or below 1024 * 1024 = 1,048,576 the app shows an exit prompt instead of
            // starting; confirming it leads to showStorageExitPopup, which only offers to quit.
            if (availableSize <= 1024 * 1024) {
                QuitTipsPopup quitTipsPopup = new QuitTipsPopup(this, getString(R.string.app_low_menory_unuse));
                quitTipsPopup.setOnConfirmClickListener(() -> showStorageExitPopup());
                new XPopup.Builder(this).asCustom(quitTipsPopup).show();
            } else
            if (SpManager.getInstance().isTimeoutMillisOn()) {
                runStartupChecks();
            } else {
                showSplashPopup();
            }
        });
        // Runs synchronously, before the storage callback has necessarily fired.
        cancelNotifications();
    }

    @Override
    public void onEvent() {
    }

    /**
     * 使用上次的 url
     */
    public final void useSavedUrl() {
        // With no saved address the user is sent to the address settings screen; otherwise the
        // HTTP engine is pointed at the saved address before the config request, which depends on
        // it.
        String url = SpManager.getInstance().getServerAddress();
        if (TextUtils.isEmpty(url)) {
            openUrlSetting();
        } else {
            HttpEngine.initConfig(this, url);
            fetchConfig();
        }
    }

    /**
     * 使用缺省参数
     */
    private void useDefaultParam() {
        // After an app version change, the racing manager's state is reset, so boot info is not
        // taken from state kept by the earlier install.
        boolean versionChanged = AppInstallationChecker.checkVersionChanged(getApplicationContext());
        Logger.logDebug(StringScrambler.scramble("").intern() + versionChanged);
        if (versionChanged) {
            EnterpriseManagerEX.getInstance().reset();
            Logger.logDebug(StringScrambler.scramble("").intern());
        }

        // With no saved account key, the address settings screen opens after a 2000 ms delay,
        // which keeps the splash visible; otherwise boot info is fetched for that key.
        String accountKey = SpManager.getInstance().getCurrentAccountKey();
        if (TextUtils.isEmpty(accountKey)) {
            new Handler().postDelayed(this::openUrlSetting, 2000);
        } else {
            fetchBootInfo(accountKey, true);
        }
    }

    public final void runStartupChecks() {
        App application = (App) getApplication();
        application.initNotificationChannelOnce();
        // Only when this saved boolean is true does the log report tag get set. The tag is the
        // current account key, with the user name appended when a logged-in user exists, and a
        // login log entry is also written.
        if (SPUtils.getInstance().getBoolean(StringScrambler.scramble("").intern(), false)) {
            String dns = SpManager.getInstance().getCurrentAccountKey();
            if (!TextUtils.isEmpty(dns)) {
                LoginModel loginModel = SpManager.getInstance().getLoginModel();
                if (loginModel != null && !TextUtils.isEmpty(loginModel.getUserUID())) {
                    dns += StringScrambler.scramble("").intern() + loginModel.getUserName();
                    LoganHelper.getInstance().writeLoginLog(loginModel.getUserName(),loginModel.getUserUID());
                    //刷新上报的账号
                }
                LoganHelper.getInstance().getConfig().setReportTag(dns);
                Logger.log(StringScrambler.scramble("").intern());
            }
        }
        // The same build flag both sets the sound setting and picks the path below: account-key
        // boot info when true, saved-address config when false.
        SpManager.getInstance().setSoundEnabled(BuildConfig.debugFlagC);
        if (BuildConfig.debugFlagC) {
            useDefaultParam();
        } else {
            // If dns is empty, the session id and the auth token (taken from the parsed URI's
            // scheme) are stored, and useSavedUrl runs after 2000 ms; otherwise boot info is
            // fetched directly.
            String dns = "";
            if (TextUtils.isEmpty(dns)) {
                SpManager.getInstance().saveSessionId("");
                try {
                    URI serverUrl = new URI("");
                    SpManager.getInstance().saveAuthToken(serverUrl.getScheme());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // The delayed call runs on the main thread's handler after the splash has shown
                // for 2000 ms.
                new Handler().postDelayed(this::useSavedUrl, 2000);
            } else {
                fetchBootInfo("", true);
            }
        }
    }

    /**
     * Shows the loading dialog only when ipByWrapper is true, which is the case for every call in
     * this class; the dialog stays up until onBootInfoReady or a callback hides it.
     */
    public final void fetchBootInfo(String serverUrl, boolean ipByWrapper) {
        if (ipByWrapper) {
            showLoadingDialog(getString(R.string.http_loading), false);
        }
        // This saved switch chooses between the direct loader and the racing manager; both end in
        // onBootInfoReady, passing needSwitch true and false respectively.
        boolean useDirect = SpManager.getInstance().isDefaultSwitchOn();
        Logger.logInfo(StringScrambler.scramble("").intern() + NetworkUtils.isVpnConnected() + StringScrambler.scramble("").intern() + NetworkUtils.hasSystemProxy());
        if (useDirect) {
            // The direct path's callback carries no error, so it always proceeds to
            // onBootInfoReady.
            DirectManager.getInstance().loadBootInfo(getApplicationContext(), serverUrl, new DirectCallback() {
                @Override
                public void onDirectBootInfo(BootInfo bootInfo) {
                    SpManager.getInstance().saveLanguage(serverUrl);
                    Logger.logInfo(StringScrambler.scramble("").intern() + NetworkUtils.isVpnConnected() + StringScrambler.scramble("").intern() + NetworkUtils.hasSystemProxy());
                    onBootInfoReady(serverUrl, true, bootInfo);
                }

            });
        } else {
            // The racing path may report an error code, built using the best server it found.
            EnterpriseManagerEX.getInstance().connectWithoutServerList(getApplicationContext(), serverUrl, true, new RacingCallback() {
                @Override
                public void onBootInfo(BootInfo bootInfo, List serverList, String bestServer, ErrorCodeBuilder.ErrorCodeInfo errorCodeInfo) {
                    SpManager.getInstance().saveLanguage(serverUrl);
                    Logger.logInfo(StringScrambler.scramble("").intern() + NetworkUtils.isVpnConnected() + StringScrambler.scramble("").intern() + NetworkUtils.hasSystemProxy());
                    // On error the popup keeps serverUrl, so its retry button calls fetchBootInfo
                    // again with the same key.
                    if (errorCodeInfo != null) {
                        showBootErrorPopup(errorCodeInfo.getSimpleDescription(bestServer), serverUrl);
                        hideDialog();
                    } else {
                        onBootInfoReady(serverUrl, false, bootInfo);
                    }
                }

            });
        }
    }

    /**
     * Used only when HTTP goes over TCP. It is registered in onBootInfoReady, and each handled
     * status unregisters it first, so it acts at most once per registration.
     */
    public final SimpleConnectListener connectListener = new SimpleConnectListener() {
        @Override
        public void onStatusChange(int status) {
            // Status 1 refreshes the token of the saved login model before entering. Status 2
            // opens MainActivity directly, but only when a logged-in user is saved; other statuses
            // are ignored.
            if (status == 1) {
                OIM.getInstance().getConnectionManager().removeConnectListener(connectListener);
                refreshTokenAndEnter(SpManager.getInstance().getLoginModel());
            } else if (status == 2) {
                OIM.getInstance().getConnectionManager().removeConnectListener(connectListener);
                LoginModel loginInfo = SpManager.getInstance().getLoginModel();
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getUserUID())) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    if (extras != null) {
                        intent.putExtras(extras);
                    }
                    startActivity(intent);
                    finish();
                }
            }
        }
    };

    /**
     * Validates boot info, configures logging, HTTP and the IM connection, then routes the user.
     * Missing config info or an empty TCP address stops early with an error popup that can retry
     * serverUrl.
     */
    public final void onBootInfoReady(String serverUrl, Boolean needSwitch, BootInfo bootInfo) {
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        String dns = serverUrl;
        // A logged-in user's name is appended to the report tag, and the uid and name are passed
        // to the record helper, so logs carry the account.
        if (loginModel != null && !TextUtils.isEmpty(loginModel.getUserUID())) {
            dns += StringScrambler.scramble("").intern() + loginModel.getUserName();
            LoganHelper.getInstance().writeLoginLog(loginModel.getUserName(),loginModel.getUserUID());
            RecordHelper.getInstance().getConfig().setUserUid(loginModel.getUserUID()).setUserName(loginModel.getUserName());
            //登录用户，刷新上报的账号信息
        }
        LoganHelper.getInstance().getConfig().setReportTag(dns);
        RecordHelper.getInstance().getConfig().setConnectInfo(serverUrl, needSwitch);
        if (bootInfo.getConfigInfo() == null) {
            Logger.log(StringScrambler.scramble("").intern());
            showBootErrorPopup(getString(R.string.boot_get_config_error), serverUrl);
            hideDialog();
            return;
        }
        if (TextUtils.isEmpty(bootInfo.getTcpAddress())) {
            Logger.log(StringScrambler.scramble("").intern());
            showBootErrorPopup(getString(R.string.boot_im_connect_error), serverUrl);
            hideDialog();
            return;
        }
        // needSwitch is stored as the first-launch flag: true when boot info came from the direct
        // path, false from the racing path.
        SpManager.getInstance().setFirstLaunch(needSwitch);
        // Node caching applies only when HTTP is not over TCP.
        if (!HttpClient.getUseTcp()) {
            cacheIpNodes(bootInfo, serverUrl);
        }
        // If the config URL cannot initialize the HTTP engine, the racing state is reset and the
        // user is sent to the address settings screen, so the next start does not reuse it.
        try{
            HttpEngine.initConfig(SplashActivity.this, bootInfo.getConfigInfo().getUrl());
        }catch (IllegalArgumentException | NullPointerException | ClassCastException |
                StringIndexOutOfBoundsException | ArrayIndexOutOfBoundsException |
                UnsupportedOperationException e){
            hideDialog();
            EnterpriseManagerEX.getInstance().reset();
            ToastUtil.showLongUpperToast(R.string.error_http_init);
            startActivity(new Intent(this, UrlSettingActivity.class));
            finish();
            return;
        }
        // The session token is saved first so it can be read back and, when non-empty, applied to
        // the device secret manager.
        SpManager.getInstance().saveSessionToken(serverUrl);
        SpManager.getInstance().saveBootInfo(bootInfo);
        String sessionToken = SpManager.getInstance().getSessionToken();
        if (!TextUtils.isEmpty(sessionToken)) {
            DeviceSecretManager.getInstance().applyLoginInfo(sessionToken);
        }
        // IM connection and racing manager start only after the HTTP engine accepted the config
        // URL above.
        connectIm(bootInfo, needSwitch);
        EnterpriseManagerEX.getInstance().start(bootInfo.getConfigInfo().getUrl());
        SpManager.getInstance().setTimeoutMillis(bootInfo.getConfigInfo().getGroupMessageInterval());

        LoganExtInfoUtil.reportLicenseInfo();

        // Over TCP, the connect listener decides when to enter, so a logged-in user is not
        // refreshed here; the loading dialog stays until its callback.
        if (HttpClient.getUseTcp()) {
            OIM.getInstance().getConnectionManager().addConnectListener(connectListener);
        }
        // 如果登录用户存在，则直接跳转进入应用
        if (loginModel != null && !TextUtils.isEmpty(loginModel.getUserUID())) {
            // Without TCP, the token refresh starts immediately.
            if (!HttpClient.getUseTcp()) {
                refreshTokenAndEnter(loginModel);
            }
        } else {
            // With no logged-in user, the login screen opens, and the just-added TCP listener is
            // removed so it cannot also open MainActivity.
            hideDialog();
            ActivityUtils.startActivity(this, LoginActivity.class);
            if (HttpClient.getUseTcp()) {
                // 跳入登录前解除监听
                OIM.getInstance().getConnectionManager().removeConnectListener(connectListener);
            }
            finish();
        }
    }

    /**
     * Passes the primary TCP address together with its fallback list to the connection manager;
     * useBackup also sets the IM debug mode flag.
     */
    public final void connectIm(BootInfo bootInfo, boolean useBackup) {
        OIM.getInstance().setDebugMode(useBackup);
        OIM.getInstance().getConnectionManager().setTcpAddress(bootInfo.getTcpAddress(), bootInfo.getTcpList());
    }

    /**
     * Finishing afterwards removes the splash from the back stack.
     */
    public final void openUrlSetting() {
        ActivityUtils.startActivity(this, UrlSettingActivity.class);
        finish();
    }

    /**
     * Config path, used when the address comes from saved settings; its error popups pass an empty
     * address, which makes retry call this method again.
     */
    public final void fetchConfig() {
        //根据地址获取配置信息
        HttpEngine.postRequest(this,
                new GetConfigApi(),
                new SimpleHttpCallback<HttpData<RaceHttpResultEntity>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData result) {
                        // The response data is serialized to JSON only for the debug log line; the
                        // object itself goes to applyBootConfig.
                        String rawResponse = new Gson().toJson(result.getData());
                        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), rawResponse);
                        if (result.getData() != null) {
                            applyBootConfig((RaceHttpResultEntity) result.getData());
                        } else {
                            Logger.log(StringScrambler.scramble("").intern());
                            showBootErrorPopup(getString(R.string.boot_get_config_error), "");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Logger.log(StringScrambler.scramble("").intern() + e.getLocalizedMessage());
                        showBootErrorPopup(getString(R.string.boot_get_config_error), "");
                    }
                });
    }

    /**
     * Builds a boot info object holding only the config, with its URL replaced by the saved server
     * address, and saves it before routing.
     */
    public final void applyBootConfig(RaceHttpResultEntity config) {
        BootInfo bootInfo = new BootInfo();
        bootInfo.setConfigInfo(config);
        config.setUrl(SpManager.getInstance().getServerAddress());
        SpManager.getInstance().saveBootInfo(bootInfo);
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        // Same routing rule as onBootInfoReady: a saved user with a non-empty uid refreshes the
        // token, anyone else goes to login.
        if (loginModel != null && !TextUtils.isEmpty(loginModel.getUserUID())) {
            refreshTokenAndEnter(loginModel);
        } else {
            ActivityUtils.startActivity(this, LoginActivity.class);
            finish();
        }
    }

    /**
     * Refreshes the HTTP node cache for key sid from the boot info's endpoint lists; if any link
     * in the chain is null or sid is empty, it logs a warning and leaves the cache untouched.
     */
    public final void cacheIpNodes(BootInfo bootInfo, String sid) {
        if (bootInfo == null || bootInfo.getOssInfo() == null || bootInfo.getOssInfo().getEndpoints() == null || bootInfo.getOssInfo().getEndpoints().getHttp() == null || TextUtils.isEmpty(sid)) {
            String message = StringScrambler.scramble("").intern() + bootInfo + StringScrambler.scramble("").intern() + sid;
            Logger.logWarnTagged(StringScrambler.scramble("").intern(), message);
            return;
        }
        List<RaceOssResultEntity.NodeInfo> ipList = bootInfo.getOssInfo().getEndpoints().getHttp().getIpList();
        List<RaceOssResultEntity.NodeInfo> hostList = bootInfo.getOssInfo().getEndpoints().getHttp().getDnsList();
        // IP entries come first, then DNS entries; for example, two IP nodes and one DNS node give
        // a three-item list in that order. A null list adds nothing.
        List<RaceOssResultEntity.NodeInfo> nodes = new ArrayList<>();
        if (ipList != null) {
            nodes.addAll(ipList);
        }
        if (hostList != null) {
            nodes.addAll(hostList);
        }
        // Only each node's IP value is cached; the refresh interval comes from the OSS info.
        List<String> ips = new ArrayList<>();
        for (RaceOssResultEntity.NodeInfo node : nodes) {
            ips.add(node.getIp());
        }
        IDNodeCache.getInstance().refreshNodes(sid, ips, bootInfo.getOssInfo().getInterval());
    }

    /**
     * The current token is installed on both HTTP clients before the refresh request, so the
     * request is sent with it.
     */
    public final void refreshTokenAndEnter(LoginModel loginInfo) {
        HttpEngine.refreshHeaderInterceptor();
        // After the refresh callbacks, the activity always finishes, whatever the branch.
        EasyConfig.getInstance().addHeader(StringScrambler.scramble("").intern(), loginInfo.getToken());
        TcpHttpClient.putDefaultHeader(StringScrambler.scramble("").intern(), loginInfo.getToken());
        HttpEngine.postRequest(this,
                new RefreshTokenApi().setToken(loginInfo.getToken()).setUserUid(loginInfo.getUserUID()),
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()){
                    @Override
                    public void onSucceed(HttpData result) {
                        hideDialog();
                        // An empty refreshed token sends the user to login. Otherwise the new
                        // token is saved to the login model and as the IM token, replaces both
                        // headers, and MainActivity opens.
                        String token = (String) result.getData();
                        if (TextUtils.isEmpty(token)) {
                            Logger.logInfo(StringScrambler.scramble("").intern());
                            LoginUtils.getInstance().getLoginHandler().toLogin(SplashActivity.this);
                        } else {
                            loginInfo.setToken(token);
                            SpManager.getInstance().saveLoginModel(loginInfo);
                            SpManager.getInstance().saveImToken(token);
                            EasyConfig.getInstance().addHeader(StringScrambler.scramble("").intern(), loginInfo.getToken());
                            TcpHttpClient.putDefaultHeader(StringScrambler.scramble("").intern(), loginInfo.getToken());
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            if (extras != null) {
                                intent.putExtras(extras);
                            }
                            startActivity(intent);
                        }
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Logger.logInfo(StringScrambler.scramble("").intern() + e.getLocalizedMessage());
                        // Cancel, server, network and timeout failures still open MainActivity
                        // with the old token; any other failure sends the user to login.
                        if (e instanceof CancelException || e instanceof ServerException || e instanceof NetworkException
                                || e instanceof TimeoutException) {//处理网络请求而导致的异常
                            //打开首页
                            EasyConfig.getInstance().addHeader(StringScrambler.scramble("").intern(), loginInfo.getToken());
                            TcpHttpClient.putDefaultHeader(StringScrambler.scramble("").intern(), loginInfo.getToken());
                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                            if (extras != null) {
                                intent.putExtras(extras);
                            }
                            startActivity(intent);
                        } else {
                            //跳转登录页面
                            LoginUtils.getInstance().getLoginHandler().toLogin(SplashActivity.this);
                        }
                        // Finishes after either failure branch, so the splash never stays behind
                        // the next screen.
                        finish();
                    }
                });
    }

    /**
     * Accepting records auto-login and runs the startup checks. Declining records the opposite and
     * exits the app.
     */
    public final void showSplashPopup() {
        SplashPopup splashPopup = new SplashPopup(this);
        splashPopup.setOnButtonClickListener(new SplashPopup.OnButtonClickListener() {
            @Override
            public void onPositiveClick() {
                SpManager.getInstance().setAutoLogin(true);
                runStartupChecks();
            }

            @Override
            public void onNegativeClick() {
                SpManager.getInstance().setAutoLogin(false);
                AppUtils.exitApp();
            }
        });

        // The popup cannot be dismissed by an outside touch or the back button, so one of its two
        // buttons must be chosen.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(splashPopup)
                .show();
    }

    /**
     * 请求数据失败弹窗
     */
    public final void showBootErrorPopup(String errorMessage, String address) {
        // Shows the failure popup; address selects which loading path its retry button repeats.
        BootErrorPopup bootErrorPopup = new BootErrorPopup(this, errorMessage);
        com.lxj.xpopup.core.BasePopupView builder = new XPopup.Builder(this)
                .isLightStatusBar(true)
                .asCustom(bootErrorPopup);
        builder.show();

        bootErrorPopup.setOnButtonClickListener(new BootErrorPopup.OnButtonClickListener() {
            @Override
            public void onRetryClick() {
                // An empty address means the failure came from the config path.
                if (TextUtils.isEmpty(address)) {
                    fetchConfig();
                } else {
                    fetchBootInfo(address, true);
                }
            }

            @Override
            public void onSettingClick() {
                // Going to settings resets the racing state and finishes this screen, so the new
                // address starts from a fresh launch.
                EnterpriseManagerEX.getInstance().reset();
                startActivity(new Intent(SplashActivity.this, UrlSettingActivity.class));
                finish();
            }
        });
    }

    /**
     * Confirming exits the app; no other path continues startup after low storage.
     */
    public final void showStorageExitPopup() {
        CustomRightPrimaryPopup customRightPrimaryPopup = new CustomRightPrimaryPopup(
                this,
                "",
                getString(R.string.common_exist_app),
                getString(R.string.tip),
                getString(R.string.device_storage_too_low),
                true,
                false);
        customRightPrimaryPopup.setOnConfirmClickListener(() -> AppUtils.exitApp());
        new XPopup.Builder(this).asCustom(customRightPrimaryPopup).show();
    }


}
