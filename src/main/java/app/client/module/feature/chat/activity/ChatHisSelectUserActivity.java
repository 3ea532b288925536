/*
 * Lets the user pick members of a chat, either a group or a one-to-one conversation, from a
 * checkable list, and hands the chosen ones back through ChatHisTransfer. initView reads the
 * intent extras, takes the preset ids left in ChatHisTransfer and then clears it, builds both
 * lists and calls loadData. loadMembers then fills allContacts, marks preset members as checked
 * and refreshes the list. contactAdapter owns the checked set, and the horizontal selectedAdapter
 * mirrors it, rebuilt by updateSelectedCount after every change. Typing in the search box swaps
 * the list to selectedContacts holding the matches, and the confirm button writes the checked
 * members out and posts on a LiveDataBus channel chosen by mode.
 */
package app.client.module.feature.chat.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.owen.im.OIM;
import com.owen.im.callback.interfaces.GroupGetMemberListener;
import com.owen.im.callback.interfaces.SearchMemberCallback;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.adapter.ContactInviteAdapter;
import com.alneno.imsdk.contact.util.SortComparator;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.messenger.client.module.chat.adapter.ChatHisSelectUserHeadAdapter;
import app.client.messenger.module.chat.databinding.ActivityChatHisSelectUserBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.ChatHisTransfer;

