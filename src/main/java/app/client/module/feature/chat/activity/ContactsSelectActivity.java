/*
 * Lets the user pick recent conversations, contacts and groups as targets, then sends one of four
 * payloads to them: a single forwarded message, several messages (as one merged message or one by
 * one), a friend recommendation, or an uploaded image. initView reads the intent extras for the
 * chosen forwardType, then loadContacts starts three background loads that each report to
 * onDataPartLoaded, and the third report fills the tree. Selection lives in nodeAdapter and is
 * copied into selectedNodes through onSelectedChanged. The header button opens a type-specific
 * confirm popup, whose confirm runs preCheckAndSend to filter targets locally and on the server
 * before dispatchSend sends. Rejected targets go to an error popup whose listener deselects them
 * and may run preCheckAndSend again.
 */
package app.client.module.feature.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.drasano.Logger;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.callback.interfaces.ConversationGetListener;
import com.owen.im.callback.interfaces.SendForwardResultListener;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.task.SendForwardTask;
import com.owen.im.internal.model.message.ImageMsgContent;
import com.owen.im.internal.model.message.MergeForwardMessage;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.message.MessageTranslateManage;
import com.alneno.base.message.listener.MessageTranslateStatusListener;
import com.alneno.base.oss.SimpleUploadListener;
import com.alneno.base.oss.UploadListener;
import com.alneno.base.oss.UploadManager;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.utils.OnlineStatusHelper;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.RecycleViewDivider;
import com.alneno.imsdk.contact.bean.FirstNode;
import com.alneno.imsdk.contact.bean.SecondNode;
import com.blankj.utilcode.util.GsonUtils;
import com.alneno.imsdk.contact.util.SortComparator;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.db.entity.SubsetEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.conversation.ConversationInfoEx;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;
import com.alneno.jimsdk.jetim.utils.OIMSdkConversationUtils;
import com.alneno.jimsdk.model.BootInfo;

import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.stream.IntStream;
import java.util.Set;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.ForwardGroupPeasonAdapter;
import app.messenger.client.module.chat.adapter.ForwardGroupSelectedAdapter;
import app.messenger.client.module.chat.adapter.ForwardNodeAdapter;
import app.client.social.messenger.chat.api.MessageForwardPreCheckApi;
import app.client.social.messenger.chat.api.RecommendFriendApi;
import app.client.messenger.module.chat.databinding.ActivityContactSelectBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageForwardConfirmPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.MessageForwardErrorPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.QrShareConfirmPopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.RecommendFriendConfirmPopup;

/**
 * 通用通讯录选择页
 *
 * <p>用于：转发单条消息、合并转发多条消息、推荐好友、上传并发送图片。</p>
 */
@SuppressLint("NotifyDataSetChanged")
public class ContactsSelectActivity extends BaseActivity<ActivityContactSelectBinding> {

    /** 从调用页传入的转发类型。 */
    public int forwardType = 274;
    /** 推荐好友场景中被推荐的用户 uid。 */
    public String friendUserId;
    /** 合并转发场景中待转发的消息集合。 */
    public ArrayList<MsgBean> forwardIds = new ArrayList<>();
    /** 转发消息来源会话的 peerUid。 */
    public String chatUid;
    /** sp 中查到的当前用户 uid。 */
    public String userUid;
    /** 转发单条消息时，正在被转发的消息对象。 */
    public MsgBean forwardMsg;
    /**
     * Passed to sendForward and to MergeForwardMessage.obtain as 1 or 0; it also picks the merge
     * title in sendMergeForwardNodes and decides in initView whether the sender's name is
     * refreshed from local contacts.
     */
    public boolean keepSender;
    /** 推荐好友场景中传给确认弹窗的名称。 */
    public String friendName;
    public int selectedIndex = -1;
    /** 合并转发时是否合成一条合并消息发送。 */
    public boolean isSingleMerge;
    /** 当前会话是否为文件助手。 */
    public boolean isFileHelper;
    /** 待上传并发送的图片路径。 */
    public String ossPath;
    /** boot 配置中的 OSS 配置类型。 */
    public String configType;
    /** 已选联系人列表适配器。 */
    public ForwardGroupSelectedAdapter selectedAdapter;
    /** 搜索结果列表适配器。 */
    public ForwardGroupPeasonAdapter searchAdapter;
    /** 联系人树适配器。 */
    public ForwardNodeAdapter nodeAdapter;
    /**
     * Header right button; updateSendButton enables it only while at least one target is selected,
     * and clicks go to onRightClicked.
     */
    public TextView rightTv;
    /** 已选列表初始使用的 ForwardRvAdapter。 */
    public MessageForwardConfirmPopup.ForwardRvAdapter forwardRvAdapter;
    /**
     * Shows the forward title only for type 274; every other type shows the recommend title (see
     * initView).
     */
    public TextView titleTv;
    public ImageView backIv;

    /** 联系人树第一层“联系人分组”区域数组。 */
    public List contactNodes = new ArrayList<>();
    /** 联系人树第一层“群聊”区域数组。 */
    public List groupNodes = new ArrayList<>();
    /** 联系人树第一层“最近会话”区域数组。 */
    public List recentNodes = new ArrayList<>();
    /** 汇总后的完整一级节点数组。 */
    public List allNodes = new ArrayList<>();
    /** 搜索命中的联系人或群聊节点数组。 */
    public List<SecondNode> searchResults = new ArrayList<>();
    /** 已选联系人或群聊节点数组。 */
    public List<SecondNode> selectedNodes = new ArrayList<>();
    /** 交给联系人树适配器的固定节点集合。 */
    public Set selectedSet = new HashSet<>();
    /** 加载计数，三段数据都加载完成后才填充联系人树。 */
    public int loadCount = 0;
    /**
     * Every callback is empty; the listener is only registered in onEvent and removed in
     * onDestroy, so these calls must stay paired.
     */
    public MessageTranslateStatusListener translateListener = new MessageTranslateStatusListener() {
        @Override
        public void onStatusChanged(MessageModel messageModel, int oldState, int newState) {}

        @Override
        public void onStatusText(MessageModel messageModel, int i, String s) {}

        @Override
        public void onStatusWithText(MessageModel messageModel, int state, int progress, String detail) {}

        @Override
        public void onMessageUpdated(MessageModel messageModel) {}
    };
    /**
     * 预检查阶段被拦截的接收方集合。
     */
    public List<MessageForwardPreCheckApi.Response> failedResponses = new ArrayList<>();
    /**
     * 图片上传监听。
     *
     * <p>上传完成后才能拿到网络路径，因此发送图片消息放在上传回调中。</p>
     */
    public UploadListener uploadListener = new SimpleUploadListener() {
        // Only the loading dialog is dismissed; the page stays open with the selection intact, so
        // the header button can start the whole send again.
        @Override
        public void onUploadFailed(String fileKey, Exception e) {
            hideDialog();
        }

        @Override
        public void onUploadFinished(String fileKey, UploadResult result) {
            // A null result is treated as a failure: the user gets a toast and the page stays
            // open.
            if (result != null) {
                // uploadFile passes ossPath as the upload key, so only a finish event for that key
                // sends images; the UploadManager is shared, so events for other keys can reach
                // this listener.
                boolean shouldSend = ossPath.equals(fileKey);
                if (shouldSend) {
                    // One image message is built per target; dialogType 1 becomes the group flag 1
                    // and every other type becomes 0.
                    for (SecondNode item : selectedNodes) {
                        String targetUid = item.getPeerUid();
                        boolean isGroup = item.getDialogType() == 1;
                        ImageMsgContent imageMsgContent = ImageMsgContent.obtain(ossPath, null);
                        // The URL from the upload result is used for both net path arguments, so
                        // the message refers to the uploaded copy rather than the local file.
                        imageMsgContent.setNetPath(result.getUrl(), result.getUrl());
                        MsgBean imageMsgBean = MsgBean.obtainImageMsg(targetUid, isGroup ? 1 : 0, imageMsgContent);
                        OIM.getInstance().getMessageManager().sendMessage(imageMsgBean);
                    }
                }
                hideDialog();
                finish();
            } else {
                hideDialog();
                ToastUtil.showUpperToast(R.string.common_operate_fail);
            }
        }
    };

