/*
 * Lets the user choose a server before login. Tab 0 takes an address in et and tab 1 takes a
 * domain in ipEt plus a port in portEt. Confirm sends the first to connectByAddress, which races
 * it through EnterpriseManagerEX, and the second to connectByDomain, which loads BootInfo through
 * DirectManager. On success, both paths store boot data and a session token in SpManager,
 * reinitialise HttpEngine, start EnterpriseManagerEX, point the IM connector at the boot TCP
 * addresses and relaunch LoginActivity. A network check fills tvNetCheck, and five quick taps on
 * the version label show recent log messages in a popup.
 */
package com.alneno.login.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.material.tabs.TabLayout;
import com.dradario.network.entity.RaceOssResultEntity;
import com.drasano.LoganHelper;
import com.drasano.Logger;
import com.drasano.RecordHelper;
import com.drasano.code.ErrorCodeBuilder;
import com.drasano.util.PublicIPUtils;
import com.drasano.util.Utils;
import com.luck.picture.lib.utils.DensityUtil;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.alneno.base.BuildConfig;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.activity.NetworkDetectionActivity;
import com.alneno.base.activity.ScanActivity;
import com.alneno.base.racing.direct.DirectManager;
import com.alneno.base.racing.enterprise.EnterpriseManagerEX;
import com.alneno.base.racing.interfaces.DirectCallback;
import com.alneno.base.racing.interfaces.RacingCallback;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.RegexUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.CacheErrorPopup;
import com.alneno.base.view.NoEmptyTextWatcher;
import com.alneno.base.view.SpaceInputFilter;
import com.alneno.jimsdk.dynamic.IDNodeCache;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.LoganExtInfoUtil;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.NetworkUtils;
import com.alneno.login.R;
import com.alneno.login.bean.NetTestBean;
import com.alneno.login.databinding.ActivityUrlSettingBinding;
import com.alneno.login.view.dialog.HelpDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The click counters are shared by onVersionClicked and the checkCacheErrors callbacks, which
 * reset clickCount to zero whatever the task's outcome.
 */
public class UrlSettingActivity extends BaseActivity<ActivityUrlSettingBinding> {
    // 定义多次点击判断的阈值和时间间隔
    public final int clickThreshold = 5;
    /**
     * Replaced on every help tap and cleared in onDestroy.
     */
    public HelpDialog helpDialog;
    public CacheErrorPopup cacheErrorPopup; // Popup 实例变量，避免重复显示
    /**
     * Measured between two consecutive taps, not across the whole series, so five taps each 2.9 s
     * apart still count as one series.
     */
    public final long clickIntervalMillis = 3000; // 3秒
    public List serverList = new ArrayList();
    /**
     * One watcher is attached to both et and ipEt, so each callback has to work out which field
     * produced the change.
     */
    public TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This is only the text just typed or pasted: pasting 4 characters at position 3 gives
            // subSequence(3, 7).
            String inserted = s.subSequence(start, start + count).toString();
            // Text that doesn't match the pattern is removed. replace drops every occurrence of
            // that text in the field, not only the newly inserted copy.
            if (!TextUtils.isEmpty(inserted) && !inserted.matches(StringScrambler.scramble("").intern())) {
                String sb = s.toString().replace(inserted, "");
                // The Editable is compared by reference to tell the two fields apart; anything not
                // from ipEt is treated as et.
                EditText field = s == mBinding.ipEt.getText() ? mBinding.ipEt : mBinding.et;
                // setText fires this watcher again, this time with the whole remaining text as the
                // inserted range, so that text is checked against the same pattern.
                field.setText(sb);
                // setText moves the cursor to the start, so it is put back at the end.
                field.setSelection(field.getText().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This follows whichever field changed last; the tab listener recomputes it for the
            // field that is visible.
            mBinding.sure.setEnabled(s != null && !TextUtils.isEmpty(s));
        }
    };
    public long lastClickTime = 0;
    public int clickCount = 0;

