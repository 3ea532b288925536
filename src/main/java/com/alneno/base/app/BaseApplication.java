/*
 * Base application that sets up logging, session recording, the stored encryption key, local
 * storage, crash collection and DNS resolution, then starts the IM client and registers itself as
 * its listener for friend, group, config, connection, online-status and signaling events. The
 * listener callbacks write contact IP, area and online status to the local database, reload
 * sensitive words, upload recent logs or refresh role permissions. A permission refresh saves the
 * result and then calls notifyPrefsChanged on the UI thread. notifyPrefsChanged posts change
 * events on LiveDataBus channels and copies several disable settings from SpManager into its
 * cached flags.
 */
package com.alneno.base.app;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import apkmanager.stringen.v1.StringScrambler;

import com.alibaba.pdns.DNSResolver;
import com.blankj.utilcode.util.LogUtil;
import com.blankj.utilcode.util.SDKSPUtils;
import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.drasano.LoganHelper;
import com.drasano.RecordHelper;
import com.owen.im.OIM;
import com.owen.im.internal.cache.storage.ExternalStorage;
import com.owen.im.internal.listener.ConfigUpdateListener;
import com.owen.im.internal.listener.ConnectListener;
import com.owen.im.internal.listener.FriendStatusChangeListener;
import com.owen.im.internal.listener.GroupStatusChangedListener;
import com.owen.im.internal.listener.OnlineStatusChangedListener;
import com.owen.im.internal.listener.SignalingRecListener;
import com.owen.im.internal.listener.SubsetUpdatedListener;
import com.owen.im.utils.BootInfoSpUtil;
import com.tencent.mmkv.MMKV;
import com.tencent.msdk.dns.DnsConfig;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.alneno.base.helper.TextFilter;
import com.alneno.base.http.api.UserRoleAuthorityApi;
import com.alneno.base.store.DeviceStorageManager;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.OnlineStatusHelper;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.dynamic.IDNodeCache;
import com.alneno.jimsdk.dynamic.callback.RefreshNodeCallback;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.TcpHttpExceptionHandler;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.language.MultiLanguageUtil;
import com.alneno.jimsdk.utils.CrashCollectHelper;
import com.alneno.jimsdk.utils.DeviceUtil;
import com.alneno.jimsdk.utils.StringUtils;

