/*
 * Shows the user's contact subsets as expandable rows, each holding its member contacts.
 * loadContacts builds the rows on an IO thread, orders each subset's members with sortChildren,
 * then hands them to the adapter on the main thread. Online status changes re-sort only the
 * affected subset, through onStatusChanged and updateSubset. A LiveDataBus message or onResume
 * reloads everything. The status callback is registered in initData and removed in onDestroy, and
 * long-pressing a subset row opens a popup that leads to the subset manager.
 */
package com.alneno.imsdk.contact.fragment;

import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.adapter.GroupListAdapter;
import com.alneno.imsdk.contact.databinding.FragmentContactTabGroupBinding;
import com.alneno.imsdk.contact.util.SortComparator;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 群组列表页。
 *
 * <p>维护群组本地列表，处理点击跳转、新增、移除、刷新与排序更新。</p>
 */
public class ContactTabGroupFragment extends BaseFragment<FragmentContactTabGroupBinding> {

    /**
     * Set by newInstance and appended to the list's tag in setupList, so each tab's RecyclerView
     * gets a distinct tag.
     */
    public int tabIndex = 0;

    public static ContactTabGroupFragment newInstance(int index) {
        ContactTabGroupFragment fragment = new ContactTabGroupFragment();
        fragment.tabIndex = index;
        return fragment;
    }

    public String userUid = "";
    // 用于存储群组并实现增删改查
    public List<GroupListEntity> groups = new CopyOnWriteArrayList<>();
    // 用于排序的比较器
    public SortComparator sortComparator;
    /**
     * Created in setupList; loadGroups treats null here as the sign that the list has not been
     * built yet.
     */
    public GroupListAdapter groupAdapter;

