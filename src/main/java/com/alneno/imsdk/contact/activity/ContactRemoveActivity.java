/*
 * Shows a group's members for one of two jobs chosen by intent extras: picking members for a group
 * call, or picking members to remove from the group. initView reads the extras and the cached user
 * info, then onEvent wires the listeners and starts loading. Members come from the OIM group
 * manager, are mapped to ContactEntity and sorted on an IO thread, stored in allMembers, and
 * pushed to the adapter on the UI thread. Typing in the search box swaps the adapter to
 * searchResults, and clearing the box restores allMembers. The header's right button either hands
 * the selection to CallAbilityManager or, after a confirmation popup, posts a kick-out request and
 * deletes the removed members locally.
 */
package com.alneno.imsdk.contact.activity;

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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.drasano.Logger;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.callback.interfaces.GroupGetMemberListener;
import com.owen.im.callback.interfaces.SearchMemberCallback;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.model.message.call.CallMemberDTO;
import com.alneno.base.ability.CallAbilityManager;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.adapter.ContactInviteAdapter;
import com.alneno.imsdk.contact.api.GroupKickOutPersonApi;
import com.alneno.imsdk.contact.databinding.ActivityContactInviteBinding;
import com.alneno.imsdk.contact.pop.RemoveGroupContactPop;
import com.alneno.imsdk.contact.util.SortComparator;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

public class ContactRemoveActivity extends BaseActivity<ActivityContactInviteBinding> {
    private ContactInviteAdapter adapter;
    private String groupId;
    private String sessionId;
    /**
     * In removal mode, a value of 1 also drops role-1 members from the list and passes false as
     * the fourth argument of searchGroupMembersWithFilter; any other value passes true.
     */
    private int inviteType;
    /**
     * True means picking call members, false means picking members to remove; it decides the
     * title, the confirm action, the adapter limit, and which loader and search run.
     */
    private boolean selectMode;
    private boolean withVideo;
    /**
     * Used only with selectMode: it chooses between adding members to the call identified by
     * sessionId and starting a new group call, and it makes a back press report cancellation.
     */
    private boolean inCallMode;
    /**
     * Uids chosen before this screen opened; in select mode size() is called on it, so the extra
     * must be present then.
     */
    private ArrayList<String> selectedUids;
    /**
     * The three self fields stay empty when no user info is cached.
     */
    private String selfUid = "";
    private String selfNickname = "";
    private String selfAvatar = "";
    /**
     * Filled from an IO thread and read by the adapter on the UI thread, so it is a concurrent
     * list; it holds the full sorted list, not the filtered one.
     */
    private List<ContactEntity> allMembers = new CopyOnWriteArrayList<>();
    /**
     * Latest search hits shown while the search box is non-empty; each new search clears it first.
     */
    private List<ContactEntity> searchResults = new CopyOnWriteArrayList<>();
    private LinearLayoutManager layoutManager;
    private ImageView backIv;
    private TextView titleTv;
    private TextView rightTv;

    @Override
    public void initView() {
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        sessionId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        inviteType = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        selectMode = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        withVideo = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        inCallMode = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        selectedUids = getIntent().getStringArrayListExtra(StringScrambler.scramble("").intern());

        backIv = mBinding.getRoot().findViewById(R.id.header_left_back_iv);
        titleTv = mBinding.getRoot().findViewById(R.id.header_title_tv);
        rightTv = mBinding.getRoot().findViewById(R.id.header_right_tv);

        // In select mode the button starts with the preselected count, e.g. 2 preselected uids
        // give the complete text, the scrambled prefix, 2 and the suffix.
        if (selectMode) {
            titleTv.setText(getString(R.string.contact_select_title));
            rightTv.setText(StringUtils.getString(R.string.complete) + StringScrambler.scramble("").intern() + selectedUids.size() + StringScrambler.scramble("").intern());
        } else {
            titleTv.setText(getString(R.string.contact_remove_title));
            rightTv.setText(getResources().getString(R.string.contact_remove, ""));
        }

        UserInfoApi.UserInfo info = SpManager.getInstance().getUserInfo();
        selfUid = info == null ? "" : info.getUserUid();
        selfNickname = info == null ? "" : info.getNickname();
        selfAvatar = info == null ? "" : info.getAvatar();

        mBinding.sidebarView.setVisibility(View.GONE);
        // The adapter must exist before onEvent registers its item click listener.
        initAdapter();
    }

