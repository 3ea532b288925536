/*
 * Shows the signed-in user's groups as a list read from the local database on an IO thread. The
 * groups are sorted with SortComparator and kept in the groups list used by the adapter. setupList
 * builds the adapter and ends by calling loadGroups. If loadGroups finds no adapter yet, it calls
 * setupList instead, so either entry point yields one set-up and one load. initData listens on
 * four LiveDataBus channels that reload, remove, re-read or add a group, and onResume reloads the
 * list.
 */
package com.alneno.imsdk.contact.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.OnlineStatusHelper;
import com.alneno.base.utils.SpManager;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.activity.ContactDetailActivity;
import com.alneno.imsdk.contact.activity.SubsetManagerActivity;
import com.alneno.imsdk.contact.adapter.ContactSubsetAdapter;
import com.alneno.imsdk.contact.databinding.FragmentContactTabSubsetBinding;
import com.alneno.imsdk.contact.pop.SubsetManagerPop;
import com.alneno.imsdk.contact.util.ContactUtil;
import com.alneno.imsdk.contact.util.SortComparator;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.SubsetEntity;
import com.alneno.jimsdk.jetim.callback.interfaces.OnlineStatusCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 通讯录分组（子集）Tab 页面，展示子集列表及成员。
 */
public class ContactTabSubsetFragment extends BaseFragment<FragmentContactTabSubsetBinding> {

    public int tabIndex = 0;

    public static ContactTabSubsetFragment newInstance(int index) {
        ContactTabSubsetFragment fragment = new ContactTabSubsetFragment();
        fragment.tabIndex = index;
        return fragment;
    }

    /**
     * Kept in a final field so the very instance registered in initData is the one removed in
     * onDestroy.
     */
    public final OnlineStatusCallback statusCallback = (isOnline, uid) -> onStatusChanged(isOnline, uid);
    public String userUid = "";
    public SortComparator sortComparator;

    public ContactSubsetAdapter contactAdapter;

    private void toggleContentVisibility(boolean showContent) {
        // With no rows yet and showContent false, the loading view stays up. Once data exists, or
        // showContent is true, the list is shown. For example, the first load keeps the spinner,
        // and a later reload over existing rows does not.
        if ((contactAdapter == null || contactAdapter.getData() == null || contactAdapter.getData().isEmpty()) && !showContent) {
            return;
        }
        binding.contentLoading.setVisibility(View.GONE);
        binding.rvGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Removing the animator stops notifyItemChanged and node replacement from animating rows; a
     * missing animator needs no change.
     */
    private void disableItemAnimator() {
        if (binding.rvGroup.getItemAnimator() == null) {
            return;
        }
        binding.rvGroup.setItemAnimator(null);
    }

    /**
     * 初始化子集适配器及空布局。
     */
    private void setupAdapter() {

        // Child-row clicks go to onChildClick, and long presses go to onItemLongClick, which acts
        // only on subset rows.
        contactAdapter = new ContactSubsetAdapter(parent -> onChildClick(parent));
        contactAdapter.setOnItemLongClickListener(this::onItemLongClick);
        // Uses the activity field set in onAttach, so this must run after attach.
        binding.rvGroup.setLayoutManager(new LinearLayoutManager(activity));
        binding.rvGroup.setAdapter(contactAdapter);
        binding.rvGroup.setNestedScrollingEnabled(false);
        binding.rvGroup.setTag(StringScrambler.scramble("").intern() + tabIndex);
        disableItemAnimator();

        // 列表为空时显示的占位布局（图标+文案）
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_contact_list_no_data, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv);
        ImageView iconImageView = (ImageView) emptyView.findViewById(R.id.iv);
        if (textView != null) {
            textView.setText(getStringById(R.string.contact_subset_list_empty_tip));
        }
        if (iconImageView != null) {
            iconImageView.setImageResource(R.mipmap.bg_list_empty);
        }

        contactAdapter.setEmptyView(emptyView);
    }

