/*
 * Shows a group's members in a searchable list and, depending on the integer mode from the
 * launching intent, opens a member's profile, transfers group ownership, marks members as admins,
 * or mutes them. initView reads the intent, sets the title and confirm button, builds the adapter
 * and loads members from OIM, filtering them and seeding the adapter's checked set per mode;
 * onEvent then wires search, clear, confirm and item taps. Selection lives in GroupContactAdapter:
 * the checked set holds members picked at load time, and only selections beyond it count toward
 * the confirm label and the uid list sent to the server. Admin and mute changes go through
 * HttpEngine and finish with RESULT_OK, while an ownership transfer runs a blocking request on an
 * IO thread, rewrites local member roles and launches a new screen.
 */
package com.alneno.imsdk.contact.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.owen.im.OIM;
import com.owen.im.callback.interfaces.GroupGetMemberListener;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.utils.UiModeUtil;
import com.alneno.base.view.ShowDialog;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.adapter.ForbidDialogAdapter;
import com.alneno.imsdk.contact.adapter.GroupContactAdapter;
import com.alneno.imsdk.contact.api.GroupSaveMemberForbidApi;
import com.alneno.imsdk.contact.api.GroupSetOrRemoveManagerApi;
import com.alneno.imsdk.contact.databinding.ActivityGroupContactBinding;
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
import androidx.appcompat.app.AppCompatActivity;
import com.blankj.utilcode.util.ThreadUtils;
import com.drasano.Logger;
import com.lxj.xpopup.XPopup;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import android.content.Intent;
import androidx.core.util.Pair;
import com.alneno.base.utils.IntentUtil;
import com.alneno.imsdk.contact.api.GroupTransferKingApi;
import com.hjq.http.model.ResponseClass;

public class GroupContactActivity extends BaseActivity<ActivityGroupContactBinding> {

    public ImageView backIv;
    public TextView titleTv;
    public String groupId;
    /**
     * Filtered result of the last successful load; the search box puts this list back into the
     * adapter when its text is cleared.
     */
    public List<GroupMember> members = new CopyOnWriteArrayList<>();
    public GroupContactAdapter adapter;
    /**
     * Stays false unless the intent carries the extra; it is only read when the adapter is
     * constructed.
     */
    public boolean selectable;
    public List<GroupMember> searchResults = new CopyOnWriteArrayList<>();
    public boolean fromChat = false;
    public int mode = 0;//0:正常模式  1:转让群主  2:设置管理员  3:禁言
    /**
     * Role value from the intent; when it is 1, mode 3 hides role-1 members both on load and in
     * search.
     */
    public int sourceRole;
    /**
     * Index i here pairs with forbidTimes[i]; both arrays are loaded only in mode 3 and stay null
     * in every other mode.
     */
    public String[] forbidTitles;//禁言bottomsheet文字
    public int[] forbidTimes;//禁言bottomsheet时间
    /**
     * Uids from the intent; in mode 3 loaded members whose uid is in this list start out checked.
     * It is null when the extra is absent.
     */
    public ArrayList selectedUids;

    /**
     * These static accessors let the nested MemberClickListener and TransferKingTask reach the
     * activity's state through their stored reference.
     */
    public static GroupContactAdapter getAdapter(GroupContactActivity activity) {
        return activity.adapter;
    }

    public static int getMode(GroupContactActivity activity) {
        return activity.mode;
    }

    public static boolean isFromChat(GroupContactActivity activity) {
        return activity.fromChat;
    }

    public static String getGroupId(GroupContactActivity activity) {
        return activity.groupId;
    }

    public static void refreshConfirmButton(GroupContactActivity activity) {
        activity.updateConfirmButton();
    }

