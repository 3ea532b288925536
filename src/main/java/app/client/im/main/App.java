/*
 * Serves as the process-wide Application for the messenger: at startup it sets up notifications,
 * login/logout listeners, IM callbacks and a foreground/background watcher, then fetches the
 * public IP on a worker thread. The overridden BaseApplication callbacks receive server-pushed
 * events (groups, subsets, friends, translation config, connection status). Each event is written
 * to the local database, refreshed through ContactInitializer, or posted on LiveDataBus channels.
 * Disconnect codes drive session teardown through logoutWithNotice, logout, refreshToken or
 * handleOffline, which end on LoginActivity. The inBackground flag, set by the lifecycle listener,
 * picks between a dialog and an immediate logout, and controls the pattern lock on return.
 */
package app.client.im.main;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringScrambler;

import cn.alneno.im.BuildConfig;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtil;
import com.blankj.utilcode.util.ThreadUtils;
import com.hjq.http.EasyConfig;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.drasano.LoganHelper;
import com.drasano.Logger;
import com.drasano.RecordHelper;
import com.drasano.util.PublicIPUtils;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.owen.im.internal.tool.TimeUtils;
import com.owen.im.logger.SDKLogger;
import com.owen.im.net.listener.manager.NetworkManager;
import com.owen.im.proto.message.UserTranslateConfigUploadMessage;
import com.alneno.base.ability.CallAbilityManager;
import com.alneno.base.activity.PatternLockActivity;
import com.alneno.base.app.BaseApplication;
import com.alneno.base.helper.TextFilter;
import com.alneno.base.http.ForceOfflineInfoHelper;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.quickweb.QuickWebManager;
import com.alneno.base.store.DeviceStorageManager;
import com.alneno.base.store.StorageSizeChangeListener;
import com.alneno.base.utils.DesktopBadgeManager;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.PatternCipherUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.ShowDialog;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.imsdk.contact.ContactInitializer;
import com.alneno.jimsdk.api.RefreshTokenApi;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.FriendApplyEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.db.entity.SubsetEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.OnHttpExceptionCallback;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.jetim.IMCenter;
import com.alneno.jimsdk.jetim.callback.interfaces.NotificationCallback;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.utils.Utils;
import com.alneno.jimsdk.utils.LoggerUploadUtil;
import com.alneno.jimsdk.utils.LoginUtils;
import com.alneno.login.activity.LoginActivity;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.android.core.performance.AppStartMetrics;

import java.net.ConnectException;
import java.util.concurrent.ExecutionException;

import chat.client.app.main.activity.MainActivity;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.EmojiManage;
import app.messenger.client.mobile.utils.AppFrontBackHelper;
import app.messenger.client.mobile.utils.MsgNotificationExtUtil;
import app.messenger.client.mobile.utils.NotificationHelper;

import unnamed.NotificationChannelBuilder;

public class App extends BaseApplication {
    /**
     * 应用是否在后台
     */
    public boolean inBackground;
    /**
     * Guards initNotificationChannelOnce so the channel is created at most once per process; it is
     * only read and written while holding the App monitor.
     */
    public boolean started;

