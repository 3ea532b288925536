/*
 * Runs the signed-in main screen. A bottom navigation fragment switches among three tab fragments,
 * and initView sets up the chat SDKs with the logged-in identity and fires a batch of
 * configuration requests whose results are cached in SpManager, SPUtil or MMKV. Startup runs a
 * chain: an optional app-version check, then encryptAndCheckPassword, then checkWeakPassword,
 * which may show a dialog that leads to the password-change page. Friend applications are paged in
 * by loadApplyList and stored in the database, and their unread count is pushed to the contact tab
 * and the navigation badge; a LiveDataBus channel asks for that count again. The message push
 * service is started and bound on resume while it is not bound, and the call and new-message
 * listeners set on OIM are cleared in onDestroy.
 */
package chat.client.app.main.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import apkmanager.stringen.v1.StringScrambler;

import cn.alneno.im.databinding.ActivityMainBinding;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.QueueMod;
import com.arialyy.aria.core.config.DownloadConfig;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.doo.lat.LatM;
import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.internal.cache.storage.ExternalStorage;
import com.owen.im.internal.connect.UserConfig;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.owen.im.internal.listener.AudioAndVideoCallListener;
import com.owen.im.utils.MMKVUtil;
import com.alneno.base.ability.CallAbilityManager;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.activity.PatternLockActivity;
import com.alneno.base.helper.TextFilter;
import com.alneno.base.http.api.AppUpdateApi;
import com.alneno.base.http.api.CheckWeakPassApi;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.http.api.GetRoleConfigApi;
import com.alneno.base.http.api.GetTranslateConfigApi;
import com.alneno.base.http.api.GroupActiveConfigurationApi;
import com.alneno.base.http.api.SystemSettingApi;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.http.api.UserRoleAuthorityApi;
import com.alneno.base.message.MessageTranslateManage;
import com.alneno.base.quickweb.QuickWebManager;
import com.alneno.base.service.UpdateFactory;
import com.alneno.base.service.UpdateStrategy;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.PatternCipherUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.call.CallAbilityFactory;
import com.alneno.imsdk.contact.ContactInitializer;
import com.alneno.imsdk.contact.api.ApplyListSyncApi;
import com.alneno.imsdk.contact.fragment.FriendFragment;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.FriendApplyEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.utils.ConvertMIMSDKConversationUtil;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.service.MsgPushService;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.List;

import app.client.im.main.R;
import app.client.module.feature.chat.activity.GroupChatActivity;
import app.client.module.feature.chat.activity.SingleChatActivity;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.EmojiManage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TimeFormatUtil;
import im.client.app.main.fragment.ConversationFragment;
import im.client.app.main.fragment.MineFragment;
import im.client.app.main.fragment.NavigationFragment;
import app.messenger.client.modules.mine.activity.OriginPwdActivity;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.GetDefaultTranslateConfigApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.DefaultTranslateConfigBean;
import app.messenger.client.mobile.utils.MsgNotificationExtUtil;

public class MainActivity extends BaseActivity<ActivityMainBinding> {


    /**
     * Uid of the signed-in user. initView takes it from the login model and replaces it with the
     * cached user info's uid when that is non-empty; it stays an empty string when neither exists.
     * It is part of many request bodies and preference keys below.
     */
    public String userUid;


    /**
     * Extra read from the launch intent in initView. A non-empty value makes
     * encryptAndCheckPassword fetch an EncryptApi value before the weak-password check. It is set
     * back to null after that check answers, whether it succeeds or fails.
     */
    public String intentToken = null;


    /**
     * Tab fragment now on screen. It is null until the first showTab, which hides it before
     * showing the next one.
     */
    public Fragment currentFragment;


    /**
     * Filled by initFragments in a fixed order: 0 conversations, 1 friends, 2 mine. Several
     * methods cast by index (0 to ConversationFragment, 1 to FriendFragment), so the order must
     * not change.
     */
    public ArrayList<Fragment> fragments;


    /**
     * Set only when the version-check response carries data; onActivityResult forwards results to
     * its listener while it is non-null.
     */
    public UpdateStrategy updateStrategy;

    /**
     * Bottom tab bar. initView adds it to main_bottom_tab, and it receives the message and contact
     * badge counts.
     */
    public NavigationFragment navigationFragment = new NavigationFragment();


    /**
     * Bind state of MsgPushService. Only the connection callbacks below change it, and it guards
     * both startMsgPushService and unbindMsgService.
     */
    public boolean serviceBound = false;


    /**
     * Only records whether the service is connected; the IBinder is not kept.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onBindingDied(ComponentName name) {
            // Only delegates to the interface default; serviceBound changes only in the two
            // callbacks below.
            ServiceConnection.super.onBindingDied(name);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };


    /**
     * Index into fragments (0 to 2), written by showTab and read when the message tab is
     * reselected.
     */
    public int currentTab = 0;


