/*
 * Shows the logged-in user's friend applications in a paged, pull-to-refresh list, and lets the
 * user open the other party's detail screen, accept an application or swipe-delete it. Pages come
 * from ApplyListApi through loadApplyList, which drops rows whose hash key is already in the local
 * friend-apply table, so deleted entries stay hidden after a reload. Rows the adapter reports as
 * exposed are buffered in exposedApplies. Their status is written to the database when scrolling
 * stops and again in onDestroy. Refreshing, accepting and a successful return from the detail
 * screen all restart from page one.
 */
package com.alneno.imsdk.contact.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.owen.im.internal.tool.TimeUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.imsdk.contact.ContactInitializer;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.adapter.NewFriendAdapter;
import com.alneno.imsdk.contact.api.ApplyListApi;
import com.alneno.imsdk.contact.api.PassApplyApi;
import com.alneno.imsdk.contact.databinding.ActivityNewFriendBinding;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.FriendApplyEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewFriendActivity extends BaseActivity<ActivityNewFriendBinding> {
    /**
     * Backing list handed to the adapter in initView; loadApplyList clears and appends to it in
     * place, so the view changes only after notifyDataSetChanged.
     */
    private List<ApplyListApi.ApplyListResult.RowsBean> applies = new ArrayList<>();
    private NewFriendAdapter adapter;
    /**
     * Hash keys already stored in the local friend-apply table; loadApplyList drops any server row
     * whose hash key is a key here. It is re-read after each swipe delete so the deleted row stays
     * filtered out.
     */
    protected Map hashKeys;
    /**
     * Rows the adapter has reported as shown whose status is not yet written to the database;
     * cleared after each flush on scroll idle.
     */
    private List<ApplyListApi.ApplyListResult.RowsBean> exposedApplies = new ArrayList<>();
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; results go to onDetailResult.
     */
    private final ActivityResultLauncher<Intent> detailLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDetailResult);
    /**
     * 当前页码
     */
    private int pageNumber = 1;
    /**
     * 每页显示的条数
     */
    private int pageSize = 20;

    @Override
    public void onEvent() {
        mBinding.srlRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page one; the success callback clears the list
                // only when pageNumber is 1.
                pageNumber = 1;
                reloadApplyList();
            }
        });
        mBinding.srlRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request, so with the default size page 2
                // asks for rows starting at offset 20.
                pageNumber++;
                reloadApplyList();
            }
        });
        click(mIvLeftBack, v -> {
            // Both the toolbar back button and onHandleOnBackPressed finish with RESULT_OK, so the
            // caller sees the same result either way.
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.srlRefresh);
        setTitle(getString(R.string.contact_new_friend));
        // Must be loaded before reloadApplyList at the end of this method, since loadApplyList
        // reads it without a null check.
        hashKeys = DbManager.getInstance().getFriendApplyManager().getHashKeyMap();
        adapter = new NewFriendAdapter(R.layout.item_contact_new_friend, applies);
        mBinding.rvContactNewFriend.setAdapter(adapter);
        mBinding.rvContactNewFriend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Flushes buffered exposures only once scrolling has settled, writing each row's
                // status keyed by its hash key, then empties the buffer so the next scroll starts
                // fresh.
                if (!isFinishing() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    for (ApplyListApi.ApplyListResult.RowsBean entity : exposedApplies) {
                        DbManager.getInstance().getFriendApplyManager().updateStatus(entity.getBeStatus(), entity.getHashKey());
                    }
                    exposedApplies.clear();
                }
            }
        });
        adapter.setOnItemClickListener(new NewFriendAdapter.OnItemClickListener() {
            @Override
            public void onDeleteClick(SwipeMenuLayout swipeLayout, int position) {
                // Ignores a position that no longer fits the adapter's data, so a stale swipe-menu
                // position after the list has changed does nothing.
                if (position < 0 || position >= adapter.getData().size()) {
                    return;
                }
                ApplyListApi.ApplyListResult.RowsBean item = adapter.getItem(position);
                // Deleting only records the row locally rather than calling the server; the new
                // table entry puts the hash key into hashKeys, which hides the row on later loads.
                FriendApplyEntity entity = new FriendApplyEntity(item.getHashKey(), 2, "" + TimeUtils.nextUniqueTimestamp(), -1);
                // 更新DB
                DbManager.getInstance().getFriendApplyManager().insert(entity);
                // Re-read so the filter in loadApplyList includes the key just inserted.
                hashKeys = DbManager.getInstance().getFriendApplyManager().getHashKeyMap();
                // 更新Adapter
                adapter.remove(item);
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ApplyListApi.ApplyListResult.RowsBean item = NewFriendActivity.this.adapter.getItem(position);
                if (view.getId() == R.id.contact_item_new_friend_root) {
                    // Works out the other party of the application. Example: when the login user
                    // sent it, fromUserUid equals the login uid, so the check below switches to
                    // beUserUid and isSend becomes false; when someone else sent it and beStatus
                    // is not 1, fromUserUid is kept and isSend stays true.
                    String beUserUid = item.getFromUserUid();
                    boolean isSend = true;
                    if (item.getBeStatus() == 1) {
                        isSend = false;
                        if (beUserUid.equals(SpManager.getInstance().getLoginModel().getUserUID())) {
                            beUserUid = item.getBeUserUid();
                        }
                    }
                    if (beUserUid.equals(SpManager.getInstance().getLoginModel().getUserUID())) {
                        beUserUid = item.getBeUserUid();
                        isSend = false;
                    }
                    // Passes the other party's uid, the isSend flag and a true flag, each under a
                    // key produced by StringScrambler.
                    Intent intent = new Intent(NewFriendActivity.this, ContactDetailActivity.class);
                    intent.putExtra(StringScrambler.scramble("").intern(), beUserUid);
                    intent.putExtra(StringScrambler.scramble("")
                            .intern(), isSend);
                    intent.putExtra(StringScrambler.scramble("")
                            .intern(), true);
                    detailLauncher.launch(intent);
                } else if (view.getId() == R.id.tv_item_new_friend_status) {
                    // Tapping the status view accepts the application directly without opening the
                    // detail screen.
                    acceptApply(item);
                }
            }
        });
        adapter.setOnExposureListener(new NewFriendAdapter.onExposureListener() {
            @Override
            public void onExposure(ApplyListApi.ApplyListResult.RowsBean item) {
                // Keeps one buffered entry per row, as judged by RowsBean.equals, however often
                // the adapter reports it.
                if (!exposedApplies.contains(item)) {
                    exposedApplies.add(item);
                }
            }
        });
        // First load of page one once the adapter and listeners are in place.
        reloadApplyList();
    }

    /**
     * Single entry point for reloads; callers set pageNumber before calling.
     */
    private void reloadApplyList() {
        loadApplyList();
    }

    /**
     * Only an OK result carrying a non-empty uid extra leads to a reload; autoRefresh fires the
     * refresh listener set in onEvent, which resets to page one.
     */
    private void onDetailResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK) {
            return;
        }
        Intent data = result.getData();
        if (data == null) {
            return;
        }
        String targetUid = data.getStringExtra(StringScrambler.scramble("")
                .intern());
        if (TextUtils.isEmpty(targetUid)) {
            return;
        }
        for (ApplyListApi.ApplyListResult.RowsBean item : applies) {
            String uid = item.getFromUserUid();
            if (uid.equals(SpManager.getInstance().getLoginModel().getUserUID())) {
                uid = item.getBeUserUid();
            }
            if (targetUid.equals(uid)) {
                break;
            }
        }
        mBinding.srlRefresh.autoRefresh();
    }

    private void acceptApply(ApplyListApi.ApplyListResult.RowsBean item) {
        String userUid = SpManager.getInstance().getLoginModel().getUserUID();
        String addUid = item.getFromUserUid();
        // Accepts the application sent by the item's fromUserUid to the login user.
        HttpEngine.postRequest(this, new PassApplyApi().setUserUid(userUid).setFriendUserUid(addUid), new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData data) {
                pageNumber = 1;
                //更新联系人列表
                ContactInitializer.fetchFriendDetail(addUid, userUid);
                reloadApplyList();
            }
        });
    }

    private void loadApplyList() {
        showLoadingDialog("");
        // pageStart is the zero-based row offset, pageSize * (pageNumber - 1); page 3 with size 20
        // starts at 40.
        HttpEngine.postRequest(this, new ApplyListApi().setPageNumber(pageNumber).setPageSize(pageSize).setPageStart(pageSize * (pageNumber - 1)).setUserUid(SpManager.getInstance().getLoginModel().getUserUID()), new SimpleHttpCallback<HttpData<ApplyListApi.ApplyListResult>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                hideDialog();
                // A failed first page shows the empty view, while a failed later page keeps what
                // is listed. Both indicators are stopped because either a refresh or a load-more
                // may have started the request.
                if (pageNumber == 1) {
                    showEmptyState();
                }
                mBinding.srlRefresh.finishRefresh();
                mBinding.srlRefresh.finishLoadMore();
            }

            @Override
            public void onSucceed(HttpData<ApplyListApi.ApplyListResult> data) {
                // Missing rows on page one mean there is nothing to show; on a later page they are
                // taken as the end of the list, and load-more stays off until a page-one load
                // turns it back on.
                if (data.getData() == null || data.getData().getRows() == null) {
                    if (pageNumber == 1) {
                        showEmptyState();
                    } else {
                        mBinding.srlRefresh.setEnableLoadMore(false);
                    }
                } else {
                    if (pageNumber == 1) {
                        applies.clear();
                        mBinding.srlRefresh.setEnableLoadMore(true);
                    }
                    List<ApplyListApi.ApplyListResult.RowsBean> rows = new ArrayList<>();
                    // Skips rows whose hash key is in the local table, such as ones deleted by
                    // swipe; with an empty map every row is kept.
                    if (!hashKeys.isEmpty()) {
                        for (int i = 0; i < data.getData().getRows().size(); i++) {
                            if (!hashKeys.containsKey(data.getData().getRows().get(i).getHashKey())) {
                                rows.add(data.getData().getRows().get(i));
                            }
                        }
                    } else {
                        rows.addAll(data.getData().getRows());
                    }
                    applies.addAll(rows);
                    adapter.notifyDataSetChanged();
                }
                mBinding.srlRefresh.finishRefresh();
                mBinding.srlRefresh.finishLoadMore();
                hideDialog();
            }
        });
    }

    private void showEmptyState() {
        // Sets the empty layout only if the adapter has none, so repeated failures do not replace
        // it.
        if (!adapter.hasEmptyView()) {
            adapter.setEmptyView(R.layout.layout_empty_apply);
        }
    }

    @Override
    public void onDestroy() {
        // Writes exposures that no scroll-idle event has flushed, such as rows seen without any
        // further scrolling.
        if (exposedApplies.size() > 0) {
            for (ApplyListApi.ApplyListResult.RowsBean entity : exposedApplies) {
                DbManager.getInstance().getFriendApplyManager().updateStatus(entity.getBeStatus(), entity.getHashKey());
            }
        }
        // Posts true on a LiveDataBus channel whose name comes from StringScrambler, before the
        // superclass teardown runs.
        LiveDataBus.getInstance()
                .getChannel(StringScrambler.scramble("")
                .intern()).setValue(true);
        super.onDestroy();
    }

    @Override
    public boolean onHandleOnBackPressed() {
        // Matches the toolbar back button by finishing with RESULT_OK, and returns true after
        // finishing.
        setResult(RESULT_OK);
        finish();
        return true;
    }
}
