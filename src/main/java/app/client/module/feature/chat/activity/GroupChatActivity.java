/*
 * Runs the group-chat screen on top of the base chat activity. It fetches the group entity from
 * the IM group manager and pushes its fields to the title, notice bar, pinned-message strip, mute
 * state and call panel. Each incoming message goes through handleSpecialMessage, which reads
 * message, status and display type codes to refresh group data, update the call panel or leave the
 * chat, and decides whether the message stays hidden. Roles from getMemberRole gate sending speed,
 * recall, member menus and calls: 2 and 1 are privileged, and 0 means an ordinary member or no
 * entity yet. onEvent registers three message-manager callbacks, and onDestroy clears them and
 * stops the mute countdown timer.
 */
package app.client.module.feature.chat.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.owen.im.OIM;
import com.owen.im.callback.interfaces.GetChatHistoryCallback;
import com.owen.im.callback.interfaces.GroupGetMemberListener;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.mode.FindMessageBean;
import com.owen.im.internal.model.message.call.CallMemberDTO;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.base.ability.CallAbilityManager;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.ShowDialog;
import com.alneno.imsdk.contact.api.GroupSaveMemberForbidApi;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.callback.interfaces.GroupGetChatCallListener;
import com.alneno.jimsdk.jetim.callback.interfaces.GroupGetForbidListener;
import com.alneno.jimsdk.jetim.callback.simple.SimpleGroupGetInfoListener;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBizCallContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgGroupNoticeContent;
import com.alneno.jimsdk.jetim.model.content.custom.MsgSystemContent;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.ChatLinkRvAdapter;
import app.messenger.client.module.chat.adapter.GroupChatCallPanelAdapter;
import app.messenger.client.module.chat.adapter.MsgTopIndicatorAdapter;
import app.client.social.messenger.chat.api.GroupDeleteGroupMemberHistoryApi;
import app.client.social.messenger.chat.api.GroupMsgTopApi;
import app.client.social.messenger.chat.api.GroupMsgTopListApi;
import app.client.social.messenger.chat.api.GroupMsgTopListSuspensionApi;
import app.client.social.messenger.chat.api.GroupNoticeCheckApi;
import app.client.social.messenger.chat.api.GroupNoticeReadApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.GroupRemoveUserBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.GroupAvatarMenuPopupView;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageAtPickerPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.ChatBusinessTaskUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TimeFormatUtil;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TranslateLanguageHelper;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.UserInfoUtil;

import unnamed.IdExtractor;

/**
 * 聊天页面 - 群聊
 */
@SuppressLint("")


public class GroupChatActivity extends BaseChatActivity {
    /**
     * Whether the user may start or join calls. applyNetCallState recomputes it from the boot
     * config, the group's net-call flag and the user's role, and startCall(boolean) and
     * updateCallPanelVisibility read it.
     */
    public boolean callEnabled = true;
    /**
     * Latest group snapshot from fetchGroupInfo. It is null until the first fetch returns, or when
     * onError delivers null, and the role and display helpers treat null as an ordinary member
     * with every flag off.
     */
    public GroupEntity groupEntity;
    /**
     * The group call currently shown in the call panel. While it is non-null, startCall(boolean)
     * refuses to start another call. clearCallState, or applyCallContent with no content, sets it
     * back to null.
     */
    public MsgBizCallContent currentCallContent;
    /**
     * Created by initCallPanel during initView, so every call-panel method that dereferences it
     * assumes initView has already run.
     */
    public GroupChatCallPanelAdapter callPanelAdapter;
    /**
     * Timer that ticks once per second during a timed mute. startForbidCountdown assigns a new one
     * and cancelCountdown cancels it and sets the field to null.
     */
    public Timer countdownTimer;
    /**
     * Stays true when the config lookup in initView throws. While true, applyCallContent clears
     * currentCallContent and handleCallOperation returns at once, so the in-chat call panel stays
     * empty.
     */
    public boolean isVideoSourceConfig = true;
    // @选人弹框
    public MessageAtPickerPopup atPickerPopup;
    // 菜单弹框
    public BasePopupView menuPopup;

    /* ============================
     * 启动入口
     * ============================ */

    public static void startChat(Context context, String chatId, String chatName, String chatExtra) {
        // An empty or null chat id ends the call without starting anything; otherwise id, name and
        // extra are passed as string extras under fixed keys.
        if (TextUtils.isEmpty(chatId)) return;
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        intent.putExtra(StringScrambler.scramble("").intern(), chatName);
        intent.putExtra(StringScrambler.scramble("").intern(), chatExtra);
        context.startActivity(intent);
    }
    
    /**
     * Passes the same three extras as startChat, plus a boolean flag set to true. The message
     * model goes into a Bundle as a Serializable, which putExtras merges into the intent, so
     * MessageModel must be serializable.
     */
    public static void startChatWithMessage(Context context, String chatId,String chatName, String chatExtra, MessageModel messageModel) {
        if (TextUtils.isEmpty(chatId)) return;
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        intent.putExtra(StringScrambler.scramble("").intern(), chatName);
        intent.putExtra(StringScrambler.scramble("").intern(), chatExtra);

        intent.putExtra(StringScrambler.scramble("").intern(),true);
        Bundle mBundler = new Bundle();
        mBundler.putSerializable(StringScrambler.scramble("").intern(),messageModel);
        intent.putExtras(mBundler);

        context.startActivity(intent);
    }
    
    /**
     * Used for the profile and card-detail screens. On RESULT_OK it reloads the history and
     * re-reads the group from the local group manager, not the server, so the adapter shows the
     * current nickname-in-group.
     */
    public final ActivityResultLauncher<Intent> profileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    // 重新加载聊天记录
                    loadChatHistory();
                    // 加载最新群信息
                    GroupEntity groupEntity = OIM.getInstance().getGroupManager()
                            .getGroup(chatId);
                    if (groupEntity != null) {
                        adapter.setMyGroupNickName(groupEntity.getNicknameInGroup());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
    );