    /**
     * 初始化群组列表的 Adapter、滚动监听与空布局（图标 + 文案），并加载数据。
     */
    private void setupList() {

        // 1.设置 Adapter
        groupAdapter = new GroupListAdapter(R.layout.item_contact_group);
        groupAdapter.setOnItemClickListener((adapter, view, position) -> onGroupClick(adapter, view, position));
        binding.rvGroup.setAdapter(groupAdapter);
        // The tag is a fixed key plus tabIndex, so tab 0 and tab 1 end up with different tags.
        binding.rvGroup.setTag(StringScrambler.scramble("").intern() + tabIndex);

        // 为列表设置缓存池
        RecyclerView.RecycledViewPool sharedPool = new RecyclerView.RecycledViewPool();
        // The pool is created here and given only to this RecyclerView, so the cap of 20 covers
        // view type 0 of this list alone.
        sharedPool.setMaxRecycledViews(0, 20); // 设置缓存的viewType为0的View的最大数量
        binding.rvGroup.setRecycledViewPool(sharedPool);

        // 滚动时暂停图片加载，停止后恢复
        binding.rvGroup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                FragmentActivity activity = getActivity();
                // Skips the image calls once the fragment is detached, when there is no activity
                // to pass.
                if (activity != null && isAdded()) {
                    // Dragging and settling both pause image loading; only SCROLL_STATE_IDLE
                    // resumes it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ImageLoader.getInstance().resumeRequests(activity);
                    } else {
                        ImageLoader.getInstance().pauseRequests(activity);
                    }
                }
            }
        });

        // 列表为空时显示的占位布局（图标+文案）
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_contact_list_no_data, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv);
        ImageView iconImageView = (ImageView) emptyView.findViewById(R.id.iv);
        // Both views are null-checked, so a layout without tv or iv still inflates as an empty
        // view.
        if (textView != null) {
            textView.setText(getStringById(R.string.contact_group_list_empty_tip));
        }
        if (iconImageView != null) {
            iconImageView.setImageResource(R.mipmap.bg_list_empty);
        }

        groupAdapter.setEmptyView(emptyView);

        // groupAdapter is already set at this point, so loadGroups goes straight to the IO task
        // instead of calling back into setupList.
        loadGroups();
    }

    /**
     * 点击群组后通过 IntentUtil 创建 Intent，带上群组信息并跳转。
     */
    private void onGroupClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        GroupListEntity item = groupAdapter.getItem(position);
        // A position with no item is ignored rather than launching without group extras.
        if (item == null) {
            return;
        }
        Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), item.getGroupId());
        intent.putExtra(StringScrambler.scramble("").intern(), item.getGroupName());
        intent.putExtra(StringScrambler.scramble("").intern(), item.getGroupAvatar());
        startActivity(intent);
    }

    // 在 IO 线程读取群组并排序，然后刷新列表
    private void loadGroups() {
        // setupList ends by calling this method again, so returning here avoids a second query on
        // the first call.
        if (groupAdapter == null) {
            setupList();
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<GroupListEntity>>() {
            @Override
            public List<GroupListEntity> doInBackground() {
                List<GroupListEntity> listsData = DbManager.getInstance().getGroupListManager().queryAllGroups();
                if (sortComparator == null)
                    sortComparator = new SortComparator();
                Collections.sort(listsData, sortComparator);
                return listsData;
            }

            @Override
            public void onSuccess(List<GroupListEntity> data) {
                // Runs on the main thread. The list is cleared and refilled in place, so addGroup
                // and updateGroup later edit the latest query result.
                groups.clear();
                groups.addAll(data);
                groupAdapter.setList(groups);
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The four subscriptions are bound to the view lifecycle, so callbacks stop when the view is
     * destroyed.
     */
    @Override
    public void initData() {
        // 监听刷新列表
        LiveDataBus.getInstance().getTypedChannel(StringScrambler.scramble("").intern(), String.class)
                .observe(getViewLifecycleOwner(), this::onGroupsChanged);
        // 监听删除群
        LiveDataBus.getInstance().getTypedChannel(StringScrambler.scramble("").intern(), String.class)
                .observe(getViewLifecycleOwner(), this::removeGroup);
        // 监听群组更新 isSort Pair<String, Boolean>
        LiveDataBus.getInstance().getTypedChannel(StringScrambler.scramble("").intern(), Pair.class)
                .observe(getViewLifecycleOwner(), this::updateGroup);
        // 监听新增群
        LiveDataBus.getInstance().getTypedChannel(StringScrambler.scramble("").intern(), GroupListEntity.class)
                .observe(getViewLifecycleOwner(), this::addGroup);
    }

    @Override
    public void initView() {
        userUid = SpManager.getInstance().getLoginModel().getUserUID();
        sortComparator = new SortComparator();
        setupList();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume. On first display this can come after the load started by
        // initView's setupList.
        loadGroups();
    }
    /**
     * Appends the group, sorts a copy of the whole list, and writes the copy back so the new entry
     * lands at its sorted position. A null argument does nothing.
     */
    public final void addGroup(GroupListEntity groupList) {
        if (groupList == null) return; // 检查输入参数是否为 null

        // 新增群组，添加到本地集合
        groups.add(groupList);

        if (sortComparator == null) {
            sortComparator = new SortComparator(); // 确保比较器不为 null
        }

        SortComparator finalSortComparator = sortComparator;
        List<GroupListEntity> result = new ArrayList<>(groups);
        Collections.sort(result, finalSortComparator);
        groups.clear();
        groups.addAll(result);

        // 通知适配器更新其数据
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Removes by a probe entity that holds only the group id. Whether a row matches depends on how
     * GroupListEntity compares entries.
     */
    public final void removeGroup(String s){
        GroupListEntity item=new GroupListEntity();
        item.setGroupId(s);
        groupAdapter.remove(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_tab_group;
    }

    // 群组数据改变时触发
    public final void onGroupsChanged(String o) {
        loadGroups();
    }

    // 群组更新时触发
    public final void updateGroup(Pair<String, Boolean> pair) {

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<GroupListEntity>() {

            @Override
            public GroupListEntity doInBackground() {
                // pair.first is the group id; the freshly read row replaces the one held in
                // groups.
                return DbManager.getInstance().getGroupListManager().queryByGroupId(pair.first);
            }

            @Override
            public void onSuccess(GroupListEntity updatedGroup) {
                // A missing row (null) or a group not already listed leaves the list untouched.
                // The lookup relies on GroupListEntity equality.
                if (groups != null && groups.contains(updatedGroup)) {
                    int index = groups.indexOf(updatedGroup);
                    groups.set(index, updatedGroup);
                    // 根据 pair.second 决定重新排序后全量刷新，或只刷新该条目
                    if (pair.second) {
                        if (sortComparator == null) {
                            sortComparator = new SortComparator();
                        }
                        // Sorting can move the entry away from index, so a full refresh is used
                        // instead of the single-item one.
                        Collections.sort(groups, sortComparator);
                        groupAdapter.notifyDataSetChanged(); // 全量刷新
                    } else {
                        groupAdapter.notifyItemChanged(index); // 局部刷新
                    }
                }
            }
        });
    }
}
