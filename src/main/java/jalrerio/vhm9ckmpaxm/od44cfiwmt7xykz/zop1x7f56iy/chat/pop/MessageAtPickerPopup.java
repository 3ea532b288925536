/*
 * A bottom sheet for picking a group member to mention. It is built with a full member list and
 * shows it in a RecyclerView, then narrows the list as the user types in the search box. Filtering
 * first does a substring match on each cached member's searchText. Only if nothing matches does it
 * ask the OIM group member manager to search the group. A tap passes the chosen entry to
 * OnPickerListener and closes the sheet. onCreate creates the adapter and views that filterMembers
 * and the text watcher use. The keyword field lets updateMembers re-run the current query on new
 * data.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.owen.im.OIM;
import com.owen.im.callback.interfaces.SearchMemberCallback;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.base.utils.SpManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.MessageAtPickerPopupAdapter;

/**
 * 「@」成员选择弹窗
 */
public class MessageAtPickerPopup extends BottomPopupView {

    public EditText etSearch;
    public RecyclerView rv;
    public View btClose;
    public MessageAtPickerPopupAdapter adapter;
    public OnPickerListener listener;
    /**
     * Copy-on-write lists let the loops here iterate safely while the same list is cleared or
     * appended by another path, such as the search callback or updateMembers.
     */
    public List<AtPickerVO> filteredMembers = new CopyOnWriteArrayList<>();
    public List<AtPickerVO> allMembers = new CopyOnWriteArrayList<>();
    public int bottomMargin;
    public String groupId;
    /**
     * This is the last non-empty query, or "" after the box is cleared or the sheet is dismissed.
     * It is null until the first text change.
     */
    public String keyword;

    public int lastIndex = 0;
    /**
     * Stays 0 in this class and is only handed to applyPopupSize in dismiss.
     */
    public int bottomOffset = 0;
    @Override
    public void dismiss() {
        super.dismiss();
        // After the base dismiss runs, this re-applies the size limits to the content view: the
        // max width, the half-screen max height, the popup width and bottomOffset.
        XPopupUtils.applyPopupSize((ViewGroup) getPopupContentView(),
                getMaxWidth(), getMaxHeight(), getPopupWidth(), bottomOffset, null);
    }
    /**
     * Only stores state, since the views do not exist until onCreate. atMembers is copied into
     * allMembers, so later changes to the caller's list are not seen here.
     */
    public MessageAtPickerPopup(Context context,
                                List<AtPickerVO> atMembers,
                                String groupId,
                                int bottomMargin,
                                OnPickerListener listener) {
        super(context);
        this.listener = listener;
        filteredMembers.clear();
        allMembers.clear();
        this.groupId = groupId;
        this.bottomMargin = bottomMargin;
        allMembers.addAll(atMembers);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_message_at_picker;
    }