public abstract class BaseApplication extends MultiDexApplication implements FriendStatusChangeListener, SubsetUpdatedListener, GroupStatusChangedListener,
        ConfigUpdateListener, ConnectListener, OnlineStatusChangedListener, SignalingRecListener {
    public final String tag = StringScrambler.scramble("").intern();

    /**
     * Static entry point for code that holds an application instance; it forwards to
     * notifyPrefsChangedOnUi, so the event posting runs on the UI thread.
     */
    public static void notifyPrefsChangedFrom(BaseApplication application) {
        application.notifyPrefsChangedOnUi();
    }

    public static void notifyPrefsChanged() {
        // These two channels are posted on every call, whether or not any setting changed.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");

        // groupFlag caches the last seen time-translation setting, and its channel is posted only
        // when the setting differs from that cache; for example, cached false and setting true
        // gives one post, and then the next call with no change gives none.
        boolean cur = SpManager.groupFlag;
        boolean next = SpManager.timeTranslationDisabled;
        if (cur != next) {
            SpManager.groupFlag = next;
            LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
        }

        // The two pinning flags are synced silently, without posting any event.
        boolean curUnused = SpManager.groupMsgPinningFlag;
        boolean nextUnused = SpManager.groupMsgPinningDisabled;
        if (curUnused != nextUnused) {
            SpManager.groupMsgPinningFlag = nextUnused;
        }

        boolean pinCur = SpManager.extraFlag;
        boolean pinNext = SpManager.userDialogMsgPinningDisabled;
        if (pinCur != pinNext) {
            SpManager.extraFlag = pinNext;
        }

        boolean curS = SpManager.sessionFlag;
        boolean nextS = SpManager.showFileAssistantClosed;
        // Returning here skips only the file-assistant event; every earlier step has already run
        // by this point.
        if (curS == nextS) {
            return;
        }
        SpManager.sessionFlag = nextS;
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
    }

    @Override
    public void attachBaseContext(Context base) {
        // The default locale is refreshed from the raw base context before it is attached.
        // applyLocale has to come after super, because getApplicationContext delegates to the base
        // context that super sets.
        MultiLanguageUtil.getInstance().refreshDefaultLocale(base);
        super.attachBaseContext(base);
        MultiLanguageUtil.getInstance().applyLocale(getApplicationContext());
    }

    @Override
    public void onUploadLogRequested(String qaUuid) {
        /**上传日志**/
        LoganHelper.getInstance().publishRecently(null);
    }

    @Override
    public void onOnlineStatusChanged(String qaUuid, boolean isOnline, String extraData) {
        // extraData is parsed for IP and area only when the contact comes online.
        if (isOnline) {
            /**处理对方IP、归属地**/
            try {
                com.alneno.base.entity.ContactIPEntity ipEntity = GsonUtils.getGson().fromJson(extraData, com.alneno.base.entity.ContactIPEntity.class);
                DbManager.getInstance().getContactManager().updateIpAndArea(qaUuid, ipEntity.getIp(), ipEntity.getArea());
            } catch (Exception e) {
                // A parse or database failure here, including a null result from empty extraData,
                // is caught, so the online status below is still written.
                e.printStackTrace();
            }
        }
        /**更新在线状态**/
        DbManager.getInstance().getContactManager().updateOnlineStatus(qaUuid, isOnline ? 1 : 0);
        OnlineStatusHelper.getInstance().updateStatus(isOnline, qaUuid);
    }

    @Override
    public void onRoleAuthorityChanged() {
//用户-角色-权限接口
        fetchUserRoleAuthority();
    }

    @Override
    public void onSensitiveWordsChanged() {
        TextFilter.loadSensitiveWords();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Locale is applied again after every configuration change, so the app language is kept
        // when the system changes it.
        MultiLanguageUtil.getInstance().applyLocale(getApplicationContext());
    }

    @Override
    public void onCreate() {
        // The app-start metrics hooks bracket the whole of onCreate, so the measured startup
        // covers every initialisation step below.
        io.sentry.android.core.performance.AppStartMetrics.onApplicationCreate(this);
        super.onCreate();
        try {
            // Logging and recording start before the rest of the setup, so later steps can log.
            // Both read the user id from OIM before OIM.init runs further down.
            initLogan();
            initRecord();
            //移动端系统默认秘钥
            SPUtil.ek = SPUtil.getInstance().getStrings();
            // On first launch no key is stored yet, so a random MD5-based key is generated, saved,
            // and stored together with a default text value.
            if (TextUtils.isEmpty(SPUtil.ek)) {
                String generatedKey = DeviceUtil.generateRandomIdMd5();
                SPUtil.getInstance().puts(generatedKey);
                SPUtil.ek = generatedKey;
                SPUtil.getInstance().put(StringScrambler.scramble("").intern(), StringUtils.getDefaultText());
            }
            // The same key is shared with the SDK and boot-info storage, so all three read and
            // write with one key; an exception in this block is logged and startup continues.
            SDKSPUtils.ek = SPUtil.ek;
            BootInfoSpUtil.encryptKey = SPUtil.ek;
        } catch (Exception e) {
            com.drasano.Logger.logInfo(StringScrambler.scramble("").intern() + e.getMessage());
        }
        Utils.init(this);
        MMKV.initialize(this);
        initCrashCollect();
        initDns();
        OIM.getInstance().init(getApplicationContext(), new TcpHttpExceptionHandler());
        OIM.getInstance().getMessageManager().addFriendStatusChangeListener(this);
        OIM.getInstance().getMessageManager().addSubsetUpdatedListener(this);
        OIM.getInstance().getMessageManager().addGroupStatusChangedListener(this);
        OIM.getInstance().getMessageManager().addConfigUpdateListener(this);
        OIM.getInstance().getConnectionManager().addConnectListener(this);
        OIM.getInstance().getMessageManager().addOnlineStatusChangedListener(this);
        OIM.getInstance().getMessageManager().addSignalingRecListener(this);
        DeviceStorageManager.getInstance().attachContext(this);
        IDNodeCache.setContext(this.getApplicationContext());
        // The refresh callback is an anonymous subclass with no overrides, so it relies on
        // RefreshNodeCallback's default behaviour.
        IDNodeCache.getInstance().setRefreshCallback(new RefreshNodeCallback() {
        });
        io.sentry.android.core.performance.AppStartMetrics.onApplicationPostCreate(this);
    }

    /**
     * 用户-角色-权限接口
     */
    public final void fetchUserRoleAuthority() {
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        // Without a saved login, no user id exists to query, so nothing is requested.
        if (loginModel == null) {
            return;
        }
        // The request is tied to the application lifecycle, not to any screen.
        HttpEngine.postRequestAppLifecycle(new UserRoleAuthorityApi()
                .withUserUid(loginModel.getUserUID()), new SimpleHttpCallback<HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean> data) {
                // Only a response that carries data is saved and broadcast; a failed request
                // leaves the stored role authority unchanged.
                if (data != null && data.getData() != null) {
                    SpManager.getInstance().saveRoleAuthority(data.getData());
                    notifyPrefsChangedFrom(BaseApplication.this);
                }
            }
        });
    }

    /**
     * 异常信息收集
     */
    public final void initCrashCollect() {
        // Controlled at build time; when off, no crash handler is installed.
        if (com.alneno.base.BuildConfig.ENABLE_CRASH_COLLECT) {
            CrashCollectHelper.getInstance().init(this, null, false);
        }
    }

    /**
     * 初始化域名解析
     */
    public final void initDns() {
        // Two resolvers are set up. The first has caching off, IPv6 and local DNS on, and a
        // timeout value of 2.
        String dnsId = StringScrambler.scramble("").intern();
        String dnsKey = StringScrambler.scramble("").intern();
        DNSResolver.Init(this, StringScrambler.scramble("").intern(), dnsId, dnsKey);
        DNSResolver.setEnableLogger(false);
        DNSResolver.setEnableCache(false);
        DNSResolver.setEnableIPv6(true);
        DNSResolver.setTimeout(2);
        DNSResolver.setSchemaType(StringScrambler.scramble("").intern());
        DNSResolver.setEnableLocalDns(true);
        DNSResolver.setImmutableCacheEnable(false);
        // The second resolver uses AES-encrypted HTTP, up to 2 retries, a 2000 ms timeout and no
        // reporting.
        DnsConfig dnsConfig = new DnsConfig.Builder()
                .dnsId(StringScrambler.scramble("").intern())
                .dnsKey(StringScrambler.scramble("").intern())
                .aesHttp()
                .maxNumOfRetry(2)
                .enableReport(false)
                .timeoutMills(2000)
                .build();
        MSDKDnsResolver.getInstance().init(this, dnsConfig);
    }

    /**
     * 初始化日志
     */
    public final void initLogan() {
        String appId = LoganHelper.getRecentDate();
        // A null or empty date becomes an empty app id, so the builder never receives null.
        if (TextUtils.isEmpty(appId)) {
            appId = "";
        }
        LoganHelper.initConfig(this.getApplicationContext())
                .setTag(StringScrambler.scramble("").intern())
                .setLogDir(OIM.getInstance().getUserId())
                .setAppId(appId)
                .startLogan(false,
                        ExternalStorage.getExternalPath(this.getApplicationContext(), StringScrambler.scramble("").intern()),
                        ExternalStorage.getExternalPath(this.getApplicationContext(), StringScrambler.scramble("").intern()));
        // Console output from LogUtil is turned off and each message goes to forwardConsoleLog,
        // which writes it into the log file.
        LogUtil.getConfig()
                .setDebug(false)
                .setBorderSwitch(false)
                .setOnConsoleOutputListener((type, tag, msg) -> BaseApplication.this.forwardConsoleLog(type, tag, msg));
    }

    public final void forwardConsoleLog(int type, String tag, String msg) {
        // Only INFO, WARN, ERROR and ASSERT messages are kept, so VERBOSE and DEBUG messages are
        // dropped.
        if (type != Log.INFO && type != Log.WARN && type != Log.ERROR && type != Log.ASSERT) {
            return;
        }
        LoganHelper.getInstance().write(StringScrambler.scramble("").intern(), tag
                + StringScrambler.scramble("").intern() + msg);
    }

    public final void initRecord() {
        if (!com.alneno.base.BuildConfig.ENABLE_RECORD) {
            return;
        }
        String buildId = StringScrambler.scramble("").intern();
        // An empty configured build id falls back to the recorder's default.
        if (TextUtils.isEmpty(buildId)) {
            buildId = RecordHelper.getDefaultBuildId();
        }
        String userUid = null;
        try {
            // Any failure to read the user id is swallowed, and recording then starts with a null
            // user id.
            userUid = OIM.getInstance().getUserId();
        } catch (Throwable ignored) {
        }
        try {
            // A failure to start the recorder is logged, so it cannot stop application startup.
            RecordHelper.init(this.getApplicationContext())
                    .setBuildId(buildId)
                    .setUserId(userUid)
                    .start(true, false);
        } catch (Throwable e) {
            com.drasano.Logger.logInfo(StringScrambler.scramble("").intern() + e.getMessage());
        }
    }

    public final void notifyPrefsChangedOnUi() {
        // Runs the static notifyPrefsChanged on the UI thread, so the channel values are set on
        // the main thread even when called from a network callback.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseApplication.notifyPrefsChanged();
            }
        });
    }
}