    /**
     * 在 IO 线程组装父子节点数据，并在主线程更新列表。
     */
    private void loadContacts() {
        // The first call only builds the adapter. The load then comes from the next call, for
        // example onResume or a LiveDataBus message.
        if (contactAdapter == null) {
            setupAdapter();
            return;
        }

        toggleContentVisibility(false);

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<ContactSubsetAdapter.ParentVO>>() {
            @Override
            public List<ContactSubsetAdapter.ParentVO> doInBackground() {
                long currentTime = System.currentTimeMillis();
                List<ContactSubsetAdapter.ParentVO> listsData = ContactUtil.getInstance().loadSubsetList();
                // The elapsed milliseconds of loadSubsetList are logged under a fixed tag.
                String format = "" + (System.currentTimeMillis() - currentTime);

                Log.d(StringScrambler.scramble("").intern(), format);
                if (sortComparator == null)
                    sortComparator = new SortComparator();
                // 对每个分组的成员排序
                for (ContactSubsetAdapter.ParentVO parent : listsData) {
                    // Members are sorted here, off the main thread, before the rows reach the
                    // adapter.
                    sortChildren(parent, sortComparator);
                }
                return listsData;
            }

            @Override
            public void onSuccess(List<ContactSubsetAdapter.ParentVO> data) {

                contactAdapter.setList(data);
                contactAdapter.notifyDataSetChanged();
                // Passing true always swaps the loading view for the list, even when data is empty
                // and the empty view shows.
                toggleContentVisibility(true);
            }
        });
    }

    /**
     * 在线状态变化回调，通知对应分组重新排序成员。
     */
    public final void onStatusChanged(boolean isOnline, String uid) {
        // A uid that belongs to no subset yields null, and updateSubset returns early on a null or
        // empty id.
        SubsetEntity subset = DbManager.getInstance().getSubsetManager().querySubsetByFriendUid(uid);
        updateSubset(subset == null ? null : subset.getUgUuid());
    }

    @Override
    public void initData() {
        // Paired with the removal in onDestroy; without it the helper would keep calling this
        // fragment.
        OnlineStatusHelper.getInstance().addStatusCallback(statusCallback);
        // 接收联系人的重新加载
        LiveDataBus.getInstance().getTypedChannel(StringScrambler.scramble("").intern(), String.class)
                .observe(getViewLifecycleOwner(), this::onContactsChanged);

    }

    @Override
    public void initView() {
        userUid = SpManager.getInstance().getLoginModel().getUserUID();
        // 先显示加载中，隐藏列表
        binding.contentLoading.setVisibility(View.VISIBLE);
        binding.rvGroup.setVisibility(View.GONE);
        sortComparator = new SortComparator();
        setupAdapter();
    }



    public final boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        BaseNode node = contactAdapter.getItem(position);
        // Only subset rows consume the long press and open the menu. Member rows return false and
        // are left to default handling.
        if (node instanceof ContactSubsetAdapter.ParentVO) {
            SubsetEntity subset = ((ContactSubsetAdapter.ParentVO) node).getSubset();
            showSubsetMenu(subset);
            return true;
        }
        return false;
    }

    public final void openSubsetManager() {
        SubsetManagerActivity.launch(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_tab_subset;
    }

    // 联系人改变刷新
    public final void onContactsChanged(String nodes) {
        // The payload is ignored; any message rebuilds every subset.
        loadContacts();
    }

    /**
     * 重新排序指定子集的成员并刷新其子列表。
     */
    public final void updateSubset(String subsetId) {

        // Covers both a null id and an empty string from onStatusChanged.
        if (TextUtils.isEmpty(subsetId)) {
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ContactSubsetAdapter.ParentVO>() {
            @Override
            public ContactSubsetAdapter.ParentVO doInBackground() {
                SubsetEntity subset = DbManager.getInstance().getSubsetManager().querySubset(subsetId);
                if (subset == null) return null;

                // A new ParentVO is built only as a lookup key. The row actually re-sorted is the
                // one already held by the adapter at the matching index.
                ContactSubsetAdapter.ParentVO parentVO = new ContactSubsetAdapter.ParentVO(subset);

                // 数据处理：从 getData() 里找匹配的 ParentVO
                int index = contactAdapter.getData().indexOf(parentVO);
                if (index >= 0) {
                    // The adapter's own node is sorted, so its child list is replaced by
                    // sortChildren before the UI is told.
                    ContactSubsetAdapter.ParentVO current = (ContactSubsetAdapter.ParentVO) contactAdapter.getData().get(index);
                    if (sortComparator == null)
                        sortComparator = new SortComparator();
                    sortChildren(current, sortComparator);
                    return current;
                }
                // A subset not shown in the list, or missing from the database, yields null, and
                // onSuccess then does nothing.
                return null;
            }

            @Override
            public void onSuccess(ContactSubsetAdapter.ParentVO result) {
                // 异步任务主线程回调
                if (result == null || result.getChildNode() == null) return;

                // 先获取数据集合
                List<com.chad.library.adapter.base.entity.node.BaseNode> nodes = result.getChildNode();

                // 复制为新的 ArrayList
                List<com.chad.library.adapter.base.entity.node.BaseNode> newNodes = new ArrayList<>(nodes);


                // 刷新该分组所在位置的条目
                contactAdapter.notifyItemChanged(contactAdapter.getItemPosition(result));
                // 更新子列表数据
                contactAdapter.nodeReplaceChildData(result, newNodes);
            }
        });
    }

    public final void showSubsetMenu(SubsetEntity subset) {
        SubsetManagerPop popupView = new SubsetManagerPop(getActivity()).setOnManageListener(this::openSubsetManager);

        // The status bar is light only outside dark mode. The popup is lifted by the status bar
        // inset and is not moved for the keyboard.
        new XPopup.Builder(getActivity())
                .isLightStatusBar(!UiModeUtil.isDarkMode(getActivity()))
                .moveUpToKeyboard(false)
                .offsetY(-getStatusBarInset())
                .isDarkTheme(UiModeUtil.isDarkMode(getActivity()))
                .asCustom(popupView)
                .show();
    }

    /**
     * 按状态分组（在线、离线、已禁用）并对在线与离线成员排序，禁用成员放在最后。
     */
    public final void sortChildren(ContactSubsetAdapter.ParentVO parent, SortComparator comparator) {
        // A subset with no children ends up with an empty list and an online count of 0.
        List<BaseNode> children = parent.getChildNode();
        if (children == null) {
            children = new ArrayList<>();
        }
        List<BaseNode> selfOnline = new LinkedList<>();
        List<BaseNode> online = new LinkedList<>();
        List<BaseNode> offline = new LinkedList<>();
        OnlineStatusHelper helper = OnlineStatusHelper.getInstance();

        for (BaseNode node : children) {
            // Every child is cast to ChildVO, so the subset's nodes must all be member rows.
            ContactSubsetAdapter.ChildVO childVO = (ContactSubsetAdapter.ChildVO) node;
            ContactEntity contact = childVO.getContact();
            boolean isOnline = helper.isOnline(contact.getFriendUserUID());
            childVO.setOnline(isOnline);

            // Disabled contacts go last whatever their online state; isOnline is still stored on
            // them.
            if (contact.isStatusDisabled()) {
                selfOnline.add(childVO);
            } else if (isOnline) {
                online.add(childVO);
            } else {
                offline.add(childVO);
            }
        }

        // Online and offline groups are sorted separately, while disabled members keep their
        // original order. Example: A online, B disabled, C offline, D online gives sorted A and D,
        // then C, then B.
        Collections.sort(online, comparator);
        Collections.sort(offline, comparator);

        List<BaseNode> ordered = new ArrayList<>(online.size() + offline.size() + selfOnline.size());
        ordered.addAll(online);
        ordered.addAll(offline);
        ordered.addAll(selfOnline);
        parent.setChildNode(ordered);
        // The count includes only online members that are not disabled; in the example above it is
        // 2.
        parent.getSubset().setOnlineCount(online.size());
    }

    public final void onChildClick(ContactSubsetAdapter.ChildVO parent) {
        // A null child is ignored; otherwise the contact's detail screen opens by friend uid.
        if (parent != null) {
            ContactDetailActivity.launch(getActivity(), parent.getContact().getFriendUserUID());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OnlineStatusHelper.getInstance().removeStatusCallback(statusCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads all subsets, so changes made elsewhere show up on return.
        loadContacts();
    }

    /** The hosting screen, kept from onAttach (the list and the subset manager are opened with it). */
    public FragmentActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for later calls that need a context before or outside the view, such as the layout
        // manager and opening the subset manager.
        activity = requireActivity();
    }
}