    /**
     * One-based page of the friend-application sync. resetAndLoadApplyList sets it to 1, and each
     * full page raises it by one.
     */
    public int pageNumber = 1;


    /**
     * Rows asked for per page, and also the threshold that marks the last page. The offset sent is
     * pageSize * (pageNumber - 1), so page 3 starts at 200.
     */
    public int pageSize = 100;

    /**
     * Collects records across pages until the last page arrives, then is inserted in one batch and
     * cleared.
     */
    public List applyList = new ArrayList<FriendApplyEntity>();


    /**
     * Converts the OIM MsgBean to a MessageModel and passes its chat id and sent-by-me flag to
     * MsgNotificationExtUtil.notifyAsync, along with a Handler bound to the main looper.
     */
    public static void showMessageNotification(MsgBean msgBean, boolean isFetch) {
        MessageModel messageModel = OIMMsgBeanConverterUtils.toMessageModel(msgBean);
        MsgNotificationExtUtil.notifyAsync(
                messageModel,
                messageModel.getChatId(),
                messageModel.isMeSend(),
                new Handler(Looper.getMainLooper())
        );
    }

    /**
     * Copies the server-driven SpManager settings into their companion fields and signals
     * LiveDataBus channels. LiveData setValue must run on the main thread, which is why
     * loadUserRoleAuthority calls this through refreshSettingsOnUiThread.
     */
    public static void syncSettingsFlags() {
        // These two channels are signalled on every call, whether or not any setting changed.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
        // Compares before copying, so this channel fires only when the translate setting actually
        // changed.
        if (SpManager.groupFlag != SpManager.translateDisabled) {
            SpManager.groupFlag = SpManager.translateDisabled;
            LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
        }

        // The two pinning flags are copied without signalling any channel.
        if (SpManager.unusedFlagI != SpManager.groupMsgPinningDisabled)
            SpManager.unusedFlagI = SpManager.groupMsgPinningDisabled;
        if (SpManager.extraFlag != SpManager.userDialogMsgPinningDisabled)
            SpManager.extraFlag = SpManager.userDialogMsgPinningDisabled;
        // Same compare-then-notify pattern as the translate flag, for the file-assistant setting.
        if (SpManager.sessionFlag != SpManager.showFileAssistantClosed) {
            SpManager.sessionFlag = SpManager.showFileAssistantClosed;
            LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue("");
        }
    }

    /**
     * Maps the radio-button ids of the navigation bar to tab positions; any other id is ignored.
     */
    public final void selectTabById(int tabId) {
        switch (tabId) {
            case R.id.rb_msg:
                showTab(0);
                break;
            case R.id.rb_contact:
                showTab(1);
                break;
            case R.id.rb_mine:
                showTab(2);
                break;
            default:
                break;
        }
    }

    /**
     * Switches tabs in one transaction: hides the current fragment, then adds the target with its
     * class name as tag if the manager does not hold it yet, otherwise shows it.
     */
    public final void showTab(int position) {
        currentTab = position;
        FragmentTransaction supportFragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null)
            supportFragmentTransaction.hide(currentFragment);

        // A fragment the manager already holds under this tag is preferred over the list instance.
        // The tag is the class name used in the add call below, so the two must stay the same.
        Fragment tempFragment = getSupportFragmentManager().findFragmentByTag(fragments.get(currentTab).getClass().getName());

        if (tempFragment == null)
            tempFragment = fragments.get(position);

        currentFragment = tempFragment;
        // Runs earlier committed transactions, such as the previous showTab, so isAdded reflects
        // them. Otherwise a fast second switch could try to add the same fragment again.
        getSupportFragmentManager().executePendingTransactions();

        if (!currentFragment.isAdded())
            supportFragmentTransaction.add(R.id.main_tab_content, currentFragment, currentFragment.getClass().getName());
        else
            supportFragmentTransaction.show(currentFragment);

