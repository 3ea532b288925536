/*
 * Shows the management screen for one group chat and saves each setting to the server as soon as
 * its switch is flipped. The launcher passes the current group flags as intent extras; initView
 * copies them into fields and onto the switches, and onEvent attaches one listener per switch.
 * Each listener posts an HTTP request with the session token and groupId; on success it writes the
 * flag into the local OIM group cache, and on failure it flips the switch back with its listener
 * detached. The launch-time fields stay unchanged, so the back handler can compare them with the
 * switches and return RESULT_OK when anything differs.
 */
package app.client.module.feature.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.base.view.custom.button.SwitchButton;
import com.alneno.imsdk.contact.api.GroupSaveMemberForbidApi;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.callback.interfaces.GroupGetForbidListener;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.SingleForbidAdapter;
import app.client.social.messenger.chat.api.GroupActiveLevelApi;
import app.client.social.messenger.chat.api.GroupCloseCallSetApi;
import app.client.social.messenger.chat.api.GroupCloseServerMsgNotifySetApi;
import app.client.social.messenger.chat.api.GroupDelApi;
import app.client.social.messenger.chat.api.GroupFindAllForbidApi;
import app.client.social.messenger.chat.api.GroupNewMemberDisplayHistorySetApi;
import app.client.social.messenger.chat.api.GroupPrivateChatSetApi;
import app.client.social.messenger.chat.api.GroupSaveGroupForbidApi;
import app.client.social.messenger.chat.api.GroupSaveShowQrCodeApi;
import app.client.social.messenger.chat.api.JoinGroupVerifyApi;
import app.client.messenger.module.chat.databinding.ActivityGroupChatManagerBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.ChatBusinessTaskUtils;

public class GroupChatManageActivity extends BaseActivity<ActivityGroupChatManagerBinding> {

    /**
     * Group whose settings this screen edits; read from the intent in initView and sent with every
     * request.
     */
    public String groupId;
    /**
     * Group type from the intent, default 0; only the value 2 shows the quit button and the
     * set-manager row.
     */
    public int groupType;
    /**
     * UID of the logged-in user, read in initView; only setInviteConfirm sends it.
     */
    public String userUid;

    /**
     * The flags below are assigned only in initView, from the launch intent, and are never updated
     * after a save. They are the baseline that onHandleOnBackPressed compares the switches
     * against.
     */
    public boolean allShut;//全员禁言
    public boolean privateChat;//禁止私聊
    public boolean inviteConfirm;//入群审批
    public boolean netCall;//是否关闭音视频
    public boolean newMemberSeeHistory; // 新成员是否可查看历史消息
    public boolean serverMsgNotify;
    public boolean showQrCode;
    /**
     * Unlike the other flags, serverMsgNotify and serverGroupActive default to true when the
     * intent lacks them.
     */
    public boolean serverGroupActive;
    /**
     * Holds the individually muted members built by loadForbidList; its item action lifts the mute
     * for one member through forbidMember.
     */
    public SingleForbidAdapter adapter;