    @Override
    public void initView() {
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        fromChat = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        // The extra is read only when present, so a missing key leaves selectable at false instead
        // of forcing a default.
        String selectableKey = StringScrambler.scramble("").intern();
        if (getIntent().hasExtra(selectableKey)) {
            selectable = getIntent().getBooleanExtra(selectableKey, false);
        }
        // A missing extra gives mode 0, so the screen acts as a plain member list with the default
        // title.
        mode = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        sourceRole = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        selectedUids = getIntent().getStringArrayListExtra(StringScrambler.scramble("").intern());
        backIv = mBinding.areaActionBar.headerLeftBackIv;
        titleTv = mBinding.areaActionBar.headerTitleTv;
        String title = getString(R.string.contact_group_title);
        if (mode == 1) {
            title = getString(R.string.group_manager_change_master);
        } else if (mode == 2) {
            title = getString(R.string.contact_group_admin);
        } else if (mode == 3) {
            title = getString(R.string.contact_forbid_single);
            forbidTitles = getResources().getStringArray(R.array.forbid_title_array);
            forbidTimes = getResources().getIntArray(R.array.forbid_time);
        }
        titleTv.setText(title);
        // Only modes 2 and 3 collect a multi-selection that needs confirming; modes 0 and 1 act
        // straight on the tap.
        if (mode == 2 || mode == 3) {
            mBinding.areaActionBar.headerRightTv.setVisibility(View.VISIBLE);
        } else {
            mBinding.areaActionBar.headerRightTv.setVisibility(View.GONE);
        }
        // The adapter has to exist before updateConfirmButton reads its selections and before
        // loadMembers fills it.
        initAdapter();
        updateConfirmButton();
        fetchData();
    }