    /**
     * The domain path calls this with debugMode true and the address path with false; the TCP
     * address and list come straight from bootInfo.
     */
    private void connectIm(BootInfo bootInfo, boolean debugMode) {
        OIM.getInstance().setDebugMode(debugMode);
        OIM.getInstance().getConnector().setTcpAddress(bootInfo.getTcpAddress(), bootInfo.getTcpList());
    }

    /**
     * 异步收集缓存中的日志，完成后显示 CacheErrorPopup。
     */
    private void checkCacheErrors() {
        // doInBackground builds the log text on a cached pool thread, and the result is handed to
        // showCacheErrorPopup.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<String>() {
            @Override
            public void onSuccess(String result) {
                hideDialog();
                // 显示 Popup
                showCacheErrorPopup(result);
                // 成功结束时也重置 clickCount
                clickCount = 0;
            }

            @Override
            public String doInBackground() {
                StringBuilder errorBuilder = new StringBuilder();
                // The messages are copied into a new list so the loop walks a fixed snapshot.
                List<String> syncedMessages = new ArrayList<>(RecordHelper.getInstance().getRecentMessages());
                // 遍历并添加所有消息
                for (String msg : syncedMessages) {
                    errorBuilder.append(msg);
                    // A separator follows every message, the last one included.
                    errorBuilder.append(StringScrambler.scramble("").intern());
                }
                return Utils.compressBase64Safe(errorBuilder.toString(), false);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                hideDialog();
                clickCount = 0;
            }

            @Override
            public void onFail(Throwable t) {
                hideDialog();
                clickCount = 0;
            }
        });
    }

    private void openLanguageSettings(View view) {
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), false);
        startActivity(intent);
    }

    private void openHelpDialog(View view) {
        helpDialog = new HelpDialog(this);
        helpDialog.show();
    }

    private void openSettings(View view) {
        SettingActivity.launch(this);
    }

    private void openProxySettings(View view) {
        ProxySettingActivity.launch(UrlSettingActivity.this);
    }

    /**
     * Trimmed empty input shows a toast and stops. On the domain tab the domain is passed to
     * LoganExtInfoUtil.saveServerAddress with true before connectByDomain validates it.
     */
    private void onConfirmClicked(View view) {
        if (mBinding.tab.getSelectedTabPosition() == 0) {
            String ipAddress = mBinding.et.getText().toString().trim();
            if (TextUtils.isEmpty(ipAddress)) {
                ToastUtil.showUpperToast(R.string.server_setting_title);
                return;
            }
            connectByAddress(ipAddress);
        } else {
            String domain = mBinding.ipEt.getText().toString().trim();
            if (TextUtils.isEmpty(domain)) {
                ToastUtil.showUpperToast(R.string.server_setting_input_domain);
                return;
            }
            /// save domain
            LoganExtInfoUtil.saveServerAddress(domain, true);
            connectByDomain(domain);
        }
    }

    private void openScan(View view) {
        ScanActivity.launch(UrlSettingActivity.this, true);
    }

    /**
     * 处理版本号点击事件：连续点击版本号达到一定次数后，检查缓存错误。
     */
    private void onVersionClicked(View view) {
        // A gap of 3000 ms or more starts a new series at 1. Taps at 0, 1.0, 2.5, 4.0 and 5.5 s
        // give counts 1 to 5, and the fifth tap calls checkCacheErrors.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < clickIntervalMillis) {
            clickCount++;
        } else {
            clickCount = 1;
        }
        lastClickTime = currentTime;
        Logger.logDebug(String.format("", clickCount, lastClickTime));
        // A tap that arrives before the task's callbacks reset clickCount to zero still passes
        // this check and starts another collection.
        if (clickCount >= clickThreshold) {
            checkCacheErrors();
        }
    }

    private void onNetCheckClicked(View view) {
        runNetworkCheck();
    }

    private void openNetworkDetection(View view) {
        // The null check guards getText. et is read even when the domain tab is active.
        String domainInput = mBinding.et.getText() == null ? "" : mBinding.et.getText().toString().trim();
        NetworkDetectionActivity.launch(this, domainInput, true);
    }

    /**
     * Popup 创建与显示方法。
     *
     * @param logContent 缓存中的错误日志内容
     */
    private void showCacheErrorPopup(String logContent) {
        // 已在显示时不再重复创建
        if (cacheErrorPopup != null && cacheErrorPopup.isShow()) {
            return;
        }

        // A new popup is built for each display with the current log content, because the one that
        // is showing is the only one reused.
        cacheErrorPopup = new CacheErrorPopup(this, logContent);

        // Touches outside do not dismiss it, so the popup's own controls must close it, and it
        // stays in place when the keyboard opens.
        new XPopup.Builder(this).moveUpToKeyboard(false).dismissOnTouchOutside(Boolean.FALSE).asCustom(cacheErrorPopup).show();
    }

    /**
     * Merges the HTTP OSS IP list and then the DNS list into one list of IP strings, duplicates
     * kept, and caches it in IDNodeCache under targetAddress with the OSS interval. If any level
     * of the boot chain is null or the address is empty, a warning with both values is logged and
     * nothing is saved.
     */
    private void applyOssNodes(BootInfo bootInfo, String targetAddress) {
        if (bootInfo == null || bootInfo.getOssInfo() == null || bootInfo.getOssInfo().getEndpoints() == null
                || bootInfo.getOssInfo().getEndpoints().getHttp() == null || TextUtils.isEmpty(targetAddress)) {
            String msg = StringScrambler.scramble("").intern() + bootInfo + StringScrambler.scramble("").intern() + targetAddress;
            Logger.logWarnTagged(StringScrambler.scramble("").intern(), msg);
            return;
        }
        List<RaceOssResultEntity.NodeInfo> ipList = bootInfo.getOssInfo().getEndpoints().getHttp().getIpList();
        List<RaceOssResultEntity.NodeInfo> dnsList = bootInfo.getOssInfo().getEndpoints().getHttp().getDnsList();
        List<RaceOssResultEntity.NodeInfo> allNodes = new ArrayList<>();
        if (ipList != null) {
            allNodes.addAll(ipList);
        }
        if (dnsList != null) {
            allNodes.addAll(dnsList);
        }

        List<String> ips = new ArrayList<>();
        for (RaceOssResultEntity.NodeInfo node : allNodes) {
            ips.add(node.getIp());
        }
        IDNodeCache.getInstance().saveNodes(targetAddress, ips, bootInfo.getOssInfo().getInterval());
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        // Only et gets SpaceInputFilter; ipEt relies on the shared watcher alone.
        mBinding.et.setFilters(new InputFilter[]{new SpaceInputFilter()});

        // Tab positions matter: onConfirmClicked and the tab listener treat position 0 as the
        // address tab and anything else as the domain tab.
        mBinding.tab.addTab(mBinding.tab.newTab());
        mBinding.tab.getTabAt(0).setText(R.string.login_server_title);

        mBinding.tab.addTab(mBinding.tab.newTab());
        mBinding.tab.getTabAt(1).setText(R.string.login_server_domain);

        mBinding.tab.getTabAt(0).select();
        mBinding.serverExplainTv.setText(getString(R.string.server_setting_tip));

        String currentLanguage = getString(R.string.login_language);
        mBinding.language.setText(currentLanguage);
        mBinding.tvVersion.setText(StringScrambler.scramble("").intern() + AppUtils.getAppVersionName());

        // The network check runs each time the view is initialised, before the user does anything.
        runNetworkCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        helpDialog = null;
    }

    @Override
    public void onEvent() {
        // Keyboard height is the screen height minus the visible frame height. With a 2400 px
        // screen and a 1500 px frame it is 900 px; at density 3 that exceeds 100 dp (300 px), so
        // scanTv gets 900 px bottom padding and the scroll view moves down 900 px. Below the
        // threshold the padding and scroll go back to zero.
        final View rootView = getWindow().getDecorView().getRootView();
        // The listener runs on every global layout pass, not only when the keyboard opens or
        // closes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int screenHeight = displayMetrics.heightPixels;
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int keyboardHeight = screenHeight - rect.height();
                if (keyboardHeight > DensityUtil.dip2px(UrlSettingActivity.this, 100)) {
                    mBinding.scanTv.setPadding(0, 0, 0, keyboardHeight);
                    mBinding.svView.smoothScrollBy(0, keyboardHeight);
                } else {
                    mBinding.scanTv.setPadding(0, 0, 0, 0);
                    mBinding.svView.smoothScrollTo(0, 0);
                }
            }
        });
        mBinding.et.addTextChangedListener(inputTextWatcher);
        mBinding.ipEt.addTextChangedListener(inputTextWatcher);
        click(mBinding.language, UrlSettingActivity.this::openLanguageSettings);
        click(mBinding.help, UrlSettingActivity.this::openHelpDialog);
        click(mBinding.setting, UrlSettingActivity.this::openSettings);
        click(mBinding.btProxy, UrlSettingActivity.this::openProxySettings);
        click(mBinding.sure, UrlSettingActivity.this::onConfirmClicked);
        // et also gets NoEmptyTextWatcher on top of the shared watcher; ipEt does not.
        mBinding.et.addTextChangedListener(new NoEmptyTextWatcher(mBinding.et));
        click(mBinding.scanTv, UrlSettingActivity.this::openScan);
        mBinding.tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                if (tabPosition == 0) {
                    mBinding.ipLayout.setVisibility(View.GONE);
                    mBinding.et.setVisibility(View.VISIBLE);
                    mBinding.sure.setEnabled(!TextUtils.isEmpty(mBinding.et.getText().toString()));
                } else {
                    mBinding.ipLayout.setVisibility(View.VISIBLE);
                    mBinding.et.setVisibility(View.GONE);
                    mBinding.sure.setEnabled(!TextUtils.isEmpty(mBinding.ipEt.getText().toString()));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        mBinding.tvVersion.setOnClickListener(UrlSettingActivity.this::onVersionClicked);
        click(mBinding.tvNetCheck, UrlSettingActivity.this::onNetCheckClicked);
        click(mBinding.btNetworkDetection, UrlSettingActivity.this::openNetworkDetection);
    }

    /**
     * The stored session and cache are cleared only when a login model exists. Any running
     * LoginActivity is finished before a new one is started, then this screen finishes, leaving
     * one login screen.
     */
    public final void restartToLogin() {
        if (SpManager.getInstance().getLoginModel() != null) {
            SpManager.getInstance().clearLoginSession();
            SpManager.getInstance().clearLoginCache();
        }
        ActivityUtils.finishActivity(LoginActivity.class);
        ActivityUtils.startActivity(UrlSettingActivity.this, LoginActivity.class);
        finish();
    }

    /**
     * The port is read here but is only used after boot info loads. A domain that fails
     * RegexUtil.containsAnyPattern is rejected with the same toast as an empty one.
     */
    public final void connectByDomain(String domain) {
        String portStr = mBinding.portEt.getText().toString().trim();
        if (TextUtils.isEmpty(domain) || !RegexUtil.containsAnyPattern(domain)) {
            ToastUtil.showUpperToast(R.string.server_setting_input_domain);
            return;
        }
        showLoadingDialog("", false);
        DirectManager.getInstance().loadBootInfoWithParam(getApplicationContext(), domain, portStr, new DirectCallback() {
            @Override
            public void onBootInfoLoaded(BootInfo bootInfo) {
                hideDialog();
                // The domain is recorded as soon as boot info arrives, even if the config check
                // below then fails.
                LoganHelper.getInstance().getConfig().setServerAddress(domain);
                RecordHelper.getInstance().getServerRecorder().recordServer(domain, true);
                SpManager.getInstance().saveLanguage(domain);

                // Without config info the dialog is already hidden, so the user only sees the
                // toast and no session data is written.
                if (bootInfo.getConfigInfo() == null) {
                    ToastUtil.showUpperToast(R.string.boot_get_config_error);
                    Logger.logHttp("");
                    return;
                }

                // The token is the domain alone when no port is given; with port 8080 it is the
                // domain, the separator and 8080.
                StringBuilder builder = new StringBuilder(domain);
                if (!TextUtils.isEmpty(portStr)) {
                    builder.append(StringScrambler.scramble("").intern());
                    builder.append(portStr);
                }
                String sessionToken = builder.toString();
                SpManager.getInstance().saveSessionToken(sessionToken);
                SpManager.getInstance().saveLanguage(sessionToken);
                // This path sets the first-launch flag to true; connectByAddress sets it to false.
                SpManager.getInstance().setFirstLaunch(true);
                SpManager.getInstance().saveBootInfo(bootInfo);
                // The previous HTTP setup is released before initConfig applies the new config
                // URL.
                HttpEngine.releaseResources();
                HttpEngine.initConfig(UrlSettingActivity.this, bootInfo.getConfigInfo().getUrl());
                EnterpriseManagerEX.getInstance().start(bootInfo.getConfigInfo().getUrl());
                SpManager.getInstance().setTimeoutMillis(bootInfo.getConfigInfo().getGroupMessageInterval());
                LoganExtInfoUtil.refreshExtInfo();

                connectIm(bootInfo, true);
                restartToLogin();
            }

        });
    }

    public final void connectByAddress(String address) {
        // The address is lowercased once, and that form is used for saving, racing, recording and
        // the session token.
        String lowerAddress = address.toLowerCase();
        showLoadingDialog("", false);
        LoganExtInfoUtil.saveServerAddress(lowerAddress, false);
        // The network state is logged once before racing and once in the callback, so the two can
        // be compared.
        Logger.logInfo(StringScrambler.scramble("").intern() + NetworkUtils.getNetworkState() + StringScrambler.scramble("").intern() + NetworkUtils.getNetworkDetail());

        EnterpriseManagerEX racingManagerEX = EnterpriseManagerEX.getInstance();
        racingManagerEX.connectWithoutServerList(getApplicationContext(), lowerAddress, true, new RacingCallback() {
            @Override
            public void onRacingResult(BootInfo bootInfo, List serverList, String domain, ErrorCodeBuilder.ErrorCodeInfo errorInfo) {
                // These three records are written whatever the race result, before errorInfo is
                // checked.
                SpManager.getInstance().saveLanguage(lowerAddress);
                LoganHelper.getInstance().getConfig().setServerAddress(lowerAddress);
                RecordHelper.getInstance().getServerRecorder().recordServer(lowerAddress, false);
                hideDialog();

                Logger.logInfo(StringScrambler.scramble("").intern() + NetworkUtils.getNetworkState() + StringScrambler.scramble("").intern() + NetworkUtils.getNetworkDetail());
                // On error the description for the returned domain is shown and the network check
                // reruns; no token or boot info is saved.
                if (errorInfo != null) {
                    ToastUtil.showUpperToastMessage(errorInfo.getSimpleDescription(domain));
                    runNetworkCheck();
                } else {
                    SpManager.getInstance().setFirstLaunch(false);
                    SpManager.getInstance().saveSessionToken(lowerAddress);
                    // OSS nodes are cached only when HTTP mode is in use, that is when getUseTcp
                    // is false.
                    if (!HttpClient.getUseTcp()) {
                        applyOssNodes(bootInfo, lowerAddress);
                    }
                    HttpEngine.releaseResources();
                    // If initConfig throws one of these exceptions, EnterpriseManagerEX is reset
                    // and the method returns before boot info is saved or the login screen
                    // restarts.
                    try {
                        HttpEngine.initConfig(UrlSettingActivity.this, bootInfo.getConfigInfo().getUrl());
                    } catch (IllegalArgumentException | NullPointerException | ClassCastException | StringIndexOutOfBoundsException |
                             ArrayIndexOutOfBoundsException | UnsupportedOperationException e) {
                        EnterpriseManagerEX.getInstance().reset();
                        ToastUtil.showLongUpperToast(R.string.error_http_init);
                        return;
                    }
                    SpManager.getInstance().saveBootInfo(bootInfo);
                    EnterpriseManagerEX.getInstance().start(bootInfo.getConfigInfo().getUrl());
                    SpManager.getInstance().setTimeoutMillis(bootInfo.getConfigInfo().getGroupMessageInterval());
                    LoganExtInfoUtil.refreshExtInfo();
                    // Unlike the domain path, this one restarts the login screen before connecting
                    // IM.
                    restartToLogin();
                    connectIm(bootInfo, false);
                }
            }
        });
    }

    /**
     * 连通测试
     */
    public final void runNetworkCheck() {
        // When DISABLED_SECONDARY is false the label is emptied and no check runs.
        if (!BuildConfig.DISABLED_SECONDARY) {
            mBinding.tvNetCheck.setText("");
            return;
        }

        mBinding.tvNetCheck.setText(StringScrambler.scramble("").intern());
        // The background task packs the connection flags into a NetTestBean and shows it as Gson
        // JSON; an empty result falls back to a fixed text.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<String>() {
            @Override
            public void onSuccess(String info) {
                mBinding.tvNetCheck.setText(TextUtils.isEmpty(info) ? StringScrambler.scramble("").intern() : info);
            }

            @Override
            public String doInBackground() {
                final String placeholderIp = StringScrambler.scramble("").intern();
                NetTestBean netTestBean = new NetTestBean();
                // The fully qualified NetworkUtils is the blankj utility class. The imported
                // jimsdk NetworkUtils provides only the airplane-mode check here.
                netTestBean.c = com.blankj.utilcode.util.NetworkUtils.isConnected();
                netTestBean.airplane = NetworkUtils.isAirplaneModeOn(getApplicationContext());
                netTestBean.wa = com.blankj.utilcode.util.NetworkUtils.isWifiAvailable();
                netTestBean.bp = com.blankj.utilcode.util.NetworkUtils.isBehindProxy();
                netTestBean.vpn = com.blankj.utilcode.util.NetworkUtils.isUsingVPN();
                netTestBean.dns = com.blankj.utilcode.util.NetworkUtils.isAvailableByDns(StringScrambler.scramble("").intern());
                netTestBean.nt = com.blankj.utilcode.util.NetworkUtils.getNetworkType().toString();
                try {
                    // An empty public IP or any exception from fetchPublicIp records the
                    // placeholder, so the JSON always has an ip value.
                    netTestBean.ip = PublicIPUtils.getInstance().fetchPublicIp();
                    if (TextUtils.isEmpty(netTestBean.ip)) {
                        netTestBean.ip = placeholderIp;
                    }
                } catch (Exception e) {
                    netTestBean.ip = placeholderIp;
                }

                return GsonUtils.getGson().toJson(netTestBean);
            }

            @Override
            public void onFail(Throwable t) {
                // The label shows a fixed prefix, and the throwable's text is appended only when
                // it is non-null.
                mBinding.tvNetCheck.setText(new StringBuilder().append(StringScrambler.scramble("").intern()).append(t != null ? StringScrambler.scramble("").intern() + t : "").toString());
            }

            // Cancelling leaves whatever text the label already shows.
            @Override
            public void onCancel() {
            }
        });
    }
}
