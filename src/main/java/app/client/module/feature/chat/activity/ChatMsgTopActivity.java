/*
 * Shows the pinned messages of one single or group chat and lets the user jump to a pinned
 * message, open a link in it, or unpin it. The launcher passes the chat id, the group flag and the
 * caller's pin type in the intent, and initView reads them back into fields. onEvent then builds
 * the adapter and makes the first server load. Each load swaps the shared msgTopList and refreshes
 * the adapter. Adapter callbacks lead to locating a message, opening a link or showing an unpin
 * dialog, and a successful unpin reloads the list.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.mode.FindMessageBean;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.base.view.web.ChatLinkActivity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;

import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.ChatMsgTopAdapter;
import app.client.social.messenger.chat.api.GroupMsgTopApi;
import app.client.social.messenger.chat.api.GroupMsgTopListApi;
import app.client.social.messenger.chat.api.SingleMsgTopApi;
import app.client.social.messenger.chat.api.SingleMsgTopListSuspensionApi;
import app.client.messenger.module.chat.databinding.ActivityChatMsgTopBinding;

/**
 * 置顶列表
 */
public class ChatMsgTopActivity extends BaseActivity<ActivityChatMsgTopBinding> {

    /**
     * Does nothing when targetId is null or empty, so the screen never opens without a chat to
     * query. The extra keys come from StringScrambler, and initView reads them back with the same
     * key expressions in the same order.
     */
    public static void start(Context context, String targetId, boolean isGroup, int topType) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        Intent intent = new Intent(context, ChatMsgTopActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), targetId);
        intent.putExtra(StringScrambler.scramble("").intern(), isGroup);
        intent.putExtra(StringScrambler.scramble("").intern(), topType);
        context.startActivity(intent);
    }

    /**
     * Owned by this activity and handed to the adapter, so it is only cleared and refilled in
     * place, never replaced, and the adapter is notified after each change.
     */
    public final List<GroupMsgTopListApi.MsgTopBean> msgTopList = new ArrayList<>();

    public String targetId;
    public boolean isGroup;
    /**
     * Pin type of the calling user, read from the intent with 0 as default; showCancelTopDialog
     * uses it to decide which group unpin dialog, if any, appears.
     */
    public int topType;

    public ChatMsgTopAdapter adapter;

    /**
     * Empty string when no user info is stored, so requests still go out with an empty uid.
     */
    public String userUid;

    @Override
    public void onEvent() {
        click(mIvLeftBack, (v) -> onLeftBackClick(v));
        // targetId must already hold the value read from the intent, because the adapter gets it
        // here as a constructor argument.
        adapter = new ChatMsgTopAdapter(msgTopList, targetId);
        adapter.setOnPositioningClickCallback(this::locateMessage);
        adapter.setOnLongClickCallback((data, view, itemPosition) -> onItemMenuClick(data, view, itemPosition));
        adapter.setOnMsgActionCallback((position, childPosition, msgKind, clientState, content) -> openLinkFromItem(position, childPosition, msgKind, clientState, content));
        mBinding.rv.setAdapter(adapter);
        // The first load shows the loading dialog; reloads after an unpin pass false and refresh
        // quietly.
        loadTopMessages(true);
    }

    private void onLeftBackClick(View v) {
        finish();
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.rv);
        setTitle(getString(R.string.chat_base_msg_top));
        targetId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        isGroup = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        topType = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        // Read once here and reused by every list and unpin request on this screen.
        userUid = userInfo == null ? "" : userInfo.getUserUid();
    }

    /**
     * showLoading only controls the dialog, so every exit path hides the dialog only if this call
     * showed it.
     */
    public final void loadTopMessages(boolean showLoading) {
        if (showLoading) {
            showLoadingDialog("");
        }
        if (isGroup) {
            // Group chats query by user and group id. The single-chat branch below queries by user
            // and friend id, always with type 1.
            HttpEngine.postRequestAppLifecycle(new GroupMsgTopListApi().setUserUid(userUid).setGroupId(targetId), new SimpleHttpCallback<HttpData<List<FindMessageBean.RowsBean>>>(new HttpListener<>()) {
                @Override
                public void onFail(Exception e) {
                    if (showLoading) {
                        hideDialog();
                    }
                    HttpExceptionHandler.showError(e);
                }

                @Override
                public void onSucceed(HttpData<List<FindMessageBean.RowsBean>> data) {
                    if (showLoading) {
                        hideDialog();
                    }
                    // A null body or a null list leaves the current entries as they are rather
                    // than clearing them.
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    // New entries are built in a separate list first, so msgTopList only changes
                    // after the whole response is converted.
                    List<GroupMsgTopListApi.MsgTopBean> msgList = new ArrayList<>();
                    data.getData().forEach(msg -> convertMsg(msgList, msg));
                    // Clearing before addAll means each successful load fully replaces the list,
                    // with no duplicates of earlier entries.
                    msgTopList.clear();
                    msgTopList.addAll(msgList);
                    adapter.notifyDataSetChanged();
                }

                // Drops a row when toMsgBean or toMessageModel returns null, so the list can hold
                // fewer entries than the server sent.
                public final void convertMsg(List<GroupMsgTopListApi.MsgTopBean> msgList, FindMessageBean.RowsBean msg) {
                    MsgBean msgBean = OIM.getInstance().getMessageManager().toMsgBean(targetId, msg);
                    if (msgBean == null) {
                        return;
                    }
                    MessageModel messageModel = OIMMsgBeanConverterUtils.toMessageModel(msgBean);
                    if (messageModel == null) {
                        return;
                    }
                    // Keeps the row's own pin type next to the converted model; onItemMenuClick
                    // later passes it to showCancelTopDialog.
                    msgList.add(new GroupMsgTopListApi.MsgTopBean(msg.getTopType(), messageModel));
                }
            });
        } else {
            // Works like the group branch above: same callbacks, same conversion, same replacement
            // of msgTopList.
            HttpEngine.postRequestAppLifecycle(new SingleMsgTopListSuspensionApi()
                    .setUserUid(userUid)
                    .setFriendUid(targetId)
                    .setType(1), new SimpleHttpCallback<HttpData<List<FindMessageBean.RowsBean>>>(new HttpListener<>()) {
                @Override
                public void onFail(Exception e) {
                    if (showLoading) {
                        hideDialog();
                    }
                    HttpExceptionHandler.showError(e);
                }

                @Override
                public void onSucceed(HttpData<List<FindMessageBean.RowsBean>> data) {
                    if (showLoading) {
                        hideDialog();
                    }
                    if (data == null || data.getData() == null) {
                        return;
                    }
                    List<GroupMsgTopListApi.MsgTopBean> msgList = new ArrayList<>();
                    data.getData().forEach(msg -> convertMsg(msgList, msg));
                    msgTopList.clear();
                    msgTopList.addAll(msgList);
                    adapter.notifyDataSetChanged();
                }

                private void convertMsg(List<GroupMsgTopListApi.MsgTopBean> msgList, FindMessageBean.RowsBean msg) {
                    MsgBean msgBean = OIM.getInstance().getMessageManager().toMsgBean(targetId, msg);
                    if (msgBean == null) {
                        return;
                    }
                    MessageModel messageModel = OIMMsgBeanConverterUtils.toMessageModel(msgBean);
                    if (messageModel == null) {
                        return;
                    }
                    msgList.add(new GroupMsgTopListApi.MsgTopBean(msg.getTopType(), messageModel));
                }
            });
        }
    }

    /**
     * p is an adapter position. The local lookup by client sequence runs asynchronously and
     * delivers its result to openChatWithMsg.
     */
    public final void locateMessage(int p) {
        GroupMsgTopListApi.MsgTopBean model = adapter.getMsgBean(p);
        // Checked before the dialog is shown, so an early return never leaves a loading dialog
        // open.
        if (TextUtils.isEmpty(targetId) || model == null || model.getMessageModel() == null) {
            return;
        }
        showLoadingDialog("");
        OIM.getInstance().getMessageManager().findMsgByClientSeq(targetId, model.getMessageModel().getClientSeq(), this::openChatWithMsg);
    }

    /**
     * Hides the dialog that locateMessage showed. A null result means the message was not found
     * locally and only shows a toast.
     */
    public final void openChatWithMsg(MsgBean msgBean) {
        hideDialog();
        if (msgBean != null) {
            if (isGroup) {
                GroupChatActivity.startChatWithMessage(ChatMsgTopActivity.this, targetId, "", "", OIMMsgBeanConverterUtils.toMessageModel(msgBean));
            } else {
                SingleChatActivity.startChatWithMessage(ChatMsgTopActivity.this, targetId, "", "", OIMMsgBeanConverterUtils.toMessageModel(msgBean));
            }
        } else {
            ToastUtil.showUpperToast(R.string.group_msg_top_nosearch);
        }
    }

    /**
     * The index argument is not read; the entry is looked up by position.
     */
    public final void onItemMenuClick(int index, View view, int position) {
        // Goes on only when the matching SpManager pinning-disabled flag is set: the group flag
        // for group chats, the user dialog flag for single chats.
        if ((isGroup && !SpManager.groupMsgPinningDisabled) || (!isGroup && !SpManager.userDialogMsgPinningDisabled)) {
            return;
        }
        GroupMsgTopListApi.MsgTopBean model = adapter.getMsgBean(position);
        MessageModel messageModel = model == null ? null : model.getMessageModel();
        if (model == null || messageModel == null) {
            return;
        }
        // Passes the entry's pin type and its server message id; the id reaches
        // showCancelTopDialog under the parameter name targetId.
        showCancelTopDialog(model.getTopType(), messageModel.getsMsgId());
    }

    /**
     * The targetId parameter here is the message id and hides the chat id field; the cancel
     * methods forward it as the message id of the request.
     */
    private void showCancelTopDialog(Integer msgTopType, String targetId) {
        int type = topType;
        if (isGroup) {
            // Group case, single unpin with status 4: an entry of type 2, or of type 3 when the
            // caller's topType is 0. Example: msgTopType 3 with topType 0 gives this dialog.
            if (2 == msgTopType || (3 == msgTopType && 0 == type)) {
                CustomRightPrimaryPopup pop = (CustomRightPrimaryPopup) new XPopup.Builder(this)
                        .asCustom(new CustomRightPrimaryPopup(this, getString(R.string.cancel), getString(R.string.chat_link_bt_confirm),
                                getString(R.string.chat_message_menu_cancel_top), getString(R.string.group_msg_top_cancel_content)));
                pop.show();
                pop.setOnConfirmClickListener(() -> {
                    cancelTopGroup(targetId);
                });
            } else if ((1 == msgTopType || 3 == msgTopType) && (1 == type || 2 == type)) {
                CustomRightPrimaryPopup pop = (CustomRightPrimaryPopup) new XPopup.Builder(this)
                        .asCustom(new CustomRightPrimaryPopup(this, getString(R.string.cancel), getString(R.string.chat_link_bt_confirm),
                                getString(R.string.group_msg_top_all_cancel), getString(R.string.group_msg_top_all_cancel_content)));
                pop.show();
                pop.setOnConfirmClickListener(() -> {
                    cancelAllTopGroup(targetId);
                });
            }
        } else {
            // Single chats ignore topType: types 1 and 3 give the unpin-all dialog (status 3),
            // type 2 gives the single unpin dialog (status 4), and other types show nothing.
            if (3 == msgTopType || 1 == msgTopType) {
                CustomRightPrimaryPopup pop = (CustomRightPrimaryPopup) new XPopup.Builder(this)
                        .asCustom(new CustomRightPrimaryPopup(this, getString(R.string.cancel), getString(R.string.chat_link_bt_confirm),
                                getString(R.string.group_msg_top_all_cancel), getString(R.string.group_msg_top_all_cancel_content)));
                pop.show();
                pop.setOnConfirmClickListener(() -> {
                    cancelAllTopSingle(targetId);
                });
            } else if (2 == msgTopType) {
                CustomRightPrimaryPopup pop = (CustomRightPrimaryPopup) new XPopup.Builder(this)
                        .asCustom(new CustomRightPrimaryPopup(this, getString(R.string.cancel), getString(R.string.chat_link_bt_confirm),
                                getString(R.string.chat_message_menu_cancel_top), getString(R.string.group_msg_top_cancel_content)));
                pop.show();
                pop.setOnConfirmClickListener(() -> {
                    cancelTopSingle(targetId);
                });
            }
        }

    }

    /**
     * The four cancel methods differ only in the status they pass: 4 for one message, 3 for all.
     * The request type still depends on isGroup.
     */
    public final void cancelTopGroup(String targetId) {
        requestTopUpdate(targetId, 4);
    }

    public final void cancelAllTopGroup(String targetId) {
        requestTopUpdate(targetId, 3);
    }

    public final void cancelAllTopSingle(String targetId) {
        requestTopUpdate(targetId, 3);
    }

    public final void cancelTopSingle(String targetId) {
        requestTopUpdate(targetId, 4);
    }

    /**
     * The parameter targetId is the message id and this.targetId is the chat id; both go into the
     * request, so they must not be mixed up.
     */
    public void requestTopUpdate(String targetId, int msgStatus) {
        showLoadingDialog("");
        if (isGroup) {
            HttpEngine.postRequestAppLifecycle(new GroupMsgTopApi()
                    .setUserUid(userUid)
                    .setGroupId(this.targetId)
                    .setSmsgId(targetId)
                    .setMsgStatus(msgStatus), new SimpleHttpCallback<HttpData<Object>>(new HttpListener<>()) {
                @Override
                public void onFail(Exception e) {
                    hideDialog();
                    HttpExceptionHandler.showError(e);
                }

                @Override
                public void onSucceed(HttpData<Object> data) {
                    hideDialog();
                    // When the list is already empty no reload is made, so the screen stays empty
                    // without another request.
                    if (msgTopList.isEmpty()) {
                        return;
                    }
                    // Reloads with showLoading false, since this callback has already hidden its
                    // own dialog.
                    loadTopMessages(false);
                }
            });
        } else {
            HttpEngine.postRequestAppLifecycle(new SingleMsgTopApi()
                    .setUserUid(userUid)
                    .setFriendUid(this.targetId)
                    .setSmsgId(targetId)
                    .setMsgStatus(msgStatus), new SimpleHttpCallback<HttpData<Object>>(new HttpListener<>()) {
                @Override
                public void onFail(Exception e) {
                    hideDialog();
                    HttpExceptionHandler.showError(e);
                }

                @Override
                public void onSucceed(HttpData<Object> data) {
                    hideDialog();
                    if (msgTopList.isEmpty()) {
                        return;
                    }
                    loadTopMessages(false);
                }
            });
        }
    }

    /**
     * clientState and childPosition are not read here; url comes from the adapter's content
     * argument.
     */
    public final void openLinkFromItem(int position, int childPosition, int msgKind, boolean clientState, String url) {
        GroupMsgTopListApi.MsgTopBean model = adapter.getMsgBean(position);
        if (model == null || model.getMessageModel() == null) {
            return;
        }
        // Only kind 6 opens ChatLinkActivity, with the message's client sequence; every other kind
        // is ignored.
        if (msgKind == 6) {
            ChatLinkActivity.start(this, 1, url, model.getMessageModel().getClientSeq());
        }
    }
}