public class ChatHisSelectUserActivity
        extends BaseActivity<ActivityChatHisSelectUserBinding> {
    public TextView titleTv;
    public ImageView backIv;
    public TextView confirmTv;
    public ContactInviteAdapter contactAdapter;
    /**
     * Every loaded member, sorted, and shown whenever the search box is empty.
     */
    public List allContacts = new ArrayList<>();
    /**
     * Despite its name, this holds the current search matches shown while a keyword is typed, not
     * the checked members. filterContacts clears it and it is then refilled with the matches.
     */
    public List selectedContacts = new CopyOnWriteArrayList<>();
    public ChatHisSelectUserHeadAdapter selectedAdapter;
    public String chatId;
    /**
     * Ids of members to pre-check, read once from ChatHisTransfer in initView. It may be null,
     * which markChecked tolerates.
     */
    public Set presetUids;
    /**
     * Picks the LiveDataBus channel in onConfirmClick: 1, 2 and any other value each map to a
     * different key. It defaults to 0 when the extra is absent.
     */
    public int mode;
    /**
     * True for a group chat, where members come from the IM SDK and search goes through it. False
     * means a one-to-one chat built from the local contact and the signed-in user.
     */
    public boolean isGroup;


    /**
     * Rebuilds the selected strip from the adapter's checked list and derives the confirm button
     * from its size. For example, 3 checked gives an enabled button with the done template filled
     * with 3 and a visible strip. 0 disables the button, shows the plain complete text and hides
     * the strip.
     */
    public final void updateSelectedCount() {
        selectedAdapter.setList(contactAdapter.getCheckedContacts());
        int count = contactAdapter.getCheckedContacts().size();
        confirmTv.setEnabled(count >= 1);
        mBinding.areaSelectRv.setVisibility(count >= 1 ? View.VISIBLE : View.GONE);
        if (count >= 1) {
            confirmTv.setText(StringUtils.getString(
                    app.messenger.client.feature.chat.R.string.chat_contacts_select_done_template, count
            ));
        } else  {
            confirmTv.setText(StringUtils.getString(
                    app.messenger.client.feature.chat.R.string.complete
            ));
        }
    }

    /**
     * Horizontal strip of the checked members. It starts empty and is filled by
     * updateSelectedCount.
     */
    public final void initSelectedList() {
        selectedAdapter = new ChatHisSelectUserHeadAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBinding.rvSelected.setLayoutManager(layoutManager);
        mBinding.rvSelected.setAdapter(selectedAdapter);
    }

    // Pre-selects contacts whose ids were handed over by the previous screen
    public final void markChecked(ContactEntity entity) {
        if (presetUids != null && presetUids.contains(entity.getFriendUserUID())) {
            // Runs while a list is being built, before setList, so preset members are already
            // checked when they first render.
            contactAdapter.toggleCheckedWithNotify(entity, false);
        }
    }

    /**
     * Shows allContacts, closes the loading dialog and syncs the selected strip.
     * setMembersFromGroup posts it to the UI thread.
     */
    public final void refreshContactList() {
        contactAdapter.setList(allContacts);
        hideDialog();
        updateSelectedCount();
    }

    /**
     * Handles a tap on a member's delete button in the strip: the member is removed from the strip
     * and from the checked list. Its row in the main list is redrawn if shown there, so both lists
     * stay in step.
     */
    public final void onSelectedItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.bt_delete) {
            ContactEntity item = selectedAdapter.getData().get(position);
            selectedAdapter.remove(item);
            contactAdapter.getCheckedContacts().remove(item);
            // indexOf gives -1 when the member isn't in the current list, for example when a
            // search has filtered it out. Then there is no row to redraw.
            int idx = contactAdapter.getData().indexOf(item);
            if (idx != -1) {
                contactAdapter.notifyItemChanged(idx);
            }
            updateSelectedCount();
        }
    }

    /**
     * Runs on an IO thread. Each group member becomes a ContactEntity, presets are pre-checked,
     * the entries are sorted and replace allContacts, and the refresh is posted to the UI thread.
     * A null list leaves everything untouched.
     */
    public final void setMembersFromGroup(List members) {
        if (members == null) {
            return;
        }
        List list = new ArrayList();
        for (int i = 0; i < members.size(); i++) {
            GroupMember _member = (GroupMember) members.get(i);
            ContactEntity member = new ContactEntity();
            member.setAvatar(_member.getUserAvatar());
            member.setNickname(_member.getRealShowName());
            member.setFriendUserUID(_member.getUserUid());
            member.setRoleName(_member.getRoleName());
            member.setRoleNameEn(_member.getRoleNameEn());
            member.setHeadWearUrl(_member.getHeadWearUrl());
            member.generatePy();
            markChecked(member);
            list.add(member);
        }
        Collections.sort(list, new SortComparator());
        allContacts.clear();
        allContacts.addAll(list);
        ThreadUtils.runOnUiThread(() -> refreshContactList());
    }

    /**
     * With no chat id there is nothing to load, so only the dialog is closed. Group chats fetch
     * members asynchronously from the IM SDK. One-to-one chats build a list of at most two entries
     * at once: the peer from the local database and, when known, the signed-in user.
     */
    public final void loadMembers() {
        if (TextUtils.isEmpty(chatId)) {
            hideDialog();
            return;
        }
        if (isGroup) {
            OIM.getInstance().getGroupManager().getGroupMembers(chatId,new GroupGetMemberListener() {
                @Override
                public void onSuccess(List<GroupMember> members) {
                    // The member conversion is moved onto an IO worker. hideDialog on success runs
                    // in addition to the one inside refreshContactList.
                    ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
                        @Nullable
                        @Override
                        public Void doInBackground() {
                            setMembersFromGroup(members);
                            return null;
                        }

                        @Override
                        public void onSuccess(@Nullable Void result) {
                            hideDialog();
                        }
                    });
                }

                @Override
                public void onFail(int code, String message) {

                }
            });
        } else {
            List members = new ArrayList<>();
            // chatId is passed as a user id here, so in a one-to-one chat it names the other
            // participant.
            ContactEntity singleContact = DbManager.getInstance().getContactManager().getContactByUid(chatId);
            markChecked(singleContact);
            members.add(singleContact);
            // Adds the signed-in user as a second entry, so the list holds both sides of the
            // conversation. This is skipped when no user info is stored.
            UserInfoApi.UserInfo mineUser = SpManager.getInstance().getUserInfo();
            if (mineUser != null) {
                ContactEntity contactEntity = new ContactEntity();
                contactEntity.setFriendUserUID(mineUser.getUserUid());
                contactEntity.setNickname(mineUser.getNickname());
                contactEntity.setUserName(mineUser.getUserName());
                contactEntity.setAvatar(mineUser.getAvatar());
                contactEntity.generatePy();
                contactEntity.setRoleName(mineUser.getRoleName());
                contactEntity.setRoleNameEn(mineUser.getRoleNameEn());
                contactEntity.setRoleId(mineUser.getRoleId());
                members.add(contactEntity);
                markChecked(contactEntity);
            }
            Collections.sort(members, new SortComparator());
            allContacts.clear();
            allContacts.addAll(members);
            contactAdapter.setList(allContacts);
            hideDialog();
            updateSelectedCount();
        }
    }


    /**
     * Builds the checkable member list. Checked state lives in this adapter and is read through
     * getCheckedContacts.
     */
    private void initAdapter() {
        contactAdapter
                = new ContactInviteAdapter(R.layout.item_contact_invite, false, this);
        LinearLayoutManager lim = new LinearLayoutManager(this);
        mBinding.recList.setLayoutManager(lim);
        mBinding.recList.setAdapter(contactAdapter);
        mBinding.recList.setNestedScrollingEnabled(false);
        mBinding.recList.setItemAnimator(null);
    }


    /**
     * Converts group search hits to sorted ContactEntity rows on an IO thread, then appends them
     * to selectedContacts and shows that list. Null hits yield an empty list, so nothing is
     * appended.
     */
    public final void buildSearchResults(List members) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<ContactEntity>>() {
            @Nullable
            @Override
            public List<ContactEntity> doInBackground() {
                List contacts = new ArrayList<>();
                if (members == null) {
                    return contacts;
                }
                contactAdapter.getCheckedContacts();
                for (int i = 0; i < members.size(); i++) {
                    GroupMember _member = (GroupMember) members.get(i);
                    ContactEntity member = new ContactEntity();
                    member.setAvatar(_member.getUserAvatar());
                    member.setNickname(_member.getRealShowName());
                    member.setFriendUserUID(_member.getUserUid());
                    member.setRoleName(_member.getRoleName());
                    member.setRoleNameEn(_member.getRoleNameEn());
                    member.setHeadWearUrl(_member.getHeadWearUrl());
                    member.generatePy();
                    contacts.add(member);
                }
                Collections.sort(contacts, new SortComparator());
                return contacts;
            }

            @Override
            public void onSuccess(@Nullable List<ContactEntity> result) {
                // Appends rather than replaces, relying on filterContacts having cleared the list
                // before the search began.
                selectedContacts.addAll(result);
                contactAdapter.setList(selectedContacts);
            }
        });
    }

    /**
     * Group chats search through the IM SDK and finish asynchronously in buildSearchResults.
     * One-to-one chats filter allContacts by a case-sensitive substring match on either display
     * name: keyword "an" matches "Dan" but not "ANNA".
     */
    private void filterContacts(String keyword) {
        // Cleared first so this search's results aren't mixed with the previous ones.
        selectedContacts.clear();
        if (isGroup) {
            OIM.getInstance().getGroupManager()
                    .searchGroupMembers(chatId,keyword, true, true, true,new SearchMemberCallback() {
                        @Override
                        public void onResult(List<GroupMember> members) {
                            buildSearchResults(members);
                        }
                    });
        } else {
            List tmp = new ArrayList<>();
            for (int i = 0; i < allContacts.size(); i++) {
                ContactEntity entity = (ContactEntity) allContacts.get(i);
                if (entity.getNickNameOrRemark().contains(keyword)
                        || entity.getNickNameOrUserName().contains(keyword)) {
                    tmp.add(entity);
                }
            }
            selectedContacts.addAll(tmp);
            contactAdapter.setList(selectedContacts);
        }
    }


    /**
     * Shows the loading dialog only on the first load, while nothing is listed yet, then loads the
     * members.
     */
    public final void loadData() {
        if (allContacts.size() == 0) {
            this.showLoadingDialog("");
        }
        loadMembers();
    }


    @Override
    public void initView() {
        chatId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        isGroup = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(),false);
        mode = getIntent().getIntExtra(StringScrambler.scramble("").intern(),0);

        backIv = mBinding.getRoot().findViewById(app.messenger.client.feature.chat.R.id.header_left_back_iv);
        titleTv = mBinding.getRoot().findViewById(app.messenger.client.feature.chat.R.id.header_title_tv);
        confirmTv = mBinding.getRoot().findViewById(app.messenger.client.feature.chat.R.id.header_right_tv);
        titleTv.setText(getString(app.messenger.client.feature.chat.R.string.ps_select));
        // Read before clearTransferList empties the shared transfer store.
        presetUids = ChatHisTransfer.getInstance().getTransferSet();
        ChatHisTransfer.getInstance().clearTransferList();
        initSelectedList();
        initAdapter();
        loadData();
    }

    @Override
    public void onEvent() {
        click(backIv, this::onBackClick);
        click(confirmTv, this::onConfirmClick);
        mBinding.contactSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mBinding.clearIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // An empty box restores the full list instead of searching.
                if (s.length() == 0) {
                    contactAdapter.setList(allContacts);
                } else {
                    filterContacts(s.toString());
                }
            }
        });
        click(mBinding.clearIv, this::onClearClick);
        // Tapping a row toggles its checked state and then rebuilds the selected strip and the
        // confirm button.
        contactAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ContactEntity item = contactAdapter.getData().get(position);
                if (item == null) {
                    return;
                }
                contactAdapter.toggleCheckedWithNotify(item, true);
                updateSelectedCount();
            }
        });
        selectedAdapter.setOnItemChildClickListener((adapter, view, childClick) -> onSelectedItemChildClick(adapter, view, childClick));
    }

    /**
     * Packs each checked member's id, display name and avatar into ChatHisTransfer's result list,
     * posts on the chosen channel and closes the screen. The result is stored before the post so
     * listeners find it already set.
     */
    private void onConfirmClick(View v) {
        List<ContactEntity> contacts = contactAdapter.getCheckedContacts();
        List result = new ArrayList<>();
        for (ContactEntity person : contacts) {
            result.add(new ChatHisTransfer.ResultModel(person.getFriendUserUID(), person.getNickNameOrRemark(),
                    person.getAvatar()));
        }
        ChatHisTransfer.getInstance().setTransferList(result);
        // The event channel to notify depends on the mode the picker was opened with
        String key;
        // Mode 1, mode 2 and every other value each select their own channel key.
        key = mode != 1
                ? mode != 2
                ? StringScrambler.scramble("").intern()
                : StringScrambler.scramble("").intern()
                : StringScrambler.scramble("").intern();
        LiveDataBus.getInstance().getChannel(key).postValue("");
        finish();
    }

    private void onClearClick(View v) {
        // Clearing the text fires afterTextChanged, which restores the full list and hides this
        // button.
        mBinding.contactSearchEdt.setText("");
    }

    private void onBackClick(View v) {
        // Routing through the dispatcher lets any registered back callbacks run before the default
        // back handling.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
