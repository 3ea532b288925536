/*
 * Drives a one-to-one chat on top of BaseChatActivity. It fills the header with the partner's
 * name, online dot and schedule icon, then loads contact details from the local database first and
 * the server second, saving the server copy back to the database. Pinned messages are fetched from
 * the server, converted from server rows to message models, and shown in a strip whose indicator
 * is sized to the list; pin changes made here or pushed by the message manager trigger a refetch.
 * Two result launchers bring edits back: the settings screen can ask for history to be reloaded,
 * and the detail screen can return a new name, avatar and disabled flag. onEvent registers the
 * online-status and pin listeners and onDestroy removes them, so the two must stay paired.
 */
package app.client.module.feature.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.mode.FindMessageBean;
import com.alneno.base.ability.CallAbilityManager;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.SendApplyApi;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.OnlineStatusHelper;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.imsdk.contact.api.FriendDetailApi;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.callback.interfaces.OnlineStatusCallback;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.MsgTopIndicatorAdapter;
import app.client.social.messenger.chat.api.GroupMsgTopListApi;
import app.client.social.messenger.chat.api.SingleMsgTopApi;
import app.client.social.messenger.chat.api.SingleMsgTopListSuspensionApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.FriendApplyConfirmPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageAtPickerPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.UserInfoUtil;
import app.im.client.module.chat.viewholder.BaseMessageHolder;

import okhttp3.Call;

public class SingleChatActivity extends BaseChatActivity {

    /**
     * Set from the local contact, then from the server detail, or from a detail-screen result;
     * while true it stops online-dot updates and makes startCall refuse to call.
     */
    private boolean contactDisabled;
    /**
     * Mirrors the contact's session status, falling back to 0 when no local contact exists; it is
     * only written here.
     */
    private int userSessionStatus = 0;
    private ActivityResultLauncher<Intent> manageLauncher;
    private ActivityResultLauncher<Intent> detailLauncher;