    @Override
    public void onCreate() {
        // This call comes first and onApplicationPostCreate comes last, so the measured startup
        // span covers everything onCreate sets up in between.
        AppStartMetrics.onApplicationCreate(this);
        super.onCreate();
        SpManager.getInstance().setPendingFlag(BuildConfig.debugFlagD);
        // 开启时才创建通知通道
        if (SpManager.getInstance().isStartupFlagOn()) {
            initNotificationChannelOnce();
        }
        LoggerUploadUtil.setEnabled(BuildConfig.debugFlagD);

        NotificationHelper.getInstance().setSmallIcon(R.mipmap.ic_launcher_logo);
        // 设置应用图标
        DesktopBadgeManager.getInstance().setIcon(R.mipmap.ic_launcher_logo);
        CallAbilityManager.getInstance().setSmallIcon(R.mipmap.ic_launcher_logo);
        // 开启网络监听器
        NetworkManager.getInstance().init(this);
        // 登录成功，跳到应用主界面
        LoginUtils.getInstance().setLoginListening(new LoginUtils.LoginListening() {
            @Override
            public void onLoginSuccess(Activity activity, String userUuid) {
                // Login data is read from preferences, not from the callback; if none is stored,
                // the log and record helpers keep their previous identity, but the navigation
                // below still runs.
                LoginModel loginModel = SpManager.getInstance().getLoginModel();
                if (null != loginModel) {
                    LoganHelper.getInstance().writeLoginLog(loginModel.getUserName(), loginModel.getUserUID());
                    String currentAccountKey = SpManager.getInstance().getCurrentAccountKey();
                    // The log helper's device id is formatted from the current account key
                    // together with the user name.
                    LoganHelper.getInstance().getConfig().setDeviceId(String.format(StringScrambler.scramble("").intern(), currentAccountKey, loginModel.getUserName()));
                    RecordHelper.getInstance().getConfig().setUserId(loginModel.getUserUID()).setAppId(loginModel.getUserName());
                }
                // Every open activity, the login screens included, is finished before MainActivity
                // starts, so Back cannot return to login.
                ActivityUtils.finishAllActivities();

                Bundle bundle = new Bundle();
                bundle.putString(StringScrambler.scramble("").intern(), userUuid);
                ActivityUtils.startActivity(bundle, activity, MainActivity.class);
                // 设置Im消息监听器
                initImCallbacks();
            }

            @Override
            public void onLogout(Activity activity) {
                // Passing 0 means the login screen receives no offline-code extra.
                logout(0);
            }
        });
        LoginUtils.getInstance().setSplashListener(() -> gotoSplash());
        // Also installed at startup, not only after login, so a session restored without passing
        // through onLoginSuccess still gets message notifications and HTTP error display.
        initImCallbacks();
        // 应用前后台监听
        AppFrontBackHelper.getInstance().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onAppForeground() {
                // 应用运行在前台
                Object[] args = {StringScrambler.scramble("").intern()};
                LogUtil.dTag(StringScrambler.scramble("").intern(), args);
                CallAbilityManager.getInstance().setForeground(true);
                // Connection mode 0 is set on every foreground transition; the background path
                // leaves the mode as it is.
                OIM.getInstance().getConnectionManager().setMode(0);
                // Pattern lock and sensitive words are handled only when a logged-in user with a
                // non-empty UID is stored.
                if (SpManager.getInstance().getLoginModel() != null && !TextUtils.isEmpty(SpManager.getInstance().getLoginModel().getUserUID())) {
                    // 如果手势密码开启了,并且已经在后台运行了，先走手势密码
                    if (inBackground && PatternCipherUtil.hasPattern(SpManager.getInstance().getLoginModel().getUserUID())) {
                        PatternLockActivity.launch(ActivityUtils.getTopActivity(), 102);
                    }
                    // 加载敏感词库
                    TextFilter.loadSensitiveWords();
                }
                LoganHelper.getInstance().flush();
                // Must stay after the pattern check above; clearing it earlier would keep the lock
                // screen from ever appearing.
                inBackground = false;
                // 监听存储空间大小
                listenStorageSize();
            }

            @Override
            public void onAppBackground() {
                // 应用运行在后台
                Object[] args = {StringScrambler.scramble("").intern()};
                LogUtil.dTag(StringScrambler.scramble("").intern(), args);
                // Read by handleOffline: while this is true, offline events log out at once
                // instead of showing a dialog.
                inBackground = true;
                CallAbilityManager.getInstance().setForeground(false);
                LoganHelper.getInstance().flush();
                // 停止监听
                DeviceStorageManager manager = DeviceStorageManager.getInstance();
                // Storage listening is paused here and restarted through listenStorageSize on the
                // next foreground transition.
                manager.stopListening();
            }
        });
        uploadPublicIp();
        AppStartMetrics.onApplicationPostCreate(this);
    }

    /**
     * Runs on ThreadUtils' single-thread executor because fetchPublicIp can block (it declares
     * InterruptedException). The fetched address is then set as the IM user name and as the token
     * of the log and record helpers.
     */
    public final void uploadPublicIp() {
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                try {
                    PublicIPUtils ipUtils = PublicIPUtils.getInstance();
                    String publicIp = ipUtils.fetchPublicIp();
                    Logger.logWarn(StringScrambler.scramble("").intern() + publicIp);

                    OIM.getInstance().setUserName(publicIp);
                    LoganHelper.getInstance().setToken( publicIp);
                    RecordHelper.getInstance().setConfigToken(publicIp);
                    // The IP utility is shut down after the single lookup, so each call to this
                    // method uses it only once.
                    ipUtils.shutdown();

                } catch (InterruptedException e) {
                    e.printStackTrace(); // 捕获异常，避免程序崩溃
                }
                // The task yields no result; onSuccess has nothing to do.
                return null;
            }

            @Override
            public void onSuccess(Object o) {

            }
        });

    }

    /**
     * 初始化通知通道
     */
    public void initNotificationChannelOnce() {
        // The check and the set happen under the App monitor, so two concurrent callers cannot
        // both see started as false.
        synchronized (this) {
            if (started) return;
            started = true;
            createNotificationChannel();
        }
    }

    /**
     * 创建通知通道
     */
    public final void createNotificationChannel() {
        // Notification channels exist only from API 26; on older devices the method returns
        // without doing anything.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(StringScrambler.scramble("").intern());
        if (manager == null) {
            return;
        }
        String channelName = StringScrambler.scramble("").intern();
        NotificationChannel channel = NotificationChannelBuilder.create(StringScrambler.scramble("").intern(), channelName, 4);
        channel.setDescription(StringScrambler.scramble("").intern());
        manager.createNotificationChannel(channel);
    }

    /**
     * 跳转到闪屏页
     */
    public final void gotoSplash() {
        // Uses the top activity as the context when one exists and falls back to the application
        // context otherwise.
        Context context = ActivityUtils.getTopActivity();
        if (context == null) {
            context = getApplicationContext();
        }

        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed because startActivity is called on the Application; CLEAR_TASK
        // removes the existing task so the splash screen becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * 存储翻译配置信息
     *
     * @param uploadMessage 用户翻译配置信息
     */
    @Override
    public void onTranslateConfigUpload(UserTranslateConfigUploadMessage uploadMessage) {
        // The config is saved on the calling thread; only the bus post is moved to the UI thread.
        SpManager.getInstance().saveTranslateFromMessage(uploadMessage);

        // When the message carries no dialog id, the config is still saved but nothing is posted.
        if (null != uploadMessage.getDialogId()) {
            ThreadUtils.runOnUiThread(() -> {
                postDialogIdEvent(uploadMessage);
            });
        }
    }

    /**
     * @param groupId
     * @param groupStatus
     */
    @Override
    public void onGroupStatusChange(String groupId, String groupStatus) {

        SDKLogger.d(StringScrambler.scramble("").intern() + groupId + StringScrambler.scramble("").intern() + groupStatus);
        ThreadUtils.runOnUiThread(() -> {
            postPairEvent(groupId, groupStatus);
        });
    }

    @Override
    public void onFriendDelete(String groupId) {
        // Removes the local contact whose id matches the value passed in.
        DbManager.getInstance().getContactManager().deleteContact(groupId);
    }

    @Override
    public void onGroupInfoChange(GroupEntity groupEntity) {

        // The local contact entry is updated first, then a (groupId, true) pair is posted, and
        // finally the optional group callback is notified.
        ContactInitializer.updateGroupInfo(groupEntity.getGroupId(),
                groupEntity.getGroupName(),
                groupEntity.getGroupAvatar());
        ThreadUtils.runOnUiThread(() -> {
            postPairValue(new Pair<>(groupEntity.getGroupId(), true));
        });
        // The group callback is optional, so it is null-checked before the updated entity is
        // forwarded.
        if (IMCenter.getInstance().getGroupCallback() != null) {
            IMCenter.getInstance().getGroupCallback().onGroupUpdate(groupEntity);

        }

    }

    @Override
    public void onSubsetChange(String ugUuid, String ugName, long ugOrder, int ugType, boolean deleted, boolean added, boolean updated) {
        // Read up front because refreshSubsets below runs in both branches.
        String userUid = SpManager.getInstance().getLoginModel().getUserUID();
        // added and updated are not consulted: any event that is not a delete saves the subset
        // built from the given fields.
        if (deleted) {
            // 执行删除逻辑
            DbManager.getInstance().getSubsetManager().deleteSubset(ugUuid);
            // Contacts that point at the deleted subset are cleared in the same step, so no
            // contact keeps a dangling subset id.
            DbManager.getInstance().getContactManager().clearSubset(ugUuid);
            ThreadUtils.runOnUiThread(() -> {
                postUidOnUi(ugUuid);
            });
        } else {
            SubsetEntity subsetEntity = new SubsetEntity();
            subsetEntity.setUgUuid(ugUuid);
            subsetEntity.setUgName(ugName);
            subsetEntity.setUgOrder(ugOrder);
            subsetEntity.setUgType(ugType);
            DbManager.getInstance().getSubsetManager().saveSubset(subsetEntity);

        }
        // Reloads the current user's subsets after either the delete or the save.
        ContactInitializer.refreshSubsets(userUid);
    }

    /**
     * Each of these static helpers posts one value to its own LiveDataBus channel; every caller in
     * this class invokes them through ThreadUtils.runOnUiThread.
     */
    private static void postPairEvent(String first, String second) {
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue(new Pair<>(first, second));
    }

    private static void postDialogIdEvent(UserTranslateConfigUploadMessage uploadMessage) {
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue(uploadMessage.getDialogId());
    }

    /**
     * Post group list event
     *
     * @param info group info
     */
    private static void postGroupListEvent(GroupListEntity info) {
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue(info);
    }

    private static void postStringEvent(String string) {
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue(string);
    }

    private static void postPairValue(Pair<String, Boolean> pair) {
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue(pair);
    }

    private static void postUserEvent(String uid) {
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue(uid);
    }

    /**
     * 刷新用户信息
     */
    public final void refreshUserInfo() {
        // Returns silently when nobody is logged in; otherwise it requests the profile for the
        // stored UID.
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        if (null == loginModel) {
            return;
        }
        String userUID = loginModel.getUserUID();
        UserInfoApi quickLoginApi = new UserInfoApi().setUserUid(userUID);
        // The request is bound to ApplicationLifecycle rather than to an activity, so closing a
        // screen does not cancel it.
        HttpEngine.postRequest(ApplicationLifecycle.getInstance(), quickLoginApi, new SimpleHttpCallback<HttpData<UserInfoApi.UserInfo>>(new HttpListener<>()) {

            @Override
            public void onSucceed(HttpData<UserInfoApi.UserInfo> result) {
                // 更新本地用户信息
                SpManager.getInstance().saveUserInfo(result.getData());
                // After the fetched profile is saved, observers are signalled on the UI thread so
                // they can re-read it.
                ThreadUtils.runOnUiThread(() -> {
                    notifyUserInfoCleared();
                });
            }

            private static void notifyUserInfoCleared() {
                LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * 被强制下线时清理数据并跳转登录页
     *
     * @param rspCode 错误码
     */
    public final void logoutWithNotice(int rspCode, String msg) {
        // Global UI state is torn down first; the UID and session token are then read before the
        // caches are cleared.
        EmojiManage.getInstance().clear();
        QuickWebManager.getInstance().clearAndHideFloat();
        CallAbilityManager.getInstance().release();
        com.alneno.base.utils.NotificationManager.getInstance().cancelAll();
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        String userUuid = "";
        if (null != loginModel) {
            userUuid = loginModel.getUserUID();
        }
        // 保存当前sessionToken
        String token = SpManager.getInstance().getSessionToken();
        SpManager.getInstance().clearLoginCache();
        SpManager.getInstance().saveSocketAddress("");
        SpManager.getInstance().resetTimeoutAndCache();
        Logger.logInfo(StringScrambler.scramble("").intern() + userUuid + StringScrambler.scramble("").intern() + rspCode + StringScrambler.scramble("").intern());
        // Code 2 first asks the server for ban information. Codes 10 and 11, the other values
        // onDisconnect sends here, disconnect and go to login at once.
        if (rspCode == 2) {
            showForceOfflineTip(rspCode, msg, token);
        } else {
            OIM.getInstance().getConnectionManager().disconnect();
            gotoLogin(rspCode, msg, null);
        }
    }

    /**
     * 强制离线时先请求封禁信息，8秒内无结果则直接跳转登录页
     */
    public final void showForceOfflineTip(int rspCode, String msg, String token) {

        // A one-element array lets both lambdas share a flag: whichever runs first, the 8-second
        // timeout or the ban-info reply, sets it and navigates, and the other then returns without
        // acting.
        boolean[] exited = {false};
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable exitRunnable = () -> {
            if (exited[0]) return;
            exited[0] = true;
            OIM.getInstance().getConnectionManager().disconnect();
            gotoLogin(rspCode, msg, null);
        };

        handler.postDelayed(exitRunnable, 8000L);
        ForceOfflineInfoHelper.fetchBanInfo(ApplicationLifecycle.getInstance(), 1, token,
                getString(R.string.force_offline_tip0), getString(R.string.network_request_failed),
                null, result -> {
                    if (exited[0]) return;
                    exited[0] = true;
                    // A reply that arrives first cancels the pending timeout so it cannot run
                    // later.
                    handler.removeCallbacks(exitRunnable);
                    OIM.getInstance().getConnectionManager().disconnect();
                    // The ban-info result is passed to gotoLogin as the suspended deadline.
                    gotoLogin(rspCode, msg, result);
                });
    }

    @Override
    public void onFriendApply(String uuid) {

        // Stores the pending friend application locally, then signals observers with Boolean.TRUE.
        FriendApplyEntity friendApply = new FriendApplyEntity(uuid, 0, TimeUtils.nextUniqueTimestamp() + "", 0);
        DbManager.getInstance().getFriendApplyManager().insert(friendApply);
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue(Boolean.TRUE);
    }

    @Override
    public void onFriendSubsetChange(String friendUid, String ugUuid, boolean deleted, boolean added, boolean updated) {
        // Only update events are handled; deletions and additions of friend-subset links are
        // ignored.
        if (!updated) {
            return;
        }
        String userUuid = SpManager.getInstance().getLoginModel().getUserUID();
        DbManager.getInstance().getContactManager().updateSubset(friendUid, ugUuid);
        // If the subset is already stored locally, observers are told to refresh it; otherwise the
        // user's subsets are reloaded so the new one appears.
        if (DbManager.getInstance().getSubsetManager().hasSubset(ugUuid)) {
            ThreadUtils.runOnUiThread(() -> {
                postUidOnUi(ugUuid);
            });
        } else {
            ContactInitializer.refreshSubsets(userUuid);
        }
    }

    @Override
    public void onFriendInfoChange(String userUuid) {
        // Fetches the changed friend's details for the current logged-in user.
        ContactInitializer.fetchFriendDetail(userUuid,
                SpManager.getInstance().getLoginModel().getUserUID());
    }

    private static void postUidOnUi(String uid) {
        postUserEvent(uid);
    }

    @Override
    public void onGroupChange(String groupUuid, boolean defaultType) {
        if (defaultType) {
            // 执行删除逻辑
            ContactInitializer.deleteGroup(groupUuid);
            ThreadUtils.runOnUiThread(() -> {
                postStringEvent(groupUuid);
            });
        } else {
            // When the flag is false, the group is looked up in OIM's group cache and mirrored
            // into the local group list; an unknown group id is ignored.
            GroupEntity groupEntity = OIM.getInstance().getGroupInfoManager().getGroup(groupUuid);
            if (null == groupEntity) {
                return;
            }
            GroupListEntity groupListEntity = new GroupListEntity();
            groupListEntity.setGroupId(groupEntity.getGroupId());
            groupListEntity.setGroupName(groupEntity.getGroupName());
            groupListEntity.setGroupAvatar(groupEntity.getGroupAvatar());
            groupListEntity.setGroupStatus(groupEntity.getGroupStatus());
            // The boolean flags are stored as 1 or 0 in the list entity.
            groupListEntity.setMsgTop(groupEntity.getMsgTop() ? 1 : 0);
            groupListEntity.setMsgNoPromt(groupEntity.getMsgNoPromt() ? 1 : 0);
            DbManager.getInstance().getGroupListManager().save(groupListEntity);
            ThreadUtils.runOnUiThread(() -> {
                postGroupListEvent(groupListEntity);
            });
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        MsgNotificationExtUtil.executor.shutdown();
    }

    @Override
    public void onStatusChange(int status) {
        // Status 1 is acted on only while OIM also reports a live connection. In that case
        // sensitive words are reloaded and, once contacts are initialized, groups are synced
        // against the current server address.
        if (OIM.getInstance().isConnected() && 1 == status) {
            TextFilter.loadSensitiveWords();

            if(ContactInitializer.isInitialized()){
                ContactInitializer.syncGroups(OIM.getInstance().getServerAddress());
            }
        }
    }


    @Override
    public void onDisconnect(int rspCode, String reason) {
        // 401 is the only code that keeps the session, by trying a token refresh. Code 3 shows the
        // reason and then logs out. Unknown codes fall through to an immediate logout.
        switch (rspCode) {
            case 2:
            case 10:
            case 11:
                logoutWithNotice(rspCode, reason);
                break;
            case 3:
                if (!TextUtils.isEmpty(reason)) {
                    // If the reason contains the marker, the marker is removed and the rest is
                    // formatted into the business_code_90018 text; otherwise the raw reason is
                    // shown. An empty reason shows no toast but still logs out.
                    String marker = StringScrambler.scramble("").intern();
                    if (reason.contains(marker)) {
                        reason = reason.replace(marker, "");
                        String error = getString(R.string.business_code_90018, reason);
                        ToastUtil.showUpperToast(error);
                    } else {
                        ToastUtil.showUpperToast(reason);
                    }
                }
                logout(0);
                break;
            case 401:
                refreshToken();
                break;
            case 4:
            case 6:
            case 13:
                handleOffline(rspCode);
                break;
            default:
                //其他原因 踢下线
                logout(0);
        }
    }


    /**
     * In the background, logout(reason) runs at once and passes the code to LoginActivity as an
     * extra. In the foreground, a dialog lets the user confirm first, and the later logout passes
     * no code.
     */
    public final void handleOffline(int reason) {
        if (inBackground) {
            logout(reason);
        } else {
            //for show dialog
            Activity activity = ActivityUtils.getTopActivity();
            // The top activity is captured on the calling thread, while the dialog itself is built
            // on the main thread.
            Utils.runOnMainThread(() -> showOfflineDialog(reason, activity));
        }
    }

    /**
     * 退出登录
     */
    public final void logout(int offlineCode) {
        // Global UI state is cleared first; the stored UID is then read for the log entry before
        // the clear calls below, and the socket is disconnected after local state is wiped.
        EmojiManage.getInstance().clear();
        QuickWebManager.getInstance().clearAndHideFloat();
        CallAbilityManager.getInstance().release();
        com.alneno.base.utils.NotificationManager.getInstance().cancelAll();
        HttpEngine.setupHeaderName();
        HttpEngine.prepareDeviceSecret();
        LoginModel model = SpManager.getInstance().getLoginModel();
        String userUuid = "";
        if (null != model) {
            userUuid = model.getUserUID();
        }
        SpManager.getInstance().clearLoginSession();
        SpManager.getInstance().clearLoginCache();
        SpManager.getInstance().saveSocketAddress("");
        SpManager.getInstance().resetTimeoutAndCache();
        OIM.getInstance().getConnectionManager().disconnect();
        Logger.logInfo(StringScrambler.scramble("").intern());
        Context context = ActivityUtils.getTopActivity();
        if (context == null) {
            context = getApplicationContext();
        }
        // Skips navigation when login is already on top, so repeated disconnect events do not
        // stack several LoginActivity instances.
        if (!(ActivityUtils.getTopActivity() instanceof LoginActivity)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Most callers pass 0, which adds no extra; handleOffline passes 4, 6 or 13 when the
            // app is in the background.
            if (offlineCode > 0) {
                intent.putExtra(StringScrambler.scramble("").intern(), offlineCode);
            }
            String logMessage = StringScrambler.scramble("").intern() + userUuid;
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), logMessage);
            ActivityUtils.finishAllActivities();
            // NEW_TASK is required because the start comes from the Application rather than an
            // activity.
            startActivity(intent);
        }
    }

    // 跳转到登录页面
    public final void gotoLogin(int rspCode, String msg, String suspendedDeadline) {
        Context context = ActivityUtils.getTopActivity();
        if (context == null) {
            context = getApplicationContext();
        }
        if (!(ActivityUtils.getTopActivity() instanceof LoginActivity)) {
            final Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The code and message are attached only for a positive code; the deadline is attached
            // only when it is non-empty.
            if (rspCode > 0) {
                intent.putExtra(StringScrambler.scramble("").intern(), rspCode);
                intent.putExtra(StringScrambler.scramble("").intern(), msg);
                if (!TextUtils.isEmpty(suspendedDeadline)) {
                    intent.putExtra(StringScrambler.scramble("").intern(), suspendedDeadline);
                }
            }
            ActivityUtils.finishAllActivities();
            startActivity(intent);
        }
        HttpEngine.setupHeaderName();
        HttpEngine.prepareDeviceSecret();
        SpManager.getInstance().clearLoginSession();
    }

    /**
     * 刷新 Token
     */
    public final void refreshToken() {
        // With no stored login there is no token to refresh, so the user is logged out instead.
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        if (loginModel == null) {
            SDKLogger.e(StringScrambler.scramble("").intern());
            logout(0);
            return;
        }
        HttpEngine.postRequestAppLifecycle(new RefreshTokenApi().setToken(loginModel.getToken()).setUserUid(loginModel.getUserUID()), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> result) {
                String newToken = "";
                // Only result code 10000 counts as success; any other code leaves newToken empty,
                // so nothing changes and the user is not logged out.
                if (result.getCode() == 10000) {
                    newToken = result.getData();
                }
                if (!TextUtils.isEmpty(newToken) && loginModel != null) {
                    loginModel.setToken(newToken);
                    SpManager.getInstance().saveLoginModel(loginModel);
                    String tokenKey = StringScrambler.scramble("").intern();
                    // The new token replaces the header in the EasyHttp config, the TCP HTTP
                    // client defaults and the live IM connection, so all three send the same
                    // token.
                    EasyConfig.getInstance().addHeader(tokenKey, newToken);
                    TcpHttpClient.putDefaultHeader(tokenKey, newToken);
                    OIM.getInstance().getConnectionManager().updateToken( newToken);
                }
            }

            @Override
            public void onFail(Exception e) {
                // Timeouts (both the EasyHttp and JDK types) and connection failures are treated
                // as transient, and the session is kept. Any other failure logs the user out.
                if (e instanceof TimeoutException || e instanceof java.util.concurrent.TimeoutException || e instanceof ConnectException) {
                    return;
                }
                SDKLogger.e(StringScrambler.scramble("").intern());
                logout(0);
            }
        });
    }

    /**
     * Routes IM notifications to NotificationHelper, which refreshes the language and loads the
     * avatar before notifying each message, and shows HTTP errors through HttpExceptionHandler.
     * Called at startup and after each login.
     */
    public final void initImCallbacks() {
        IMCenter.getInstance().setNotificationCallback(new NotificationCallback() {
            @Override
            public void onLanguageChange() {
                NotificationHelper.getInstance().refreshLanguageType();
            }

            @Override
            public void onMessage(MessageModel msg) {
                NotificationHelper.getInstance().loadAvatarThenNotify(App.this, msg);
            }
        });
        IMCenter.getInstance().setHttpExceptionCallback(new OnHttpExceptionCallback() {
            @Override
            public void onException(Exception err) {
                HttpExceptionHandler.showError(err);
            }
        });
    }

    /**
     * Started on each foreground transition and stopped on background. Every reported size change
     * opens the low-storage popup; an exception thrown while showing it is logged rather than
     * propagated.
     */
    public final void listenStorageSize() {
        DeviceStorageManager manager = DeviceStorageManager.getInstance();
        manager.startListening(new StorageSizeChangeListener() {
            @Override
            public void onSizeChange(long freeRatio) {
                try {
                    showStorageLowPopup();
                } catch (Exception e) {
                    Logger.logInfo(e.getMessage());
                }
            }
        });
    }

    /**
     * The popup is attached to the current top activity, and its ignore button only dismisses it.
     */
    public final void showStorageLowPopup() {
        CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(ActivityUtils.getTopActivity(),
                getString(R.string.float_ingore), "", getString(R.string.tip),
                getString(R.string.device_storage_low), true, false);
        popup.setOnCancelClickListener(new CustomRightPrimaryPopup.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                popup.dismiss();
            }
        });
        new XPopup.Builder(this)
                .asCustom(popup)
                .show();
    }

    /**
     * Codes 6 and 13 get their own message; any other code, such as 4 from handleOffline, gets the
     * password-change text.
     */
    public final void showOfflineDialog(int rspCode, Activity activity) {
        String yourAccountChanged = getString(R.string.offline_pwd_change);
        if (rspCode == 6) {
            yourAccountChanged = getString(R.string.offline_account_change);
        } else if (rspCode == 13) {
            yourAccountChanged = getString(R.string.offline_account_change_by_manager);
        }
        ShowDialog showDialog = new ShowDialog.Builder(activity)
                .setTitle(getString(R.string.tip)) // 设置标题
                .setMessage(yourAccountChanged) // 设置内容
                .setConfirmText(getString(R.string.offline_re_login))
                .setCancelable(false)
                .setListener(new ShowDialog.OnListener() {
                    @Override
                    public void confirm() {
                        // Confirming logs out with 0, so the login screen receives no offline
                        // code.
                        logout( 0);
                    }

                    @Override
                    public void cancel() {
                    }
                }) // 监听器
                .create();
        showDialog.init();
        showDialog.setCancelable(false);
        showDialog.setOutsideCancelable(false);
        // The dialog is shown only if it is not already showing and the activity is not finishing.
        if (!showDialog.isShowing() && !activity.isFinishing()) {
            showDialog.show();
        }
    }

}