    @Override
    public void onEvent() {
        click(backIv, this::onBackClick);
        click(rightTv, this::onConfirmClick);
        mBinding.contactSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear icon's space in the layout.
                mBinding.clearIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // An empty box restores the full list at once, while any text starts an
                // asynchronous search whose results replace the list later.
                if (s.length() == 0) {
                    adapter.setList(allMembers);
                }
                if (s.length() > 0) {
                    searchMembers(s.toString());
                }
            }
        });
        click(mBinding.clearIv, this::onClearClick);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                // The position indexes the adapter's current data, which is either allMembers or
                // searchResults, depending on the search box.
                ContactEntity entity = adapter.getData().get(position);
                if (entity == null) {
                    return;
                }
                // Toggling changes the checked set that updateConfirmButton counts, so the button
                // is refreshed right after.
                adapter.toggleChecked(entity);
                updateConfirmButton();
            }
        });
        // Loading starts only after every listener is set, so the first list arrives in an adapter
        // that already handles clicks.
        startLoading();
    }

    @Override
    public boolean onHandleOnBackPressed() {
        // This returns false in every case; in call mode it first tells CallAbilityManager that
        // selection was canceled.
        if (selectMode && inCallMode) { CallAbilityManager.getInstance().onSelectMembersCanceled(); }
        return false;
    }

    private void onBackClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onConfirmClick(View view) {
        // Select mode confirms straight away, with no popup.
        if (selectMode) {
            confirmSelection();
            return;
        }

        // The popup's boolean answer reaches removeMembers as isDelObj and is sent as the
        // request's setDelMemberMsg flag.
        RemoveGroupContactPop popView = new RemoveGroupContactPop(this);
        new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(popView).show();
        popView.setOnConfirmClickListener(this::onConfirmRemove);
    }

    private void onClearClick(View view) {
        // Setting empty text fires afterTextChanged, which hides the clear icon and restores
        // allMembers.
        mBinding.contactSearchEdt.setText("");
    }

    private void onConfirmRemove(boolean remove) {
        removeMembers(remove);
    }

    /**
     * Enables and labels the confirm button from the checked count. Example: in select mode with 2
     * preselected uids, 2 checked stays disabled and 3 checked enables it showing 3. In removal
     * mode 0 checked disables it with an empty count, and 1 or more enables it with the count.
     */
    private void updateConfirmButton() {
        int checkedCount = adapter.getCheckedContacts().size();
        String suffix = StringScrambler.scramble("").intern();
        String prefix = StringScrambler.scramble("").intern();
        if (selectMode) {
            // Members that were already selected can't be counted as new ones
            rightTv.setEnabled(checkedCount > selectedUids.size());
            rightTv.setText(StringUtils.getString(R.string.complete) + prefix + checkedCount + suffix);
        } else {
            rightTv.setEnabled(checkedCount >= 1);
            if (checkedCount >= 1) {
                rightTv.setText(StringUtils.getString(R.string.contact_remove, prefix + checkedCount + suffix));
            } else {
                rightTv.setText(StringUtils.getString(R.string.contact_remove, ""));
            }
        }
    }

    private void fetchGroupMembers() {
        // With an empty or null groupId no request is made.
        if (!TextUtils.isEmpty(groupId)) {
            OIM.getInstance().getGroupManager().getGroupMembers(groupId, new GroupGetMemberListener() {
                @Override
                public void onSuccess(List<GroupMember> members) {
                    // Mapping and sorting run on an IO thread; each loader posts its own list
                    // update to the UI thread, and hideDialog runs once doInBackground has
                    // returned.
                    ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                        @Override
                        public Void doInBackground() {
                            if (selectMode) {
                                loadSelectableMembers(members);
                            } else {
                                loadRemovableMembers(members);
                            }
                            return null;
                        }

                        @Override
                        public void onSuccess(Void result) {
                            hideDialog();
                        }
                    });
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        }
    }

    /**
     * Builds the removable list, skipping the current user and roles 3 and 2, plus role 1 when
     * inviteType is 1. Runs on the IO thread from fetchGroupMembers. generatePy is called on each
     * entity before the sort.
     */
    private void loadRemovableMembers(List<GroupMember> members) {
        if (members == null) return;
        List<ContactEntity> removable = new ArrayList<>();
        for (GroupMember member : members) {
            if (TextUtils.equals(member.getUserUid(), selfUid) || member.getRole() == 3 || member.getRole() == 2)
                continue;
            if (inviteType == 1 && member.getRole() == 1)
                continue;
            ContactEntity contact = new ContactEntity();
            contact.setAvatar(member.getUserAvatar());
            contact.setNickname(member.getRealShowName());
            contact.setFriendUserUID(member.getUserUid());
            contact.setRoleName(member.getRoleName());
            contact.setRoleNameEn(member.getRoleNameEn());
            contact.setHeadWearUrl(member.getHeadWearUrl());
            contact.generatePy();
            removable.add(contact);
        }
        Collections.sort(removable, new SortComparator());
        // Clear then addAll replaces the contents of the shared list instead of swapping the
        // reference, so the field keeps the same list object.
        allMembers.clear();
        allMembers.addAll(removable);
        ThreadUtils.runOnUiThread(this::refreshList);
    }

    /**
     * Only role 3 is skipped here, so the current user stays selectable. Preselected members
     * remain in the list, and the same entity instances go into disabled so the adapter receives
     * the exact objects it displays.
     */
    private void loadSelectableMembers(List<GroupMember> members) {
        if (members == null) return;
        List<ContactEntity> selectable = new ArrayList<>();
        List<ContactEntity> disabled = new ArrayList<>();
        for (GroupMember member : members) {
            if (member.getRole() == 3) continue;
            ContactEntity contact = new ContactEntity();
            contact.setAvatar(member.getUserAvatar());
            contact.setNickname(member.getRealShowName());
            contact.setRoleName(member.getRoleName());
            contact.setRoleNameEn(member.getRoleNameEn());
            contact.setHeadWearUrl(member.getHeadWearUrl());
            contact.setFriendUserUID(member.getUserUid());
            contact.generatePy();
            selectable.add(contact);
            if (selectedUids.contains(member.getUserUid())) {
                disabled.add(contact);
            }
        }
        Collections.sort(selectable, new SortComparator());
        allMembers.clear();
        allMembers.addAll(selectable);
        // The disabled list is applied on the UI thread together with the list update.
        ThreadUtils.runOnUiThread(() -> applySelectedMembers(disabled));
    }

    private void startLoading() {
        // The loading dialog appears only while no members are loaded yet.
        if (allMembers.size() == 0) {
            showLoadingDialog("");
        }
        fetchGroupMembers();
    }

    private void refreshList() {
        adapter.setList(allMembers);
        updateConfirmButton();
    }

    /**
     * The list is set before the disabled contacts are added, then the button is recounted with
     * the preselected entries included.
     */
    private void applySelectedMembers(List<ContactEntity> disabled) {
        adapter.setList(allMembers);
        adapter.addDisabledContacts(disabled);
        updateConfirmButton();
    }

    private void initAdapter() {
        adapter = new ContactInviteAdapter(R.layout.item_contact_invite, false, this);
        // A selection limit is enabled only in select mode.
        adapter.setLimitEnabled(selectMode);
        layoutManager = new LinearLayoutManager(this);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Select mode uses the unfiltered member search; removal mode uses the filtered search. Both
     * callbacks go through applySearchResults with the same key.
     */
    private void searchMembers(String key) {
        searchResults.clear();
        if (selectMode) {
            OIM.getInstance().getGroupManager().searchGroupMembers(groupId, key, new SearchMemberCallback() {
                @Override
                public void onResult(List<GroupMember> members) {
                    applySearchResults(key, members);
                }
            });
        } else {
            OIM.getInstance().getGroupManager().searchGroupMembersWithFilter(groupId, key, false, inviteType != 1, false, new SearchMemberCallback() {
                @Override
                public void onResult(List<GroupMember> members) {
                    applySearchResults(key, members);
                }
            });
        }
    }

    /**
     * Maps the hits to sorted ContactEntity objects on an IO thread and shows them only if the box
     * still holds the same key. Example: typing "ab" then "abc" makes a late "ab" result find
     * "abc" in the box, so it is dropped. Select mode adds no role or self filtering of its own
     * here.
     */
    private void applySearchResults(String key, List<GroupMember> members) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<ContactEntity>>() {
            @Override
            public List<ContactEntity> doInBackground() {
                // This local list shadows the field; its contents are copied into the field in
                // onSuccess.
                List<ContactEntity> searchResults = new ArrayList<>();
                if (members == null) return searchResults;

                for (GroupMember groupMember : members) {
                    ContactEntity contact = new ContactEntity();
                    contact.setAvatar(groupMember.getUserAvatar());
                    contact.setNickname(groupMember.getRealShowName());
                    contact.setFriendUserUID(groupMember.getUserUid());
                    contact.setRoleName(groupMember.getRoleName());
                    contact.setRoleNameEn(groupMember.getRoleNameEn());
                    contact.setHeadWearUrl(groupMember.getHeadWearUrl());
                    contact.generatePy();
                    searchResults.add(contact);
                }
                Collections.sort(searchResults, new SortComparator());
                return searchResults;
            }

            @Override
            public void onSuccess(List<ContactEntity> result) {
                if (!key.equals(mBinding.contactSearchEdt.getText().toString())) return;
                searchResults.clear();
                searchResults.addAll(result);
                adapter.setList(searchResults);
            }
        });
    }

    /**
     * Does nothing when no contact is checked. Otherwise it shows the loading dialog, checks
     * groupId and the extracted uids, and posts one kick-out request for all checked members.
     */
    private void removeMembers(boolean isDelObj) {
        List<ContactEntity> removeList = adapter.getCheckedContacts();
        if (removeList.size() > 0) {
            showLoadingDialog("");
            if (groupId == null || TextUtils.isEmpty(groupId)) {
                Logger.logInfo(StringScrambler.scramble("").intern());
                ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(1401, StringUtils.getString(com.alneno.imsdk.R.string.error_group_no_group_id)));
                return;
            }

            ArrayList<String> memberUidList = extractUids(removeList);
            if (memberUidList.isEmpty()) {
                Logger.logInfo(StringScrambler.scramble("").intern());
                ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(1401, StringUtils.getString(com.alneno.imsdk.R.string.error_group_no_group_member)));
                return;
            }

            // The request carries the login user id from the JIMSdk config manager, not the cached
            // selfUid.
            String loginUserId = JIMSdk.getInstance().getConfigManager().getLoginUserId();
            HttpEngine.postRequest(this,
                    new GroupKickOutPersonApi().setUserUid(loginUserId).setGroupId(groupId).setGroupMemberUidList(memberUidList).setDelMemberMsg(isDelObj),
                    new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                        @Override
                        public void onSucceed(HttpData data) {
                            // After the server accepts, each removed uid is deleted from the local
                            // group member store. The screen then starts an activity from
                            // IntentUtil with the group id and a true flag, and backs out.
                            for (ContactEntity contact : removeList) {
                                OIM.getInstance().getGroupManager().deleteLocalGroupMember(groupId, contact.getFriendUserUID());
                            }
                            hideDialog();
                            ToastUtil.showUpperToast(getString(R.string.contact_remove_success));
                            Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
                            intent.putExtra(StringScrambler.scramble("").intern(), groupId);
                            intent.putExtra(StringScrambler.scramble("").intern(), true);
                            startActivity(intent);
                            getOnBackPressedDispatcher().onBackPressed();
                        }

                        @Override
                        public void onFail(Exception e) {
                            // The base callback handles the failure first, then the dialog is
                            // closed.
                            super.onFail(e);
                            hideDialog();
                        }
                    });
        }
    }

    /**
     * Keeps the order of the checked contacts and adds each uid as returned, including null ones.
     */
    private ArrayList<String> extractUids(List<ContactEntity> contacts) {
        ArrayList<String> memberUids = new ArrayList<>();
        if (contacts.size() > 0) {
            for (ContactEntity contact : contacts) {
                memberUids.add(contact.getFriendUserUID());
            }
        }
        return memberUids;
    }

    /**
     * Returns Unit so it can be passed to runWithCallCheck as a Kotlin function, and it returns
     * null. It reads getSelectedContacts rather than getCheckedContacts. In call mode it adds only
     * the chosen members to sessionId's call. Otherwise it appends the current user and starts a
     * group call with withVideo, then leaves the screen either way.
     */
    private Unit startCallWithMembers() {
        List<ContactEntity> selectedList = adapter.getSelectedContacts();
        List<CallMemberDTO> memberDTOList = new ArrayList<>();
        for (ContactEntity contact : selectedList) {
            CallMemberDTO memberDTO = new CallMemberDTO();
            memberDTO.setId(contact.getFriendUserUID());
            memberDTO.setAvatar(contact.getAvatar());
            memberDTO.setName(contact.getNickname());
            memberDTOList.add(memberDTO);
        }
        if (inCallMode) {
            CallAbilityManager.getInstance().addCallMembers(sessionId, memberDTOList);
        } else {
            // The current user is added to the member list as well
            CallMemberDTO currentUserMemberDTO = new CallMemberDTO();
            currentUserMemberDTO.setId(selfUid);
            currentUserMemberDTO.setAvatar(selfAvatar);
            currentUserMemberDTO.setName(selfNickname);
            memberDTOList.add(currentUserMemberDTO);
            CallAbilityManager.getInstance().startGroupCall(groupId, memberDTOList, withVideo);
        }
        getOnBackPressedDispatcher().onBackPressed();
        return null;
    }

    private void confirmSelection() {
        // Whether startCallWithMembers runs is left to CallAbilityManager's call check.
        CallAbilityManager.getInstance().runWithCallCheck(this::startCallWithMembers);
    }
}