    /** 页面输入变化后触发，在联系人分组和群聊区域中搜索。 */
    private void applySearch(String keyword) {
        // Results are rebuilt from scratch on every text change. Contact subsets are searched
        // before groups, so contacts always come first, and recent conversations are never
        // searched.
        searchResults.clear();
        contactNodes.forEach(node -> searchContacts(keyword, (FirstNode) node));
        groupNodes.forEach(node -> searchGroups(keyword, (FirstNode) node));
        searchAdapter.notifyDataSetChanged();
    }

    /** 初始化联系人树、搜索结果列表和已选列表，并绑定各自 adapter 与交互回调。 */
    private void initAdapter() {
        // 联系人选择树。
        nodeAdapter = new ForwardNodeAdapter();
        // onSelectedChanged is where the tree's selection is copied into selectedNodes; other
        // selection changes (selectPeer, selectChildNodes, dispatchSelection) all go through
        // nodeAdapter.
        nodeAdapter.setOnClickListener(new ForwardNodeAdapter.onClickListener() {
            @Override
            public void onSelectedChanged(List nodes) {
                // The list is cleared and refilled in place instead of being replaced, because
                // selectedAdapter and forwardRvAdapter were built around this same list object and
                // would otherwise keep showing stale data.
                selectedNodes.clear();
                selectedNodes.addAll(nodes);
                selectedAdapter.notifyDataSetChanged();
                // The strip of selected targets is hidden while nothing is selected.
                mBinding.areaSelectRv.setVisibility(nodes.isEmpty() ? View.GONE : View.VISIBLE);
                updateSendButton();
            }

            @Override
            public void onFirstNodeClick(FirstNode node) {
                toggleFirstNode(node);
            }

            @Override
            public void onSecondNodeClick(BaseNode node) {
                toggleSecondNode((SecondNode) node);
            }
        });

        // The tree of sections and their children is shown as a vertical list in recList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recList.setLayoutManager(linearLayoutManager);
        mBinding.recList.setAdapter(nodeAdapter);

        // 已选联系人横向列表。
        selectedAdapter = new ForwardGroupSelectedAdapter(selectedNodes);
        // Only child clicks are wired here, because the selected strip reacts only to its delete
        // button.
        selectedAdapter.setOnItemChildClickListener((adapter, view, position) -> onSelectedItemChildClick(adapter, view, position));
        LinearLayoutManager linearLayoutManagerSelected = new LinearLayoutManager(this);
        linearLayoutManagerSelected.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.rvSelected.setLayoutManager(linearLayoutManagerSelected);
        mBinding.rvSelected.setAdapter(selectedAdapter);

        // 搜索结果列表。
        mBinding.recListSearch.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps searchResults itself, so applySearch can change that list in place and
        // only needs to notify.
        searchAdapter = new ForwardGroupPeasonAdapter(searchResults, -1);
        searchAdapter.setOnItemClickListener((adapter, view, position) -> onSearchItemClick(adapter, view, position));
        mBinding.recListSearch.setAdapter(searchAdapter);
    }

    /** 根据当前已选联系人数量刷新右上角“完成”按钮文案；按钮只有在存在已选联系人时才会开启*/
    private void updateSendButton() {
        // The count is read from nodeAdapter, not selectedNodes. For example, with 3 targets the
        // button reads the complete label plus a suffix built around "3", and it is enabled.
        int count = nodeAdapter.getSelectedList().size();
        String suffix = count > 0 ? StringScrambler.scramble("").intern() +
                count + StringScrambler.scramble("").intern() : "";
        // Enabling the button only for count > 0 means the confirm popups are normally opened with
        // a non-empty selection.
        rightTv.setEnabled(count > 0);
        if (count == 0) {
            suffix = "";
        }
        rightTv.setText(StringUtils.getString(com.alneno.imsdk.contact.R.string.complete) + suffix);
    }

    /** 供同包的错误弹窗回调刷新“完成”按钮。 */
    public static void updateSendButtonStatic(ContactsSelectActivity activity) {
        activity.updateSendButton();
    }

    /** 将联系人节点转换为预发送接口需要的目标对象。 */
    public static MessageForwardPreCheckApi.Body toPreCheckBody(SecondNode node){
        MessageForwardPreCheckApi.Body target = new MessageForwardPreCheckApi.Body();
        target.setPeerUid(node.getPeerUid());
        target.setDialogType(node.getDialogType());
        target.setNickName(node.getNickNameOrRemark());
        target.setAvatar(node.getAvatar());
        return target;
    }