    {
        // Both launchers are registered in an instance initializer, so registration happens before
        // the activity is created, as the result API requires; settings results are handled by
        // onContactsResult.
        manageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onContactsResult);
        detailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        String chatId = data.getStringExtra(StringScrambler.scramble("").intern());
                        // Returned data is applied only when it belongs to this conversation, so a
                        // result for another user, such as one's own profile opened from
                        // onAvatarClick, changes nothing.
                        if (!TextUtils.isEmpty(chatId) && SingleChatActivity.this.chatId.equals(chatId)) {
                            String chatMemberExtra = data.getStringExtra(StringScrambler.scramble("").intern());
                            SingleChatActivity.this.chatExtra = chatMemberExtra;
                            SingleChatActivity.this.adapter.setFriendAvatar(SingleChatActivity.this.chatExtra);
                            String chatName = data.getStringExtra(StringScrambler.scramble("").intern());
                            SingleChatActivity.this.chatName = chatName;
                            SingleChatActivity.this.adapter.setFriendName(SingleChatActivity.this.chatName);
                            mBinding.tvNickname.setText(chatName);
                            boolean contactDisable = data.getBooleanExtra(StringScrambler.scramble("").intern(), false);
                            SingleChatActivity.this.contactDisabled = contactDisable;
                            SingleChatActivity.this.adapter.setFriendDisabled(contactDisable);
                            // A full refresh is used because the partner's avatar, name and
                            // disabled state affect every row they appear in.
                            SingleChatActivity.this.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


    private final OnlineStatusCallback onlineStatusCallback = new OnlineStatusCallback() {
        @Override
        public void onStatusChanged(boolean isOnline, String uid) {
            // Only changes for this chat's partner are handled, and a disabled contact keeps its
            // current dot; each handled change also hides the IP label on the UI thread.
            if (SingleChatActivity.this.chatId.equals(uid) && !contactDisabled) {
                mBinding.ivOnline.setVisibility(isOnline ? View.VISIBLE : View.GONE);
                ContactEntity contactByMid = DbManager.getInstance().getContactManager().getContactById(SingleChatActivity.this.chatId);
                hideIpOnUiThread(contactByMid);
            }
        }
    };

    @Override
    public void initView() {
        // isGroup is set before super.initView so the base setup already runs with it false.
        isGroup = false;
        super.initView();
        mBinding.tvNickname.setText(this.chatName);
        // The schedule icon is shown only while the hide-avatar preference is on;
        // updateScheduleIcon applies the same rule whenever the bus channel fires.
        if (!SpManager.getInstance().isHideAvatar()) {
            mBinding.ivChatSchedule.setVisibility(View.GONE);
        } else {
            mBinding.ivChatSchedule.setVisibility(View.VISIBLE);
        }
        // The IP label starts visible and blank; loadContactInfo hides it shortly afterwards.
        mBinding.tvIp.setVisibility(View.VISIBLE);
        mBinding.tvIp.setText("");
        // The starting dot comes from the helper's current state; later changes arrive through
        // onlineStatusCallback, registered in onEvent.
        boolean online = OnlineStatusHelper.getInstance().isOnline(chatId);
        mBinding.ivOnline.setVisibility(online ? View.VISIBLE : View.GONE);
        // The observer is bound to this activity's lifecycle, so it stops on destroy without being
        // removed by hand.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).observe(this, o -> {
            updateScheduleIcon(o);
        });
    }

    /**
     * The event payload is ignored; the preference is read again each time.
     */
    private void updateScheduleIcon(Object o) {
        if (!SpManager.getInstance().isHideAvatar()) {
            mBinding.ivChatSchedule.setVisibility(View.GONE);
        } else {
            mBinding.ivChatSchedule.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getMemberRole() {
        // A one-to-one chat has no member role, so 0 is returned.
        return 0;
    }

    private void onMsgTopClick(View view) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        // Opens the pinned-message screen for this chat, with isGroup false.
        ChatMsgTopActivity.start(this, chatId, isGroup, 2);
    }

    private void onMsgTopUpdated(String chatId) {
        // A substring match is used, so any notified id that contains this chat's id triggers
        // loadMsgTopList.
        if (chatId.contains(this.chatId)) {
            loadMsgTopList();
        }
    }

    private void onContactsResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // When settings return the flag set, the shown messages are cleared and history is
                // reloaded through loadHistoryMessages(true, null).
                if (data.getBooleanExtra(StringScrambler.scramble("").intern(), false)) {
                    adapter.getData().clear();
                    loadHistoryMessages(true, null);
                }
            }
        }
    }

    @Override
    public void onBottomBarExtraClick() {
        showAtPicker();
    }

    private void loadMsgTopList() {
        // Requests the pins for this user and friend pair; a failure is ignored, so the strip
        // keeps its previous contents.
        HttpEngine.postRequestAppLifecycle(new SingleMsgTopListSuspensionApi().setUserUid(userUid)
                .setFriendUid(chatId)
                .setType(0), new SimpleHttpCallback<HttpData<List<FindMessageBean.RowsBean>>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(HttpData<List<FindMessageBean.RowsBean>> result) {
                // Rows that fail conversion are dropped, so three server rows with one failure
                // give two items and an indicator sized two.
                List<GroupMsgTopListApi.MsgTopBean> items = new ArrayList<>();
                if (result != null && result.getData() != null) {
                    result.getData().forEach(rowsBean -> addTopMessage(items, rowsBean));
                }
                topAdapter.setList(items);
                mBinding.rvChatMsgTop.scrollToPosition(0);
                // A new indicator adapter is built on every load because its count is fixed when
                // it is constructed.
                topIndicatorAdapter = new MsgTopIndicatorAdapter(topAdapter.getData().size());
                mBinding.rvChatMsgTopIndicator.setAdapter(topIndicatorAdapter);
                updateTopArea();
            }

            private void addTopMessage(List<GroupMsgTopListApi.MsgTopBean> items, FindMessageBean.RowsBean topBean) {
                // Conversion runs in two steps, server row to message bean and then to the UI
                // model; a null at either step skips the row, and the row's top type is kept with
                // the model.
                MsgBean msgBean = OIM.getInstance().getMessageManager().toMsgBean(chatId, topBean);
                if (msgBean != null) {
                    MessageModel model = OIMMsgBeanConverterUtils.toMessageModel(msgBean);
                    if (model != null) {
                        GroupMsgTopListApi.MsgTopBean msgTopBean = new GroupMsgTopListApi.MsgTopBean(
                                topBean.getTopType(), model);
                        items.add(msgTopBean);
                    }
                }
            }
        });
    }

    @Override
    public void scrollToTargetMessage(boolean firstLoad) {
        // Jumps to pendingMessage only on the first load and only when needLoadLatest is set;
        // later loads leave the position alone.
        if (needLoadLatest && firstLoad) {
            scrollToMessage(pendingMessage);
        }
    }

    @Override
    public boolean handleSpecialMessage(MessageModel message) {
        // No message type gets special handling in a one-to-one chat, so false is always returned.
        return false;
    }

    @Override
    public void onMultiSelectStateChanged(boolean selecting) {
        // The pinned strip is re-evaluated whenever multi-select is toggled.
        updateTopArea();
    }

    @Override
    public void onStart(Call call) {

    }

    @Override
    public boolean canSendMessage() {
        // Sending is never blocked here; the disabled state only reaches the adapter and
        // startCall.
        return true;
    }

    @Override
    public void openChatSetting() {
        // The current name, avatar and disabled flag are passed so the settings screen opens in
        // step with this one; its result comes back through onContactsResult.
        manageLauncher.launch(SingleChatManageActivity.newIntent(this, this.chatId,
                this.chatName, this.chatExtra, contactDisabled));
    }

    @Override
    public void setMessageTop(String msgId, int topType) {
        // The loading dialog covers the request, and both callbacks hide it before doing anything
        // else.
        showLoadingDialog("");
        HttpEngine.postRequestAppLifecycle(new SingleMsgTopApi().setUserUid(userUid)
                .setFriendUid(chatId)
                .setMsgId(msgId)
                .setTopType(topType), new SimpleHttpCallback<HttpData<Object>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                SingleChatActivity.this.hideDialog();
                HttpExceptionHandler.handleException(e);
            }

            @Override
            public void onSucceed(HttpData<Object> result) {
                SingleChatActivity.this.hideDialog();
                // After a successful pin change the whole list is fetched again rather than
                // patched locally.
                loadMsgTopList();
            }
        });
    }

    @Override
    public void onAvatarLongClick(View tapView, MessageModel msg) {

    }

    @Override
    public void onEvent() {
        super.onEvent();
        // Everything registered here except the click handler is undone in onDestroy;
        // loadContactInfo and loadMsgTopList each start a request.
        click(mBinding.ivBaseChatMsgTop, this::onMsgTopClick);
        adapter.setOnSendFriendApplyCallback(this::showFriendApplyPopup);
        loadContactInfo();
        OnlineStatusHelper.getInstance().addCallback(onlineStatusCallback);
        // The listener is set through a setter rather than added, and onDestroy clears it by
        // passing null.
        OIM.getInstance().getMessageManager().setOnMsgTopChangeListener(this::onMsgTopUpdated);
        loadMsgTopList();
    }

    private void loadContactInfo() {
        // The local contact fills the header at once; with no local contact the partner counts as
        // not disabled, the session status is 0 and the name from the intent stays.
        ContactEntity contactById = DbManager.getInstance().getContactManager().getContactById(this.chatId);
        if (contactById != null) {
            this.chatName = contactById.getNickNameOrUserName();
            adapter.setFriendName(this.chatName);
            mBinding.tvNickname.setText(this.chatName);
        }
        this.contactDisabled = contactById != null && contactById.isStatusDisabled();
        this.userSessionStatus = contactById != null ? contactById.getUserSessionStatus() : 0;
        hideIpOnUiThread(contactById);
        adapter.setFriendDisabled(this.contactDisabled);
        // The server detail then overrides the local values; the request is tied to this activity.
        HttpEngine.postRequest(this, new FriendDetailApi().setFriendUserUid(this.chatId)
                .setUserUid(userUid), new SimpleHttpCallback<HttpData<ContactEntity>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onSucceed(HttpData<ContactEntity> result) {
                // A reply without data leaves every field unchanged.
                ContactEntity contactDetail = result.getData();
                if (contactDetail != null) {
                    SingleChatActivity.this.chatExtra = contactDetail.getAvatar();
                    adapter.setFriendAvatar(SingleChatActivity.this.chatExtra);
                    SingleChatActivity.this.chatName = contactDetail.getNickNameOrRemark();
                    adapter.setFriendName(SingleChatActivity.this.chatName);
                    mBinding.tvNickname.setText(SingleChatActivity.this.chatName);
                    SingleChatActivity.this.contactDisabled = contactDetail.isStatusDisabled();
                    SingleChatActivity.this.userSessionStatus = contactDetail.getUserSessionStatus();
                    adapter.setFriendDisabled(SingleChatActivity.this.contactDisabled);

                    // A non-zero canMsgTime that differs from the value stored under this chat id
                    // loads messages from that time and stores it, so stored 0 with server 1000
                    // reloads once, and the next open with 1000 skips the reload.
                    long canMsgTime = result.getData().getCanMsgTime();
                    if (canMsgTime != 0) {
                        if (SpManager.getInstance().getLongForKey(SingleChatActivity.this.chatId) != canMsgTime) {
                            loadMessagesFromTime(canMsgTime, 0L);
                            SpManager.getInstance().saveLongForKey(SingleChatActivity.this.chatId, canMsgTime);
                        }
                    }

                    // The contact is saved with user type 0.
                    contactDetail.setUserType(0);

                    // 文件助手
                    if (contactDetail.isUserFileHelper()) {
                        contactDetail.setNickname(StringUtils.getString(R.string.contact_file_helper));
                    }
                    // The server copy replaces the local contact, so the next open starts from
                    // fresher data.
                    DbManager.getInstance().getContactManager().saveContact(contactDetail);
                    hideIpOnUiThread(contactById);
                }
            }
        });
    }

    /**
     * Posts to the UI thread, so it can be called from network and status callbacks.
     */
    private synchronized void hideIpOnUiThread(ContactEntity contactById) {
        runOnUiThread(this::hideIpView);
    }

    private void hideIpView() {
        mBinding.tvIp.setVisibility(View.GONE);
    }

    private void showFriendApplyPopup() {
        // The popup stays put when the keyboard opens; confirming it sends the friend request.
        new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(new FriendApplyConfirmPopup(this).setOnConfirmListener(this::sendFriendApply)).show();

    }

    private void sendFriendApply() {
        HttpEngine.postRequest(this, new SendApplyApi().setUserUid(UserInfoUtil.getUserId()).setFriendUserUid(this.chatId), new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
                // A missing value counts as failure; only true shows the sent toast.
                boolean success = result.getData() != null && result.getData();
                if (success) {
                    ToastUtil.showUpperToast(R.string.contact_apply_sent);
                } else {
                    ToastUtil.showUpperToast(getString(R.string.common_operate_fail));
                }
            }
        });
    }

    @Override
    public void openMessageDetail(MessageModel msg) {
        // Only the second element of the card info pair is passed on; any result comes back
        // through detailLauncher.
        Pair<String, String> fileInfo = MessageExtUtils.getCardInfo(msg, true);
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), fileInfo.second);
        detailLauncher.launch(intent);
    }

    @Override
    public void onCardMessageClick(MessageModel msg) {

    }

    @Override
    public void onAvatarClick(MessageModel msg) {
        // Tapping one's own avatar opens one's own details and tapping the partner's opens theirs;
        // only results whose id matches this chat are applied.
        String uid = msg.isMeSend() ? UserInfoUtil.getUserId() : msg.getSenderId();
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), uid);
        detailLauncher.launch(intent);
    }

    @Override
    public void startCall(boolean isForward) {
        // A disabled partner cannot be called; a toast explains why and nothing else happens.
        if (this.contactDisabled) {
            ToastUtil.showUpperToast(StringUtils.getString(R.string.member_user_disabled));
            return;
        }
        CallAbilityManager.getInstance().startCall(chatId, chatName, chatExtra, isForward);
    }

    private void showAtPicker() {
        // Holds exactly two entries, oneself first and then the partner.
        List<MessageAtPickerPopup.AtPickerVO> pickerList = new CopyOnWriteArrayList<>();

        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        MessageAtPickerPopup.AtPickerVO selfVO = new MessageAtPickerPopup.AtPickerVO(JIMSdk.getInstance().getConfigManager().getUserUid(), JIMSdk.getInstance().getConfigManager().getUserInfo().getAvatar(), JIMSdk.getInstance().getConfigManager().getUserInfo().getNickname(), loginModel.getRoleName(), loginModel.getRoleNameEn(), loginModel.getHeadWearUrl());
        pickerList.add(selfVO);

        ContactEntity friendUser = DbManager.getInstance().getContactManager().getContactById(this.chatId);
        // Without a local contact, the partner's role and head-wear fields fall back to empty
        // strings.
        String roleName = friendUser == null ? "" : friendUser.getRoleName();
        String roleNameEn = friendUser == null ? "" : friendUser.getRoleNameEn();
        String headWearUrl = friendUser == null ? "" : friendUser.getHeadWearUrl();
        MessageAtPickerPopup.AtPickerVO friendUserVO = new MessageAtPickerPopup.AtPickerVO(this.chatId, this.chatExtra, chatName, roleName, roleNameEn, headWearUrl);
        pickerList.add(friendUserVO);

        // The keyboard is hidden before the picker opens; the chosen entry is handed to
        // applyAtPicked.
        KeyboardUtils.hideSoftInput(getWindow());
        new XPopup.Builder(this).autoFocusEditText(false).moveUpToKeyboard(true).asCustom(new MessageAtPickerPopup(this, pickerList,
                "", this.getNavigationBarHeightApi15(), this::applyAtPicked)).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops status and pin callbacks from reaching this activity after it is
        // destroyed.
        OnlineStatusHelper.getInstance().removeCallback(onlineStatusCallback);
        OIM.getInstance().getMessageManager().setOnMsgTopChangeListener(null);
    }

    public static void start(Context context, String chatId, String nickname, String chatExtra) {
        // A null or empty chat id starts nothing.
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        intent.putExtra(StringScrambler.scramble("").intern(), nickname);
        intent.putExtra(StringScrambler.scramble("").intern(), chatExtra);
        context.startActivity(intent);
    }

    public static void startWithMessage(Context context, String chatId, String nickname, String chatExtra, MessageModel extra) {
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        intent.putExtra(StringScrambler.scramble("").intern(), nickname);
        intent.putExtra(StringScrambler.scramble("").intern(), chatExtra);
        // Adds a true flag and the serialized message to the same extras that start uses.
        intent.putExtra(StringScrambler.scramble("").intern(), true);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StringScrambler.scramble("").intern(), extra);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startChatWithMessage(Context context, String chatId, String nickname, String chatExtra,
                                            MessageModel message) {
        // Passes every argument on to startWithMessage unchanged.
        startWithMessage(context, chatId, nickname, chatExtra, message);
    }
}
