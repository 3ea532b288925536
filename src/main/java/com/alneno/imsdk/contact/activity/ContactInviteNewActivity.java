/*
 * Screen for picking contacts and groups, in one of three modes read from the launch intent:
 * inviting people into an existing group, creating a new group, or choosing recipients for a group
 * send. initView reads the mode and any preselected ids, then loadData fills recent conversations,
 * contact subsets and, in send mode only, the local group list on IO threads. Each loader reports
 * to onDataLoaded, which hands the combined sections to NodeAdapter once all of them have arrived.
 * NodeAdapter holds the selection and pushes it back through onSelectionChanged into
 * selectedNodes, which feeds the selected strip and the complete button. The complete button then
 * calls the invite API or the create-group API, or passes the result to GroupSendTransfer and a
 * LiveDataBus channel.
 */
package com.alneno.imsdk.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.drasano.Logger;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.callback.interfaces.ConversationGetListener;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.OnlineStatusHelper;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomInputPopup;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.adapter.CreateGroupPeasonAdapter;
import com.alneno.imsdk.contact.adapter.CreateGroupSelectedAdapter;
import com.alneno.imsdk.contact.adapter.NodeAdapter;
import com.alneno.imsdk.contact.api.GroupCreateApi;
import com.alneno.imsdk.contact.api.GroupInvitePersonApi;
import com.alneno.imsdk.contact.bean.FirstNode;
import com.alneno.imsdk.contact.bean.SecondNode;
import com.alneno.imsdk.contact.databinding.ActivityContactInviteNewBinding;
import com.alneno.imsdk.contact.util.GroupSendTransfer;
import com.alneno.imsdk.contact.util.SortComparator;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.db.entity.SubsetEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.jetim.model.conversation.ConversationInfoEx;
import com.alneno.jimsdk.jetim.utils.OIMSdkConversationUtils;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactInviteNewActivity extends BaseActivity<ActivityContactInviteNewBinding> {
    public boolean inviteMode; // 是否邀请模式
    /**
     * Target group for invite mode, read from an intent extra; it is sent to the invite API and
     * used to look up the group name and avatar after success.
     */
    public String groupId;

    /**
     * The three header views are looked up from the binding root in initView, not through
     * generated binding fields.
     */
    public ImageView headerBackIv;
    public TextView headerTitleTv;
    public TextView headerRightTv;

    /**
     * Passed as the first argument to getConversationList; it is true in invite and create modes
     * and false in send mode.
     */
    public boolean conversationType = true;

    public NodeAdapter nodeAdapter;

    public CreateGroupSelectedAdapter selectedAdapter;

    public CreateGroupPeasonAdapter searchAdapter;
    /**
     * Each of the three section lists holds FirstNode headers whose children are SecondNode rows;
     * they are filled on background threads and read by onDataLoaded and search.
     */
    public List<BaseNode> recentNodes = new ArrayList<>();

    public List<BaseNode> subsetNodes = new ArrayList<>();

    public List<BaseNode> groupNodes = new ArrayList<>();

    /**
     * Concatenation in display order: recent, then groups (send mode only), then subsets.
     */
    public List<BaseNode> allNodes = new ArrayList<>();
    /**
     * Shared by reference with searchAdapter, so search clears and refills this list and then only
     * needs notifyDataSetChanged.
     */
    public List<BaseNode> searchResults = new ArrayList<>();

    /**
     * Mirror of the adapter's selection, rewritten only in onSelectionChanged; invite, create and
     * send results are all built from it.
     */
    public List<BaseNode> selectedNodes = new ArrayList<>();

    /**
     * Preselected nodes that were locked (disabled) because recordSelection was set; it is handed
     * to NodeAdapter as its locked nodes.
     */
    public Set<BaseNode> selectedSet = new HashSet<>();

    public boolean sendMode = false;

    /**
     * Peer, friend or group ids to start selected, taken from GroupSendTransfer; it stays null in
     * invite mode, so nothing is preselected there.
     */
    public Set<String> preselectedUids;
    /**
     * When true, preselected contacts are also locked so the user cannot deselect them; when false
     * they only start selected.
     */
    public boolean recordSelection;
    /**
     * Invite mode only: asks for an invite reason in a popup before calling the API.
     */
    public boolean requireReason;
    /**
     * Filled from the stored login model; createGroup refuses to run while either value is still
     * empty.
     */
    public String currentUserUid = "";
    public String currentUserName = "";

    public int pageSize = 50;  //最近会话页数
    /**
     * Counts finished loaders; it is compared against the number of loaders started for the
     * current mode.
     */
    public int loadCount = 0;

    // 各分区加载完成后计数，全部完成再统一填充列表
    private synchronized void onDataLoaded() {
        loadCount++;
        if (loadCount == (sendMode?3:2)) {
            hideDialog();
            allNodes.addAll(recentNodes);
            if(sendMode){
                allNodes.addAll(groupNodes);
            }
            allNodes.addAll(subsetNodes);
            nodeAdapter.addData(allNodes);
            // The locked set must be given to the adapter together with the data so that
            // preselected nodes start selected and can't be toggled.
            nodeAdapter.setLockedNodes(selectedSet);
            nodeAdapter.setAllNodes(allNodes);
        }
    }

    public static void launch(Context context) {
        // Clears any preselection left from an earlier send-mode run, so this path opens in create
        // mode with nothing preselected.
        GroupSendTransfer.getInstance().setSelectedIds(null); // 清空预选
        context.startActivity(new Intent(context, ContactInviteNewActivity.class));
    }

    /**
     * Returns an intent with one boolean extra set to true. Callers use it with a launcher rather
     * than starting the screen directly.
     */
    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, ContactInviteNewActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), true);
        return intent;
    }

    @Override
    public void initView() {
        // With no stored login the uid and name stay empty, which later makes createGroup show an
        // error instead of calling the API.
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        if (loginModel != null) {
            currentUserUid = loginModel.getUserUID();
            currentUserName = loginModel.getNickname();
        }
        // Each mode flag defaults to false when its extra is absent, so a bare intent opens
        // create-group mode.
        recordSelection = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        inviteMode = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        requireReason = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);

        // 初始化
        sendMode = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());

        headerBackIv = (ImageView) mBinding.getRoot().findViewById(R.id.header_left_back_iv);
        headerTitleTv = (TextView) mBinding.getRoot().findViewById(R.id.header_title_tv);
        headerRightTv = (TextView) mBinding.getRoot().findViewById(R.id.header_right_tv);
        headerRightTv.setMaxLines(2);

        // Mode precedence is invite, then send, then create. When both flags are set, invite mode
        // wins for the header, but sendMode still affects loading and selection limits.
        if (inviteMode) {
            conversationType = true;
            headerTitleTv.setText(getString(R.string.contact_invite));
        } else if (sendMode) {
            preselectedUids = GroupSendTransfer.getInstance().getSelectedIds();
            conversationType = false;
            headerTitleTv.setText(getString(R.string.chat_group_send_select_title));
        } else {
            preselectedUids = GroupSendTransfer.getInstance().getSelectedIds();
            conversationType = true;
            headerTitleTv.setText(getString(R.string.contact_search_add_group));
        }
        // The dialog shown here is hidden in onDataLoaded once every loader has reported.
        showLoadingDialog("");
        loadData();
        initAdapter();
    }

    /**
     * Removal from the selected strip goes through the adapter's selection; selectedNodes itself
     * is only rewritten in onSelectionChanged. The search list is updated too when it is showing
     * results, so its checkbox stays in step.
     */
    private void onSelectedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.bt_delete) {
            SecondNode removeNode = (SecondNode) selectedNodes.get(position);
            selectedAdapter.notifyItemRemoved(position);
            nodeAdapter.setNodeSelected(removeNode, false);
            if (mBinding.recListSearch.getVisibility() == View.VISIBLE
                    && searchAdapter.getItemCount() > 0) {
                searchAdapter.updateNodeSelected(removeNode, false);
            }
        }
    }

    /**
     * position indexes searchResults because that list backs searchAdapter. The row is toggled
     * through the same rules as a tree click, then both lists are refreshed.
     */
    private void onSearchItemClick(BaseQuickAdapter adapter, View view, int position) {
        SecondNode node = (SecondNode) searchResults.get(position);
        toggleSecondNode(node);
        searchAdapter.notifyItemChanged(position);
        nodeAdapter.notifySelectionChanged();
    }


    @Override
    public void onEvent() {
        click(headerBackIv, this::onBackClick);
        click(headerRightTv, this::onCompleteClick);

        // 搜索框相关
        mBinding.contactSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    if (mBinding.recListSearch.getVisibility() == View.GONE) {
                        mBinding.recList.setVisibility(View.GONE);
                        mBinding.recListSearch.setVisibility(View.VISIBLE);
                    }
                    search(editable.toString());
                } else {
                    if (mBinding.recListSearch.getVisibility() == View.VISIBLE
                            || mBinding.recList.getVisibility() == View.GONE) {
                        mBinding.recList.setVisibility(View.VISIBLE);
                        mBinding.recListSearch.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void onBackClick(View view) {
        // 后退键
        finish();
    }

    /**
     * The branch follows the same mode precedence as the button, except that sendMode is checked
     * first here.
     */
    private void onCompleteClick(View view) {
        if (sendMode) {
            // 直接返回结果
            sendSelectedResult();
        } else if (inviteMode) {
            if (requireReason) {
                showInviteReasonPopup();
            } else {
                invitePersons("");
            }
        } else {
            // 创建群模式
            createGroup();
        }
    }

    /**
     * Only the three loader calls run on this task. Subsets and groups then start their own IO
     * tasks, and the recent list answers through an SDK listener. Completion is therefore tracked
     * by onDataLoaded and not by this onSuccess.
     */
    private void loadData() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                // 查询会话
                loadRecentConversations();
                // 查询所有子集
                loadSubsets();
                // 群发模式才加载群列表
                if (sendMode) {
                    loadGroupList();
                }
                return null;
            }

            @Override
            public void onSuccess(Void data) {
            }
        });
    }

    /**
     * Builds one "recent" section from up to 50 conversations. Both the error path and the success
     * path post onDataLoaded to the UI thread, so the loader count still advances when the query
     * fails or returns nothing.
     */
    private void loadRecentConversations() {
        OIM.getInstance().getConversationManager().getConversationList(
                conversationType, 50,
                new ConversationGetListener() {
                    @Override
                    public void onError() {
                        runOnUiThread(() -> {
                            onDataLoaded();
                        });
                    }

                    @Override
                    public void onSuccess(int curType, List list) {
                        // With an empty or null list no section is added at all, but onDataLoaded
                        // is still called below.
                        if (list != null && !list.isEmpty()) {
                            FirstNode firstNode = new FirstNode();
                            firstNode.setShowChiled(true);
                            firstNode.setType(0);
                            firstNode.setExpanded(true);
                            List<BaseNode> conversation_contact_recentlys = new ArrayList<>();
                            List<ConversationInfoEx> conversationVos =
                                    OIMSdkConversationUtils.toInfoExList(list);
                            for (int i = 0; i < conversationVos.size(); i++) {
                                ConversationInfoEx entity = conversationVos.get(i);
                                // Dialog type 0 rows need a local contact and type 1 rows need a
                                // local group. Conversations whose record is missing, whose
                                // contact is disabled, or whose type is anything else are skipped.
                                switch (entity.getDialogType()) {
                                    case 0:
                                        // C2C
                                        entity.setContact(
                                                DbManager.getInstance()
                                                        .getContactManager()
                                                        .queryContact(entity.getConversationInfo().getConversation().getConversationId()));
                                        if (entity.getContact() == null
                                                || entity.getContact().isStatusDisabled()) {
                                            continue;
                                        }
                                        break;
                                    case 1:
                                        // group
                                        entity.setGroup(
                                                DbManager.getInstance()
                                                        .getGroupListManager()
                                                        .queryGroup(entity.getConversationInfo().getConversation().getConversationId()));
                                        if (entity.getGroup() == null) {
                                            continue;
                                        }
                                        break;
                                    default:
                                        continue;
                                }
                                // Each conversation is converted inside its own try block, so one
                                // bad entry drops only that row and not the section.
                                try {
                                    SecondNode childNode = new SecondNode("");
                                    childNode.setEnabled(true);
                                    childNode.setType(0);
                                    childNode.setPeerUid(entity.getConversationInfo().getConversation().getConversationId());
                                    childNode.setDialogTime(entity.getConversationInfo().getDialogTime());
                                    childNode.setDialogType(entity.getDialogType());
                                    // 是否勿扰
                                    childNode.setDnd(entity.getConversationInfo().getDnd());
                                    // For group rows the group name is copied into remarks, user
                                    // name and nickname as well, so name-based display and search
                                    // treat groups like contacts.
                                    if (entity.getDialogType() == 0) {
                                        childNode.setFriendUserUID(
                                                entity.getConversationInfo().getConversation().getConversationId());
                                        childNode.setDisableStatus(
                                                entity.getContact().getDisableStatus());

                                        childNode.setAvatar(entity.getContact().getAvatar());
                                        childNode.setRemarks(entity.getContact().getRemarks());
                                        childNode.setUserType(entity.getContact().getUserType());
                                        childNode.setUserName(entity.getContact().getUserName());
                                        childNode.setNickname(entity.getContact().getNickname());
                                        childNode.setRoleName(entity.getContact().getRoleName());
                                        childNode.setRoleNameEn(entity.getContact().getRoleNameEn());
                                    } else if (1 == entity.getDialogType()) {
                                        childNode.setGroupId(entity.getConversationInfo().getConversation().getConversationId());
                                        childNode.setGroupName(entity.getGroup().getGroupName());
                                        childNode.setGroupAvatar(entity.getGroup().getGroupAvatar());
                                        childNode.setAvatar(entity.getGroup().getGroupAvatar());
                                        childNode.setRemarks(entity.getGroup().getGroupName());
                                        childNode.setUserName(entity.getGroup().getGroupName());
                                        childNode.setNickname(entity.getGroup().getGroupName());
                                    }
                                    // Preselection matches on the conversation id. Locking
                                    // (disabled plus added to selectedSet) happens only with
                                    // recordSelection; the selected flag is set either way.
                                    if (preselectedUids != null
                                            && preselectedUids.contains(childNode.getPeerUid())) {
                                        if (recordSelection) {
                                            selectedSet.add(childNode);
                                            childNode.setEnabled(false);
                                        }
                                        childNode.setSelected(true);
                                    }
                                    conversation_contact_recentlys.add(childNode);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            firstNode.setChildNode(conversation_contact_recentlys);
                            // 群发模式标题
                            String createRecentlyTitle =
                                    ContactInviteNewActivity.this.getString(
                                            R.string.contact_contacts_select_recent_conversation,
                                            conversation_contact_recentlys.size() + "");
                            // 普通模式标题
                            String welcomTitle =
                                    ContactInviteNewActivity.this.getString(
                                            R.string.chat_contacts_select_nearly,
                                            conversation_contact_recentlys.size() + "");
                            // The header count is the number of rows kept after filtering. For
                            // example, 12 conversations of which 3 were skipped give a count of 9.
                            firstNode.setTitle(sendMode ? createRecentlyTitle : welcomTitle);

                            recentNodes.add(firstNode);
                        }
                        runOnUiThread(
                                () -> {
                                    onDataLoaded();
                                });
                    }
                });
    }

    /**
     * Adds one section per subset returned from the local DB, in query order, and reports to
     * onDataLoaded when the task finishes.
     */
    private void loadSubsets() {
        // 使用线程池查询子集
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {

            @Override
            public Void doInBackground() {
                // 查询所有子集
                List<SubsetEntity> subsets = DbManager.getInstance().getSubsetManager().queryAll();
                for (SubsetEntity subset : subsets) {
                    FirstNode firstNode = new FirstNode();
                    firstNode.setType(1);
                    List<BaseNode> contactList = buildSubsetNodes(subset);
                    // A subset with an empty name falls back to a default name resource. An empty
                    // member list shows a fixed string in place of the count.
                    firstNode.setTitle(
                            getString(
                                    R.string.chat_contacts_select_subset,
                                    TextUtils.isEmpty(subset.getUgName())
                                            ? StringUtils.getString(
                                                    R.string.contact_subset_default_name)
                                            : subset.getUgName(),
                                    (contactList != null && contactList.size() > 0)
                                            ? contactList.size() + ""
                                            : StringScrambler.scramble("").intern()));
                    firstNode.setChildNode(contactList);
                    subsetNodes.add(firstNode);
                }
                return null;
            }

            @Override
            public void onSuccess(Void data) {
                onDataLoaded();
            }
        });
    }

    /**
     * Copies a contact into a selectable row marked as dialog type 0 and node type 1. Preselection
     * matches on the friend uid and follows the same locking rule as recent conversations.
     */
    private SecondNode toContactNode(ContactEntity contact) {
        SecondNode secondNode = new SecondNode("");
        secondNode.setFriendUserUID(contact.getFriendUserUID());
        secondNode.setNickname(contact.getNickname());
        secondNode.setRemarks(contact.getRemarks());
        secondNode.setDescRemark(contact.getDescRemark());
        secondNode.setUserName(contact.getUserName());
        secondNode.setAvatar(contact.getAvatar());
        secondNode.setMsgTop(contact.getMsgTop());
        secondNode.setMsgNoPromt(contact.getMsgNoPromt());
        secondNode.setPinyin(contact.getPinyin());
        secondNode.setJianpin(contact.getJianpin());
        secondNode.setWord(contact.getWord());
        secondNode.setDisableStatus(contact.getDisableStatus());
        secondNode.setUserType(contact.getUserType());
        secondNode.setOnlineStatus(contact.getOnlineStatus());
        secondNode.setUgUuid(contact.getUgUuid());
        secondNode.setRoleName(contact.getRoleName());
        secondNode.setRoleNameEn(contact.getRoleNameEn());
        secondNode.setHeadWearUrl(contact.getHeadWearUrl());
        secondNode.setDialogType(0);
        secondNode.setType(1);
        secondNode.setEnabled(true);

        if (preselectedUids != null
                && preselectedUids.contains(secondNode.getFriendUserUID())) {
            if (recordSelection) {
                selectedSet.add(secondNode);
                secondNode.setEnabled(false);
            }
            secondNode.setSelected(true);
        }
        return secondNode;
    }

    /**
     * Group rows are dialog type 1 and node type 2. Preselected groups are marked selected but
     * never locked or added to selectedSet, even with recordSelection.
     */
    private SecondNode toGroupNode(GroupListEntity group) {
        SecondNode secondNode = new SecondNode("");
        secondNode.setGroupId(group.getGroupId());
        secondNode.setGroupName(group.getGroupName());
        secondNode.setGroupAvatar(group.getGroupAvatar());
        secondNode.setPinyin(group.getPinyin());
        secondNode.setJianpin(group.getJianpin());
        secondNode.setWord(group.getWord());
        secondNode.setDialogType(1);
        secondNode.setType(2);
        secondNode.setEnabled(true);

        if (preselectedUids != null
                && preselectedUids.contains(secondNode.getGroupId())) {
            secondNode.setSelected(true);
        }
        return secondNode;
    }

    /**
     * Sorts the subset's contacts with SortComparator, drops disabled ones, and then moves online
     * contacts to the front while keeping the sorted order within each part. For example, sorted
     * A(offline), B(online), C(offline) becomes B, A, C with onlineCount 1.
     */
    private List<BaseNode> buildSubsetNodes(SubsetEntity entity) {
        List<BaseNode> list = new ArrayList<>();
        List<BaseNode> tempOnlines = new ArrayList<>();
        List<BaseNode> tempEmployeesAfter = new ArrayList<>();
        List<ContactEntity> contactsInSubSet = DbManager.getInstance().getContactManager()
            .querySubsetContacts(entity.getUgUuid(),entity.isDefaultSubset());
        Collections.sort(contactsInSubSet, new SortComparator());
        // The sorted list is stored back on the entity, and the loop below reads it from there.
        entity.setContactList(contactsInSubSet);
        for (ContactEntity contact : entity.getContactList()) {
            if (contact.isStatusDisabled()) {
                // 已停用的联系人不显示
                continue;
            }
            if (OnlineStatusHelper.getInstance().isOnline(contact.getFriendUserUID())) {
                tempOnlines.add(toContactNode(contact));
                continue;
            }
            list.add(toContactNode(contact));
        }

        entity.setOnlineCount(tempOnlines.size());

        // 在线联系人排在前面
        list.addAll(0, tempOnlines);
        list.addAll(tempEmployeesAfter);

        return list;
    }

    /**
     * Runs only in send mode and adds a single section with every group from the local DB; its
     * completion is the third report that onDataLoaded waits for.
     */
    private void loadGroupList() {
        // 使用线程池查询
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            @Override
            public Void doInBackground() {
                FirstNode firstNode = new FirstNode();
                firstNode.setType(2);
                List<BaseNode> gropMultiselect = buildGroupNodes();

                firstNode.setTitle(
                        getString(
                                R.string.chat_contacts_select_subset,
                                getString(R.string.chat_contacts_select_group),
                                (gropMultiselect != null && gropMultiselect.size() > 0)
                                        ? gropMultiselect.size() + ""
                                        : StringScrambler.scramble("").intern()));
                firstNode.setChildNode(gropMultiselect);
                groupNodes.add(firstNode);
                return null;
            }

            @Override
            public void onSuccess(Void data) {
                runOnUiThread(() -> {
                    onDataLoaded();
                });
            }
        });
    }

    private List<BaseNode> buildGroupNodes() {
        List<BaseNode> list = new ArrayList<>();
        List<GroupListEntity> contactsInSubSet =
                DbManager.getInstance().getGroupListManager().queryAll();
        for (GroupListEntity groupListEntity : contactsInSubSet) {
            list.add(toGroupNode(groupListEntity));
        }

        return list;
    }

    /**
     * Does nothing when nothing is selected. On success it looks up the group's current name and
     * avatar from the SDK, falling back to empty strings, opens the chat screen for the group and
     * closes this one.
     */
    public final void invitePersons(String reason) {
        if (!selectedNodes.isEmpty()) {
            showLoadingDialog("");
            HttpEngine.postRequest(
                    this,
                    new GroupInvitePersonApi()
                            .setUserUid(currentUserUid)
                            .setGroupId(groupId)
                            .setGroupMemberParams(buildInviteRequests(selectedNodes))
                            .setInviteDesc(reason),
                    new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                        @Override
                        public void onSucceed(HttpData result) {
                            Logger.debug(StringScrambler.scramble("").intern());
                            hideDialog();
                            GroupEntity groupEntity =
                                    OIM.getInstance()
                                            .getGroupInfoManager()
                                            .getGroupInfo(groupId);

                            Intent intent =
                                    IntentUtil.createIntent(
                                            StringScrambler.scramble("").intern());
                            intent.putExtra(
                                    StringScrambler.scramble("").intern(),
                                    groupId);
                            intent.putExtra(
                                    StringScrambler.scramble("").intern(),
                                    groupEntity == null || groupEntity.getGroupName() == null
                                            ? ""
                                            : groupEntity.getGroupName());
                            intent.putExtra(
                                    StringScrambler.scramble("").intern(),
                                    groupEntity == null || groupEntity.getGroupAvatar() == null
                                            ? ""
                                            : groupEntity.getGroupAvatar());
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            // The base callback handles the failure first; the loading dialog is
                            // then hidden so the screen stays usable for a retry.
                            super.onFail(e);
                            hideDialog();
                        }
                    });
        }
    }

    // API 组织邀请成员结构
    public final ArrayList<GroupInvitePersonApi.Request> buildInviteRequests(List<BaseNode> selectedNodes) {
        ArrayList<GroupInvitePersonApi.Request> requestList = new ArrayList<>();
        for (BaseNode baseNode : selectedNodes) {
            SecondNode node = (SecondNode) baseNode;
            requestList.add(
                    new GroupInvitePersonApi.Request(
                            node.getNickNameOrRemark(), node.getFriendUserUID()));
        }
        return requestList;
    }

    /**
     * The loading dialog is shown first, so each early exit below must hide it before returning.
     */
    public final void createGroup() {
        showLoadingDialog("");
        if (!TextUtils.isEmpty(currentUserUid)
                && !TextUtils.isEmpty(currentUserName)) {
            ArrayList<GroupCreateApi.Request> requestList = new ArrayList<>();
            for (BaseNode baseNode : selectedNodes) {
                SecondNode node = (SecondNode) baseNode;
                requestList.add(
                        new GroupCreateApi.Request(
                                node.getNickNameOrRemark(), node.getFriendUserUID()));
            }
            // With nothing selected, a formatted error for code 1401 is shown and no request is
            // sent.
            if (requestList.isEmpty()) {
                hideDialog();
                Logger.error(StringScrambler.scramble("").intern());
                ToastUtil.show(BusinessCodeManager.getInstance().getFormattedMessage(1401,
                        StringUtils.getString(com.alneno.imsdk.R.string.error_group_no_group_member)));
                return;
            }
            HttpEngine.postRequest(
                    this,
                    new GroupCreateApi()
                            .setUserUid(currentUserUid)
                            .setOwnerNickname(currentUserName)
                            .setOwnerUid(currentUserUid)
                            .setGroupMemberParams(requestList),
                    new SimpleHttpCallback<HttpData<GroupCreateApi.Response>>(
                            new HttpListener<>()) {
                        @Override
                        public void onSucceed(HttpData result) {
                            hideDialog();
                            Logger.debug(StringScrambler.scramble("").intern());
                            GroupCreateApi.Response data =
                                    (GroupCreateApi.Response) result.getData();
                            String newGroupId = data.getGroupId();

                            // The new group's conversation is synced before the chat screen is
                            // opened for it, using the id, name and avatar from the response.
                            OIM.getInstance()
                                    .getConversationManager()
                                    .syncConversation(newGroupId);

                            Intent intent =
                                    IntentUtil.createIntent(
                                            StringScrambler.scramble("").intern());
                            intent.putExtra(
                                    StringScrambler.scramble("").intern(),
                                    newGroupId);
                            intent.putExtra(
                                    StringScrambler.scramble("").intern(),
                                    data.getGroupName());
                            intent.putExtra(
                                    StringScrambler.scramble("").intern(),
                                    data.getGroupAvatar());
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            hideDialog();
                        }
                    });
        } else {
            // Reached when no login data was stored; it reports the missing owner id with the same
            // 1401 code.
            hideDialog();
            Logger.error(StringScrambler.scramble("").intern());
            ToastUtil.show(BusinessCodeManager.getInstance().getFormattedMessage(1401,
                    StringUtils.getString(com.alneno.imsdk.R.string.error_group_no_group_member_id)));
        }
    }

    /**
     * Appends, without clearing, each child whose user name, nickname or remarks contains the
     * query. The match is a case-sensitive substring test, and the else-if chain adds a row at
     * most once per section.
     */
    private void searchContacts(String query, FirstNode firstNode) {
        List<BaseNode> childNode = firstNode.getChildNode();
        for (BaseNode node : childNode) {
            SecondNode secondNode = (SecondNode) node;
            if (secondNode.getUserName() != null && secondNode.getUserName().contains(query)) {
                searchResults.add(secondNode);
            } else if (secondNode.getNickname() != null
                    && secondNode.getNickname().contains(query)) {
                searchResults.add(secondNode);
            } else if (secondNode.getRemarks() != null
                    && secondNode.getRemarks().contains(query)) {
                searchResults.add(secondNode);
            }
        }
    }

    /**
     * Appends groups whose name contains the query as a case-sensitive substring; like
     * searchContacts it never clears searchResults.
     */
    private void searchGroups(String query, FirstNode firstNode) {
        List<BaseNode> childNode = firstNode.getChildNode();
        for (BaseNode node : childNode) {
            SecondNode secondNode = (SecondNode) node;
            if (secondNode.getGroupName() != null
                    && secondNode.getGroupName().contains(query)) {
                searchResults.add(secondNode);
            }
        }
    }

    /**
     * Header click: a selected section is cleared, and otherwise its children are selected. The -1
     * limit is passed where no cap applies.
     */
    private void toggleFirstNode(FirstNode node) {
        if (node.getChildNode() == null || node.getChildNode().isEmpty()) {
            return;
        }
        long startTime = System.currentTimeMillis();
        String logTag = StringScrambler.scramble("").intern();
        if (node.isSelected()) {
            nodeAdapter.setChildrenSelected(node, false, -1);
            Logger.debug(logTag + (System.currentTimeMillis() - startTime));
        } else {
            // Send mode has no member cap, so the whole section is selected at once.
            if (sendMode) {
                nodeAdapter.setChildrenSelected(node, true, -1);
                Logger.debug(logTag + (System.currentTimeMillis() - startTime));
                return;
            }

            // The cap is 500 for invite and 200 for create. For example, 190 already selected in
            // create mode leaves freeCount 10; a section with 25 selectable children then gets
            // only 10 selected, and with 8 it gets all 8.
            int maxCount = inviteMode ? 500 : 200;
            int freeCount = maxCount - selectedNodes.size();
            if (freeCount <= 0) {
                ToastUtil.show(
                        getString(
                                R.string.add_group_member_max,
                                String.valueOf(
                                        inviteMode ? 500 : 200)));
                return;
            }
            int validCount = 0;
            for (BaseNode baseNode : node.getChildNode()) {
                SecondNode child = (SecondNode) baseNode;
                // Only children that are unselected, enabled (not locked) and not disabled count
                // toward the free places.
                if (!child.isSelected() && child.isEnabled() && !child.isStatusDisabled()) {
                    validCount++;
                }
            }
            if (validCount <= freeCount) {
                Logger.debug(logTag + (System.currentTimeMillis() - startTime));
                nodeAdapter.setChildrenSelected(node, true, -1);
            } else {
                // 只选中剩余名额数量的成员
                nodeAdapter.setChildrenSelected(node, true, freeCount);
                Logger.debug(logTag + (System.currentTimeMillis() - startTime));
            }
        }
    }

    /**
     * Locked rows are ignored silently, while disabled users produce a message. The cap check uses
     * the adapter's own selected count, so 200 selected in create mode blocks the 201st.
     */
    private void toggleSecondNode(SecondNode node) {
        if (!node.isEnabled()) {
            return;
        }
        if (node.isStatusDisabled()) {
            ToastUtil.show(getString(R.string.member_user_disabled));
            return;
        }
        if (node.isSelected()) {
            nodeAdapter.setNodeSelected(node, false);
        } else {
            // 群发不限制选择数量
            if (!sendMode && nodeAdapter.getSelectedNodes().size()
                    >= (inviteMode ? 500 : 200)) {
                ToastUtil.show(
                        getString(
                                R.string.add_group_member_max,
                                String.valueOf(
                                        inviteMode ? 500 : 200)));
                return;
            }
            nodeAdapter.setNodeSelected(node, true);
        }
    }

    /**
     * Searches only the subset and group sections, not recent conversations, so a match that also
     * appears there is listed once.
     */
    private void search(String query) {
        searchResults.clear();
        subsetNodes.forEach(entity -> searchContacts(query, (FirstNode) entity));

        if (sendMode) {
            // 群查询
            groupNodes.forEach(entity -> searchGroups(query, (FirstNode) entity));
        }

        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Dialog type 0 rows become contact results with role names, type 1 rows become group results,
     * and any other type is left out. The result is stored before the bus channel is notified, so
     * a listener reading GroupSendTransfer on that signal finds it already set.
     */
    public final void sendSelectedResult() {
        long startTime = System.currentTimeMillis();
        List<GroupSendTransfer.ResultModel> result = new ArrayList<>();
        for (BaseNode baseNode : selectedNodes) {
            SecondNode node = (SecondNode) baseNode;
            if (node.getDialogType() == 0) {
                result.add(
                        new GroupSendTransfer.ResultModel(
                                node.getFriendUserUID(),
                                node.getNickNameOrRemark(),
                                node.getAvatar(),
                                node.getRoleName(),
                                node.getRoleNameEn()));
            } else if (1 == node.getDialogType()) {
                result.add(
                        new GroupSendTransfer.ResultModel(
                                node.getGroupId(),
                                node.getGroupName(),
                                node.getGroupAvatar()));
            }
        }
        GroupSendTransfer.getInstance().setResult(result);
        Logger.debug(StringScrambler.scramble("").intern() + (System.currentTimeMillis() - startTime));
        LiveDataBus.getInstance()
                .getChannel(StringScrambler.scramble("").intern())
                .postValue("");
        finish();
    }

    /**
     * NodeAdapter owns the selection. Its onSelectionChanged callback is the only place
     * selectedNodes, the selected strip's visibility and the complete button are updated.
     */
    private void initAdapter() {
        nodeAdapter = new NodeAdapter(inviteMode);
        nodeAdapter.setOnClickListener(
                new NodeAdapter.onClickListener() {
                    @Override
                    public void onSecondNodeClick(BaseNode node) {
                        toggleSecondNode((SecondNode) node);
                    }

                    @Override
                    public void onFirstNodeClick(FirstNode node) {
                        toggleFirstNode(node);
                    }

                    @Override
                    public void onSelectionChanged(List nodes) {
                        selectedNodes.clear();
                        selectedNodes.addAll(nodes);
                        selectedAdapter.notifyDataSetChanged();
                        mBinding.areaSelectRv.setVisibility(
                                nodes.isEmpty() ? View.GONE : View.VISIBLE);
                        updateCompleteButton();
                    }
                });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.recList.setLayoutManager(layoutManager);
        mBinding.recList.setAdapter(nodeAdapter);

        selectedAdapter = new CreateGroupSelectedAdapter(selectedNodes);
        selectedAdapter.setOnItemChildClickListener(
                (adapter, view, position) -> {
                    onSelectedItemChildClick(adapter, view, position);
                });
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.rvSelected.setLayoutManager(linearLayoutManager1);
        mBinding.rvSelected.setAdapter(selectedAdapter);
        mBinding.recListSearch.setLayoutManager(new LinearLayoutManager(this));
        // The search adapter wraps searchResults directly, which is why search mutates that list
        // in place.
        searchAdapter = new CreateGroupPeasonAdapter(searchResults, -1);
        searchAdapter.setOnItemClickListener(
                (adapter, view, position) -> {
                    onSearchItemClick(adapter, view, position);
                });
        mBinding.recListSearch.setAdapter(searchAdapter);
    }

    // 更新右上角“完成”按钮的文字与可用状态
    private void updateCompleteButton() {
        // The count is shown between two fixed strings and left off at zero. Invite and send modes
        // need at least one selection, while create mode needs at least two, so one selected
        // contact shows the count but keeps the button disabled.
        int totalCount = nodeAdapter.getSelectedNodes().size();
        String prefixSpan = StringScrambler.scramble("").intern();
        String suffixSpan = StringScrambler.scramble("").intern();
        String totalTextSpan = prefixSpan + totalCount + suffixSpan;
        if (inviteMode || sendMode) {
            totalCount = nodeAdapter.getSelectedNodes().size();
            totalTextSpan = totalCount > 0 ? prefixSpan + totalCount + suffixSpan : "";
            headerRightTv.setEnabled(totalCount > 0);
        } else {
            headerRightTv.setEnabled(totalCount > 1);
        }
        if (totalCount == 0) {
            totalTextSpan = "";
        }
        headerRightTv.setText(StringUtils.getString(R.string.complete) + totalTextSpan);
    }

    /**
     * The listener is attached after show(); confirming passes the entered reason to
     * invitePersons, and cancel sends nothing.
     */
    private void showInviteReasonPopup() {
        CustomInputPopup auditPopup =
                new CustomInputPopup(
                        this,
                        getString(R.string.invite_to_group_tip),
                        getString(R.string.cancel),
                        getString(R.string.send),
                        getString(R.string.invite_to_group_reason_tip));
        new XPopup.Builder(this).asCustom(auditPopup).show();
        auditPopup.setOnConfirmClickListener(
                new CustomInputPopup.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(String reason) {
                        // 发起邀请
                        invitePersons(reason);
                    }
                });
    }

    /** Same as buildIntent: the picker for broadcast recipients. */
    public static Intent getStartIntent(Context context) {
        return buildIntent(context);
    }

    /**
     * Static entry points for the private filters. Like them, they append to the activity's
     * searchResults, so the caller must clear it first.
     */
    public static void runFilterContacts(ContactInviteNewActivity activity, String query, FirstNode node) {
        activity.searchContacts(query, node);
    }

    public static void runFilterGroups(ContactInviteNewActivity activity, String query, FirstNode node) {
        activity.searchGroups(query, node);
    }
}