    /** 已选区域子项点击处理，目前只需要处理移除按钮点击。 */
    private void onSelectedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delete button is handled; clicks on any other child view are ignored.
        if (view.getId() == com.alneno.imsdk.contact.R.id.bt_delete) {
            // The node is read before selectPeer, since deselecting changes selectedNodes through
            // onSelectedChanged and the position may then point elsewhere.
            SecondNode node = selectedNodes.get(position);
            nodeAdapter.selectPeer(node, false, true);
            selectedAdapter.notifyItemRemoved(position);

            // 搜索结果存在时，同步把搜索列表里对应联系人的勾选状态也取消。
            if (this.mBinding.recListSearch.getVisibility() == View.VISIBLE && searchAdapter.getItemCount() > 0) {
                searchAdapter.setNodeSelected(node, false);
            }
        }
    }

    /** 搜索结果项点击后切换选择状态，并通知联系人树 adapter 进行全局分发。 */
    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Search results are the same SecondNode objects held by the tree sections, so flipping
        // the flag here changes the tree's node too, and dispatchSelection lets nodeAdapter pick
        // up the change.
        searchResults.get(position).setSelected(!searchResults.get(position).isSelected());
        searchAdapter.notifyDataSetChanged();
        nodeAdapter.dispatchSelection();
    }

    /** 页面返回按钮处理。 */
    private void onBackClicked(View v) {
        finish();
    }

    /**
     * 按当前转发类型弹出确认框。
     *
     * <ul>
     *   <li>274：转发单条消息</li>
     *   <li>275：合并转发多条消息</li>
     *   <li>276：推荐好友</li>
     *   <li>其他：分享二维码图片</li>
     * </ul>
     */
    private void onRightClicked(View v) {
        // The same codes choose the sender in dispatchSend; 274 is also the default when the
        // intent carries no type.
        if (forwardType == 274){
            showForwardConfirm();
        }else if (forwardType == 275){
            showMergeConfirm();
        }else if (forwardType == 276) {
            showRecommendConfirm();
        } else {
            showQrConfirm();
        }
    }

    /** 按用户名、昵称、备注匹配分组内的联系人。 */
    public final void searchContacts(String keyword, FirstNode parent) {
        // Fields are tried in the order user name, nickname, remarks, and continue stops a node
        // from being added twice when several fields match. contains is case-sensitive, so the
        // keyword "abc" does not match the nickname "ABC".
        for (Object object : parent.getChildNode()) {
            SecondNode second = (SecondNode) object;
            if (second.getUserName() != null && second.getUserName().contains(keyword)) {
                searchResults.add(second);
                continue;
            }
            if (second.getNickname() != null && second.getNickname().contains(keyword)) {
                searchResults.add(second);
                continue;
            }
            if (second.getRemarks() != null && second.getRemarks().contains(keyword)) {
                searchResults.add(second);
            }
        }
    }

    /**
     * Groups match on group name only; toGroupNode fills that field for every group built by
     * buildGroupNodes.
     */
    public final void searchGroups(String keyword, FirstNode parent) {
        for (Object object : parent.getChildNode()) {
            SecondNode node = (SecondNode) object;
            if (node.getGroupName() != null && node.getGroupName().contains(keyword)) {
                searchResults.add(node);
            }
        }
    }

    /**
     * All four confirm methods do the same thing: show the loading dialog and run preCheckAndSend.
     * The choice of what to send is made later in dispatchSend from forwardType.
     */
    public final void confirmForward() {
        showLoadingDialog("");
        preCheckAndSend();
    }

    public final void confirmMergeForward() {
        showLoadingDialog("");
        preCheckAndSend();
    }

    public final void confirmQrShare() {
        showLoadingDialog("");
        preCheckAndSend();
    }

    public final void confirmRecommend() {
        showLoadingDialog("");
        preCheckAndSend();
    }

    /** 三段联系人数据加载都完成后，按固定顺序拼接数据源并填充联系人树。 */
    public final synchronized void onDataPartLoaded() {
        this.loadCount++;
        if (loadCount == 3) {
            hideDialog();
            allNodes.addAll(recentNodes);
            allNodes.addAll(groupNodes);
            allNodes.addAll(contactNodes);
            // allNodes is handed to the adapter together with selectedSet, which is passed as
            // created.
            nodeAdapter.addData(allNodes);
            nodeAdapter.setFixedList(selectedSet);
            nodeAdapter.addFirstNodes(allNodes);
        }
    }

    /** 第一层节点点击时，切换其下全部子节点的选择状态。 */
    public final void toggleFirstNode(FirstNode node) {
        // A section with no children has nothing to toggle, so its click is ignored.
        if (node.getChildNode() == null || node.getChildNode().isEmpty()) {
            return;
        }

        // The timing only feeds a debug log of how many milliseconds selectChildNodes took.
        long start = System.currentTimeMillis();
        boolean selected = node.isSelected();
        String tag = StringScrambler.scramble("").intern();
        // The section's own flag decides the direction: a selected section clears all of its
        // children, and an unselected one selects all of them.
        if (selected) {
            nodeAdapter.selectChildNodes(node, false, -1);
            Logger.logDebug(tag + (System.currentTimeMillis() - start));
        } else {
            nodeAdapter.selectChildNodes(node, true, -1);
            Logger.logDebug(tag + (System.currentTimeMillis() - start));
        }
    }

    /** 第二层联系人或群节点点击时，切换单个目标选择状态。 */
    public final void toggleSecondNode(SecondNode node) {
        // Nodes flagged as not enabled ignore clicks silently, while disabled users get a toast
        // explaining why.
        if (!node.isEnabled()) {
            return;
        }

        // 已禁用的用户不可选择
        if (node.isStatusDisabled()) {
            ToastUtil.showUpperToast(this.getString(com.alneno.imsdk.contact.R.string.member_user_disabled));
            return;
        }
        // The node's current state is flipped through nodeAdapter, which then reports the new
        // selection back through onSelectedChanged.
        nodeAdapter.selectPeer(node, !node.isSelected(), true);
    }

    /** 展示预发送失败列表。 */
    public final void showErrorPopup(List<MessageForwardPreCheckApi.Response> failedResponses) {

        // hasUnsendable is true when some selected target passed every check, and the popup is
        // built with that flag.
        boolean isCanSend = hasUnsendable(failedResponses);
        MessageForwardErrorPopup popup = new MessageForwardErrorPopup(this, isCanSend);
        // The popup cannot be dismissed by back press or outside touch, so the user must pick one
        // of the listener's three actions.
        new XPopup.Builder(this).moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();
        // The listener gets the same list the popup shows, so its actions deselect exactly those
        // targets.
        popup.setOnConfirmClickListener(new ForwardErrorConfirmListener(this, failedResponses));
    }

    /** 展示接收方确认弹窗。 */
    public final void showForwardConfirm() {
        // With no targets nothing is shown; the disabled header button normally prevents this
        // case.
        if (selectedNodes == null || selectedNodes.isEmpty()) {
            return;
        }

        // The stored message is converted into a MessageModel so the popup can preview it.
        MessageModel messageModel = OIMMsgBeanConverterUtils.toMessageModel(forwardMsg);
        MessageForwardConfirmPopup popup = new MessageForwardConfirmPopup(this, messageModel, selectedNodes);
        new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(popup).show();
        popup.setOnConfirmClickListener(this::confirmForward);
    }

    public final void showMergeConfirm() {
        if (selectedNodes == null || selectedNodes.isEmpty()) {
            return;
        }
        // For a merge forward the popup shows the message count and whether the messages go as one
        // merged message, instead of a preview.
        MessageForwardConfirmPopup popup = new MessageForwardConfirmPopup(this, forwardIds.size(), isSingleMerge, selectedNodes);
        new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(popup).show();
        popup.setOnConfirmClickListener(this::confirmMergeForward);
    }

    public final void showQrConfirm() {
        if (selectedNodes == null || selectedNodes.isEmpty()) {
            return;
        }
        QrShareConfirmPopup popup = new QrShareConfirmPopup(this, selectedNodes);
        new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(popup).show();
        popup.setOnConfirmClickListener(this::confirmQrShare);
    }

    public final void showRecommendConfirm() {
        if (selectedNodes == null || selectedNodes.isEmpty()) {
            return;
        }
        // 弹出二次确认框，确保用户再次确认
        RecommendFriendConfirmPopup popup = new RecommendFriendConfirmPopup(this, friendName, selectedNodes);
        new XPopup.Builder(this).moveUpToKeyboard(false)
                .asCustom(popup)
                .show();
        popup.setOnConfirmClickListener(this::confirmRecommend);
    }

    /** 发送前预检查：本地先拦截发送过于频繁的群，其余目标交给后台预检查。 */
    public final void preCheckAndSend() {
        // The loading dialog opened by the confirm method has to be closed on this early exit.
        if (selectedNodes == null || selectedNodes.isEmpty()) {
            this.hideDialog();
            return;
        }

        // 1, 预先校验前，查看是否需要新增本地群记录
        Iterator<SecondNode> iterator = selectedNodes.iterator();
        while (iterator.hasNext()) {
            SecondNode node = iterator.next();

            // Only group targets (dialogType 1) get the local check; one-to-one chats go straight
            // to the server check.
            if(node.getDialogType() == 1){
                GroupEntity group = OIM.getInstance().getGroupInfoManager().findGroup(node.getPeerUid());
                if(group != null){
                    // Users with group role 1 or 2 bypass the local send-frequency limit.
                    if(groupRoleOf(group) == 2 || groupRoleOf(group) == 1){
                        // 角色为 1 或 2 时不限制
                        continue;
                    }
                    // dispatchSend stores a send time per target with cacheSendTime, so a group
                    // that was sent to recently stays blocked here until SpManager reports that
                    // time as expired.
                    boolean timeOut = SpManager.getInstance().isSendTimeExpired(node.getPeerUid());
                    if(!timeOut){
                        // 构造一个失败的响应
                        MessageForwardPreCheckApi.Response response = new MessageForwardPreCheckApi.Response();

                        MessageForwardPreCheckApi.Response.DialogInfoDTO dialogInfo = new MessageForwardPreCheckApi.Response.DialogInfoDTO();
                        dialogInfo.setAvatar(node.getAvatar());
                        dialogInfo.setPeerUid(node.getPeerUid());
                        dialogInfo.setDialogType(node.getDialogType());
                        // The name falls back to userName; recent group nodes fill userName with
                        // the group name too.
                        String groupName = node.getGroupName();
                        if(TextUtils.isEmpty(groupName)){
                            groupName = node.getUserName();
                        }
                        dialogInfo.setGroupName(groupName);
                        response.setDialogInfo(dialogInfo);

                        MessageForwardPreCheckApi.Response.ExceptionInfoDTO exceptionInfo = new MessageForwardPreCheckApi.Response.ExceptionInfoDTO();
                        // Entries built here carry code -9999, which separates them from entries
                        // returned by the server.
                        exceptionInfo.setCode(-9999);
                        exceptionInfo.setTitle(com.blankj.utilcode.util.StringUtils.getString(R.string.chat_forward_error_sending_frequency_too_fast));
                        exceptionInfo.setContent(com.blankj.utilcode.util.StringUtils.getString(R.string.chat_forward_error_sending_frequency_too_fast));
                        response.setExceptionInfo(exceptionInfo);
                        // failedResponses keeps growing across calls until the error popup's
                        // listener clears it.
                        failedResponses.add(response);
                        // 从待发列表移除
                        iterator.remove();
                    }
                }else{
                    // 本地不存在该群，先创建本地群记录
                    GroupEntity groupEntity = new GroupEntity();
                    groupEntity.setMyId(userUid);
                    groupEntity.setGroupId(node.getPeerUid());
                    String groupName = node.getGroupName();
                    if(TextUtils.isEmpty(groupName)){
                        groupName = node.getUserName();
                    }
                    groupEntity.setGroupName(groupName);
                    groupEntity.setGroupAvatar(node.getAvatar());
                    groupEntity.setGroupStatus(-1);
                    OIM.getInstance().getGroupInfoManager().saveGroup(groupEntity);
                }
            }
        }

        // When every target was blocked locally, the server call is skipped and the popup shows
        // only local failures.
        if(selectedNodes.isEmpty()){
            this.hideDialog();
            showErrorPopup(failedResponses);
            return;
        }

        // 2, 执行预检查阶段
        // 转发条数判断：合并转发且逐条发送时按消息条数计算，其他场景只算 1 条。
        boolean independentMessages = forwardType != 275 || isSingleMerge;
        int count =  independentMessages ? 1 : forwardIds.size();
        List<MessageForwardPreCheckApi.Body> targets = selectedNodes.stream()
                .map(node -> toPreCheckBody(node))
                .collect(Collectors.toList());
        MessageForwardPreCheckApi request = new MessageForwardPreCheckApi();
        request.setUserUid(userUid);
        request.setTargets(targets);
        request.setDialogCount(count);
        // The request is tied to the app lifecycle rather than this activity; on failure only the
        // dialog is closed, and the base callback handles any message.
        HttpEngine.postRequestAppLifecycle(request, new SimpleHttpCallback<HttpData<List<MessageForwardPreCheckApi.Response>>>(new HttpListener<>()){
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<List<MessageForwardPreCheckApi.Response>> data) {
                // The server returns only rejected targets, so null or an empty list means every
                // remaining target passed.
                List<MessageForwardPreCheckApi.Response> failedTargets = data.getData();
                if (failedTargets == null || failedTargets.isEmpty()) {
                    // If the server passes everything but local checks blocked some groups,
                    // nothing is sent yet; the popup asks the user how to proceed with the
                    // remaining targets.
                    if(failedResponses.isEmpty()){
                        dispatchSend();
                        return;
                    }else{
                        hideDialog();
                        showErrorPopup(failedResponses);
                        return;
                    }
                }
                hideDialog();

                // Local failures are added to the server's list so one popup shows both kinds.
                failedTargets.addAll(failedResponses);
                showErrorPopup(failedTargets);
            }
        });
    }

    /** 判断失败列表之外是否仍有可发送的目标。 */
    public final boolean hasUnsendable(List<MessageForwardPreCheckApi.Response> failedTarget) {

        // For example, 1 group blocked locally and 2 targets left: if the server rejects both, the
        // popup list has 3 = 1 + 2 entries and the result is false; if it rejects only 1, the list
        // has 2 and the result is true. An empty selection always gives false.
        boolean isCanSend = false;
        if (!selectedNodes.isEmpty()) {
            boolean isResponseCountSame = failedResponses.size() + selectedNodes.size() != failedTarget.size();
            if(isResponseCountSame){
                isCanSend = true;
            }
        }
        return isCanSend;
    }

    /** 将单条消息转发给已选目标。 */
    public final void sendForwardSingle() {

        // Each target becomes a ForwardInfo whose group flag comes from dialogType 1.
        ArrayList<SendForwardTask.ForwardInfo> forwardInfo = new ArrayList<>();
        for (SecondNode selectedNode : selectedNodes) {
            String peerId = selectedNode.getPeerUid();
            boolean isGroup = selectedNode.getDialogType() == 1;
            forwardInfo.add(new SendForwardTask.ForwardInfo(peerId, isGroup));
        }

        ArrayList<MsgBean> dataList = new ArrayList<>();
        // The single message goes through the same list-based sendForward call used for merge
        // forwards.
        dataList.add(forwardMsg);
        // In every branch the result listener closes the dialog. Only success sets RESULT_OK and
        // closes the page; a failure leaves the selection in place for another attempt.
        OIM.getInstance().getMessageManager().sendForward(dataList, forwardInfo, keepSender, "", new SendForwardResultListener() {
            @Override
            public void onResult(boolean success, int code, String message) {
                hideDialog();
                if (success) {
                    ToastUtil.showUpperToast(R.string.chat_message_toast_forward_success);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (code == 0) {
                    ToastUtil.showUpperToast(R.string.chat_message_toast_forward_fail);
                } else {
                    // The four listed business codes show the server message inside a matching
                    // text resource; "" + message turns a null message into the text "null" rather
                    // than throwing. Any other code shows the generic failure toast.
                    switch (code) {
                        case 41002:
                            ToastUtil.showUpperToast(StringUtils.getString(R.string.business_code_41002_ext,"" + message));
                            break;
                        case 41003:
                            ToastUtil.showUpperToast(getString(R.string.business_code_41003_ext,"" + message));
                            break;
                        case 41045:
                            ToastUtil.showUpperToast(getString(R.string.business_code_41045_ext,"" + message));
                            break;
                        case 41046:
                            ToastUtil.showUpperToast(getString(R.string.business_code_41046_ext,"" + message));
                            break;
                        default:
                            ToastUtil.showUpperToast(R.string.chat_message_toast_forward_fail);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 记录各目标的发送时间后，按转发类型分派发送。
     */
    public final void dispatchSend() {
        // Dispatching with no targets does nothing, and the loading dialog is left as it is.
        if (selectedNodes == null || selectedNodes.isEmpty()) {
            return;
        }

        // 记录各目标的发送时间
        for (SecondNode item : selectedNodes){
            long lastSendTime = TimeUtils.nextUniqueTimestamp();
            OIM.getInstance().getGroupInfoManager().updateSendTime(item.getPeerUid(), lastSendTime);
            SpManager.getInstance().cacheSendTime(item.getPeerUid(), lastSendTime);
        }

        // The same type codes as onRightClicked; any unknown type falls through to the image
        // upload.
        if (forwardType == 274) {
            sendForwardSingle();
        }else if(forwardType == 275){
            sendMergeForward();
        }else if(forwardType == 276){
            recommendFriend();
        }else{
            uploadFile();
        }
    }

    /**
     * isSingleMerge true sends one merged message per target; false forwards the messages one by
     * one.
     */
    public final void sendMergeForward() {
        if (isSingleMerge){
            sendMergeForwardNodes();
        }else {
            sendMergeForwardIds();
        }
    }

    /**
     * The whole forwardIds list goes in one sendForward call; the result handling matches
     * sendForwardSingle.
     */
    public final void sendMergeForwardIds() {
        ArrayList<SendForwardTask.ForwardInfo> forwardInfo = new ArrayList<>();
        for (SecondNode item : selectedNodes) {
            String peerId = item.getPeerUid();
            boolean isGroup = item.getDialogType() == 1;
            forwardInfo.add(new SendForwardTask.ForwardInfo(peerId, isGroup));
        }
        OIM.getInstance().getMessageManager().sendForward(forwardIds, forwardInfo, keepSender, "", new SendForwardResultListener() {
            @Override
            public void onResult(boolean success, int code, String message) {
                hideDialog();
                if (success) {
                    ToastUtil.showUpperToast(R.string.chat_message_toast_forward_success);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (code == 0) {
                    ToastUtil.showUpperToast(R.string.chat_message_toast_forward_fail);
                } else {
                    switch (code) {
                        case 41002:
                            ToastUtil.showUpperToast(StringUtils.getString(R.string.business_code_41002_ext,"" + message));
                            break;
                        case 41003:
                            ToastUtil.showUpperToast(getString(R.string.business_code_41003_ext,"" + message));
                            break;
                        case 41045:
                            ToastUtil.showUpperToast(getString(R.string.business_code_41045_ext,"" + message));
                            break;
                        case 41046:
                            ToastUtil.showUpperToast(getString(R.string.business_code_41046_ext,"" + message));
                            break;
                        default:
                            ToastUtil.showUpperToast(R.string.chat_message_toast_forward_fail);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 异步发送合并转发
     */
    public final void sendMergeForwardNodes() {
        // Runs on a background thread because building the title reads the login model and the
        // contact database.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                ArrayList<SendForwardTask.ForwardInfo> forwardInfo = new ArrayList<>();
                for (SecondNode selectedNode : selectedNodes) {
                    String peerId = selectedNode.getPeerUid();
                    boolean isGroup = selectedNode.getDialogType() == 1;
                    forwardInfo.add(new SendForwardTask.ForwardInfo(peerId, isGroup));
                }

                // The title depends on the source: with keepSender it is the group title; from the
                // file helper it uses the user's own nickname; otherwise it combines the user's
                // nickname with the chat partner's nickname, or an empty name if that contact is
                // not stored locally.
                String title;
                if (keepSender) {
                    title = StringUtils.getString(R.string.chat_contacts_select_merge_forward_title_group);
                }else{
                    if(isFileHelper){
                        String fromName = SpManager.getInstance().getLoginModel().getNickname();
                        title = StringUtils.getString(R.string.chat_contacts_select_merge_forward_title_file_helper, fromName);
                    }else{
                        String fromName = SpManager.getInstance().getLoginModel().getNickname();
                        ContactEntity contactEntity = DbManager.getInstance().getContactManager().findContact(chatUid);
                        String toName = contactEntity != null ? contactEntity.getNickname() : "";
                        title = StringUtils.getString(R.string.chat_contacts_select_merge_forward_title_single, fromName, toName);
                    }
                }
                // A fresh MergeForwardMessage is built for every target, and failures are caught
                // per target so the rest are still sent.
                for (SendForwardTask.ForwardInfo item : forwardInfo) {
                    try {
                        MergeForwardMessage mergeForwardMessage = MergeForwardMessage.obtain(keepSender ? 1 : 0, title, forwardIds);
                        MsgBean msgBean = MsgBean.obtainForwardMessage(item.getToId(), item.isGroup() ? 1 : 0, mergeForwardMessage);
                        OIM.getInstance().getMessageManager().sendMessage(msgBean);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return null;
            }

            // onSuccess, onCancel and onFail all end the same way: dialog closed, success toast,
            // RESULT_OK and the page finished.
            @Override
            public void onSuccess(Void result) {
                hideDialog();
                ToastUtil.showUpperToast(R.string.chat_message_toast_forward_success);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onCancel() {
                hideDialog();
                ToastUtil.showUpperToast(R.string.chat_message_toast_forward_success);
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Throwable t) {
                hideDialog();
                ToastUtil.showUpperToast(R.string.chat_message_toast_forward_success);
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initView() {
        // Without boot info configType gets a fixed fallback; otherwise it takes the OSS config
        // type from the boot config.
        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        if(bootInfo == null){
            configType = StringScrambler.scramble("").intern();
        }else{
            configType = bootInfo.getConfigInfo().getOss_config_type();
        }
        userUid = SpManager.getInstance().getLoginModel().getUserUID();

        // 根据转发执行的内容选择加载方式
        Intent intent = getIntent();
        // The type decides which extras are read below; a missing type means 274.
        forwardType = intent.getIntExtra(StringScrambler.scramble("").intern(), 274);
        String keepSenderKey = StringScrambler.scramble("").intern();
        String chatUidKey = StringScrambler.scramble("").intern();
        if(forwardType == 274){
            chatUid = intent.getStringExtra(chatUidKey);
            keepSender = intent.getBooleanExtra(keepSenderKey, false);
            String forwardMsgId = intent.getStringExtra(StringScrambler.scramble("").intern());
            // A missing message id or a blank chatUid shows the load-error toast and closes the
            // page.
            if (TextUtils.isEmpty(forwardMsgId) || chatUid == null || TextUtils.isEmpty(chatUid.trim())) {
                ToastUtil.showUpperToast(R.string.chat_message_toast_forward_load_error);
                finish();
            }
            forwardMsg = OIM.getInstance().getMessageManager().loadMessage(chatUid,forwardMsgId);
            if (forwardMsg == null) {
                ToastUtil.showUpperToast(R.string.chat_message_toast_forward_load_error);
                finish();
            }
            // When the original sender is not kept, the sender's display name (remark preferred)
            // and disable status are refreshed from the local contact, if one exists.
            if(!keepSender && forwardMsg != null){
                ContactEntity contactEntity = DbManager.getInstance().getContactManager().findContact(forwardMsg.getFromRealUid());
                if (contactEntity != null) {
                    forwardMsg.setFromNickName(contactEntity.getNickNameOrRemark());
                    forwardMsg.setFromDisableStatus(contactEntity.getDisableStatus());
                }
            }
        }else if(forwardType == 275){

            chatUid = intent.getStringExtra(chatUidKey);
            // The listed ids are resolved against chatUid, and the loaded messages become
            // forwardIds; an empty result closes the page with the same error toast.
            ArrayList<String> messageIds = intent.getStringArrayListExtra(StringScrambler.scramble("").intern());
            if (messageIds == null || messageIds.isEmpty() || chatUid == null || TextUtils.isEmpty(chatUid.trim())) {
                ToastUtil.showUpperToast(R.string.chat_message_toast_forward_load_error);
                finish();
            }
            forwardIds.addAll(OIM.getInstance().getMessageManager().loadMessages(chatUid, messageIds));

            if(forwardIds == null || forwardIds.isEmpty()){
                ToastUtil.showUpperToast(R.string.chat_message_toast_forward_load_error);
                finish();
            }
            // These three flags are read only for merge forwards.
            keepSender = intent.getBooleanExtra(keepSenderKey, false);
            isSingleMerge = intent.getBooleanExtra(StringScrambler.scramble("").intern(), false);
            isFileHelper = intent.getBooleanExtra(StringScrambler.scramble("").intern(), false);
        }else if(forwardType == 276){
            friendUserId = intent.getStringExtra(StringScrambler.scramble("").intern());
            friendName = intent.getStringExtra(StringScrambler.scramble("").intern());
        }else{
            // For the image type the listener is registered now so it is active once uploadFile
            // runs after confirmation; onDestroy removes it.
            ossPath = intent.getStringExtra(StringScrambler.scramble("").intern());
            UploadManager.getInstance().addListener(uploadListener);
        }

        backIv = mBinding.getRoot().findViewById(R.id.header_left_back_iv);
        titleTv = mBinding.getRoot().findViewById(R.id.header_title_tv);
        rightTv = mBinding.getRoot().findViewById(R.id.header_right_tv);
        titleTv.setText(getString(forwardType == 274 ?  R.string.chat_contacts_select_forward : R.string.chat_contacts_select_recommend));

        forwardRvAdapter = new MessageForwardConfirmPopup.ForwardRvAdapter(R.layout.item_contacts_select_seleted_rv, selectedNodes);
        mBinding.rvSelected.setAdapter(forwardRvAdapter);
        // The divider belongs to the RecyclerView itself, so it stays when initAdapter later sets
        // selectedAdapter on rvSelected.
        mBinding.rvSelected.addItemDecoration(new RecycleViewDivider(this.getApplicationContext(), RecyclerView.HORIZONTAL, R.drawable.divider_forward_popup, false));

        // This dialog is closed in onDataPartLoaded after the third section arrives.
        showLoadingDialog("");
        // Loading starts before initAdapter, but the loaders report through the main thread, which
        // is busy in initView until nodeAdapter exists.
        loadContacts();
        initAdapter();
        // Sets the initial label and disabled state before any data has loaded.
        updateSendButton();
    }

    /** 上传图片，上传完成后在 uploadListener 中发送给已选目标。 */
    public final void uploadFile() {
        // ossPath is both the file and the upload key; uploadListener compares the finished key
        // with ossPath before sending.
        UploadManager.getInstance().upload(ossPath, 4, ossPath);
    }

    /** 将被推荐的好友推荐给已选的多个目标。 */
    public final void recommendFriend() {

        // Each target becomes a Request with its group flag taken from dialogType 1.
        ArrayList<RecommendFriendApi.Request> users = new ArrayList<>();
        for (SecondNode selectedNode : selectedNodes) {
            String peerId = selectedNode.getPeerUid();
            boolean isGroup = selectedNode.getDialogType() == 1;
            users.add(new RecommendFriendApi.Request(peerId, isGroup));
        }

        // The sender id comes from the SDK config here, not from userUid read in initView.
        String userId = JIMSdk.getInstance().getConfigManager().getUserId();
        RecommendFriendApi request = new RecommendFriendApi();
        request.setUserUid(userId)
                .setFriendUserId(friendUserId)
                .setReceiveUsers(users);

        // On success the page closes without setting a result; on failure it stays open after a
        // toast, with the selection unchanged.
        HttpEngine.postRequest(this, request, new SimpleHttpCallback<HttpData<RecommendFriendApi.Response>>(new HttpListener<>()) {

            @Override
            public void onFail(Exception e) {
                hideDialog();
                ToastUtil.showUpperToast(R.string.chat_message_toast_recommend_friend_error);
            }

            @Override
            public void onSucceed(HttpData<RecommendFriendApi.Response> data) {
                hideDialog();
                ToastUtil.showUpperToast(R.string.chat_message_toast_recommend_friend_success);
                finish();
            }
        });
    }

    /**
     * Loads the subset's contacts, sorts them with SortComparator and stores them back on the
     * subset. Disabled contacts are skipped, and online contacts are placed first with the sort
     * order kept inside each group. For example, sorted A offline, B online, C online becomes B,
     * C, A.
     */
    public final List buildSubsetNodes(SubsetEntity subset) {
        List onlineContacts = new ArrayList();
        List offlineContacts = new ArrayList();
        List disabledContacts = new ArrayList();

        // 查询具体的数据
        {
            List<ContactEntity> contacts = DbManager.getInstance()
                    .getContactManager()
                    .queryBySubset(subset.getUgUuid(), subset.isDefaultSubset());
            Collections.sort(contacts, new SortComparator());
            subset.setContactList(contacts);
            for (ContactEntity entity : subset.getContactList()) {
                if (entity.isStatusDisabled()) {
                    continue;
                }
                if (OnlineStatusHelper.getInstance().isOnline(entity.getFriendUserUID())) {
                    onlineContacts.add(toContactNode(entity));
                } else {
                    offlineContacts.add(toContactNode(entity));
                }
            }
        }

        {
            // The online count is written back to the subset and counts only contacts that are not
            // disabled.
            subset.setOnlineCount(onlineContacts.size());
        }

        // 在线状态在前
        // 非在线状态在后
        offlineContacts.addAll(0, onlineContacts);
        offlineContacts.addAll(disabledContacts);
        return offlineContacts;
    }

    /**
     * Builds the group section on its own IO task. The title shows the number of groups, or a
     * fixed text when there are none. The section is added to groupNodes before onDataPartLoaded
     * is posted to the main thread.
     */
    public final void loadGroupSection() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                FirstNode node = new FirstNode();
                node.setType(2);
                List children = buildGroupNodes();
                // The count appears in the title only for a non-empty list; an empty section still
                // gets a node and still reports.
                node.setTitle(getString(com.alneno.imsdk.contact.R.string.chat_contacts_select_subset, getString(com.alneno.imsdk.contact.R.string.chat_contacts_select_group),children != null && children.size() > 0 ? children.size() + "" : StringScrambler.scramble("").intern()));
                node.setChildNode(children);
                groupNodes.add(node);
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDataPartLoaded();
                    }
                });
            }
        });
    }

    /**
     * Every stored group list entry becomes a node; no group is filtered out, unlike recent
     * conversations.
     */
    public final List buildGroupNodes() {

        List nodes = new ArrayList();
        List<GroupListEntity> list = DbManager.getInstance().getGroupListManager().queryAll();
        for(GroupListEntity all : list){
            nodes.add(toGroupNode(all));
        }
        return nodes;
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in initView and onEvent; the message listener key is
        // cleared here as well.
        super.onDestroy();
        UploadManager.getInstance().removeListener(uploadListener);
        OIM.getInstance().getMessageManager().clearMsgListener(StringScrambler.scramble("").intern());
        MessageTranslateManage.getInstance().removeListener(translateListener);
    }

    /** 绑定返回、右上角确认按钮和联系人搜索输入框事件。 */
    @Override
    public void onEvent() {
        // Registered here and removed in onDestroy, so each listener added is also released.
        MessageTranslateManage.getInstance().addListener(translateListener);
        click(backIv, this::onBackClicked);
        click(rightTv, this::onRightClicked);
        mBinding.contactSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing swaps the tree for the search list and searches again; clearing the text
                // brings the tree back. The visibility checks avoid setting the same state again.
                if (s.length() > 0) {
                    if (mBinding.recListSearch.getVisibility() == View.GONE) {
                        mBinding.recList.setVisibility(View.GONE);
                        mBinding.recListSearch.setVisibility(View.VISIBLE);
                    }
                    applySearch(s.toString());
                } else {
                    if (mBinding.recListSearch.getVisibility() == View.VISIBLE || mBinding.recList.getVisibility() == View.GONE) {
                        mBinding.recList.setVisibility(View.VISIBLE);
                        mBinding.recListSearch.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 页面启动后的数据装载。
     *
     * <ul>
     *   <li>recentNodes：最近会话。</li>
     *   <li>contactNodes：按联系人分组构建。</li>
     *   <li>groupNodes：群聊列表。</li>
     * </ul>
     *
     * <p>最终顺序由 {@link #onDataPartLoaded()} 汇总到 allNodes 并交给联系人树渲染。</p>
     */
    public final void loadContacts() {
        // The three loaders are started from one IO task. The subset and group loaders each start
        // their own task, and recent conversations arrive through the conversation manager
        // callback, so the parts finish in any order. Only onSuccess of the subset task calls
        // onDataPartLoaded directly.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                loadRecentConversations();
                loadSubsetSection();
                loadGroupSection();
                return null;
            }

            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFail(Throwable t) {
                // A failure of the outer task only shows its message; no section reports, so the
                // tree stays empty.
                ToastUtil.showUpperToast(t.getMessage());
            }
        });
    }

    /**
     * A null group gives role 0, which never bypasses the frequency limit in preCheckAndSend.
     */
    public int groupRoleOf(GroupEntity group) {
        if (null != group){
            return group.getUserGroupRole();
        } else {
            return 0;
        }
    }

    /** 加载最近会话分组，并把可选择会话转换为二级节点。 */
    public final void loadRecentConversations() {
        // 重新加载含有消息的数据集合
        OIM.getInstance().getConversationManager().loadConversations(false, 50, new ConversationGetListener() {
            @Override
            public void onError() {
                // An error still counts as one loaded part, so the other two sections can fill the
                // tree.
                runOnUiThread(this::onEmpty);
            }

            @Override
            public void onLoaded(int i, List list) {
                // An empty or null list adds no recent section but still reports once through
                // onFinished.
                if (list != null && !list.isEmpty()) {
                    FirstNode recentNode = new FirstNode();
                    // 展示子数据
                    recentNode.setShowChiled(true);
                    recentNode.setType(0);
                    recentNode.setExpanded(true);
                    List<SecondNode> children = new ArrayList<>();
                    List<ConversationInfoEx> conversations = OIMSdkConversationUtils.toConversationInfoList(list);
                    for (int i1 = 0; i1 < conversations.size(); i1++) {
                        ConversationInfoEx recent = conversations.get(i1);
                        boolean isGroup = recent.getDialogType() == 1;
                        // One-to-one conversations need a stored contact that is not disabled, and
                        // group conversations need a stored group; any other dialog type is
                        // skipped.
                        if (recent.getDialogType() == 0) {
                            recent.setContact(DbManager.getInstance().getContactManager().findContact(recent.getConversationInfo().getConversation().getConversationId()));
                            if (recent.getContact() == null || recent.getContact().isStatusDisabled()) continue;
                        } else if (isGroup) {
                            recent.setGroup(DbManager.getInstance().getGroupListManager().findGroup(recent.getConversationInfo().getConversation().getConversationId()));
                            if (recent.getGroup() == null) continue;
                        } else {
                            continue;
                        }
                        try {
                            // 创建二级节点
                            String groupId = "";
                            SecondNode node = new SecondNode(groupId);
                            node.setEnabled(true);
                            node.setType(0);
                            node.setPeerUid(recent.getConversationInfo().getConversation().getConversationId());
                            node.setDialogTime(recent.getConversationInfo().getTime());
                            node.setDialogType(recent.getDialogType());
                            node.setDnd(recent.getConversationInfo().getDnd());
                            // Group nodes copy the group name into remarks, userName and nickname
                            // too, so code that reads those fields, such as preCheckAndSend's name
                            // fallback, shows the group name.
                            if (isGroup){
                                node.setGroupId(recent.getConversationInfo().getConversation().getConversationId());
                                node.setGroupName(recent.getGroup().getGroupName());
                                node.setGroupAvatar(recent.getGroup().getGroupAvatar());
                                node.setAvatar(recent.getGroup().getGroupAvatar());
                                node.setRemarks(recent.getGroup().getGroupName());
                                node.setUserName(recent.getGroup().getGroupName());
                                node.setNickname(recent.getGroup().getGroupName());
                            } else {
                                node.setFriendUserUID(recent.getConversationInfo().getConversation().getConversationId());
                                node.setDisableStatus(recent.getContact().getDisableStatus());
                                node.setAvatar(recent.getContact().getAvatar());
                                node.setRemarks(recent.getContact().getRemarks());
                                node.setUserType(recent.getContact().getUserType());
                                node.setUserName(recent.getContact().getUserName());
                                node.setNickname(recent.getContact().getNickname());
                                node.setRoleName(recent.getContact().getRoleName());
                                node.setRoleNameEn(recent.getContact().getRoleNameEn());
                            }
                            // A conversation whose node fails to build is skipped; the rest are
                            // still listed.
                            children.add(node);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    recentNode.setChildNode(children);
                    // The count in the title is the number of conversations left after filtering.
                    recentNode.setTitle(ContactsSelectActivity.this.getString(com.alneno.imsdk.contact.R.string.contact_contacts_select_recent_conversation, children.size() + ""));
                    recentNodes.add(recentNode);
                }
                runOnUiThread(this::onFinished);
            }

            // Both helpers only report one finished part and run on the main thread through
            // runOnUiThread.
            public final void onEmpty() {
                onDataPartLoaded();
            }

            public final void onFinished() {
                onDataPartLoaded();
            }
        });
    }

    /** 将联系人实体转换为树形结构中的联系人二级节点。 */
    public final SecondNode toContactNode(ContactEntity contact) {
        // Copies the contact fields the tree and search use; dialogType 0 marks a one-to-one
        // target, and type 1 matches the contact section's FirstNode type.
        SecondNode node = new SecondNode("");
        node.setFriendUserUID(contact.getFriendUserUID());
        node.setNickname(contact.getNickname());
        node.setRemarks(contact.getRemarks());
        node.setDescRemark(contact.getDescRemark());
        node.setUserName(contact.getUserName());
        node.setAvatar(contact.getAvatar());
        node.setMsgTop(contact.getMsgTop());
        node.setMsgNoPromt(contact.getMsgNoPromt());
        node.setPinyin(contact.getPinyin());
        node.setJianpin(contact.getJianpin());
        node.setWord(contact.getWord());
        node.setDisableStatus(contact.getDisableStatus());
        node.setUserType(contact.getUserType());
        node.setOnlineStatus(contact.getOnlineStatus());
        node.setUgUuid(contact.getUgUuid());
        node.setRoleName(contact.getRoleName());
        node.setRoleNameEn(contact.getRoleNameEn());
        node.setHeadWearUrl(contact.getHeadWearUrl());
        // 统一数据类型封装
        node.setDialogType(0);
        node.setType(1);
        node.setEnabled(true);
        return node;
    }

    /** 将群聊列表实体转换为树形结构中的群聊二级节点。 */
    public final SecondNode toGroupNode(GroupListEntity group) {
        // dialogType 1 makes send code treat this node as a group, and type 2 matches the group
        // section's FirstNode type.
        SecondNode node = new SecondNode("");
        node.setGroupId(group.getGroupId());
        node.setGroupName(group.getGroupName());
        node.setGroupAvatar(group.getGroupAvatar());
        node.setPinyin(group.getPinyin());
        node.setJianpin(group.getJianpin());
        node.setWord(group.getWord());
        node.setDialogType(1);
        node.setType(2);
        node.setEnabled(true);
        return node;
    }

    /** 加载联系人分组区域，每个一级节点下展开该分组内的联系人。 */
    public final void loadSubsetSection() {
        // Creates one section per contact subset. An empty subset name uses the default name
        // resource, and a subset with no listed contacts still gets a section with the fixed count
        // text.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                List<SubsetEntity> list = DbManager.getInstance().getSubsetManager().queryAll();
                for (int i = 0; i < list.size(); i++) {
                    SubsetEntity subset = list.get(i);
                    FirstNode node = new FirstNode();
                    node.setType(1);
                    List children = buildSubsetNodes(subset);
                    String ugName = TextUtils.isEmpty(subset.getUgName()) ? com.blankj.utilcode.util.StringUtils.getString(com.alneno.imsdk.contact.R.string.contact_subset_default_name) : subset.getUgName();
                    node.setTitle(getString(com.alneno.imsdk.contact.R.string.chat_contacts_select_subset, ugName, children != null && children.size() > 0 ? children.size() + "" : StringScrambler.scramble("").intern()));
                    node.setChildNode(children);
                    contactNodes.add(node);
                }
                return null;
            }

            @Override
            public void onSuccess(Void result) { onDataPartLoaded(); }
        });
    }

    /**
     * Handles the three buttons of the failure popup. Close deselects the failed targets and stays
     * on the page; confirm deselects them and runs the checks again for the rest; cancel opens
     * ForwardErrorActivity with the list. It holds the failure list it was shown and the activity
     * it works on.
     */
    public static class ForwardErrorConfirmListener implements MessageForwardErrorPopup.OnConfirmClickListener {
        public final List list;
        public final ContactsSelectActivity activity;
        public ForwardErrorConfirmListener(ContactsSelectActivity activity, List failedResponses) {
            this.activity = activity;
            this.list = failedResponses;
        }

        @Override
        public void onCloseClick() {
            for(Object item : list){
                MessageForwardPreCheckApi.Response response = (MessageForwardPreCheckApi.Response) item;
                // A node carrying only the failed peerUid is passed to selectPeer to deselect that
                // target.
                SecondNode node = new SecondNode("");
                node.setPeerUid(response.getDialogInfo().getPeerUid());
                if(activity.selectedNodes.contains(node)){
                    activity.nodeAdapter.selectPeer(node, false, false);
                }
                // Locally blocked groups were already removed from selectedNodes, so this second
                // check reaches them through failedResponses.
                if(activity.failedResponses.contains(response)){
                    activity.nodeAdapter.selectPeer(node, false, false);
                }
            }

            // Clearing failedResponses after deselecting means the next preCheckAndSend starts
            // without old local failures.
            activity.nodeAdapter.dispatchSelection();
            activity.failedResponses.clear();
            ContactsSelectActivity.updateSendButtonStatic(activity);
        }

        @Override
        public void onConfirmClick() {
            activity.showLoadingDialog("");
            // The entries are handled by a parallel stream, so removeFailedItem runs for each
            // position in no fixed order, possibly on several threads.
            IntStream.range(0, list.size())
                    .parallel()
                    .forEach(position -> removeFailedItem(list, position));
            activity.nodeAdapter.dispatchSelection();
            activity.failedResponses.clear();
            // The checks run again on what remains selected, behind a freshly shown loading
            // dialog.
            activity.preCheckAndSend();
        }

        /** 取消选中失败列表中指定位置对应的目标。 */
        public final void removeFailedItem(List failedResponses, int position){
            // Same steps as the loop in onCloseClick, for a single position of the failure list.
            MessageForwardPreCheckApi.Response response = (MessageForwardPreCheckApi.Response) failedResponses.get(position);
            SecondNode node = new SecondNode("");
            node.setPeerUid(response.getDialogInfo().getPeerUid());
            if(activity.selectedNodes.contains(node)){
                activity.nodeAdapter.selectPeer(node, false, false);
            }
            if(activity.failedResponses.contains(response)){
                activity.nodeAdapter.selectPeer(node, false, false);
            }
        }

        @Override
        public void onCancelClick() {
            // The failure list is passed as JSON built with GsonUtils.
            ForwardErrorActivity.launch(activity, GsonUtils.toJson(list));
        }
    }

    // The search steps, as the extracted lambda classes of unnamed/ call them.

    public static void runFilterContacts(ContactsSelectActivity activity, String keyword, FirstNode parent) {
        // The keyword is used as typed, and matches are appended to the activity's searchResults.
        activity.searchContacts(keyword, parent);
    }

    /**
     * Forwards to searchGroups, which adds groups whose name contains the keyword.
     */
    public static void runFilterGroups(ContactsSelectActivity activity, String keyword, FirstNode parent) {
        activity.searchGroups(keyword, parent);
    }
}