    @Override
    public int getMaxHeight() {
        // Caps the sheet at half the screen height; for example, a 2400 px screen gives 1200.
        return (int) (ScreenUtils.getScreenHeight() * 0.5);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        btClose = findViewById(R.id.bt_close);
        etSearch = findViewById(R.id.et_search);
        rv = findViewById(R.id.rv);
        // With no group id the search box is hidden, so filtering and remote search can only be
        // reached for a group.
        etSearch.setVisibility(TextUtils.isEmpty(groupId) ? View.GONE : View.VISIBLE);
        // The cast requires rv's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        rv.setLayoutParams(layoutParams);
        setupRecyclerView();

        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the full list directly and leaves filteredMembers as
                // it was.
                if (s.length() == 0) {
                    keyword = "";
                    adapter.setList(allMembers);
                } else {
                    keyword = s.toString();
                    filterMembers(s.toString());
                }
            }
        });

        // 设置初始数据
        adapter.setList(allMembers);
    }
    public final void setupRecyclerView() {
        // The adapter is given the sound setting read from SpManager at creation time.
        adapter = new MessageAtPickerPopupAdapter(SpManager.getInstance().isSoundEnabled());
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        rv.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current data, so the position indexes whichever list is
                // shown, all members or filtered ones.
                AtPickerVO atPickerVO = MessageAtPickerPopup.this.adapter.getData().get(position);
                if (atPickerVO == null) {
                    return;
                }

                // With no listener a tap does nothing and the sheet stays open.
                if (listener != null) {
                    listener.onPicked(atPickerVO);
                    dismiss();
                }

            }
        });
    }

    public final void filterMembers(String key) {
        // Cleared first so each query starts from an empty result.
        filteredMembers.clear();
        // 匹配缓存中的数据
        for (int i = 0; i < allMembers.size(); i++) {
            AtPickerVO member= allMembers.get(i);
            // Matching is a case-sensitive substring test, and members with an empty searchText
            // never match. For example, key "an" matches "Dani" but not "AN".
            if (!TextUtils.isEmpty(member.getSearchText()) && member.getSearchText().contains(key)) {
                filteredMembers.add(member);
            }
        }
        // 没有匹配就通过 OIM 搜索群成员
        if (filteredMembers.size() > 0) {
            adapter.setList(filteredMembers);
        } else {
            OIM
                    .getInstance()
                    .getGroupMemberManager()
                    .searchMembers(groupId, key, new SearchMemberCallback() {
                        @Override
                        public void onResult(List list) {
                            for (GroupMember member : (List<GroupMember>) list) {
                                // Members whose role is 3 are left out of the remote results.
                                if (member.getRole() == 3) {
                                    continue;
                                }
                                // searchText is never set on these entries, so getDisplayName
                                // falls back to the group nickname or the nickname.
                                AtPickerVO atPickerVO = new AtPickerVO(member.getUserUid(), member.getUserAvatar(),
                                        member.getUserNickname(), member.getRealSendName(),
                                        member.getNicknameInGroup(),
                                        member.getRoleName(), member.getRoleNameEn(), member.getHeadWearUrl());
                                filteredMembers.add(atPickerVO);
                            }
                            // The list is shown even when no member was added, which leaves the
                            // picker empty.
                            adapter.setList(filteredMembers);
                        }
                    });
        }
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        keyword = "";
        // Setting empty text fires afterTextChanged with length 0, which shows allMembers again
        // for the next opening.
        etSearch.setText("");
    }

    /**
     * Replaces the source list and re-applies the current keyword if there is one. Before onCreate
     * the adapter is null, so only the data is stored, and onCreate later shows allMembers.
     */
    public void updateMembers(List<AtPickerVO> members) {
        filteredMembers.clear();
        allMembers.clear();
        allMembers.addAll(members);
        if (TextUtils.isEmpty(keyword)) {
            if (adapter != null) {
                adapter.setList(allMembers);
            }
        } else {
            if (adapter != null) {
                filterMembers(keyword);
            }
        }
    }

    public static class AtPickerVO {

        public String userUid;
        public String nickname;
        public String nicknameInGroup; // 群昵称
        public String realSendName;
        public String avatar;
        /**
         * Set only through setSearchText; it serves both as the filter target and as a
         * display-name override.
         */
        public String searchText;
        public String roleName;
        public String roleNameEn;
        public String headWearUrl;

        /**
         * With no separate send name given, realSendName defaults to the nickname.
         */
        public AtPickerVO(String userUid, String avatar, String nickname) {
            this.userUid = userUid;
            this.avatar = avatar;
            this.nickname = nickname;
            this.realSendName = nickname;
        }

        public AtPickerVO(String userUid, String avatar, String nickname, String roleName, String roleNameEn, String headWearUrl) {
            this.userUid = userUid;
            this.avatar = avatar;
            this.nickname = nickname;
            this.realSendName = nickname;
            this.roleName = roleName;
            this.roleNameEn = roleNameEn;
            this.headWearUrl = headWearUrl;
        }

        public AtPickerVO(String userUid, String avatar, String nickname, String realSendName, String nicknameInGroup, String roleName, String roleNameEn, String headWearUrl) {
            this.userUid = userUid;
            this.avatar = avatar;
            this.nickname = nickname;
            this.nicknameInGroup = nicknameInGroup;
            this.realSendName = realSendName;
            this.roleName = roleName;
            this.roleNameEn = roleNameEn;
            this.headWearUrl = headWearUrl;
        }

        public String getNicknameInGroup() {
            return nicknameInGroup;
        }

        /**
         * Precedence is searchText, then the group nickname, then the nickname. With searchText
         * null, nicknameInGroup "Li" and nickname "Lee", the result is "Li".
         */
        public String getDisplayName() {
            if (TextUtils.isEmpty(searchText)) {
                return TextUtils.isEmpty(nicknameInGroup) ? nickname : nicknameInGroup;
            } else {
                return searchText;
            }
        }

        public String getSearchText() {
            return searchText;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRoleNameEn() {
            return roleNameEn;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserUid() {
            return userUid;
        }

        public void setSearchText(String searchText) {
            this.searchText = searchText;
        }

        @Override
        public String toString() {
            // Joins every field in declaration order, each one preceded by a label built by
            // StringScrambler.
            return StringScrambler.scramble("").intern() + userUid + ""
                    + StringScrambler.scramble("").intern() + avatar + ""
                    + StringScrambler.scramble("").intern() + nickname + ""
                    + StringScrambler.scramble("").intern() + nicknameInGroup + ""
                    + StringScrambler.scramble("").intern() + realSendName + ""
                    + StringScrambler.scramble("").intern() + roleName + ""
                    + StringScrambler.scramble("").intern() + roleNameEn + ""
                    + StringScrambler.scramble("").intern() + headWearUrl + ""
                    + StringScrambler.scramble("").intern() + searchText + "";
        }
    }

    public interface OnPickerListener {
        void onPicked(AtPickerVO picked);
    }


    /**
     * A plain alias for updateMembers.
     */
    public void updateData(List<AtPickerVO> members) {
        updateMembers(members);
    }
}