    /**
     * Routes the result of the group settings screen to onContactsResult.
     */
    public final ActivityResultLauncher<Intent> settingLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onContactsResult);

    @Override
    public void openChatSetting() {
        // chatExtra is passed along with the name; it holds the avatar once applyGroupAvatar has
        // run.
        settingLauncher.launch(GroupChatSettingActivity.createIntent(this, chatId, chatName, chatExtra));
    }
    
    /* ============================
     * 聊天记录
     * ============================ */
    
    /**
     * 重新加载聊天历史记录
     */
    public final void loadChatHistory() {
        // Anchors the query at the time of the adapter's first message, or at 0 when the adapter
        // is empty. The callback's list goes to addMessages instead of being appended here.
        OIM.getInstance().getMessageManager().queryChatHistory(chatId, isGroup,
                adapter.getItemCount() == 0 ? 0L : adapter.getMessageAtSafe(0).getMsgTime(),
                new GetChatHistoryCallback() {
                    @Override
                    public void onHistory(List vos, boolean isSelf, boolean isOver) {
                        // The raw list from the IM layer is converted to MessageModel objects
                        // before it reaches the adapter.
                        addMessages(OIMMsgBeanConverterUtils.toMessageModels(vos));
                    }
                });
    }
    
    /**
     * 增加群聊天消息
     */
    public final void addMessages(List<MessageModel> vos) {
        // Hands the list to the adapter's replaceData, so the given models take the place of the
        // current items instead of being added after them.
        adapter.replaceData(vos);
    }

    /* ============================
     * 历史消息相关
     * ============================ */

    /**
     * 移除发送者消息
     * 
     * @param groupUserIds id
     */
    public final void removeSenderMessages(String[] groupUserIds) {
        // A null array does nothing. Otherwise each message whose sender id equals any given id is
        // removed from messages, so getSenderId must be non-null for every message.
        if (groupUserIds == null) return;
        for (MessageModel msgTopVO : messages) {
            for (String groupUserId : groupUserIds) {
                if (msgTopVO.getSenderId()
                        .equals(groupUserId)) {
                    messages.remove(msgTopVO);
                }
            }
        }
        // A full refresh, because removals can be scattered through the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * On RESULT_OK, a result carrying a true flag under the fixed key makes the adapter data clear
     * and the history load again from scratch. In every OK case the nickname is then refreshed
     * from the local group cache.
     */
    private void onContactsResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null && data.getBooleanExtra(StringScrambler.scramble("").intern(), false)) {
                adapter.getData().clear();
                loadHistoryMessages(true, null);
            }
            // 加载最新群信息
            GroupEntity groupEntity = OIM.getInstance().getGroupManager()
                    .getGroup(chatId);
            if (groupEntity != null) {
                adapter.setMyGroupNickName(groupEntity.getNicknameInGroup());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /* ============================
     * 权限判断
     * ============================ */

    @Override
    public int getMemberRole() {
        // Returns 0 when no group has loaded, so the user counts as an ordinary member until
        // fetchGroupInfo succeeds.
        return groupEntity != null ? groupEntity.getUserGroupRole() : 0;
    }
    
    @Override
    public boolean canSendMessage() {
        // Roles 2 and 1 skip the speed check. For anyone else, when SpManager reports that this
        // chat may not send yet, a toast appears and false is returned without recording a
        // timestamp.
        if (getMemberRole() != 2 && getMemberRole() != 1
                && !SpManager.getInstance()
                        .canSendMessage(chatId)) {// 群主和管理员不限制发言速度
            ToastUtil.showUpperToast(R.string.chat_send_msg_too_fast);
            return false;
        }
        // On success one unique timestamp is stored in preferences, in the in-memory entity and in
        // the group manager, so the next speed check measures from it. It is stored here, before
        // the message itself is sent.
        long sendTime = TimeUtils.nextUniqueTimestamp();
        SpManager.getInstance()
                .saveLastSendTime(chatId, sendTime);
        if (groupEntity != null) {
            groupEntity.setLocalSendTime(sendTime);
        }
        OIM.getInstance().getGroupManager()
                .updateLocalSendTime(chatId, sendTime);
        return true;
    }
    
    @Override
    public boolean hasManagePermission() {
        // True only for roles 1 and 2, the same pair exempted from the speed check.
        return getMemberRole() == 1 || getMemberRole() == 2;
    }
    
    @Override
    public boolean canWithdraw(MessageModel vo, boolean isBlackList) {
        // A false isBlackList refuses recall for every role, before role or config are looked at.
        if (!isBlackList) {
            return false;
        }
        BootInfo bootInfo = SpManager.getInstance()
                .getBootInfo();
        // True only when the boot config exists and its group-manager recall setting is exactly 1;
        // a missing config counts as false.
        boolean isAllowRecall = bootInfo != null && bootInfo.getConfigInfo() != null
                && bootInfo.getConfigInfo()
                .getGroupMangerMessageRecallTime() == 1;
        // Role 2 may recall its own messages, or any message when allowed. Role 1 may recall its
        // own, or, when allowed, those from senders whose role is neither 2 nor 1. Others recall
        // only their own messages that pass canRecallMessage. Example: an admin with isAllowRecall
        // true and an owner's message gets false.
        switch (getMemberRole()) {
            case 2:
                return vo.isMeSend() || isAllowRecall;
            case 1: 
                return vo.isMeSend() || (isAllowRecall && 
                        vo.getGroupMemberRole() != 2 && vo.getGroupMemberRole() != 1);
            default:
                return vo.isMeSend() && canRecallMessage(vo,bootInfo);
        }
    }

    /* ============================
     * 初始化与基础UI
     * ============================ */

    @Override
    public void initView() {
        // Set before super.initView so the base initialisation already runs in group mode.
        isGroup = true;
        super.initView();
        mBinding.tvNickname.setText("" + chatName);
        mBinding.tvIp.setVisibility(View.GONE);
        // Creates callPanelAdapter, which the call methods below assume exists.
        initCallPanel();
        // Stays hidden until a successful loadGroupInfo shows it for any non-zero role.
        mBinding.ivChatSchedule.setVisibility(View.GONE);
        // Compares the config string with a fixed key. Any null along the chain throws, the
        // exception is swallowed, and the default true stays, which keeps the call panel
        // suppressed.
        try {
            isVideoSourceConfig = SpManager.getInstance()
                    .getBootInfo()
                    .getConfigInfo()
                    .getVideo_source_config()
                    .equals(StringScrambler.scramble("").intern());
        } catch (Exception ignored) {}
    }

    @Override
    public void onEvent() {
        // Wires the click handlers and does the first group load, with both mute and call info. It
        // also registers three message-manager callbacks that point back at this activity;
        // onDestroy sets them back to null.
        super.onEvent();
        click(mBinding.btGroupNoticeClose, this::onNoticeCloseClick);
        click(mBinding.areaGroupNotice, this::onNoticeClick);
        click(mBinding.ivBaseChatMsgTop, this::onMsgTopClick);

        loadGroupInfo(true, true);

        // Lets the message manager ask for a history reload, ask for messages by given senders to
        // be removed, and announce group changes.
        OIM.getInstance().getMessageManager()
                .setReloadCallback(this::loadChatHistory);
        
        OIM.getInstance().getMessageManager()
                .setRemoveSenderCallback(this::removeSenderMessages);
        
        OIM.getInstance().getMessageManager()
                .setGroupChangeCallback(this::onGroupChanged);
    }
    
    /**
     * Does nothing without a loaded notice. The read request marks readStatus 1 only when it
     * succeeds, but the bar is hidden right away whatever the outcome, and updateTopArea then lays
     * out the top area again.
     */
    private void onNoticeCloseClick(View v) {
        if (groupEntity == null || groupEntity.getGroupNotice() == null) return;
        // 已读
        HttpEngine.postRequest(this,
                new GroupNoticeReadApi().setUserUid(JIMSdk.getInstance()
                        .getConfigManager()
                        .getUserUid())
                        .setGroupId(groupEntity.getGroupId())
                        .setNoticeId(groupEntity.getGroupNotice()
                                .getNoticeId()),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData data) {
                        groupEntity.getGroupNotice()
                                .setReadStatus(1);
                    }
                });
        mBinding.areaGroupNotice.setVisibility(View.GONE);
        updateTopArea();
    }
    
    private void onNoticeClick(View v) {
        // Opens the notice list for a result and passes the current role; nothing opens before the
        // group has loaded.
        if (groupEntity == null || chatId == null) return;
        GroupNoticeListActivity.launchForResult(this, chatId, getMemberRole());
    }
    
    private void onMsgTopClick(View v) {
        // Opens the pinned-message screen with the role; it also waits for a loaded group.
        if (groupEntity == null || chatId == null) return;
        ChatMsgTopActivity.start(this, chatId, true, getMemberRole());
    }

    /* ============================
     * 与群相关加载与同步
     * ============================ */

    @Override
    public void refreshChatData() {
        // Does the same full load as the first one in onEvent, including mute and call queries.
        loadGroupInfo(true, true);
    }
    
    /**
     * 加载群信息
     */
    public final void loadGroupInfo(boolean isForbid, boolean isChatCall) {
        // The two flags decide whether mute info and call info are queried again after a
        // successful fetch. The listener has three paths: success updates everything, error may
        // close the chat, and failure only restores the title.
        OIM.getInstance().getGroupManager()
                .fetchGroupInfo(chatId, new SimpleGroupGetInfoListener() {
                    @Override
                    public void onSuccess(GroupEntity groupEntity) {
                        // Stores the entity and pushes the active flag and nickname-in-group to
                        // the adapter before the other UI updates run.
                        GroupChatActivity.this.groupEntity = groupEntity;
                        adapter.setActiveEnabled(GroupChatActivity.this.groupEntity.isActiveEnabled());
                        // 设置我的群昵称先
                        adapter.setMyGroupNickName(GroupChatActivity.this.groupEntity.getNicknameInGroup());
                        adapter.notifyDataSetChanged();
                        // When the server value is non-zero and differs from the stored one,
                        // messages from that time are loaded and the new value is stored, so each
                        // distinct value loads only once. Example: stored 5, server 9 loads from 9
                        // and stores 9; a later fetch that again returns 9 skips it.
                        long canMsgTime = groupEntity.getCanMsgTime();
                        if (canMsgTime != 0 && SpManager.getInstance()
                                .getCanMsgTime(chatId) != canMsgTime) {
                            loadMessagesFromTime(canMsgTime, 0L);
                            SpManager.getInstance()
                                    .setCanMsgTime(chatId, canMsgTime);
                        }
                        // Updates the link area, title with member count, avatar, call
                        // availability, notice bar and pinned list, in that order, all from the
                        // new entity.
                        updateLinkArea();
                        setGroupNameText(groupEntity.getGroupName());
                        applyGroupAvatar(groupEntity.getGroupAvatar());
                        applyNetCallState(groupEntity.isNetCall());
                        applyGroupNotice();
                        loadMsgTopList();
                        if (isForbid) {
                            loadForbidInfo();
                        }
                        if (isChatCall) {
                            loadCallInfo();
                        }
                        // Shown for any non-zero role and hidden for role 0.
                        mBinding.ivChatSchedule.setVisibility(groupEntity.getUserGroupRole() == 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onError(GroupEntity groupEntity, int code) {
                        // The entity passed in may be null; the partial UI update runs only when
                        // it is not.
                        GroupChatActivity.this.groupEntity = groupEntity;
                        if (GroupChatActivity.this.groupEntity != null) {
                            updateLinkArea();
                            setGroupNameText(groupEntity.getGroupName());
                            applyNetCallState(groupEntity.isNetCall());
                        }
                        mBinding.ivChatSchedule.setVisibility(View.GONE);
                        // Code -3 only shows the banned tip and keeps the screen open.
                        if (code == -3) {
                            showTips(StringUtils.getString(R.string.chat_group_error_interdiction));
                            return;
                        }
                        // Codes -4, -2 and -1 post chatId on a LiveDataBus channel and then leave
                        // the chat; any other code does nothing more.
                        if (code == -4 || code == -2 || code == -1) {
                            LiveDataBus.getInstance()
                                    .with(StringScrambler.scramble("").intern())
                                    .setValue(chatId);
                            leaveChat();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Falls back to the name the screen was launched with; groupEntity keeps
                        // its previous value.
                        setGroupNameText(chatName);
                        updateLinkArea();
                    }
                });
    }

    /**
     * 重新加载群信息
     */
    public final void reloadGroupInfo(boolean isForbid) {
        // Never queries call info again; only the mute query is optional.
        loadGroupInfo(isForbid, false);
    }

    /**
     * 加载群禁言信息
     */
    public final void loadForbidInfo() {
        // Failures are ignored, so the bottom bar keeps whatever mute state it last showed.
        ChatBusinessTaskUtils.getInstance()
                .queryGroupForbid(chatId, new GroupGetForbidListener() {
                    @Override
                    public void onForbidInfo(boolean isForbidAll, boolean isForbidOwner, long forbidTime, long nextTime) {
                        applyForbidInputState(isForbidAll, isForbidOwner, forbidTime, nextTime);
                    }

                    @Override
                    public void onFail(int code, String msg) {}
                });
    }

    /**
     * 置顶
     */
    @Override
    public void setMessageTop(String msgId, int msgTopStatus) {
        // Shows a loading dialog, then reloads the pinned list from the server on success; on
        // failure it hides the dialog and shows the error.
        showLoadingDialog("");
        HttpEngine.postRequestAppLifecycle(new GroupMsgTopApi().setUserUid(userUid)
                .setGroupId(chatId)
                .setSmsgId(msgId)
                .setMsgStatus(msgTopStatus), new SimpleHttpCallback<HttpData<Object>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                hideDialog();
                HttpExceptionHandler.showError(e);
            }
            @Override
            public void onSucceed(HttpData data) {
                hideDialog();
                loadMsgTopList();
            }
        });
    }

    /**
     * 加载置顶消息列表
     */
    public final void loadMsgTopList() {
        // A failed request leaves the pinned strip as it was.
        HttpEngine.postRequestAppLifecycle(new GroupMsgTopListSuspensionApi().setUserUid(userUid)
                        .setGroupId(chatId), new SimpleHttpCallback<HttpData<List<FindMessageBean.RowsBean>>>(new HttpListener<>()) {

                    @Override
                    public void onFail(Exception e) {

                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        // Each server row is matched against the local message store by
                        // collectTopMessage. Rows with no local copy are dropped, so the strip can
                        // show fewer items than the server returned.
                        List<GroupMsgTopListApi.MsgTopBean> msgTopListVOS = new ArrayList<>();
                        if (data != null && data.getData() != null) {
                            List<FindMessageBean.RowsBean> rowsBeans = (List<FindMessageBean.RowsBean>) data.getData();
                            rowsBeans.forEach(temp -> {
                                collectTopMessage(msgTopListVOS, temp);
                            });
                        }
                        //处理消息
                        topAdapter.setList(msgTopListVOS);
                        //滚动到第一个
                        mBinding.rvChatMsgTop.scrollToPosition(0);
                        // The indicator adapter is rebuilt on every load from the number of rows
                        // kept, so its count matches the strip.
                        topIndicatorAdapter = new MsgTopIndicatorAdapter(topAdapter.getData().size());
                        //处理置顶指示器
                        mBinding.rvChatMsgTopIndicator.setAdapter(topIndicatorAdapter);
                        //处理展示隐藏
                        updateTopArea();
                    }
                });
    }

    /**
     * Adds a pinned entry only when the message exists locally and converts to a model; otherwise
     * the row is skipped.
     */
    private void collectTopMessage(List<GroupMsgTopListApi.MsgTopBean> msgTopListVO, FindMessageBean.RowsBean topMessage) {
        MsgBean recordEntity = OIM.getInstance().getMessageManager().findMessage(chatId, topMessage);
        if (recordEntity == null) return;
        MessageModel messageRecordModel = OIMMsgBeanConverterUtils.toMessageModel(recordEntity);
        if (messageRecordModel == null) return;
        msgTopListVO.add(new GroupMsgTopListApi.MsgTopBean(topMessage.getTopType(), messageRecordModel));
    }

    /**
     * 移除被删除群成员的消息
     */
    public final void removeUsersFromMessage(MsgBean msgBean) {
        // A null bean is ignored. The JSON content is parsed into GroupRemoveUserBean, each
        // element of its user list is mapped through IdExtractor into an id array, and messages
        // from those senders are removed from the screen.
        if (msgBean == null) return;
        String content = msgBean.getContent();
        GroupRemoveUserBean groupRemoveUser = GsonUtils.getInstance().fromJson(content, GroupRemoveUserBean.class);
        List userUids = groupRemoveUser.getUserUids();
        if (userUids == null) return;
        removeSenderMessages((String[]) userUids.stream()
                .map(new IdExtractor())
                .toArray(String[]::new));
    }

    /* ============================
     * 禁言处理
     * ============================ */

    public final void applyForbidInputState(boolean isForbidAll, boolean isForbidOwner, long forbidTime, long nextTime) {
        // Always hides the keyboard and stops any running countdown first, so a new state replaces
        // the old timer instead of adding a second one. With no entity loaded it stops after that.
        KeyboardUtils.hideSoftInput(mBinding.chatBottomBar.getInput());
        cancelCountdown();
        if (groupEntity == null) return;
        // Branches in order: mute-all affects only role 0; a permanent personal mute (nextTime -1)
        // affects everyone except role 2; a timed mute with more than 1000 ms between forbidTime
        // and nextTime starts a countdown; anything else unmutes. Example: role 1, isForbidOwner,
        // forbidTime 1000, nextTime 4000 gives a 3000 ms gap and the timed branch.
        if (isForbidAll && groupEntity.getUserGroupRole() == 0) {
            mBinding.chatBottomBar.showForbidden(getString(R.string.chat_group_estoppel));
            // A message being edited is dropped when the input is blocked, and edit mode ends.
            if (mBinding.chatBottomBar.isEditMode()) {
                adapter.updateEditMessage(null);
                mBinding.chatBottomBar.setEditMode(false);
            }
        } else if (groupEntity.getUserGroupRole() != 2 && isForbidOwner && nextTime == -1) {
            mBinding.chatBottomBar.showForbidden(getString(R.string.chat_group_estoppel_single_forever));
            if (mBinding.chatBottomBar.isEditMode()) {
                adapter.updateEditMessage(null);
                mBinding.chatBottomBar.setEditMode(false);
            }
        } else if (groupEntity.getUserGroupRole() != 2 && isForbidOwner && ((nextTime - forbidTime) > 1000)) {
            mBinding.chatBottomBar.showForbidden(getString(R.string.chat_group_estoppel_singling));
            if (mBinding.chatBottomBar.isEditMode()) {
                adapter.updateEditMessage(null);
                mBinding.chatBottomBar.setEditMode(false);
            }
            // nextTime is passed as the moment the mute ends.
            startForbidCountdown(nextTime);
        } else {
            mBinding.chatBottomBar.hideForbidden();
        }
    }

    /**
     * The argument is an end timestamp. The task runs at once and then every 1000 ms on the timer
     * thread, and hands every UI change to the main thread.
     */
    public final void startForbidCountdown(long forbidTime) {
        try {
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Example: end 10000 and now 7500 leave 2500, which is above 1000, so the
                    // label shows the formatted time left. At now 9100 only 900 remain, so the
                    // mute is lifted.
                    long nextTime = forbidTime - TimeUtils.nextUniqueTimestamp();
                    if (nextTime > 1000) {
                        ThreadUtils.runOnUiThread(() -> {
                            mBinding.chatBottomBar.updateForbidden(getString(R.string.chat_group_estoppel_singling) + StringScrambler.scramble("").intern() + TimeFormatUtil.formatDurationDaysHoursMinutesSeconds(nextTime));
                        });
                    } else {
                        ThreadUtils.runOnUiThread(() -> {
                            //代表当前用户禁言已经结束
                            applyForbidInputState(false,false,0L,0L);
                        });
                    }
                }
            }, 0, 1000);
        } catch (Exception ignored) {
        }
    }

    public final void cancelCountdown() {
        // Does nothing when no timer exists, so it can run on every state change and on destroy.
        try {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        } catch (Exception ignored) {
        }
    }
    
    /* ============================
     * 音视频消息（邀请、回调、退出等）
     * ============================ */

    public final void loadCallInfo() {
        // Passes the opposite of isVideoSourceConfig to the query. The content it returns goes to
        // applyCallContent, which clears the call state when the content is null.
        ChatBusinessTaskUtils.getInstance()
                .queryGroupChatCall(chatId, !isVideoSourceConfig, new GroupGetChatCallListener() {
                    @Override
                    public void onChatCall(boolean isExist, MsgBizCallContent msgBizGroupCallContentVO) {
                        if (isExist) {
                            applyCallContent(msgBizGroupCallContentVO);
                        } else {
                            applyCallContent(msgBizGroupCallContentVO);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {}
                });
    }

    @Override
    public void updateMultiSelectView() {
        // Reapplies the current call so the panel follows the multi-select mode, because
        // applyCallContent hides the panel while multi-select is on.
        MsgBizCallContent callContent = currentCallContent;
        if (callContent == null) {
            return;
        }
        applyCallContent(callContent);
    }

    @Override
    public void startCall(boolean isVideo) {
        // Checks in order: calls disabled for this user, a call already active in the group, the
        // user already in another call. Each shows its own toast.
        if (!callEnabled) {
            ToastUtil.showUpperToast(R.string.chat_call_close);
            return;
        }
        if (currentCallContent != null) {
            ToastUtil.showUpperToast(R.string.chat_call_group_already_have_call);
            return;
        }
        if (CallAbilityManager.getInstance().isCalling()) {
            ToastUtil.showUpperToast(R.string.chat_call_on_calling);
            return;
        }
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        intent.putExtra(StringScrambler.scramble("").intern(), true);
        intent.putExtra(StringScrambler.scramble("").intern(), isVideo);
        UserInfoApi.UserInfo info = this.currentUser;
        // The invite list holds only the current user's id, or an empty string when no current
        // user is loaded.
        ArrayList<String> userIds = CollectionUtils.newArrayListNotNull(new String[]{info == null ? "" : info.getUserUid()});
        intent.putExtra(StringScrambler.scramble("").intern(), userIds);
        startActivity(intent);
    }

    /* ============================
     * 消息处理判定
     * ============================ */
    
    /**
     * 返回 true 表示该消息不在列表中显示
     */
    @Override
    public boolean handleSpecialMessage(MessageModel messageModel) {
        // Type 8 with backMsgType zero or below is always hidden.
        if (messageModel.getMessageType() == 8 && messageModel.getBackMsgType() <= 0) {
            return true;
        }
        if (messageModel.getMessageType() == 20) {
            MsgBizCallContent callContent = (MsgBizCallContent) messageModel.getMessageTypeBaseModel();
            // Status 1 refreshes the panel and the message shows. Statuses 9 and 10 add members
            // and 3, 4, 5, 7 and 12 remove them, all hidden. Status 11 clears the panel and shows.
            // Any other status is hidden.
            switch (callContent.getStatus()) {
                case 1: // 更新通话条
                    applyCallContent(callContent);
                    return false;
                case 9:
                case 10: // 成员加入
                    handleCallOperation(callContent, true);
                    return true;
                case 3:
                case 4:
                case 5:
                case 7:
                case 12: // 成员离开
                    handleCallOperation(callContent, false);
                    return true;
                case 11: // 移除通话条
                    clearCallState();
                    return false;
                default:
                    // 其他信令不处理
                    return true;
            }
        }
        // Many display types refresh some state and then show only when group notices are enabled,
        // so with that flag off, or no entity loaded, those messages are hidden.
        switch (messageModel.getDisplayType()) {
            case 200:
                return !messageModel.isNeedShow();
            case 208:
            case 213:
            case 219:
            case 2131:
                // A light reload, without mute or call queries, so title, avatar, notice and
                // pinned list follow the change.
                loadGroupInfo(false, false);
                return !isGroupInformEnabled();
            case 220:
            case 232:
            case 2201:
                return !isGroupInformEnabled();
            case 231:
                // The new avatar comes from the system content's extra field.
                applyGroupAvatar(((MsgSystemContent) messageModel.getMessageTypeBaseModel()).getExtra());
                return !isGroupInformEnabled();
            case 210:
                // The new name comes from the extra field, and the title is rebuilt with the
                // member count.
                setGroupNameText(((MsgSystemContent) messageModel.getMessageTypeBaseModel()).getExtra());
                return !isGroupInformEnabled();
            case 205:
            case 216:
            case 217:
            case 2031:
            case 2041:
                // These types close the chat and are never shown.
                leaveChat();
                return true;
            case 209:
                showTips(StringUtils.getString(R.string.chat_group_error_interdiction));
                return true;
            case 203:
            case 215:
            case 2032:
            case 2151:
            case 2152:
            case 2153:
            case 2154:
            case 2155:
                // After the reload, a message flagged as not needing display is hidden; otherwise
                // the group-notice setting decides.
                reloadGroupInfo(false);
                if (!messageModel.isNeedShow())
                    return true;
                return !isGroupInformEnabled();
            case 204:
            case 2042:
                reloadGroupInfo(false);
                return true;
            case 207:
            case 2071:
            case 2212:
            case 2213:
                // Mute-related types query the mute state again so the input bar is updated.
                loadForbidInfo();
                return !isGroupInformEnabled();
            case 206:
            case 211:
            case 2111:
                // Reloads the group, with mute info, and the chat history, then applies the same
                // display rule as the earlier reload group.
                reloadGroupInfo(true);
                loadChatHistory();
                if (!messageModel.isNeedShow())
                    return true;
                return !isGroupInformEnabled();
            case 2061:
                reloadGroupInfo(true);
                loadChatHistory();
                return true;
            case 2044:
                // Removes the messages of the listed members from the screen before reloading the
                // group.
                removeUsersFromMessage(OIMMsgBeanConverterUtils.toMsgBean(messageModel));
                reloadGroupInfo(false);
                return true;
            case 2091:
                refreshChatInfo();
                return true;
            case 212:
                // Private-chat toggles only change the local flag; nothing is fetched again.
                setPrivateChat(true);
                return true;
            case 2121:
                setPrivateChat(false);
                return true;
            case 234:
                // Reapplies call availability and the bottom-bar call actions right away.
                applyNetCallState(true);
                return true;
            case 2341:
                applyNetCallState(false);
                return true;
            case 236:
                setMessageInform(true);
                return true;
            case 2361:
                setMessageInform(false);
                return true;
            case 238:
                setGroupInformStatus(true);
                return true;
            case 2381:
                setGroupInformStatus(false);
                return true;
            // Unknown display types are shown.
            default:
                return false;
        }
    }

    public final boolean isGroupInformEnabled() {
        // Returns false without an entity, which hides every message gated on this flag.
        if (groupEntity != null) {
            return groupEntity.isGroupInformStatus();
        }
        return false;
    }

    public final void setGroupInformStatus(boolean isGroupInform) {
        // Changes only the in-memory entity; nothing is saved here.
        if (groupEntity != null) {
            groupEntity.setIsGroupInformStatus(isGroupInform);
        }
    }
    
    /* ============================
     * 用户交互操作
     * ============================ */

    /**
     * 显示成员操作菜单
     */
    @Override
    public void onAvatarLongClick(View view, MessageModel messageModel) {
        // A message the user sent themselves resolves to their own id. The member is looked up
        // locally. The @ entry needs a found member, a message not sent by the user, and a sender
        // role other than 3; canMarkMember decides the management entries.
        String userId = messageModel.isMeSend() ? UserInfoUtil.getUserId() : messageModel.getSenderId(); 
        GroupMember groupMember = OIM.getInstance()
                .getGroupMemberManager().getGroupMember(chatId, userId);
        boolean isShowManager = canMarkMember(messageModel, groupMember);
        showMessageMenu(view, groupMember != null && !messageModel.isMeSend() && messageModel.getGroupMemberRole() != 3, isShowManager, messageModel, groupMember);
    }

    /**
     * 显示消息菜单
     * 
     * @param view             视图
     * @param isShowAt         是否显示@
     * @param isShowManager    是否显示管理
     * @param messageModel     消息实体
     * @param groupMember 点击对象
     */
    public final void showMessageMenu(View view, boolean isShowAt, boolean isShowManager,
            MessageModel messageModel, GroupMember groupMember) {
        // Nothing appears without a member, even when entries would exist. Clicks are dispatched
        // by comparing the chosen text with the two localised management labels, and any other
        // text inserts the mention.
        if (groupMember == null) return;
        List<String> stringList = new ArrayList<>();
        if (isShowAt) {
            // The mention entry is a fixed prefix followed by the member's display name.
            stringList.add(StringScrambler.scramble("").intern() + groupMember.getRealSendName());
        }
        if (isShowManager) {
            stringList.add(StringUtils.getString(R.string.contact_forbidden_forever));
            stringList.add(StringUtils.getString(R.string.contact_clear_user_messages));
        }

        // Anchored to the tapped view, with the theme and status bar following the current dark or
        // light mode.
        menuPopup = new XPopup.Builder(this).isDarkTheme(UiModeUtil.isDarkMode(this))
                .isLightStatusBar(!UiModeUtil.isDarkMode(this))
                .hasShadowBg(false)
                .isViewMode(true)
                .atView(view)
                .asCustom(new GroupAvatarMenuPopupView(this).setItems(stringList)
                        .setOnItemClickListener((position, content) -> {
                            if (content.equals(StringUtils.getString(R.string.contact_clear_user_messages))) {
                                // 清空该成员聊天记录
                                confirmClearUserMessages(messageModel);
                            } else if (content.equals(StringUtils.getString(R.string.contact_forbidden_forever))) {
                                // 永久禁言
                                confirmForbidForever(messageModel);
                            } else {
                                // @
                                mBinding.chatBottomBar.insertAtMember(groupMember.getUserUid(), groupMember.getRealSendName());
                            }
                        }));
        menuPopup.show();
    }

    /**
     * 输入@
     * 获取群成员列表后的处理---出现弹窗，展示群成员列表，以便选择艾特的人
     */
    @Override
    public void onBottomBarExtraClick() {
        // Ignored before the group loads. In a private-chat group, role 0 members cannot open the
        // picker. The fetched members are cached on the entity before the picker is built.
        if (groupEntity == null) return;
        if (groupEntity.isPrivateChat() && getMemberRole() == 0) return;
        OIM.getInstance().getGroupMemberManager()
                .fetchGroupMembers(chatId, new GroupGetMemberListener() {
                    @Override
                    public void onMembers(List<GroupMember> groupMemberList) {
                        groupEntity.setGroupMemberList(groupMemberList);
                        buildAtPicker(groupMemberList);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtil.showUpperToast(BusinessCodeManager.getInstance()
                                .getFormattedMessage(code, msg));
                    }
                });
    }

    public final void buildAtPicker(List<GroupMember> groupMemberList) {
        // A null member list shows the fetch-failed toast and opens no picker.
        if (groupMemberList == null) {
            ToastUtil.showUpperToast(R.string.chat_message_toast_get_group_member_fail);
            return;
        }
        // The first entry is an all-members pseudo entry with a fixed id and no avatar. Members
        // with role 3 are left out.
        List<MessageAtPickerPopup.AtPickerVO> atPickerVOS = new CopyOnWriteArrayList<>();
        // 增加@所有人
        String atAll = getString(R.string.chat_group_at_all);
        String atAllUserId = StringScrambler.scramble("").intern();
        atPickerVOS.add(new MessageAtPickerPopup.AtPickerVO(atAllUserId, null, atAll));
        groupMemberList.forEach((member) -> {
            if (member.getRole() == 3) return;
            atPickerVOS.add(new MessageAtPickerPopup.AtPickerVO(member.getUserUid(), member.getUserAvatar(), member.getUserNickname(),member.getRealSendName(),member.getNicknameInGroup(),member.getRoleName(),member.getRoleNameEn(),member.getHeadWearUrl()));
        });

        // The popup and its listener are created once; later calls only replace its data before it
        // is shown again.
        if (atPickerPopup == null) {
            atPickerPopup = new MessageAtPickerPopup(this, atPickerVOS, chatId, getNavigationBarHeightApi15(), new MessageAtPickerPopup.OnPickerListener() {
                @Override
                public void onPicked(MessageAtPickerPopup.AtPickerVO atPickerVO) {
                    applyAtPicked(atPickerVO);
                }
            });
        } else {
            atPickerPopup.updateData(atPickerVOS);
        }
        //1.先隐藏输入法
        KeyboardUtils.hideSoftInput(getWindow());
        //2.显示弹框
        new XPopup.Builder(this).autoFocusEditText(false)
                .moveUpToKeyboard(true)
                .asCustom(atPickerPopup)
                .show();
    }

    @Override
    public void onMultiSelectModeChanged(boolean multi) {
        // Leaving multi-select brings the notice back only when the entity has a notice with a
        // non-empty id. Entering multi-select hides and empties it. Both paths end by laying out
        // the top area again.
        if (!multi) {
            // 从多选状态回到普通状态，恢复群公告显示
            if (groupEntity == null) {
                return;
            }
            GroupEntity.GroupNoticeDTO groupNoticeVO = groupEntity.getGroupNotice();
            if (groupNoticeVO == null || TextUtils.isEmpty(groupNoticeVO.getNoticeId())) {
                return;
            }
            mBinding.areaGroupNotice.setVisibility(View.VISIBLE);
            mBinding.tvGroupNotice.setText(TranslateLanguageHelper.getLocalizedContent(groupNoticeVO));
        } else {
            // 进入多选状态，隐藏群公告
            mBinding.areaGroupNotice.setVisibility(View.GONE);
            mBinding.tvGroupNotice.setText("");
        }
        updateTopArea();
    }


    /* ============================
     * 后处理与注册
     * ============================ */
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callbacks keeps the message manager from holding or calling this destroyed
        // activity.
        OIM.getInstance().getMessageManager().setReloadCallback(null);
        OIM.getInstance().getMessageManager().setRemoveSenderCallback(null);
        OIM.getInstance().getMessageManager().setGroupChangeCallback(null);
        // Stops the timer so no more UI updates are queued after destroy.
        cancelCountdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Member data for the current user is synced on every resume when both ids are present.
        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(userUid)) {
            OIM.getInstance().getGroupMemberManager().syncGroupMember(chatId, userUid);
        }
    }
    
    public final void onGroupChanged(String groupId) {
        // groupId must be non-null because equals is called on it. Only a change to this chat
        // reloads its pinned list.
        if (groupId.equals(chatId)) {
            loadMsgTopList();
        }
    }

    /* ============================
     * 简单UI更新/转发
     * ============================ */

    public final void applyGroupNotice() {
        // With a notice that has an id, links are marked visible and the bar shows the localised
        // text, except in multi-select, where the bar stays hidden. Without one, bar and links are
        // hidden.
        if (groupEntity != null && groupEntity.getGroupNotice() != null && !TextUtils.isEmpty(groupEntity.getGroupNotice().getNoticeId())) {
            GroupEntity.GroupNoticeDTO groupNoticeVO = groupEntity.getGroupNotice();
            onLinkVisibility(true);
            if (adapter != null && adapter.isShowMulti()) {
                mBinding.areaGroupNotice.setVisibility(View.GONE);
                updateTopArea();
                return;
            }
            mBinding.areaGroupNotice.setVisibility(View.VISIBLE);
            updateTopArea();
            mBinding.tvGroupNotice.setText(TranslateLanguageHelper.getLocalizedContent(groupNoticeVO));
        } else {
            mBinding.areaGroupNotice.setVisibility(View.GONE);
            updateTopArea();
            onLinkVisibility(false);
        }
    }
    
    public final void applyGroupAvatar(String groupAvatar) {
        // Also stored in chatExtra, which openChatSetting forwards to the settings screen.
        chatExtra = groupAvatar;
        if (groupEntity != null) {
            groupEntity.setGroupAvatar(groupAvatar);
        }
    }

    public final void setGroupNameText(String groupName) {
        // Updates chatName and the entity. The member-count suffix is built from a fixed prefix,
        // the count and a fixed suffix.
        chatName = groupName;
        if (groupEntity != null) {
            groupEntity.setGroupName(groupName);
            String number = "";
            String numberTemp = StringScrambler.scramble("").intern();
            String numberIcon = StringScrambler.scramble("").intern();
            if (SpManager.getInstance().isShowGroupMemberCount()) {// 显示群人数
                number = numberTemp + groupEntity.getMemberCount() + numberIcon;
            } else {
                // 后台配置是否仅管理员可见群人数
                BootInfo bootInfo = SpManager.getInstance().getBootInfo();
                // The count shows when the config exists and its admin-only flag is not 1, or for
                // roles 2 and 1. Example: flag 1 and role 0 give no suffix; flag 0 and role 0 do.
                // A missing config shows it only to privileged users.
                boolean isShow = bootInfo != null && bootInfo.getConfigInfo() != null
                                && bootInfo.getConfigInfo().getOnlyAllowAdminViewGroupPersonCount() != 1;
                // 管理员、群主可见
                if (isShow || getMemberRole() == 2 || getMemberRole() == 1) {
                    number = numberTemp + groupEntity.getMemberCount() + numberIcon;
                }
            }
            mBinding.tvNickname.setText(groupName + number);
            // Without a suffix the plain text is final; with one, ellipsizing is posted to the
            // view's queue and runs after this text is set, with zero extra width.
            if (TextUtils.isEmpty(number)) {
                return;
            }
            String finalNumber = number;
            mBinding.tvNickname.post(new Runnable() {
                @Override
                public void run() {
                    int TvArrowWidth = 0;
                    MessageExtUtils.ellipsizeText(mBinding.tvNickname, groupName, finalNumber, TvArrowWidth);
                }
            });
        } else {
            mBinding.tvNickname.setText(groupName);
        }
    }

    public final void applyNetCallState(boolean isNetCall) {
        // 音视频通讯开启或者关闭控制
        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        // A missing config counts as calls switched on. When they are on, roles 2 and 1 can always
        // call and others only while isNetCall is false; when they are off, nobody can. Example:
        // role 0 with isNetCall true gives callEnabled false.
        boolean isOpenAudioAndVideoCalls = bootInfo == null || bootInfo.getConfigInfo() == null
                        || bootInfo.getConfigInfo().getEnableAudioAndVideoCalls() == 1;
        if (isOpenAudioAndVideoCalls) {
            if (groupEntity != null) {
                groupEntity.setNetCall(isNetCall);
            }
            callEnabled = (getMemberRole() == 2 || getMemberRole() == 1 || !isNetCall);
        } else {
            if (groupEntity != null) {
                groupEntity.setNetCall(false);
            }
            callEnabled = false;
        }
        // Bottom-bar actions 1001 and 1002 follow callEnabled, and the call panel's visibility is
        // then worked out again.
        mBinding.chatBottomBar.setActionEnabled(1001, callEnabled);
        mBinding.chatBottomBar.setActionEnabled(1002, callEnabled);
        updateCallPanelVisibility();
    }

    @Override
    public Pair getGroupActivityScore() {
        // Falls back to the base result when the entity or the user's member record is missing.
        // Otherwise it returns the active flag paired with the activity and daily scores.
        if (groupEntity == null) return super.getGroupActivityScore();
        boolean isActiveEnable = groupEntity.isActiveEnabled();
        GroupMember groupMember = OIM.getInstance()
                .getGroupMemberManager().getGroupMember(chatId, userUid);
        if (groupMember == null) return super.getGroupActivityScore();
        long activityScore = groupMember.getActivityScore();
        long dailyScore = groupMember.getDailyScore();
        return new Pair<>(isActiveEnable, new Pair<>(activityScore, dailyScore));
    }

    @Override
    public void scrollToTargetMessage(boolean isScroll) {
        // Jumps to the pending message only when the latest messages had to be loaded and
        // scrolling was asked for.
        if (needLoadLatest && isScroll) {
            scrollToMessage(pendingMessage);
        }
    }

    public final void setMessageInform(boolean isInform) {
        // Changes the in-memory entity only.
        if (groupEntity != null) {
            groupEntity.setMessageInform(isInform);
        }
    }

    public final void setPrivateChat(boolean isPrivateChat) {
        if (groupEntity != null) {
            groupEntity.setPrivateChat(isPrivateChat);
        }
    }

    public final void clearCallState() {
        // Drops the current call, collapses the panel, hides it and empties the member list, so
        // the next call content starts from an empty list.
        currentCallContent = null;
        mBinding.areaCallPanel.hide(true);
        mBinding.areaCallPanel.setVisibility(View.GONE);
        callPanelAdapter.getData()
                .clear();
    }

    public final void startCall() {
        // Joining works only while the panel is visible and its adapter exists.
        if (mBinding.areaCallPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        if (callPanelAdapter == null)
            return;
        // When the video-source config is off and no call content is held, the call info cannot be
        // used and a toast explains it.
        if (!isVideoSourceConfig && currentCallContent == null) {
            ToastUtil.showUpperToast(R.string.chat_call_get_info_failed);
            return;
        }
        // The panel list caps a group call at 20 participants; at 20 or more, joining is refused
        // with a toast.
        if (callPanelAdapter.getData()
                .size() >= 20) {
            ToastUtil.showUpperToast(StringUtils.getString(com.alneno.imsdk.contact.R.string.contact_group_call_num));
            return;
        }
        // Joins the existing call with its video flag, chat id and call id.
        CallAbilityManager.getInstance()
                .startGroupCall(currentCallContent.isVideo(), currentCallContent.getChatId(), currentCallContent.getCallId());
    }

    public final void updateCallHeader(boolean isVideo) {
        // An empty member list clears the whole call state. The header text is still set
        // afterwards with the count, which is then 0.
        if (callPanelAdapter.getData()
                .isEmpty()) {
            clearCallState();
        }
        ((TextView) mBinding.areaCallPanel.getHeaderLayout()
                .findViewById(R.id.tv_call_header_content))
                .setText(StringUtils.getString(isVideo ? R.string.chat_call_on_video_call : R.string.chat_call_on_voice_call, callPanelAdapter.getData()
                        .size()));
    }

    public final void updateCallPanelVisibility() {
        // Hidden when calls are off for this user or when nobody is in the call.
        if (!callEnabled || callPanelAdapter.getData()
                .isEmpty()) {
            mBinding.areaCallPanel.setVisibility(View.GONE);
        } else {
            mBinding.areaCallPanel.setVisibility(View.VISIBLE);
        }
    }

    public final void initCallPanel() {
        // Expanding or collapsing the panel swaps the header background; the join button starts
        // joining the call.
        mBinding.areaCallPanel.setStatusChangeListener(isExpand -> updateCallPanelBackground(isExpand));
        click(mBinding.areaCallPanel.getContentLayout()
                .findViewById(R.id.bt_call_content_join), this::onCallJoinClick);
        callPanelAdapter = new GroupChatCallPanelAdapter(R.layout.item_chat_call_panel);
        RecyclerView recyclerView = mBinding.areaCallPanel.getContentLayout()
                .findViewById(R.id.rv_call_content);
        // Six member avatars per row with 5 dp spacing.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(6, SizeUtils.dp2px(5), false));
        recyclerView.setAdapter(callPanelAdapter);
    }

    public final void updateCallPanelBackground(boolean isExpand) {
        mBinding.areaCallPanel.getHeaderLayout()
                .findViewById(R.id.area_call_header).setBackgroundResource(
                isExpand ? R.drawable.bg_chat_call_panel_top : R.drawable.bg_chat_call_panel_normal);
    }

    public final void applyCallContent(MsgBizCallContent msgBizGroupCallContent) {
        // Suppressed configs and null content both clear the current call and leave the panel as
        // it is.
        if (isVideoSourceConfig || msgBizGroupCallContent == null) {
            currentCallContent = null;
            return;
        }
        // Content for another chat is ignored.
        if (!chatId.equals(msgBizGroupCallContent.getChatId())) {
            return;
        }
        // 已在群通话中，不显示通话条
        CallMemberDTO callMemberDTO = new CallMemberDTO();
        // The probe carries only the current user's id. Whether contains matches it depends on how
        // CallMemberDTO defines equality. A match means the user is already in the call and the
        // panel is not shown.
        callMemberDTO.setId(this.currentUser == null ? "" : this.currentUser.getUserUid());
        if (msgBizGroupCallContent.getRoomUsers()
                .contains(callMemberDTO)) {
            return;
        }

        // Stored before the multi-select check, so updateMultiSelectView can apply it again after
        // multi-select ends.
        currentCallContent = msgBizGroupCallContent;
        if (adapter != null && adapter.isShowMulti()) {
            mBinding.areaCallPanel.setVisibility(View.GONE);
            return;
        } else {
            mBinding.areaCallPanel.setVisibility(View.VISIBLE);
        }
        // 更新面板显示内容
        mBinding.areaCallPanel.getHeaderLayout().findViewById(R.id.iv_call_header_mode)
                .setBackgroundResource(msgBizGroupCallContent.isVideo() ? R.drawable.ic_call_video : R.drawable.ic_call_audio);
        // The room users replace the list, and then visibility and header text are refreshed.
        callPanelAdapter.setList(msgBizGroupCallContent.getRoomUsers());
        updateCallPanelVisibility();
        updateCallHeader(msgBizGroupCallContent.isVideo());
    }

    public final void handleCallOperation(MsgBizCallContent msgBizGroupCallOperateContent,
            boolean isAdd) {
        // With no call shown, or the panel hidden, a join or leave signal triggers a new server
        // query instead of a local change.
        if (isVideoSourceConfig) return;
        if (!chatId.equals(msgBizGroupCallOperateContent.getChatId()))
            return;

        if (currentCallContent == null || mBinding.areaCallPanel.getVisibility() != View.VISIBLE) {
            // 非会中状态，重新请求服务器数据
            loadCallInfo();
            return;
        } else {
            if (msgBizGroupCallOperateContent.getOperatedUsers() == null)
                return;
            // Joins add only users not already listed; leaves remove matching users. A null
            // operated list changes nothing.
            for (CallMemberDTO callMemberDTO : msgBizGroupCallOperateContent.getOperatedUsers()) {
                if (isAdd
                        && !callPanelAdapter.getData()
                                .contains(callMemberDTO)) {
                    callPanelAdapter.getData()
                            .add(callMemberDTO);
                } else if (!isAdd) {
                    callPanelAdapter.getData()
                            .remove(callMemberDTO);
                }
            }
            // 更新面板显示内容
            callPanelAdapter.notifyDataSetChanged();
            // The header shows the new count, and the panel clears if the last member left.
            updateCallHeader(msgBizGroupCallOperateContent.isVideo());
        }
    }

    public final void onCallJoinClick(View widget) {
        // The join button goes to the no-argument startCall, which joins the shown call; it does
        // not start a new one.
        startCall();
    }

    @Override
    public void onLinkItemClick(int position, ChatLinkRvAdapter.ChatLinkVO chatLinkVO) {
        // Link type 2 opens the notice list; every other link type is handled by the base class.
        if (chatLinkVO.getType() == 2) {
            GroupNoticeListActivity.launchForResult(this, chatId,getMemberRole());
        } else {
            super.onLinkItemClick(position, chatLinkVO);
        }
    }

    @Override
    public void openMessageDetail(MessageModel messageModel) {
        // The second element of the card info is passed to the detail screen. profileLauncher is
        // used, so returning with OK reloads the history.
        Pair<String, String> fileSend = MessageExtUtils.getCardInfo(messageModel,true);
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), fileSend.second);
        profileLauncher.launch(intent);
    }

    @Override
    public void onCardMessageClick(MessageModel messageModel) {
        // A notice id is read only from group-notice content; any other card, or an empty id,
        // shows the deleted-notice toast without a request.
        String noticeId = "";
        if (messageModel != null && messageModel.getMessageTypeBaseModel() instanceof MsgGroupNoticeContent) {
            noticeId = ((MsgGroupNoticeContent) messageModel.getMessageTypeBaseModel()).getNoticeId();
        }
        if (TextUtils.isEmpty(noticeId)) {
            ToastUtil.showUpperToast(R.string.group_notice_deleted);
        }else {
            checkGroupNotice(noticeId);
        }
    }
    
    //检测公告是否已删除
    public final void checkGroupNotice(String noticeId) {
        // On failure, a ResultException whose code is 41034 shows the deleted-notice toast; any
        // other failure goes to the generic error display.
        showLoadingDialog("");
        HttpEngine.requestGet(this, new GroupNoticeCheckApi().setNoticeId(noticeId),new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                hideDialog();
                boolean isExist = true;
                if (e instanceof ResultException) {
                    if (((ResultException) e).getHttpData().getCode() == 41034) {
                        isExist = false;
                        ToastUtil.showUpperToast(R.string.group_notice_deleted);
                    }
                }
                if (isExist){
                    HttpExceptionHandler.showError(e);
                }
            }

            @Override
            public void onSucceed(HttpData data) {
                hideDialog();
                // A true result opens the notice details with the role and notice id; false shows
                // the deleted-notice toast.
                if ((Boolean) data.getData()) {
                    GroupNoticeDetailsActivity.start(GroupChatActivity.this,chatId, getMemberRole(), noticeId);
                } else {
                    ToastUtil.showUpperToast(R.string.group_notice_deleted);
                }
            }
        });
    }

    @Override
    public void onAvatarClick(MessageModel messageModel) {
        // Profiles open only once the group has loaded.
        if (groupEntity == null) {
            return;
        }
        //准备调到个人资料
        String userUid = "";
        if (messageModel.isMeSend()) {
            userUid = UserInfoUtil.getUserId();
        } else {
            userUid = messageModel.getSenderId();
        }
        GroupMember groupMember = OIM.getInstance()
                .getGroupMemberManager().getGroupMember(chatId, userUid);
        // No profile for senders with role 3, for members not found locally, or for members whose
        // roleId is 0.
        if (3 == messageModel.getGroupMemberRole() || groupMember == null || groupMember.getRoleId() == 0) {
            return;
        }  
        // The isViewProfileAllowed preference lifts the private-chat restriction.
        if (!SpManager.getInstance().isViewProfileAllowed() && groupEntity.isPrivateChat() && getMemberRole() == 0) {// 私聊模式下普通成员不允许查看资料
            return;
        }
        // Launched through profileLauncher, so returning with OK reloads the history and the
        // nickname.
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), userUid);
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        profileLauncher.launch(intent);
    }

    /**
     * An owner (2) may manage any other member, an admin (1) only role 0 members. Own messages and
     * role 3 senders are never manageable. Example: an admin targeting another admin gets false.
     */
    public final boolean canMarkMember(MessageModel messageModel, GroupMember groupMember) {
        if (messageModel == null) return false;
        if (messageModel.isMeSend()) return false;
        if (messageModel.getGroupMemberRole() == 3) return false;
        if (getMemberRole() != 2 && getMemberRole() != 1) return false;
        return groupMember != null && (getMemberRole() == 2 || (getMemberRole() == 1 && groupMember.getRole() == 0));
    }

    /**
     * Repeats the canMarkMember checks, looking the member up again by sender id, before the
     * confirm dialog appears. The dialog opens only while the activity is not finishing.
     */
    public final void confirmClearUserMessages(MessageModel messageModel) {
        if (messageModel == null) return;
        if (messageModel.isMeSend()) return;
        if (messageModel.getGroupMemberRole() == 3) return;
        if (getMemberRole() != 2 && getMemberRole() != 1) return;
        GroupMember groupMember = OIM.getInstance()
                .getGroupMemberManager().getGroupMember(chatId, messageModel.getSenderId());
        if (groupMember == null) return;
        if (getMemberRole() == 2 || (getMemberRole() == 1 && groupMember.getRole() == 0)) {
            Dialog dialog = new ShowDialog.Builder(this)
                    .setTitle(getString(R.string.contact_clear_user_messages))
                    .setMessage(getString(R.string.contact_clear_user_messages_tips, groupMember.getRealShowName()))
                    .setConfirm(getString(R.string.sure))
                    .setListener(new ShowDialog.OnListener() {
                        @Override
                        public void onConfirm() {
                            deleteMemberHistory(groupMember);
                        }

                        @Override
                        public void cancel() {

                        }
                    })
                    .create();
            if (!dialog.isShowing() && !isFinishing()) dialog.show();
        }
    }

    public final void deleteMemberHistory(GroupMember groupMember) {
        // Only after the server succeeds are the member's messages removed from the local store
        // and then from the screen; a failed request leaves both unchanged.
        HttpEngine.postRequest(this, new GroupDeleteGroupMemberHistoryApi().setUserUid(JIMSdk.getInstance().getConfigManager().getUserUid())
                .setGroupId(chatId)
                .setTargetUidList(CollectionUtils.newArrayList(groupMember.getUserUid())), new SimpleHttpCallback<HttpData<Object>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData data) {
                String[] senderIds = new String[]{ groupMember.getUserUid() };
                OIM.getInstance().getMessageManager().removeMessagesBySender(chatId, senderIds);
                removeSenderMessages(senderIds);
                ToastUtil.showUpperToast(R.string.business_code_10000);
            }
        });
    }

    /**
     * Uses the same gate as confirmClearUserMessages, and confirming calls forbidMember.
     */
    public final void confirmForbidForever(MessageModel messageModel) {
        if (messageModel == null) return;
        if (messageModel.isMeSend()) return;
        if (messageModel.getGroupMemberRole() == 3) return;
        if (getMemberRole() != 2 && getMemberRole() != 1) return;
        GroupMember groupMember = OIM.getInstance()
                .getGroupMemberManager().getGroupMember(chatId, messageModel.getSenderId());
        if (groupMember == null) return;
        if (getMemberRole() == 2 || (getMemberRole() == 1 && groupMember.getRole() == 0)) {
            Dialog dialog = new ShowDialog.Builder(this)
                    .setTitle(getString(R.string.contact_forbidden_forever_tips))
                    .setContentVisible(false)
                    .setConfirm(getString(R.string.sure))
                    .setListener(new ShowDialog.OnListener() {
                        @Override
                        public void onConfirm() {
                            forbidMember(groupMember);
                        }

                        @Override
                        public void cancel() {

                        }
                    })
                    .create();
            if (!dialog.isShowing() && !isFinishing()) dialog.show();
        }
    }

    public final void forbidMember(GroupMember groupMember) {
        // Sends a mute request for one member with operation type 1 and expire time -1; success
        // only shows a toast and changes no local state.
        HttpEngine.postRequest(this, new GroupSaveMemberForbidApi().setUserUid(JIMSdk.getInstance().getConfigManager().getUserUid())
                .setGroupId(chatId)
                .setOperationType(1)
                .setExpireTime(-1)
                .setForbidUidList(CollectionUtils.newArrayList(groupMember.getUserUid())), new SimpleHttpCallback<HttpData<GroupSaveMemberForbidApi.Response>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData data) {
                ToastUtil.showUpperToast(R.string.business_code_10000);
            }
        });
    }

    /**
     * Same as startChatWithMessage, under another name.
     */
    public static void startWithMessage(Context context, String chatId, String chatName, String chatExtra,
                                        MessageModel messageModel) {
        startChatWithMessage(context, chatId, chatName, chatExtra, messageModel);
    }
}