        // commit is asynchronous; the change is applied later on the main thread.
        supportFragmentTransaction.commit();
    }


    /**
     * When the notification permission is missing, this shows an explanation popup first; the
     * system request is made only if the user confirms there.
     */
    public final void requestNotificationPermission() {
        if (ContextCompat.checkSelfPermission(this, StringScrambler.scramble("").intern()) != PackageManager.PERMISSION_GRANTED) {
            showNotificationPermissionPopup();
        }
    }


    /**
     * Called from encryptAndCheckPassword with intentToken and the string EncryptApi returned, or
     * with two nulls. If the token is empty, the password and the encrypt key are both sent as
     * null, so the server checks by uid alone.
     */
    public final void checkWeakPassword(String encryptToken, String encryptedImPassword) {
        // Otherwise the second argument plus the token is passed through LatM's ep call, and the
        // second argument is then sent as the encrypt key.
        String passwordWithToken = TextUtils.isEmpty(encryptToken) ? null : LatM.getInstance().ep(this, encryptedImPassword + encryptToken);
        HttpEngine.postRequest(this, new CheckWeakPassApi()
                .setUserUid(userUid)
                .setPassword(passwordWithToken)
                .setEncryptKey(passwordWithToken == null ? null : encryptedImPassword), new SimpleHttpCallback<HttpData<CheckWeakPassApi.WeakPasswordCheckResult>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                // The token is cleared on failure too, so the check is not repeated with the same
                // launch token.
                intentToken = null;
            }

            @Override
            public void onSucceed(HttpData<CheckWeakPassApi.WeakPasswordCheckResult> data) {
                // The popup is considered only when the server reports a weak password;
                // showWeakPasswordPopup then filters on whether a token was present and whether a
                // reset is forced.
                if (data != null && data.getData() != null && data.getData().isWeakPassword()) {
                    showWeakPasswordPopup(!TextUtils.isEmpty(encryptToken), data.getData().getType(), data.getData().isForcedPasswordReset());
                }
                intentToken = null;
            }
        });
    }


    /**
     * Runs only while bound. It also stops the service, because one started with startService
     * keeps running after its clients unbind.
     */
    public final void unbindMsgService() {
        if (serviceBound && serviceConnection != null) {
            ServiceUtils.unbindService(serviceConnection);
            ServiceUtils.stopService(MsgPushService.class);
        }
    }


    /**
     * Tapping the message tab again while it is already showing scrolls the conversation list to
     * the first unread entry.
     */
    public final void refreshConversationsIfVisible(int id) {
        if (id == R.id.rb_msg && currentTab == 0) {
            ((ConversationFragment) fragments.get(0)).scrollToFirstUnread();
        }
    }


    /**
     * Fetches role configs and, on success, saves them on ThreadUtils' IO pool. If the current
     * user's role is marked to show its name, OIM's user config is rebuilt with the role name and
     * English name. Failures are only logged, and only when they carry a message.
     */
    public final void loadRoleConfig() {
        HttpEngine.requestGet(this, new GetRoleConfigApi(), new SimpleHttpCallback<HttpData<List<RoleConfigEntity>>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<List<RoleConfigEntity>> data) {
                if (data == null || data.getData() == null)
                    return;
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                    @Override
                    public Object doInBackground() {
                        OIM.getInstance().getRoleConfigManager().saveRoleConfigs(data.getData());
                        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
                        if (userInfo != null) {
                            RoleConfigEntity roleConfigEntity = OIM.getInstance().getRoleConfigManager().getRoleConfig(userInfo.getRoleId());
                            if (roleConfigEntity != null && roleConfigEntity.getShowRoleName()) {
                                // This replaces the UserConfig set in initView, keeping avatar,
                                // nickname and user name and adding the role fields.
                                OIM.getInstance().setUserConfig(new UserConfig.Builder()
                                        .setAvatar(userInfo.getAvatar())
                                        .setNickname(userInfo.getNickname())
                                        .setUserName(userInfo.getUserName())
                                        .setRoleName(roleConfigEntity.getRoleName())
                                        .setEnName(roleConfigEntity.getEnName())
                                        .build());
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                if (e == null || TextUtils.isEmpty(e.getMessage()))
                    return;

                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), e.getMessage());
            }
        });
    }


    /**
     * With a launch token, EncryptApi is fetched first and its result feeds checkWeakPassword. If
     * that fetch fails, no check runs and intentToken stays set. Without a token, the check runs
     * at once with nulls.
     */
    public final void encryptAndCheckPassword() {
        if (!TextUtils.isEmpty(intentToken)) {
            HttpEngine.requestGet(this, new EncryptApi(), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                @Override
                public void onFail(Exception e) {
                    e.printStackTrace();
                }

                @Override
                public void onSucceed(HttpData<String> data) {
                    checkWeakPassword(intentToken, data.getData());
                }
            });
        } else {
            checkWeakPassword(null, null);
        }
    }


    /**
     * Sent through requestGetAppLifecycle without this activity as an argument. Success stores the
     * result in SpManager, and failures are ignored.
     */
    public final void loadGroupActiveConfig() {
        HttpEngine.requestGetAppLifecycle(new GroupActiveConfigurationApi(), new SimpleHttpCallback<HttpData<GroupActiveConfigurationApi.Result>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(HttpData<GroupActiveConfigurationApi.Result> data) {
                if (data != null && data.getData() != null) {
                    GroupActiveConfigurationApi.Result result = data.getData();
                    SpManager.getInstance().saveGroupActiveConfig(result);
                }
            }
        });
    }


    /**
     * Incremental sync of friend applications. The last update time is stored under a key made of
     * a prefix and userUid. Pages are fetched by calling this method again until a short page
     * arrives. With pageSize 100, a first page of 100 rows moves on to page 2 (offset 100); if
     * page 2 returns 40 rows, all 140 are inserted at once.
     */
    public final void loadApplyList() {
        String pk = StringScrambler.scramble("").intern() + userUid;
        String saveLastUpdateTime = SPUtil.getInstance().getString(pk, "");
        HttpEngine.postRequest(this, new ApplyListSyncApi().setPageNumber(pageNumber).setPageSize(pageSize).setPageStart(pageSize * (pageNumber - 1)).setUserUid(userUid).setLastSyncTime(saveLastUpdateTime), new SimpleHttpCallback<HttpData<ApplyListSyncApi.ApplyListResult>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onSucceed(HttpData<ApplyListSyncApi.ApplyListResult> data) {
                // The whole response is logged as JSON before any null check.
                String json = new Gson().toJson(data);
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), json);
                if (data.getData() == null || data.getData().getRecords() == null) {
                    return;
                }
                for (int i = 0; i < data.getData().getRecords().size(); i++) {
                    // Each record in this response is marked unread (isRead 0) before it is
                    // collected.
                    data.getData().getRecords().get(i).setIsRead(0);
                }
                applyList.addAll(data.getData().getRecords());

                // A full page means more records may follow
                if (data.getData().getRecords() == null || data.getData().getRecords().isEmpty() || data.getData().getRecords().size() < pageSize) {
                    // Last page reached. The collected records are written in one batch and the
                    // buffer is emptied, and the unread count is read back from the database. That
                    // count includes applications stored on earlier syncs, not just this response.
                    DbManager.getInstance().getFriendApplyManager().insertAll(applyList);
                    applyList.clear();
                    int newFriendsCount = DbManager.getInstance().getFriendApplyManager().getUnreadCount();
                    ((FriendFragment) fragments.get(1)).setNewFriendCount(newFriendsCount);
                    navigationFragment.setContactNum(newFriendsCount);
                    // The next sync time is the last record's latestUpdateTime. An empty final
                    // page keeps the previously stored time.
                    if (data.getData().getRecords().size() > 0)
                        SPUtil.getInstance().put(pk, data.getData().getRecords().get(data.getData().getRecords().size() - 1).getLatestUpdateTime());
                    return;
                }
                pageNumber++;
                loadApplyList();
            }
        });
    }


    /**
     * Needs a cached login model. The authority result is saved, then the settings flags are
     * refreshed on the main thread, because syncSettingsFlags posts LiveData values.
     */
    public final void loadUserRoleAuthority() {
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        if (loginModel == null)
            return;
        HttpEngine.postRequest(this, new UserRoleAuthorityApi().withUserUid(loginModel.getUserUID()), new SimpleHttpCallback<HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(HttpData<UserRoleAuthorityApi.UserRoleAuthorityBean> data) {
                if (data == null || data.getData() == null)
                    return;
                SpManager.getInstance().saveRoleAuthority(data.getData());
                refreshSettingsOnUiThread();
            }
        });
    }


    /**
     * Incremental translate-config sync. The last sync time lives under a key made of the uid and
     * a suffix, and it is sent only when non-empty, so the first sync asks for everything. Success
     * saves the configs and stores the current time from TimeFormatUtil as the next starting
     * point. A failure keeps the old time, so the next attempt covers the gap.
     */
    public final void loadTranslateConfig() {
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        if (loginModel == null)
            return;

        String pk = loginModel.getUserUID() + StringScrambler.scramble("").intern();
        String lastSyncTime = SPUtil.getInstance().getString(pk, "");
        GetTranslateConfigApi getTranslateConfigApi = new GetTranslateConfigApi().setUserUid(loginModel.getUserUID());
        if (!TextUtils.isEmpty(lastSyncTime))
            getTranslateConfigApi.setLastSyncTime(lastSyncTime);

        HttpEngine.postRequest(this, getTranslateConfigApi, new SimpleHttpCallback<HttpData<ArrayList<GetTranslateConfigApi.Bean>>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                if (e == null || TextUtils.isEmpty(e.getMessage()))
                    return;

                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), e.getMessage());
            }

            @Override
            public void onSucceed(HttpData<ArrayList<GetTranslateConfigApi.Bean>> data) {
                if (data == null || data.getData() == null)
                    return;
                SpManager.getInstance().saveTranslateConfigs(data.getData());
                SPUtil.getInstance().put(loginModel.getUserUID() + StringScrambler.scramble("").intern(),
                        TimeFormatUtil.getCurrentTimeString());
            }
        });
    }


    /**
     * Stores the whole default translate config as JSON in MMKV under a prefix plus userUid;
     * nothing is written when the response has no data.
     */
    public final void loadDefaultTranslateConfig() {
        HttpEngine.postRequest(this, new GetDefaultTranslateConfigApi().setUserUid(userUid), new SimpleHttpCallback<HttpData<DefaultTranslateConfigBean>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<DefaultTranslateConfigBean> data) {
                if (data == null || data.getData() == null)
                    return;
                MMKVUtil.getKeyValue().putString(StringScrambler.scramble("").intern() + userUid, GsonFactory.getSingletonGson().toJson(data.getData()));
            }

            @Override
            public void onFail(Exception e) {
                if (e == null || TextUtils.isEmpty(e.getMessage()))
                    return;

                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), e.getMessage());
            }
        });
    }


    /**
     * Registers a listener for the conversation manager's total unread count and passes each new
     * count to onConnectionChanged, which sets the message badge.
     */
    public void registerConnectionListener() {
        OIM.getInstance().getConversationManager().setOnTotalUnreadChangedListener(messageNum -> onConnectionChanged(messageNum));
    }


    /**
     * Sets the global Aria download config, using the application context and falling back to
     * Utils.getApp() when that is null. It turns on block download, turns off HEAD requests, and
     * uses 5 threads, 5 parallel tasks and 5 retries, with the timeouts, buffer size and progress
     * interval given below.
     */
    public final void configureDownloader() {
        Context context = getApplicationContext();
        DownloadConfig config = Aria.get(context != null ? context : Utils.getApp()).getDownloadConfig();
        config.setUseHeadRequest(false);
        config.setMaxSpeed(0);
        config.setUseBlock(true);
        config.setThreadNum(5);
        config.setMaxTaskNum(5);
        config.setReTryNum(5);
        config.setReTryInterval(1000);
        config.setConnectTimeOut(5000);
        config.setIOTimeOut(10000);
        config.setBuffSize(8192);
        config.setConvertSpeed(false);
        config.setQueueMod(QueueMod.NOW.getTag());
        config.setUpdateInterval(250L);
    }


    /**
     * Builds the tab list in the index order other methods cast by, then shows tab 0. It must run
     * before any callback that reaches into fragments by index.
     */
    public final void initFragments() {
        fragments = new ArrayList<>(3);
        fragments.add(ConversationFragment.newInstance());
        fragments.add(FriendFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        showTab(0);
    }

    /**
     * Reads the call provider and app id from boot info. Any exception, including a missing boot
     * info or a non-numeric id, leaves "" and 0, and the factory is still called with them. The
     * listener is cast to AudioAndVideoCallListener, so whatever the factory returns must
     * implement both interfaces or the cast throws.
     */
    public final void initCallAbility() {
        String callProvider = "";
        long callSdkAppId = 0;
        try {
            BootInfo bootInfo = SpManager.getInstance().getBootInfo();
            callProvider = bootInfo.getConfigInfo().getVideo_source_config();
            callSdkAppId = Long.parseLong(bootInfo.getConfigInfo().getVideo_source_config_zg_appId());
        } catch (Exception e) {
        }

        CallAbilityManager.OnCallAbilityListener callAbilityListener = CallAbilityFactory.INSTANCE.getCallAbilityListener(callProvider,callSdkAppId);
        OIM.getInstance().getMessageManager().setAudioAndVideoCallListener((AudioAndVideoCallListener) callAbilityListener);
        CallAbilityManager.getInstance().bindOnCallAbilityListener(callAbilityListener);
    }

    @Override
    public void initView() {
        // Read first, because encryptAndCheckPassword at the end of the startup chain below uses
        // it.
        intentToken = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        configureDownloader();
        setViewNavigationHeight(mBinding.mainBottomPadding);
        // Identity starts from the login model, with empty strings when no one is logged in.
        // Non-empty fields of the cached user info then override name, avatar, nickname and uid.
        LoginModel loginModel = SpManager.getInstance().getLoginModel();

        String encryptedImPassword = SpManager.getInstance().getCurrentAccountKey();
        String usernameDisplay = loginModel != null ? loginModel.getUserName() : "";
        String avatarUrl = loginModel != null ? loginModel.getAvatar() : "";
        String nicknameDisplay = loginModel != null ? loginModel.getNickname() : "";
        String chatToken = loginModel != null ? loginModel.getToken() : "";
        userUid = loginModel != null ? loginModel.getUserUID() : "";

        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getUserName()))
                usernameDisplay = userInfo.getUserName();
            if (!TextUtils.isEmpty(userInfo.getAvatar()))
                avatarUrl = userInfo.getAvatar();
            if (!TextUtils.isEmpty(userInfo.getNickname()))
                nicknameDisplay = userInfo.getNickname();
            if (!TextUtils.isEmpty(userInfo.getUserUid()))
                userUid = userInfo.getUserUid();
        }

        // When the login model has no token, the value SpManager returns from getNickname is used
        // instead.
        if (TextUtils.isEmpty(chatToken))
            chatToken = SpManager.getInstance().getNickname();
        // Opens the pattern lock screen over the top activity with request code 102 when this uid
        // has a pattern. Setup continues here without waiting for it.
        if (!TextUtils.isEmpty(userUid) && PatternCipherUtil.hasPattern(userUid))
            PatternLockActivity.launch(ActivityUtils.getTopActivity(), 102);

        // When the stored key starts with the prefix, every occurrence of two markers is removed
        // before the key is passed to DbManager.init.
        if (!TextUtils.isEmpty(encryptedImPassword) && encryptedImPassword.startsWith(StringScrambler.scramble("").intern()))
            encryptedImPassword = encryptedImPassword.replace(StringScrambler.scramble("").intern(), "").replace(StringScrambler.scramble("").intern(), "");

        // Opens the per-uid database before initFragments and the sync requests below, which read
        // FriendApplyManager.
        DbManager.getInstance().init(this, encryptedImPassword, userUid);
        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        if (navigationFragment == null)
            navigationFragment = new NavigationFragment();

        // The navigation bar goes into its own container, separate from the tab content that
        // showTab manages.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_bottom_tab, navigationFragment);
        transaction.commit();

        initFragments();
        // Boot info and its TCP list are read without null checks, so they must already be cached
        // before this activity starts. The list is copied into the array form setServers takes.
        List<String> hostList = bootInfo.getTcpList();
        String[] servers = new String[hostList.size()];
        for (int i = 0; i < hostList.size(); i++) {
            servers[i] = hostList.get(i);
        }
        // Starts JIMSdk with the resolved identity and the per-user notification switches now
        // cached in SpManager; SystemSettingApi below may later overwrite those switches in the
        // running config.
        JIMSdk.getInstance()
                .getConfigManager()
                .setContext(getApplicationContext())
                .setUserUid(userUid)
                .setUserName(usernameDisplay)
                .setNickname(nicknameDisplay)
                .setAvatar(avatarUrl)
                .setToken(chatToken)
                .setServers(servers)
                .setLastLoginKey(SpManager.getInstance().getLastLoginKey())
                .setNewMsgNotify(SpManager.getInstance().isSwitchOn(userUid))
                .setVoiceNotice(SpManager.getInstance().getUserSwitch(userUid))
                .setShakeNotice(SpManager.getInstance().isExtraSwitchOn(userUid))
                .setStoragePath(ExternalStorage.getExternalPath(getApplicationContext(), StringScrambler.scramble("").intern()))
                .init();
        UserConfig userConfig = new UserConfig.Builder().setAvatar(avatarUrl).setNickname(nicknameDisplay).setUserName(usernameDisplay).build();
        OIM.getInstance().setUserConfig(userConfig);
        // The heartbeat interval comes from JIMSdk's config, so this line must stay after init().
        OIM.getInstance().setHeartbeatInterval(JIMSdk.getInstance().getConfigManager().getConfig().getHeartbeatInterval());
        TextFilter.loadSensitiveWords();
        ContactInitializer.startSync(userUid);
        MessageTranslateManage.getInstance().loadTranslateEntity(userUid, "");
        // When version checking is on, the password check waits for the update result. It runs if
        // the request fails, if there is no data, or if the update strategy reports nothing to
        // show. When an update is shown, no password check runs on this launch.
        if (bootInfo.getConfigInfo().isVerifyAppVersion()) {
            HttpEngine.postRequest(this, new AppUpdateApi().setVersion(AppUtils.getAppVersionName()), new SimpleHttpCallback<HttpData<AppUpdateApi.UpdateResult>>(new HttpListener<>()) {
                @Override
                public void onFail(Exception e) {
                    encryptAndCheckPassword();
                }

                @Override
                public void onSucceed(HttpData<AppUpdateApi.UpdateResult> data) {
                    if (data.getData() != null) {
                        updateStrategy = UpdateFactory.create(MainActivity.this);
                        boolean needShowUpdate = updateStrategy.update(data.getData());
                        if (!needShowUpdate) {
                            encryptAndCheckPassword();
                        }
                    } else
                        encryptAndCheckPassword();
                }
            });
        } else
            encryptAndCheckPassword();

        // Refreshes the cached user info, then asks the conversation tab (index 0) to redraw it.
        HttpEngine.postRequest(this, new UserInfoApi().setUserUid(userUid), new SimpleHttpCallback<HttpData<UserInfoApi.UserInfo>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(HttpData<UserInfoApi.UserInfo> data) {
                SpManager.getInstance().saveUserInfo(data.getData());
                ((ConversationFragment) fragments.get(0)).refreshUserInfo();
            }
        });
        // Each of the three notification flags counts as on only when its value is 1. It is saved
        // per uid and also written into the live JIMSdk config, so it takes effect without another
        // init.
        HttpEngine.postRequest(this, new SystemSettingApi().setUserUid(userUid), new SimpleHttpCallback<HttpData<SystemSettingApi.SystemSettingInfo>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(HttpData<SystemSettingApi.SystemSettingInfo> data) {
                if (data.getData() != null) {
                    SystemSettingApi.SystemSettingInfo value = data.getData();
                    SpManager.getInstance().setKeyedFlag(userUid, value.getIsNewMsgNotify() == 1);
                    SpManager.getInstance().setLocalFlag(userUid, value.getIsVoiceNotice() == 1);
                    SpManager.getInstance().setKeyedSwitch(userUid, value.getIsShakeNotice() == 1);

                    JIMSdk.getInstance().getConfigManager().getConfig().setNewMsgNotify(value.getIsNewMsgNotify() == 1);
                    JIMSdk.getInstance().getConfigManager().getConfig().setVoiceNotice(value.getIsVoiceNotice() == 1);
                    JIMSdk.getInstance().getConfigManager().getConfig().setShakeNotice(value.getIsShakeNotice() == 1);
                }
            }
        });
        // These loads are fired one after another, with no ordering among their responses.
        loadUserRoleAuthority();
        loadTranslateConfig();
        loadDefaultTranslateConfig();
        loadRoleConfig();
        resetAndLoadApplyList();
        loadGroupActiveConfig();
        requestNotificationPermission();
        EmojiManage.getInstance().init(getApplicationContext(), userUid);
        EmojiManage.getInstance().loadLocalEmojis();
        EmojiManage.getInstance().syncEmojis();
        // Every new OIM message produces a notification; onDestroy removes this listener.
        OIM.getInstance().getMessageManager().setOnNewMessageListener((msgBean, isFetch) -> {
            showMessageNotification(msgBean, isFetch);
        });
        // Deep link from a notification. It goes on only when the intent has extras and each
        // checked key is present; a missing notify type falls back to the single-chat value.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle == null || !intent.hasExtra(StringScrambler.scramble("").intern()))
            return;
        String chatIdKey = StringScrambler.scramble("").intern();
        if (!intent.hasExtra(chatIdKey))
            return;
        String notifyTypeKey = StringScrambler.scramble("").intern();
        if (!intent.hasExtra(notifyTypeKey))
            return;

        String chatId = bundle.getString(chatIdKey, "");
        String singleChatType = StringScrambler.scramble("").intern();
        String notifyType = bundle.getString(notifyTypeKey, singleChatType);
        boolean groupChat = false;
        // Only the single-chat and group-chat types are handled; any other type returns without
        // opening a chat.
        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(notifyType)) {
            if (notifyType.equals(singleChatType))
                groupChat = false;
            else if (notifyType.equals(StringScrambler.scramble("").intern())) {
                groupChat = true;
            } else
                return;

            // The converter gives the two conversation ids, which are added to the original
            // bundle. A null pair opens nothing.
            Pair<String, String> pair = ConvertMIMSDKConversationUtil.toConversationIds(groupChat, chatId);
            if (pair == null)
                return;
            bundle.putString(StringScrambler.scramble("").intern(), pair.first);
            bundle.putString(StringScrambler.scramble("").intern(), pair.second);
            Intent intent2;
            // The chosen chat activity gets all original extras plus the two ids.
            if (groupChat) {
                intent2 = new Intent(MainActivity.this, GroupChatActivity.class);
            } else {
                intent2 = new Intent(MainActivity.this, SingleChatActivity.class);
            }
            intent2.putExtras(bundle);
            startActivity(intent2);
        }
    }


    /**
     * Puts the total unread message count on the message badge.
     */
    public final void onConnectionChanged(int messageNum) {
        navigationFragment.setMsgNum(messageNum);
    }

    /**
     * Puts the same friend-application count on the friend tab (index 1) and the contact badge.
     */
    public final void updateUnreadCount(int count) {
        ((FriendFragment) fragments.get(1)).setNewFriendCount(count);
        navigationFragment.setContactNum(count);
    }

    /**
     * On true, reads the unread application count on the calling thread and posts the UI update
     * with runOnUiThread; false does nothing.
     */
    public final void onUnreadChanged(Boolean it) {
        if (it) {
            int unread = DbManager.getInstance().getFriendApplyManager().getUnreadCount();
            runOnUiThread(() -> {
                updateUnreadCount(unread);
            });
        }
    }


    /**
     * Handles every request result, not only denials. It acts only when something was denied,
     * showing one toast for a "don't ask again" denial and another for a plain denial. The granted
     * list is not read.
     */
    public final void onPermissionDenied(List grantedPermissions, List deniedPermissions) {
        if (!deniedPermissions.isEmpty()) {
            boolean doNotAskAgain = XXPermissions.isDoNotAskAgainPermissions(this, deniedPermissions);
            if (doNotAskAgain) {
                ToastUtil.showLongUpperToast(R.string.notification_permission_never);
            } else {
                ToastUtil.showLongUpperToast(R.string.notification_peimission_denied);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the update flow receive results of screens it started; nothing happens when no
        // update data came back.
        if (updateStrategy != null && updateStrategy.getActivityResultListener() != null) {
            updateStrategy.getActivityResultListener().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listeners so the OIM singleton keeps no callbacks into this destroyed
        // activity.
        OIM.getInstance().getMessageManager().setAudioAndVideoCallListener(null);
        OIM.getInstance().getMessageManager().setOnNewMessageListener(null);
        unbindMsgService();
    }

    @Override
    public void onEvent() {
        // Reselecting the message tab scrolls the conversation list, and a change of selection
        // switches tabs.
        navigationFragment.setPageChangeListener(new NavigationFragment.PageChangeListener() {
            @Override
            public void onMsgTabReselected(RadioGroup group, int checkedId) {
                refreshConversationsIfVisible(checkedId);
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectTabById(checkedId);
            }
        });

        // Call handling is bound here, after initView has cached the identity.
        initCallAbility();
        // Observed with this activity as lifecycle owner, so LiveData stops delivering once it is
        // destroyed; each Boolean goes to onUnreadChanged.
        LiveDataBus.getInstance().getTypedChannel(StringScrambler.scramble("").intern(), Boolean.class).observe(this, it -> {
            onUnreadChanged(it);
        });
        QuickWebManager.getInstance().reloadForUser();
    }

    @Override
    public boolean onHandleOnBackPressed() {
        try {
            // Sends the user to the home screen with an intent built from scrambled action and
            // category strings instead of finishing. It falls back to moveTaskToBack when nothing
            // resolves the intent or anything throws, and returns true on every path.
            Intent homeIntent = new Intent(StringScrambler.scramble("").intern());
            homeIntent.addCategory(StringScrambler.scramble("").intern());
            homeIntent.addCategory(StringScrambler.scramble("").intern());
            if (homeIntent.resolveActivity(getPackageManager()) != null) {
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(homeIntent);
            } else {
                moveTaskToBack(true);
            }
        } catch (Exception e) {
            moveTaskToBack(true);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume; startMsgPushService does nothing while the service is bound.
        startMsgPushService();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    /**
     * Sets the notification icon before the service starts, then starts it and binds with
     * BIND_AUTO_CREATE. serviceBound turns true only when onServiceConnected runs.
     */
    public void startMsgPushService() {
        if (!serviceBound && serviceConnection != null) {
            MsgPushService.setNotificationId(R.mipmap.ic_launcher_logo);
            ServiceUtils.startService(MsgPushService.class);
            ServiceUtils.bindService(MsgPushService.class, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }


    /**
     * Resets paging to page 1 so loadApplyList starts from the stored last sync time.
     */
    public void resetAndLoadApplyList() {
        pageNumber = 1;
        loadApplyList();
    }

    /**
     * Asks for the post-notifications permission through XXPermissions and passes the result lists
     * to onPermissionDenied.
     */
    public final void requestPermissions() {
        XXPermissions.with(this).permission(PermissionLists.getPostNotificationsPermission()).request((grantedPermissions, deniedPermissions) -> {
            onPermissionDenied(grantedPermissions, deniedPermissions);
        });
    }


    /**
     * Opens the original-password page for this uid; the flag tells it whether the change is
     * forced.
     */
    public final void openOriginPwdPage(boolean isForceChange) {
        OriginPwdActivity.start(this, userUid, isForceChange);
    }


    /**
     * Posts syncSettingsFlags to the main thread, since network callbacks can call this from
     * elsewhere.
     */
    public final void refreshSettingsOnUiThread() {
        ThreadUtils.runOnUiThread(() -> {
            syncSettingsFlags();
        });
    }


    /**
     * Shows a popup with ignore and open buttons; only confirming goes on to the actual permission
     * request.
     */
    public final void showNotificationPermissionPopup() {
        CustomRightPrimaryPopup notificationPermissionPopup = new CustomRightPrimaryPopup(this, getString(R.string.float_ingore), getString(R.string.float_open), getString(R.string.tip), getString(R.string.notification_permission_tip));
        new XPopup.Builder(this).asCustom(notificationPermissionPopup).show();
        notificationPermissionPopup.setOnConfirmClickListener(() -> {
            requestPermissions();
        });
    }


    /**
     * Shows nothing when userUid is empty, or when the reset is not forced and there was no launch
     * token. A forced reset shows even without a token. The message text depends on whether
     * promptType matches one constant, and the last constructor argument is false when the change
     * is forced.
     */
    public final void showWeakPasswordPopup(boolean fromLogin, String promptType, boolean forcePasswordChange) {
        if (TextUtils.isEmpty(userUid) || (!forcePasswordChange && !fromLogin)) {
            return;
        }

        CustomRightPrimaryPopup weakPasswordPopup = new CustomRightPrimaryPopup(this, getString(R.string.cancel), getString(R.string.weak_password_confirm), getString(R.string.weak_password_title), promptType.equals(StringScrambler.scramble("").intern()) ? getString(R.string.business_code_95302) : getString(R.string.business_code_95301), true, !forcePasswordChange);
        new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(weakPasswordPopup).show();
        weakPasswordPopup.setOnConfirmClickListener(() -> {
            openOriginPwdPage(forcePasswordChange);
        });
    }
}