    @Override
    public void onEvent() {
        click(backIv, this::onBackClick);
        mBinding.contactSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the clear icon's space, so the field does not
                // shift while typing.
                mBinding.clearIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (s.length() == 0) {
                    // An empty query restores the cached list without asking the SDK again.
                    adapter.setList(members);
                } else {
                    searchMembers(s.toString());
                }
            }
        });
        click(mBinding.clearIv, this::onClearClick);
        click(mBinding.areaActionBar.headerRightTv, this::onConfirmClick);
        adapter.setOnItemClickListener(new MemberClickListener(this));
    }


    private void onBackClick(View v) {
        finish();
    }

    private void onClearClick(View view) {
        mBinding.contactSearchEdt.setText("");
    }

    private void fetchData() {
        // The loading dialog appears only when nothing has been loaded yet.
        if (members.size() == 0) {
            showLoadingDialog("");
        }
        loadMembers();
        hideDialog();
    }

    private void loadMembers() {
        // Without a group id no query is made and the list stays empty.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        OIM.getInstance().getGroupMemberManager().getGroupMembers(groupId, new GroupGetMemberListener() {
            @Override
            public void onSuccess(List<GroupMember> list) {
                // A null list leaves the current members and adapter untouched.
                if (list == null) {
                    return;
                }
                members.clear();
                // Transfer candidates exclude role 2 and role 3 members; everyone else is listed.
                if (mode == 1) {
                    for (GroupMember friend : list) {
                        if (friend.getRole() == 3 || friend.getRole() == 2) {
                            continue;
                        }
                        members.add(friend);
                    }
                } else if (mode == 3) {
                    List<GroupMember> initList = new CopyOnWriteArrayList<>();
                    for (GroupMember friend : list) {
                        if (friend.getRole() == 3 || friend.getRole() == 2) {
                            continue;
                        }
                        // With sourceRole 1, role-1 members are left out as well, matching the
                        // rule in searchMembers.
                        if (sourceRole == 1 && friend.getRole() == 1) {
                            continue;
                        }
                        // Members already named in the intent are both listed and marked as
                        // checked. Example: roles [0, 1, 2, 3] with sourceRole 1 and the role-0
                        // uid in selectedUids gives members [role 0] and checked [role 0].
                        if (selectedUids != null && selectedUids.contains(friend.getUserUid())) {
                            initList.add(friend);
                        }
                        members.add(friend);
                    }
                    adapter.setCheckedMembers(initList);
                    // The confirm label depends on the checked set, so it is refreshed right after
                    // seeding.
                    updateConfirmButton();
                } else if (mode == 2) {
                    List<GroupMember> initList = new CopyOnWriteArrayList<>();
                    for (GroupMember friend : list) {
                        if (friend.getRole() == 3 || friend.getRole() == 2) {
                            continue;
                        }
                        // Existing role-1 members start checked; because updateConfirmButton
                        // subtracts the checked count, the confirm button opens at zero and
                        // disabled.
                        if (friend.getRole() == 1) {
                            initList.add(friend);
                        }
                        members.add(friend);
                    }
                    adapter.setCheckedMembers(initList);
                    updateConfirmButton();
                } else {
                    // Modes other than 1 to 3 list every member the SDK returns.
                    members.addAll(list);
                }
                // Runs after the mode-specific setCheckedMembers call, so rows are bound with the
                // seeded checked set already in place.
                adapter.setList(members);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(errorCode, errorMessage));
            }
        });
    }

    private void searchMembers(String keyword) {
        searchResults.clear();
        boolean manager = true;
        boolean member = true;
        boolean admin = true;
        // The three flags go to searchGroupMembers in this order; modes 1 and 2 clear the third,
        // and mode 3 clears the third, plus the second when sourceRole is 1.
        if (mode == 1 || mode == 2) {
            admin = false;
        } else if (mode == 3) {
            if (sourceRole == 1) {//管理员不能禁言其他管理员
                member = false;
            }
            admin = false;
        }
        // The lambda parameter shadows the searchResults field, so matches go straight to the
        // adapter and the field stays as cleared above.
        OIM.getInstance().getGroupMemberManager().searchGroupMembers(groupId, keyword, manager, member, admin, searchResults -> {
            adapter.setList(searchResults);
        });
    }

    private void initAdapter() {
        // The mode is handed to the adapter so it can apply the right selection behaviour for each
        // row.
        adapter = new GroupContactAdapter(R.layout.item_group_contact, selectable);
        adapter.setCheckMode(mode);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setNestedScrollingEnabled(false);
    }

    private void updateConfirmButton() {
        // Only modes 2 and 3 change the header, since it is hidden in the other modes.
        int finalSelectedMembers = adapter.getSelectedMembers().size();
        if (mode == 2 || mode == 3) {
            // Counts only new picks: an adapter reporting 5 selected and 3 checked gives 2. A
            // negative difference is clamped to 0.
            finalSelectedMembers = adapter.getSelectedMembers().size() - adapter.getCheckedMembers().size();
            if (finalSelectedMembers < 0) {
                finalSelectedMembers = 0;
            }
            String memberCount = "";
            if (finalSelectedMembers > 0) {
                // The count is framed by two fixed fragments and added after the finish text; at
                // zero the label is the bare finish text.
                memberCount = StringScrambler.scramble("").intern() + finalSelectedMembers + StringScrambler.scramble("").intern();
            }
            // The button is enabled only when at least one new member is picked.
            mBinding.areaActionBar.headerRightTv.setEnabled(finalSelectedMembers > 0);
            mBinding.areaActionBar.headerRightTv.setText(StringUtils.getString(R.string.contact_finish) + memberCount);
        }
    }

    private void onConfirmClick(View view) {
        if (mode == 3) {//禁言，展示bottomsheet
            showForbidBottomSheet();
        } else if (mode == 2) {//设置管理员
            // Sends type 1 with only the newly picked uids, so the preselected role-1 members are
            // not sent again; on success the caller gets RESULT_OK.
            HttpEngine.postRequest(this, new GroupSetOrRemoveManagerApi().setOperatorId(JIMSdk.getInstance().getConfigManager().getCurrentUid()).setGroupId(groupId).setMemberIds(getUnselectedUidList()).setType(1), new SimpleHttpCallback<HttpData<GroupSetOrRemoveManagerApi.Response>>(new HttpListener<>()) {
                @Override
                public void onSucceed(HttpData<GroupSetOrRemoveManagerApi.Response> result) {
                    ToastUtil.showUpperToast(StringUtils.getString(R.string.contact_group_admin_set_success));
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * Collects uids of selected members not in the checked set. Example: selected {A, B, C} with
     * checked {A} returns the uids of B and C. It returns null only when the adapter's selected
     * list is null.
     */
    public final ArrayList getUnselectedUidList() {
        if (adapter.getSelectedMembers() != null) {
            ArrayList<String> selectedId = new ArrayList<>();
            for (GroupMember user : adapter.getSelectedMembers()) {
                if (!adapter.getCheckedMembers().contains(user)) {
                    selectedId.add(user.getUserUid());
                }
            }
            return selectedId;
        }
        return null;
    }

    public final void showForbidBottomSheet() {
        // The titles are loaded only in mode 3, so in any other mode nothing is shown.
        if (forbidTitles != null && forbidTitles.length > 0) {
            List<String> forbidStringList = new ArrayList<>();
            Collections.addAll(forbidStringList, forbidTitles);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.bottom_sheet_dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.bottomsheet_forbid, null);
            RecyclerView forbidRv = view.findViewById(R.id.forbid_rv);
            AppCompatImageView forbidClose = view.findViewById(R.id.forbid_close);
            // Swaps in the night-mode arrow only when night mode is on; otherwise the layout's
            // default image is kept.
            if (UiModeUtil.isNightMode(this)) {
                forbidClose.setImageResource(R.drawable.ic_arrow_down_night);
            }
            forbidClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.cancel();
                }
            });
            // Outside taps do not dismiss the sheet; the close arrow is the way out without
            // choosing a duration.
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            // Opens fully expanded so the whole duration list is visible at once.
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

            forbidRv.setLayoutManager(new LinearLayoutManager(this));
            ForbidDialogAdapter forbidDialogAdapter = new ForbidDialogAdapter(R.layout.item_forbid);
            forbidDialogAdapter.setList(forbidStringList);
            forbidRv.setAdapter(forbidDialogAdapter);
            forbidDialogAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped row indexes forbidTimes, so a titles array longer than the times
                    // array makes the extra rows do nothing.
                    if (forbidTimes != null && forbidTimes.length > position) {
                        int second = forbidTimes[position];
                        ArrayList selectedUids = getUnselectedUidList();
                        // With no new picks the tap does nothing and the sheet stays open.
                        if (selectedUids != null && selectedUids.size() > 0) {
                            if (second == -1) {//永久禁言
                                // The sheet closes first, and a confirmation dialog takes over
                                // before any request is sent.
                                bottomSheetDialog.cancel();
                                showForbidForeverDialog(position, selectedUids);
                            } else {
                                // The loader is shown before the sheet closes and hidden in both
                                // onFail and onSucceed.
                                showLoadingDialog("");
                                bottomSheetDialog.cancel();
                                HttpEngine.postRequestAppLifecycle(
                                        new GroupSaveMemberForbidApi().setOperatorId(JIMSdk.getInstance().getConfigManager().getCurrentUid()).setGroupId(groupId).setType(1).setForbidTime(second).setMemberIds(selectedUids),
                                        new SimpleHttpCallback<HttpData<GroupSaveMemberForbidApi.Response>>(new HttpListener<>()) {
                                            @Override
                                            public void onFail(Exception e) {
                                                super.onFail(e);
                                                hideDialog();
                                            }

                                            @Override
                                            public void onSucceed(HttpData<GroupSaveMemberForbidApi.Response> data) {
                                                hideDialog();
                                                // The toast names the chosen duration by its title;
                                                // the bounds check guards the shared index.
                                                if (position < forbidTitles.length) {
                                                    ToastUtil.showUpperToast(StringUtils.getString(R.string.contact_group_contact_forbid_already, forbidTitles[position]));
                                                }
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        });
                            }
                        }
                    }
                }
            });
            bottomSheetDialog.setContentView(view);
            bottomSheetDialog.show();
        }
    }

    /**
     * index is kept only to pick the duration title for the success toast; the request itself
     * always sends -1.
     */
    public void showForbidForeverDialog(final int index, final ArrayList selectedList) {
        Dialog forbidDialog = new ShowDialog.Builder(this).setMessage(getString(R.string.contact_forbidden_forever_tips)).
                setCancelable(false).
                setConfirmText(getString(R.string.sure)).setListener(new ShowDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        requestForbidMembers(index, selectedList);
                    }

                    @Override
                    public void cancel() {

                    }
                }).create();
        // A dialog is not shown over an activity that is already finishing.
        if (!forbidDialog.isShowing() && !isFinishing()) {
            forbidDialog.show();
        }
    }

    public final void requestForbidMembers(int index, ArrayList selectedList) {
        // The loader is hidden in both callbacks, so a failed request does not leave it on screen.
        showLoadingDialog("");
        HttpEngine.postRequestAppLifecycle(
                new GroupSaveMemberForbidApi().setOperatorId(JIMSdk.getInstance().getConfigManager().getCurrentUid()).setGroupId(groupId).setType(1).setForbidTime(-1).setMemberIds(selectedList),
                new SimpleHttpCallback<HttpData<GroupSaveMemberForbidApi.Response>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData<GroupSaveMemberForbidApi.Response> data) {
                        hideDialog();
                        // forbidTitles is non-null here because this path starts from the mode-3
                        // bottom sheet.
                        if (index < forbidTitles.length) {
                            ToastUtil.showUpperToast(StringUtils.getString(R.string.contact_group_contact_forbid_already, forbidTitles[index]));
                        }
                        // The caller gets RESULT_OK only after the server accepts the change.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /** Tap on a member: profile (mode 0), transfer ownership (mode 1), or pick for admins / mute (modes 2, 3). */
    static class MemberClickListener implements OnItemClickListener {
        /**
         * Kept so the listener and the TransferKingTask it starts can reach the activity's
         * adapter, mode and group id.
         */
        public final GroupContactActivity activity;

        public MemberClickListener(GroupContactActivity groupContactActivity) {
            this.activity = groupContactActivity;
        }

        @Override
        public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
            // The position is looked up in the adapter's current data, which may be search results
            // rather than the full list.
            GroupMember groupMember = GroupContactActivity.getAdapter(this.activity).getData().get(position);
            if (groupMember != null) {
                if (GroupContactActivity.getMode(this.activity) == 0) {
                    // In mode 0 a profile opens only when the screen was not opened from a chat
                    // and the member's role is not 3.
                    if (!GroupContactActivity.isFromChat(this.activity) && groupMember.getRole() != 3) {
                        ContactDetailActivity.launchForGroup(this.activity, groupMember.getUserUid(), GroupContactActivity.getGroupId(this.activity));
                    }
                } else if (GroupContactActivity.getMode(this.activity) == 1) {
                    AppCompatActivity appCompatActivity = this.activity;
                    String title = appCompatActivity.getResources().getString(R.string.contact_group_change_master_title);
                    // The member's display name is inserted into the confirmation message.
                    String message = this.activity.getResources().getString(R.string.contact_group_change_master_message, groupMember.getRealShowName());
                    CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(appCompatActivity, title, message);
                    new XPopup.Builder(this.activity).moveUpToKeyboard(false).asCustom(popup).show();
                    // The confirm callback is set after show(); the transfer only starts when the
                    // user confirms.
                    popup.setOnConfirmClickListener(() -> this.transferMaster(groupMember));
                } else if (GroupContactActivity.getMode(this.activity) == 2 || GroupContactActivity.getMode(this.activity) == 3) {
                    GroupMember clickedMember = GroupContactActivity.getAdapter(this.activity).getData().get(position);
                    if (clickedMember == null) {
                        return;
                    }
                    // Toggles the member in the adapter's selection, then the header count is
                    // recomputed from the new state.
                    GroupContactActivity.getAdapter(this.activity).toggleMember(clickedMember);
                    GroupContactActivity.refreshConfirmButton(this.activity);
                }
            }
        }

        public final void transferMaster(GroupMember groupMember) {
            // An empty uid is rejected locally with code 1401 before any network call.
            if (groupMember.getUserUid() == null || TextUtils.isEmpty(groupMember.getUserUid())) {
                Logger.logInfo(StringScrambler.scramble("").intern());
                ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(1401, StringUtils.getString(com.alneno.imsdk.R.string.error_group_no_group_member_id)));
                return;
            }
            // Choosing the current user is rejected the same way, since the owner cannot transfer
            // to itself.
            if (groupMember.getUserUid().equals(JIMSdk.getInstance().getConfigManager().getCurrentUid())) {
                Logger.logInfo(StringScrambler.scramble("").intern());
                ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(1401, StringUtils.getString(com.alneno.imsdk.R.string.error_group_transfer_king_to_self)));
                return;
            }
            // The blocking request inside TransferKingTask must not run on the main thread, so it
            // goes to ThreadUtils' IO pool.
            ThreadUtils.executeByIo(new TransferKingTask(this, groupMember));
        }
    }

    /** Transfers the group ownership to the picked member, then opens the group chat again. */
    static class TransferKingTask extends ThreadUtils.SimpleTask<Pair<Integer, String>> {
        /**
         * The activity is reached through this listener's reference for the group id and for the
         * later toasts and navigation.
         */
        public final MemberClickListener listener;
        public final GroupMember target;

        public TransferKingTask(MemberClickListener itemClickListener, GroupMember groupMember) {
            this.listener = itemClickListener;
            this.target = groupMember;
        }

        @Override
        public Pair<Integer, String> doInBackground() throws Exception {
            // Blocks this IO thread until the server replies; the anonymous ResponseClass subclass
            // keeps the generic type so the body can be parsed as a Boolean.
            HttpData httpData = (HttpData) HttpEngine.postBlockingAppLifecycle(new GroupTransferKingApi().setOperatorId(JIMSdk.getInstance().getConfigManager().getCurrentUid()).setGroupId(GroupContactActivity.getGroupId(this.listener.activity)).setNewKingId(this.target.getUserUid()), new ResponseClass<HttpData<Boolean>>() {
            });
            // Success needs a reply, a success status and a true payload; any other reply falls
            // through to the error results.
            if (httpData != null && httpData.isSuccess() && (Boolean) httpData.getData()) {
                Logger.logDebug(StringScrambler.scramble("").intern());
                // After the server accepts, the local records are changed to match: the current
                // user's group role and stored member role become 0, and the new owner's becomes
                // 2.
                OIM.getInstance().getGroupInfoManager().updateGroupRole(GroupContactActivity.getGroupId(this.listener.activity), 0);
                GroupMember oldKing = OIM.getInstance().getGroupMemberManager().getGroupMember(GroupContactActivity.getGroupId(this.listener.activity), JIMSdk.getInstance().getConfigManager().getCurrentUid());
                oldKing.setRole(0);
                OIM.getInstance().getGroupMemberManager().updateGroupMember(GroupContactActivity.getGroupId(this.listener.activity), oldKing);
                GroupMember newKing = OIM.getInstance().getGroupMemberManager().getGroupMember(GroupContactActivity.getGroupId(this.listener.activity), this.target.getUserUid());
                newKing.setRole(2);
                OIM.getInstance().getGroupMemberManager().updateGroupMember(GroupContactActivity.getGroupId(this.listener.activity), newKing);
                // Code 0 with an empty message tells onSuccess the transfer went through.
                return new Pair<>(0, "");
            }
            if (httpData != null) {
                // A reply that is not a success keeps its code and a formatted message for the
                // toast.
                return new Pair<>(httpData.getCode(), BusinessCodeManager.getInstance().getFormattedMessage(httpData.getCode(), httpData.getMessage()));
            }
            // A null reply maps to code 99999 and its matching resource message.
            return new Pair<>(99999, this.listener.activity.getString(R.string.business_code_99999));
        }

        @Override
        public void onSuccess(Pair<Integer, String> pair) {
            // ThreadUtils delivers this on the main thread, so toasts and starting an activity are
            // allowed here.
            if (pair.first == 0) {
                ToastUtil.showUpperToast(this.listener.activity.getString(R.string.contact_group_change_master_success));
                // The new screen gets the group id and a true flag as extras; this activity then
                // finishes so the stale member list is not returned to.
                Intent intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
                intent.putExtra(StringScrambler.scramble("").intern(), GroupContactActivity.getGroupId(this.listener.activity));
                intent.putExtra(StringScrambler.scramble("").intern(), true);
                this.listener.activity.startActivity(intent);
                this.listener.activity.finish();
                return;
            }
            // Any non-zero code only shows the message and leaves the member list open.
            ToastUtil.showUpperToast((CharSequence) pair.second);
        }
    }
}
