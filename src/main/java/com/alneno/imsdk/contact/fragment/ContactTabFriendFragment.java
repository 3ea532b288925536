/*
 * Shows the signed-in user's contacts as a list grouped by index word, with a side bar for jumping
 * between words. initView subscribes to a bus channel, shows the loading view and calls setupList,
 * which builds the adapter and calls loadContacts; onResume and each bus message also call
 * loadContacts. loadContacts reads and sorts contacts from the database on an IO thread into
 * task-local lists, then copies them into mContactEntityList and mSortLetters, which the adapter,
 * the side bar listener and the scroll listener all read. Disabled contacts are placed after all
 * others.
 */
package com.alneno.imsdk.contact.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.activity.ContactDetailActivity;
import com.alneno.imsdk.contact.adapter.ContactAdapter;
import com.alneno.imsdk.contact.databinding.FragmentContactTabFriendBinding;
import com.alneno.imsdk.contact.util.SortComparator;
import com.alneno.imsdk.contact.view.sidebar.SideBarLayout;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactTabFriendFragment extends BaseFragment<FragmentContactTabFriendBinding> {
    public LinearLayoutManager mLayoutManager;
    public ContactAdapter mAdapter;
    public String mUserUID = "";
    public int mTabIndex = 0;
    public int mLastScrollPos = -1;
    /**
     * List handed to the adapter; it is refilled only in the load's success step, so rows, side
     * bar jumps and scroll highlighting all index into the same order.
     */
    public List<ContactEntity> mContactEntityList = new ArrayList<>();
    public int mPageIndex = 1;
    public int mPageSize = 100;
    public SortComparator mComparator;
    /**
     * Index words of enabled contacts in display order, with the StringScrambler trailing word, if
     * present, sorted last.
     */
    public List<String> mSortLetters = new ArrayList<>();

    private void setupList() {
        mAdapter = new ContactAdapter(R.layout.item_contact, mContactEntityList);
        mLayoutManager = new LinearLayoutManager(getActivity());
        binding.rvFriend.setLayoutManager(mLayoutManager);
        binding.rvFriend.setAdapter(mAdapter);
        binding.rvFriend.setNestedScrollingEnabled(false);
        // The tag joins the StringScrambler prefix with the tab index set by newInstance, giving
        // each tab's list its own tag.
        binding.rvFriend.setTag(StringScrambler.scramble("").intern() + mTabIndex);

        // A private pool keeps up to 20 spare views of view type 0 for this list.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 20);
        binding.rvFriend.setRecycledViewPool(recycledViewPool);
        // 列表点击事件
        mAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // EmptyView添加
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_contact_list_no_data, null);
        // The empty view is inflated with no parent; both lookups are null-checked, so a layout
        // missing either id just skips that setup.
        TextView tv = emptyView.findViewById(R.id.tv);
        ImageView iv = emptyView.findViewById(R.id.iv);
        if (tv != null) {
            tv.setText(getStringById(R.string.contact_friend_list_empty_tip));
        }

        if (iv != null) {
            iv.setImageResource(R.mipmap.bg_list_empty);
        }

        mAdapter.setEmptyView(emptyView);

        // mAdapter is set by now, so this call passes the adapter check in loadContacts and
        // performs the first load.
        loadContacts();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContactEntity entity = mAdapter.getItem(position);
        // System-type entries open a separate screen through openSystemContact; all others go to
        // the friend detail screen.
        if (entity.isUserTypeSystem()) {
            openSystemContact(entity);
        } else {
            // 跳转好友详情
            ContactDetailActivity.launch(getActivity(), entity.getFriendUserUID());
        }

    }

    // 列表的显示
    private void loadContacts() {
        // Loads are skipped while the fragment is not resumed; onResume can call this again.
        if (!isResumed()) {
            return;
        }
        // On the first call setupList creates the adapter and calls back into this method, so the
        // load then runs from there.
        if (mAdapter == null) {
            setupList();
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Void>() {
            // The worker fills these task-local lists rather than the fields, so the lists the
            // adapter and listeners read change only in onSuccess.
            private final List<ContactEntity> contactEntities = new ArrayList<>();
            private final List<String> sortLetters = new ArrayList<>();

            @Override
            public Void doInBackground() {
                // 获取好友列表
                List<ContactEntity> contacts = DbManager.getInstance()
                        .getContactManager().getContacts();
                // 初始化用于排序的Comparator
                if (mComparator == null) {
                    mComparator = new SortComparator();
                }
                Collections.sort(contacts, mComparator);
                // 组装到indexer中以及相关文字字符串列表
                Map<String, List<ContactEntity>> starters = new HashMap<>();
                List<ContactEntity> disabledContacts = new ArrayList<>();
                String trailingWord = StringScrambler.scramble("").intern();
                for (ContactEntity contact : contacts) {
                    // Disabled contacts are relabelled with the trailing word and kept apart, so
                    // they add no word to the side bar and land after every group.
                    if (contact.isStatusDisabled()) {
                        contact.setWord(trailingWord);
                        disabledContacts.add(contact);
                    } else {
                        String starter = contact.getWord();
                        if (!sortLetters.contains(starter)) {
                            sortLetters.add(starter);
                        }

                        // Groups enabled contacts by index word, keeping the comparator's order
                        // within each group; a HashMap keeps no key order, so the keys are sorted
                        // below.
                        List<ContactEntity> contactList = starters.computeIfAbsent(starter, k -> new ArrayList<>());
                        contactList.add(contact);
                    }
                }
                // 合并到数组中
                List<String> starterKeys = new ArrayList<>(starters.keySet());
                // Keys are sorted by String order, then the trailing word, if an enabled contact
                // has it, is moved to the end. Example: groups C, A and the trailing word give A,
                // C, trailing word, followed by the disabled contacts.
                Collections.sort(starterKeys);
                if (starterKeys.contains(trailingWord)) {
                    starterKeys.remove(trailingWord);
                    starterKeys.add(trailingWord);
                }

                // 通讯录信息
                for (String starter : starterKeys) {
                    List<ContactEntity> list = starters.get(starter);
                    contactEntities.addAll(list);
                }

                if (!disabledContacts.isEmpty()) {
                    contactEntities.addAll(disabledContacts);
                }
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                mSortLetters.clear();
                mSortLetters.addAll(sortLetters);
                mContactEntityList.clear();
                mContactEntityList.addAll(contactEntities);
                mAdapter.notifyDataSetChanged();
                // Passing true hides the loading view and shows the list and side bar, even when
                // no contacts were loaded.
                updateLoadingVisibility(true);

                // With no enabled contacts the side bar keeps whatever words it had before.
                if (!mSortLetters.isEmpty()) {
                    // The words were collected in comparator order, so they are re-sorted here:
                    // the trailing word goes last and the rest follow String order, matching the
                    // row order built above.
                    Collections.sort(mSortLetters, (o1, o2) -> {
                        String trailingWord = StringScrambler.scramble("").intern();
                        if (o1.equals(trailingWord)) {
                            return 1;
                        }

                        if (o2.equals(trailingWord)) {
                            return -1;
                        }
                        return o1.compareTo(o2);
                    });


                    boolean needsUpdate = true;
                    String[] oldLetters = binding.sbvFriend.getSidebarList();
                    String[] letters = mSortLetters.toArray(new String[0]);
                    // The side bar is rebuilt, and the list scrolled to its top, only when the
                    // words or their order changed, so a reload with the same words keeps the
                    // scroll position.
                    if (Arrays.equals(letters, oldLetters)) {
                        needsUpdate = false;
                    }

                    if (needsUpdate) {
                        binding.sbvFriend.updateSidebarList(letters);
                        if (!mContactEntityList.isEmpty()) {
                            binding.rvFriend.scrollToPosition(0);
                        }

                    }
                }
            }
        });
    }

    /**
     * Records the tab index, which this class uses for the list's tag.
     */
    public static ContactTabFriendFragment newInstance(int index) {
        ContactTabFriendFragment fragment = new ContactTabFriendFragment();
        fragment.mTabIndex = index;
        return fragment;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        mUserUID = SpManager.getInstance().getLoginModel().getUserUID();
        mLastScrollPos = -1;

        // Every message on this channel triggers a reload; the observer is tied to this fragment's
        // lifecycle.
        LiveDataBus.getInstance().getTypedChannel(
                 StringScrambler.scramble("").intern()
                , String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                loadContacts();
            }
        });

        // 添加显示加载界面
        binding.contentLoading.setVisibility(View.VISIBLE);
        // Until a load succeeds, the list and side bar stay hidden behind the loading view.
        binding.rvFriend.setVisibility(View.GONE);
        binding.sbvFriend.setVisibility(View.GONE);

        setupList();
        bindListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_tab_friend;
    }

    public final void bindListeners() {
        //快速滚动
        binding.sbvFriend.setSideBarLayout(new SideBarLayout.OnSideBarLayoutListener() {
            @Override
            public void onWordSelected(String s) {
                // Selecting the StringScrambler word jumps to the top; any other word jumps to the
                // first row whose word matches, placed at the top with zero offset. A word with no
                // matching row does nothing.
                if (StringScrambler.scramble("").intern().equals(s)) {
                    binding.rvFriend.scrollToPosition(0);
                } else {
                    for (int i = 0; i < mContactEntityList.size(); i++) {
                        if (mContactEntityList.get(i).getWord().equals(s)) {
                            if (mLayoutManager != null) {
                                mLayoutManager.scrollToPositionWithOffset(i, 0);
                            }
                            break;
                        }
                    }
                }
            }
        });

        // 滚动控制
        binding.rvFriend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                FragmentActivity activity = getActivity();
                if (activity != null && isAdded()) {
                    // Image requests are paused while the list is dragged or settling and resumed
                    // once it is idle.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ImageLoader.getInstance().resumeRequests(activity);
                    } else {
                        ImageLoader.getInstance().pauseRequests(activity);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取第一个可见条目的位置
                RecyclerView.LayoutManager rvLayoutManager = recyclerView.getLayoutManager();
                // topPos stays 0 when the layout manager is not a LinearLayoutManager.
                int topPos = 0;
                if (rvLayoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) rvLayoutManager;
                    topPos = layoutManager.findFirstVisibleItemPosition();
                }
                if (!mContactEntityList.isEmpty()) {
                    // Highlights the side bar word of the first visible row, keeping the side bar
                    // in step with scrolling.
                    binding.sbvFriend.selectWord(mContactEntityList.get(topPos).getWord());
                }

                if (mLastScrollPos == 0) {
                    mLastScrollPos = -1;
                }
            }
        });
    }

    public final void openSystemContact(ContactEntity entity) {
        // Passes the contact's UID, nickname-or-remark and avatar as extras to the screen named by
        // the StringScrambler string.
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        String uid = entity.getFriendUserUID();
        intent.putExtra(StringScrambler.scramble("").intern(), uid);
        intent.putExtra(StringScrambler.scramble("").intern(), entity.getNickNameOrRemark());
        intent.putExtra(StringScrambler.scramble("").intern(), entity.getAvatar());
        startActivity(intent);
    }


    /**
     * Called from the load's success step with true, which hides the loading view and shows the
     * list and side bar.
     */
    public final void updateLoadingVisibility(boolean hasShown) {
        if (mContactEntityList.isEmpty() && !hasShown) {
        } else {
            binding.contentLoading.setVisibility(View.GONE);
            binding.rvFriend.setVisibility(View.VISIBLE);
            binding.sbvFriend.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cache key is per user; a stored time of 0, which is also the default when the key is
        // absent, leaves the loading view up without loading, while any other value reloads
        // contacts.
        String cacheKey = StringScrambler.scramble("").intern() + mUserUID;
        long lastTime = SPUtil.getInstance().getLong(cacheKey, 0L);
        if (lastTime == 0) {
            // 添加显示加载界面
            binding.contentLoading.setVisibility(View.VISIBLE);
        } else {
            loadContacts();
        }
    }
}