    /**
     * Packs all ten group settings into the intent and opens this screen for a result. The caller
     * gets RESULT_OK under request code 107 when onHandleOnBackPressed finds that a switch was
     * changed.
     */
    public static void start(Activity activity, String groupId,
                             int groupType,
                             boolean allShut,
                             boolean privateChat,
                             boolean inviteConfirm,
                             boolean netCall,
                             boolean newMemberSeeHistory,
                             boolean serverMsgNotify,
                             boolean showQrCode,
                             boolean serverGroupActive) {
        Intent intent = new Intent(activity, GroupChatManageActivity.class);
        // initView reads these ten values back in the same order, so adding a setting means
        // writing it here and reading it there.
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), groupType);
        intent.putExtra(StringScrambler.scramble("").intern(), allShut);//全员禁言
        intent.putExtra(StringScrambler.scramble("").intern(), privateChat);//禁止私聊
        intent.putExtra(StringScrambler.scramble("").intern(), inviteConfirm);//入群审批
        intent.putExtra(StringScrambler.scramble("").intern(), netCall);
        intent.putExtra(StringScrambler.scramble("").intern(), newMemberSeeHistory);
        intent.putExtra(StringScrambler.scramble("").intern(), serverMsgNotify);
        intent.putExtra(StringScrambler.scramble("").intern(), showQrCode);
        intent.putExtra(StringScrambler.scramble("").intern(), serverGroupActive);
        activity.startActivityForResult(intent, 107);
    }

    /** Same as start (GroupChatSettingActivity opens the screen by this name). */
    public static void launch(Activity activity, String groupId, int groupType, boolean allShut, boolean privateChat,
                              boolean inviteConfirm, boolean netCall, boolean newMemberSeeHistory,
                              boolean serverMsgNotify, boolean showQrCode, boolean serverGroupActive) {
        // Passes every argument to start unchanged.
        start(activity, groupId, groupType, allShut, privateChat, inviteConfirm, netCall, newMemberSeeHistory,
                serverMsgNotify, showQrCode, serverGroupActive);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.nsvContent);
        setTitle(getString(R.string.group_manager_title));
        // The intent reads below supply defaults for missing extras: false for most flags, true
        // for serverMsgNotify and serverGroupActive, and 0 for groupType.
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        groupType = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        allShut = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);//全员禁言
        privateChat = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);//禁止私聊
        inviteConfirm = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);//入群审批
        netCall = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        newMemberSeeHistory = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        serverMsgNotify = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), true);
        showQrCode = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        serverGroupActive = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), true);
        // Only groupType 2 gets the quit action and the set-manager row; every other value hides
        // both.
        if (groupType == 2) {
            mBinding.groupQuitTv.setVisibility(View.VISIBLE);
            mBinding.groupChatManagerLayout.setVisibility(View.VISIBLE);
        } else {
            mBinding.groupQuitTv.setVisibility(View.GONE);
            mBinding.groupChatManagerLayout.setVisibility(View.GONE);
        }

        // 邀请入群
        mBinding.btInviteApplyList.setVisibility(this.inviteConfirm?View.VISIBLE:View.GONE);
        // The apply-list button is shown only while approval is on; setInviteConfirm updates its
        // visibility again after a successful save.
        mBinding.sbInviteConfirm.setChecked(this.inviteConfirm);
        userUid = SpManager.getInstance().getLoginModel().getUserUID();

        // The adapter starts empty; loadForbidList fills it, and its item callback routes to
        // forbidMember.
        adapter = new SingleForbidAdapter(this, R.layout.item_single_forbid, this::onForbidItemAction);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.singleForbidRv.setLayoutManager(layoutManager);
        mBinding.singleForbidRv.setAdapter(adapter);
        // The member list stays hidden until loadForbidList returns at least one muted member.
        mBinding.groupForbidRv.setVisibility(View.GONE);
        // The switches are set here, in initView; the listeners are attached in onEvent, so these
        // setChecked calls post no requests from the listeners.
        mBinding.groupChatManagerAllShut.setChecked(this.allShut);
        mBinding.sbPrivateChat.setChecked(this.privateChat);
        mBinding.sbNetCall.setChecked(this.netCall);
        mBinding.sbNewMemberSeeHis.setChecked(this.newMemberSeeHistory);
        mBinding.sbServerMsgNotify.setChecked(this.serverMsgNotify);
        // the switch shows the inverse of the stored flag
        mBinding.sbShowQrCode.setChecked(!this.showQrCode);
        mBinding.sbServerGroupActive.setChecked(this.serverGroupActive);
        // Both loads are asynchronous. loadAllShutState overwrites the all-mute switch with the
        // server value, and loadForbidList fills the muted-member list.
        loadAllShutState();
        loadForbidList();
        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        // The audio/video row is shown when boot info or its config is missing, or when
        // enableAudioAndVideoCalls equals 1. Any other value, for example 0, hides it.
        boolean isOpen = bootInfo == null || bootInfo.getConfigInfo() == null || bootInfo.getConfigInfo().getEnableAudioAndVideoCalls() == 1;
        mBinding.groupChatManagerNetCall.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEvent() {
        // Row clicks open other screens or the quit dialog; the switches are wired separately by
        // the bind methods below.
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.btInviteApplyList, this::onApplyListClick);
        click(mBinding.groupChatManagerSingleShut, this::onSingleForbidClick);
        click(mBinding.groupChatManagerLayout, this::onSetManagerClick);
        click(mBinding.groupRobotLayout, this::onRobotClick);
        click(mBinding.groupQuitTv, this::onQuitClick);
        // Each bind method is also called again from that switch's failure path after the
        // reverting setChecked, so the revert posts no second request.
        bindAllShutListener();
        bindPrivateChatListener();
        bindInviteConfirmListener();
        bindNetCallListener();
        bindServerMsgNotifyListener();
        bindNewMemberSeeHisListener();
        bindShowQrCodeListener();
        bindServerGroupActiveListener();
    }

    /**
     * Opens the join-request list for this group.
     */
    private void onApplyListClick(View view) {
        GroupApplyListActivity.startWithGroupId(this, groupId);
    }

    /**
     * Opens the member picker built by IntentUtil for request code 103. onActivityResult reloads
     * the muted list when it returns RESULT_OK.
     */
    private void onSingleForbidClick(View view) {
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        // Passes the constant 3 and the group type to the picker unchanged.
        intent.putExtra(StringScrambler.scramble("").intern(), 3);
        intent.putExtra(StringScrambler.scramble("").intern(), groupType);
        // Sends the UIDs already in the muted list along with the request.
        intent.putExtra(StringScrambler.scramble("").intern(), collectForbidUserUids());
        startActivityForResult(intent, 103);
    }

    /**
     * Gathers the forbidUserUid of each adapter row in display order. Returns an empty list when
     * the adapter or its data is null, so the picker intent always gets a list.
     */
    public final ArrayList collectForbidUserUids() {
        ArrayList list = new ArrayList();
        if (adapter == null || adapter.getData() == null) return list;
        for (GroupEntity.GroupMemberForbidDTO data : adapter.getData()) {
            list.add(data.getForbidUserUid());
        }
        return list;
    }

    /**
     * Adapter item callback; it hands the row straight to forbidMember.
     */
    public final void onForbidItemAction(GroupEntity.GroupMemberForbidDTO member) {
        forbidMember(member);
    }

    /**
     * Opens the set-manager screen with the group id and type.
     */
    public final void onSetManagerClick(View view) {
        GroupSetManagerActivity.start(this, groupId, groupType);
    }

    /**
     * Opens the robot list for this group.
     */
    public final void onRobotClick(View view) {
        GroupRobotListActivity.start(this, groupId);
    }

    /**
     * Goes through the back dispatcher instead of calling finish, so the top-left arrow follows
     * the same onHandleOnBackPressed check as the system back key.
     */
    private void onBackClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Builds a confirm popup from the quit title and message strings. quitGroup runs only when the
     * user confirms.
     */
    public final void onQuitClick(View view) {
        CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(this, getResources().getString(R.string.group_manager_quit_pop_title), getResources().getString(R.string.group_manager_quit_pop_message));
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(popup)
                .show();
        // The listener is attached after show(); it only has to be set before the user can press
        // confirm.
        popup.setOnConfirmClickListener(this::quitGroup);
    }

    /**
     * Posts GroupDelApi with the token and groupId. Nothing is done on failure beyond the
     * callback's own default handling.
     */
    public final void quitGroup() {
        HttpEngine.postRequestAppLifecycle(new GroupDelApi()
                        .setToken(JIMSdk.getInstance().getConfigManager().getToken())
                        .setGroupId(groupId),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {

                    @Override
                    public void onSucceed(HttpData data) {
                        ToastUtil.showUpperToast(getString(R.string.group_manager_quit_pop_success));
                        // After the server accepts, the local conversation for this group is
                        // removed, then a screen from IntentUtil is opened.
                        OIM.getInstance().getMessageManager().deleteConversation(groupId, true);
                        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
                        startActivity(intent);
                    }
                });
    }

    /**
     * Only request code 103, the member picker, is handled, and only with RESULT_OK; a cancelled
     * picker leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 103:
                    loadForbidList();
                    break;
            }
        }
    }

    /**
     * Sends a mute update for a single member with forbidStatus 0 and forbidDuration 0. On success
     * it reloads the list from the server instead of editing the adapter in place.
     */
    public final void forbidMember(GroupEntity.GroupMemberForbidDTO member) {
        // A null row or an empty UID returns before the loading dialog opens, so no dialog is left
        // showing.
        if (member == null) return;
        if (TextUtils.isEmpty(member.getForbidUserUid())) return;
        ArrayList<String> forbidMemberUidList = new ArrayList<>();
        forbidMemberUidList.add(member.getForbidUserUid());
        // Each callback path below closes this dialog, on failure as well as on success.
        showLoadingDialog("");
        HttpEngine.postRequest(this, new GroupSaveMemberForbidApi()
                        .setToken(JIMSdk.getInstance().getConfigManager().getToken())
                        .setGroupId(groupId)
                        .setForbidStatus(0)
                        .setForbidDuration(0)
                        .setForbidUserUids(forbidMemberUidList),
                new SimpleHttpCallback<HttpData<GroupSaveMemberForbidApi.Response>>(new HttpListener<>()) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        // The list is reloaded before hideDialog, but loadForbidList is
                        // asynchronous, so the dialog closes before the new list arrives.
                        loadForbidList();
                        hideDialog();
                    }
                });
    }

    /**
     * Returns true, after setting RESULT_OK and finishing, when any switch differs from its launch
     * value. Otherwise it returns false and does not finish here.
     */
    @Override
    public boolean onHandleOnBackPressed() {
        // The QR check uses == because that switch shows the inverse of showQrCode. Example:
        // showQrCode=false starts the switch checked; after the user unchecks it, isChecked() is
        // false, equal to showQrCode, which counts as a change. A switch toggled off and back on
        // counts as unchanged.
        boolean isChanged = mBinding.groupChatManagerAllShut.isChecked() != this.allShut
                || mBinding.sbPrivateChat.isChecked() != this.privateChat
                || mBinding.sbInviteConfirm.isChecked() != this.inviteConfirm
                || mBinding.sbNetCall.isChecked() != this.netCall
                || mBinding.sbNewMemberSeeHis.isChecked() != this.newMemberSeeHistory
                || mBinding.sbServerMsgNotify.isChecked() != this.serverMsgNotify
                || mBinding.sbShowQrCode.isChecked() == this.showQrCode
                || mBinding.sbServerGroupActive.isChecked() != this.serverGroupActive;
        // RESULT_OK here tells the caller of start, request 107, that some setting was saved or at
        // least toggled.
        if (isChanged) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        // With nothing changed, no result is set here.
        return false;
    }

    /**
     * Each clear method removes one switch's listener so that a programmatic setChecked does not
     * post a request; the matching bind method must run afterward to make the switch active again.
     */
    public final void clearShowQrCodeListener() {
        mBinding.sbShowQrCode.setOnCheckedChangeListener(null);
    }

    public final void clearNetCallListener() {
        mBinding.sbNetCall.setOnCheckedChangeListener(null);
    }

    public final void clearInviteConfirmListener() {
        mBinding.sbInviteConfirm.setOnCheckedChangeListener(null);
    }

    public final void clearPrivateChatListener() {
        mBinding.sbPrivateChat.setOnCheckedChangeListener(null);
    }

    public final void clearAllShutListener() {
        mBinding.groupChatManagerAllShut.setOnCheckedChangeListener(null);
    }

    public final void clearNewMemberSeeHisListener() {
        mBinding.sbNewMemberSeeHis.setOnCheckedChangeListener(null);
    }

    public final void clearServerMsgNotifyListener() {
        mBinding.sbServerMsgNotify.setOnCheckedChangeListener(null);
    }

    public final void clearServerGroupActiveListener() {
        mBinding.sbServerGroupActive.setOnCheckedChangeListener(null);
    }

    /**
     * All-member mute. Status is 1 when checked, 0 when not. On failure the switch is put back to
     * its previous state with the listener detached, so the revert does not call the server again.
     */
    public final void bindAllShutListener() {
        mBinding.groupChatManagerAllShut.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean checked) {
                // The dialog is closed in both callbacks below.
                showLoadingDialog("");
                HttpEngine.postRequest(GroupChatManageActivity.this, new GroupSaveGroupForbidApi()
                                .setToken(JIMSdk.getInstance().getConfigManager().getToken())
                                .setGroupId(groupId)
                                .setStatus(checked ? 1 : 0),
                        new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                hideDialog();
                                // The order clear, setChecked, bind matters: without clearing
                                // first, the revert would run this listener and post the opposite
                                // request.
                                clearAllShutListener();
                                mBinding.groupChatManagerAllShut.setChecked(!checked);
                                bindAllShutListener();
                            }

                            @Override
                            public void onSucceed(HttpData data) {
                                // The local group cache is updated only after the server accepts
                                // the change.
                                OIM.getInstance().getGroupInfoManager().setGroupForbid(groupId, checked);
                                ToastUtil.showUpperToast(R.string.set_success);
                                hideDialog();
                            }
                        });
            }
        });
    }

    /**
     * Private-chat ban, sent as status 1 or 0. Failure and success follow the same revert and
     * cache-update pattern as the all-mute switch.
     */
    public final void bindPrivateChatListener() {
        mBinding.sbPrivateChat.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean checked) {
                showLoadingDialog("");
                HttpEngine.postRequest(GroupChatManageActivity.this, new GroupPrivateChatSetApi()
                                .setToken(JIMSdk.getInstance().getConfigManager().getToken())
                                .setGroupId(groupId)
                                .setStatus(checked ? 1 : 0),
                        new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                hideDialog();
                                clearPrivateChatListener();
                                mBinding.sbPrivateChat.setChecked(!checked);
                                bindPrivateChatListener();
                            }

                            @Override
                            public void onSucceed(HttpData data) {
                                // Stores the new private-chat flag in the local group cache.
                                OIM.getInstance().getGroupInfoManager().setPrivateChat(groupId, checked);
                                ToastUtil.showUpperToast(R.string.set_success);
                                hideDialog();
                            }
                        });
            }
        });
    }

    /**
     * Call switch: checked sends status 1 to GroupCloseCallSetApi and is stored through
     * setCloseCall, with the same revert on failure.
     */
    public final void bindNetCallListener() {
        mBinding.sbNetCall.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean checked) {
                showLoadingDialog("");
                HttpEngine.postRequest(GroupChatManageActivity.this, new GroupCloseCallSetApi()
                                .setToken(JIMSdk.getInstance().getConfigManager().getToken())
                                .setGroupId(groupId)
                                .setStatus(checked ? 1 : 0),
                        new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                hideDialog();
                                clearNetCallListener();
                                mBinding.sbNetCall.setChecked(!checked);
                                bindNetCallListener();
                            }

                            @Override
                            public void onSucceed(HttpData data) {
                                OIM.getInstance().getGroupInfoManager().setCloseCall(groupId, checked);
                                ToastUtil.showUpperToast(R.string.set_success);
                                hideDialog();
                            }
                        });
            }
        });
    }

    /**
     * Thirty days in milliseconds, 2,592,000,000. Any mute lasting longer than this is flagged as
     * forever in loadForbidList.
     */
    private static final long MAX_FORBID_TIME = TimeUnit.DAYS.toMillis(30);

    /**
     * Join approval. This request sends userUid and a boolean verify flag, not the token and a
     * status number, and it shows no loading dialog.
     */
    public final void setInviteConfirm(boolean inviteConfirm) {
        HttpEngine.postRequest(this, new JoinGroupVerifyApi()
                .setGroupId(groupId)
                .setUserUid(userUid)
                .setVerify(inviteConfirm), new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            // This onFail does not call super; it only shows set_fail and reverts the switch.
            // onSucceed below also calls it when the server answers false.
            @Override
            public void onFail(Exception e) {
                ToastUtil.showUpperToast(R.string.set_fail);
                clearInviteConfirmListener();
                mBinding.sbInviteConfirm.setChecked(!inviteConfirm);
                bindInviteConfirmListener();
            }

            @Override
            public void onSucceed(HttpData<Boolean> data) {
                // A null or false body counts as a failure. Example: data.getData()==false runs
                // onFail, which flips the switch back and shows set_fail.
                if (data.getData() == null || !data.getData()) {
                    this.onFail(new IllegalArgumentException(getString(R.string.set_fail)));
                } else {
                    // The apply-list button follows the saved value: shown when approval was
                    // turned on, hidden when it was turned off.
                    mBinding.btInviteApplyList.setVisibility(inviteConfirm?View.VISIBLE:View.GONE);
                    ToastUtil.showUpperToast(R.string.set_success);
                }
            }
        });
    }

    /**
     * Binds through a method reference so the failure path can rebind with the same handler.
     */
    public final void bindNewMemberSeeHisListener() {
        mBinding.sbNewMemberSeeHis.setOnCheckedChangeListener((SwitchButton v, boolean checked) -> onNewMemberSeeHisChanged(v, checked));
    }

    /**
     * Whether new members can see history. Checked sends status 1; on success the flag goes into
     * the local cache, on failure the switch is reverted without a listener.
     */
    public final void onNewMemberSeeHisChanged(SwitchButton v, boolean checked) {
        showLoadingDialog("");
        HttpEngine.postRequest(GroupChatManageActivity.this, new GroupNewMemberDisplayHistorySetApi()
                        .setToken(JIMSdk.getInstance().getConfigManager().getToken())
                        .setGroupId(groupId)
                        .setStatus(checked?1:0),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        // Same clear, revert, rebind order as the other switches, so the revert
                        // posts nothing.
                        clearNewMemberSeeHisListener();
                        mBinding.sbNewMemberSeeHis.setChecked(!checked);
                        bindNewMemberSeeHisListener();
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        OIM.getInstance().getGroupInfoManager().setNewMemberDisplayHistory(groupId, checked);
                        ToastUtil.showUpperToast(R.string.set_success);
                        hideDialog();
                    }
                });
    }

    /**
     * Passes the new state straight to setInviteConfirm, which handles both outcomes.
     */
    public final void bindInviteConfirmListener() {
        mBinding.sbInviteConfirm.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean checked) {
                setInviteConfirm(checked);
            }
        });
    }

    /**
     * Server message notify switch, sent to GroupCloseServerMsgNotifySetApi as status 1 or 0, with
     * the usual revert on failure.
     */
    public final void bindServerMsgNotifyListener() {
        mBinding.sbServerMsgNotify.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean checked) {
                showLoadingDialog("");
                HttpEngine.postRequest(GroupChatManageActivity.this, new GroupCloseServerMsgNotifySetApi()
                                .setToken(JIMSdk.getInstance().getConfigManager().getToken())
                                .setGroupId(groupId)
                                .setStatus(checked?1:0),
                        new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                hideDialog();
                                clearServerMsgNotifyListener();
                                mBinding.sbServerMsgNotify.setChecked(!checked);
                                bindServerMsgNotifyListener();
                            }

                            @Override
                            public void onSucceed(HttpData data) {
                                // Stores the new notify flag in the local group cache once the
                                // server accepts it.
                                OIM.getInstance().getGroupInfoManager().setCloseServerMsgNotify(groupId, checked);
                                ToastUtil.showUpperToast(R.string.set_success);
                                hideDialog();
                            }
                        });
            }
        });
    }

    /**
     * Binds the QR switch through onShowQrCodeChanged, which inverts the switch state before
     * sending it.
     */
    public final void bindShowQrCodeListener() {
        mBinding.sbShowQrCode.setOnCheckedChangeListener((SwitchButton v, boolean checked) -> onShowQrCodeChanged(v, checked));
    }

    /**
     * The switch is the inverse of the QR flag. Example: turning the switch on (checked=true)
     * sends status 0 and stores showQrCode=false; turning it off sends 1 and stores true.
     */
    public final void onShowQrCodeChanged(SwitchButton v, boolean checked) {
        showLoadingDialog("");
        // !checked matches the inverted setChecked(!showQrCode) in initView.
        HttpEngine.postRequest(GroupChatManageActivity.this, new GroupSaveShowQrCodeApi()
                        .setToken(JIMSdk.getInstance().getConfigManager().getToken())
                        .setGroupId(groupId)
                        .setStatus(!checked?1:0),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        clearShowQrCodeListener();
                        mBinding.sbShowQrCode.setChecked(!checked);
                        bindShowQrCodeListener();
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        // The cache gets the same inverted value that was sent to the server.
                        OIM.getInstance().getGroupInfoManager().setShowQrCode(groupId, !checked);
                        ToastUtil.showUpperToast(R.string.set_success);
                        hideDialog();
                    }
                });
    }

    /**
     * Binds the active-level switch through onServerGroupActiveChanged.
     */
    public final void bindServerGroupActiveListener() {
        mBinding.sbServerGroupActive.setOnCheckedChangeListener((SwitchButton v, boolean checked) -> onServerGroupActiveChanged(v, checked));
    }

    /**
     * Sends status 1 when checked, otherwise 0, to GroupActiveLevelApi; on success it stores the
     * flag through setActiveLevel, and on failure it reverts the switch.
     */
    public final void onServerGroupActiveChanged(SwitchButton v, boolean checked) {
        showLoadingDialog("");
        HttpEngine.postRequest(GroupChatManageActivity.this, new GroupActiveLevelApi()
                        .setToken(JIMSdk.getInstance().getConfigManager().getToken())
                        .setGroupId(groupId)
                        .setStatus(checked ? 1 : 0),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                        clearServerGroupActiveListener();
                        mBinding.sbServerGroupActive.setChecked(!checked);
                        bindServerGroupActiveListener();
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        OIM.getInstance().getGroupInfoManager().setActiveLevel(groupId, checked);
                        ToastUtil.showUpperToast(R.string.set_success);
                        hideDialog();
                    }
                });
    }

    //加载全员禁言的状态
    public final void loadAllShutState() {
        // Asks ChatBusinessTaskUtils for the group's mute state. Only forbidAll is used; the
        // private flag and the timestamps are ignored.
        ChatBusinessTaskUtils.getInstance().queryGroupForbid(groupId, new GroupGetForbidListener() {
            @Override
            public void onResult(boolean forbidAll, boolean forbidPrivate, long forbidStartTs, long forbidEndTs) {
                // The listener is detached so that applying the server value does not post a
                // GroupSaveGroupForbidApi request.
                clearAllShutListener();
                mBinding.groupChatManagerAllShut.setChecked(forbidAll);
                // The listener is reattached 500 ms later on a new Handler; a switch change in
                // that window posts no request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bindAllShutListener();
                    }
                }, 500);
            }

            @Override
            public void onFail(int code, String message) {
                // A failed query shows the formatted business message and leaves the switch at its
                // launch value.
                ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(code, message));
            }
        });
    }

    //加载单人禁言列表
    public final void loadForbidList() {
        // Fetches every muted member of the group and replaces the adapter contents. Called on
        // start, after the picker returns OK, and after forbidMember succeeds.
        HttpEngine.postRequestAppLifecycle(new GroupFindAllForbidApi().setToken(JIMSdk.getInstance().getConfigManager().getToken()).setGroupId(groupId),
                new SimpleHttpCallback<HttpData<ArrayList<GroupFindAllForbidApi.Response>>>(new HttpListener<>()) {

                    @Override
                    public void onFail(Exception error) {
                        HttpExceptionHandler.showError(error);
                    }

                    @Override
                    public void onSucceed(HttpData<ArrayList<GroupFindAllForbidApi.Response>> data) {
                        // A null response or body returns early, so the previous list stays on
                        // screen.
                        if (data == null || data.getData() == null) return;
                        ArrayList<GroupEntity.GroupMemberForbidDTO> forbidMemberList = new ArrayList<>();
                        for (GroupFindAllForbidApi.Response forbidMember : data.getData()) {
                            GroupEntity.GroupMemberForbidDTO member = new GroupEntity.GroupMemberForbidDTO();
                            member.setForbidUserUid(forbidMember.getForbidUserUid());
                            member.setForbidUserNickName(forbidMember.getForbidUserNickName());
                            member.setForbidUserIcon(forbidMember.getForbidUserIcon());
                            member.setRoleName(forbidMember.getRoleName());
                            member.setRoleNameEn(forbidMember.getRoleNameEn());
                            member.setHeadWearUrl(forbidMember.getHeadWearUrl());
                            member.setRoleId(forbidMember.getRoleId());
                            // When the member is in the local member cache, its display name and
                            // avatar replace the ones sent by the server.
                            GroupMember groupMember = OIM.getInstance().getGroupMemberManager().getGroupMember(groupId, member.getForbidUserUid());
                            if (groupMember != null) {
                                member.setForbidUserNickName(groupMember.getRealShowName());//刷新头像和名称
                                member.setForbidUserIcon(groupMember.getUserAvatar());
                            }
                            // Both times stay 0 when parsing throws. If the start time fails to
                            // parse, the end time is never parsed.
                            long startTimeMilli = 0;
                            long endTimeMilli = 0;
                            // Example: start and end 31 days apart give a difference above
                            // MAX_FORBID_TIME, so the member is marked forever; 7 days apart is
                            // not. If both times fail to parse, the difference is 0 and the member
                            // is not marked forever.
                            try {
                                startTimeMilli = TimeUtils.parseDateTime(forbidMember.getStartTime());//开始时间
                                endTimeMilli = TimeUtils.parseDateTime(forbidMember.getEndTime());//结束时间
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            member.setStartTimeMilli(startTimeMilli);
                            member.setEndTimeMilli(endTimeMilli);
                            member.setForbidForever(endTimeMilli - startTimeMilli > MAX_FORBID_TIME);
                            forbidMemberList.add(member);
                        }
                        // With at least one muted member the list is shown and the row gets the
                        // plain white background; an empty list hides it and uses the
                        // rounded-bottom background.
                        if (forbidMemberList.size() > 0) {
                            mBinding.groupForbidRv.setVisibility(View.VISIBLE);
                            mBinding.groupChatManagerSingleShut.setBackgroundResource(R.drawable.selector_rectangle_white);
                        } else {
                            mBinding.groupForbidRv.setVisibility(View.GONE);
                            mBinding.groupChatManagerSingleShut.setBackgroundResource(R.drawable.selector_bottom_round_corner_8_white);
                        }
                        // The whole list is replaced, followed by a full refresh, so rows from
                        // earlier loads never remain.
                        adapter.setList(forbidMemberList);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
