/*
 * Shows one group's notices as a paged, pull-to-refresh list and routes taps on an item to its
 * details, edit or delete action. initView reads the group id and role from the launch intent,
 * builds the adapter and loads page 1. onEvent wires the clicks and the refresh layout, whose
 * refresh and load-more callbacks set pageNum before calling fetchNotices. onEvent dereferences
 * adapter, so it depends on initView having run first. Deleting a notice, or a successful result
 * for request code 102 or 107, reloads the list from page 1.
 */
package app.client.module.feature.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.util.XPopupUtils;
import com.owen.im.callback.interfaces.GroupOperateListener;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.GroupNoticeAdapter;
import app.client.social.messenger.chat.api.GroupNoticeGetInfoApi;
import app.client.social.messenger.chat.api.GroupNoticeGetListApi;
import app.client.messenger.module.chat.databinding.ActivityGroupNoticeListBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.ChatBusinessTaskUtils;

public class GroupNoticeListActivity extends BaseActivity<ActivityGroupNoticeListBinding> {

    public GroupNoticeAdapter adapter;
    public boolean darkTheme;
    public String groupId;
    /**
     * Defaults to 0 when the extra is absent. Only 1 or 2 shows the create button, and the value
     * is also handed to the adapter and to the screens opened from here.
     */
    public int userRole;
    /**
     * Page to request next, counted from 1. Page 1 replaces the adapter's list and any later page
     * appends to it.
     */
    public int pageNum = 1;
    /**
     * Sent to the server as the page size and reused in the end-of-list check in fetchNotices.
     */
    public int pageSize = 12;

    /**
     * Puts the group id and role under the same extra keys initView reads them back with.
     */
    public static void launch(Context context, String groupId, int userRole) {
        Intent intent = new Intent(context, GroupNoticeListActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), userRole);
        context.startActivity(intent);
    }

    /**
     * Request code 107 is one of the two codes onActivityResult treats as a signal to reload the
     * list.
     */
    public static void launchForResult(Activity activity, String groupId, int userRole) {
        Intent intent = new Intent(activity, GroupNoticeListActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), userRole);
        activity.startActivityForResult(intent, 107);
    }

    @Override
    public void initView() {

        darkTheme = XPopupUtils.isLayoutRtl(this);
        setViewNavigationHeight(mBinding.srlRefresh);
        setTitle(getString(R.string.group_notice));
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        userRole = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        // The create button's text and colour are styled only in the same role 1 or 2 case.
        showRightTv((userRole == 2 || userRole == 1));
        if (userRole == 2 || userRole == 1) {
            setRightTvTextSize(14);
            setRightTvText(getString(R.string.group_notice_create));
            getRightTvMenu().setTextColor(getResources().getColor(R.color.colorPrimary));
        }
        adapter = new GroupNoticeAdapter(R.layout.item_group_notice, userRole, darkTheme);
        mBinding.rv.setAdapter(adapter);
        // Inflated with no parent. The adapter shows this view while its list is empty.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_group_notice_empty, null);
        adapter.setEmptyView(view);
        // pageNum is still 1 at this point, so the result replaces the adapter's list.
        fetchNotices();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the list after a successful result for these request codes
        if (resultCode == RESULT_OK && (requestCode == 102 || requestCode == 107)) {
            // autoRefresh fires the onRefresh callback below, which resets pageNum to 1 before
            // fetching.
            mBinding.srlRefresh.autoRefresh();
        }
    }

    @Override
    public void onEvent() {

        click(mIvLeftBack, this::onBackClick);
        click(getRightTvMenu(), this::onCreateClick);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        mBinding.srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before fetching, so fetchNotices requests the next page and
                // appends its records.
                pageNum++;
                fetchNotices();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onSucceed replace the list instead of appending to it.
                pageNum = 1;
                fetchNotices();
            }
        });
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        // Reads the activity's adapter field, which the adapter parameter shadows. A null item
        // skips every action.
        GroupEntity.GroupNoticeDTO noticeDTO = this.adapter.getItem(position);
        if (noticeDTO != null) {
            String noticeId = noticeDTO.getNoticeId();
            if (id == R.id.item_group_notice_content) {
                GroupNoticeDetailsActivity.start(GroupNoticeListActivity.this, groupId, userRole, noticeId);
            } else if (id == R.id.item_group_notice_edit_iv) {
                editNotice(noticeDTO);
            } else if (id == R.id.item_group_notice_delete_iv) {
                deleteNotice(noticeDTO.getNoticeId());
            }
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCreateClick(View view) {
        // The two empty strings take the place of the notice JSON and id that editNotice passes.
        GroupNoticeActivity.start(GroupNoticeListActivity.this, groupId, userRole, "", "");
    }

    public final void fetchNotices() {
        String loginUserUid = JIMSdk.getInstance().getConfigManager().getLoginUserUid();
        GroupNoticeGetListApi groupNoticeGetListApi = new GroupNoticeGetListApi().setUserUid(loginUserUid)
                .setGroupId(groupId)
                .setPageNumber(pageNum)
                .setPageSize(pageSize);
        HttpEngine.postRequest(this, groupNoticeGetListApi, new SimpleHttpCallback<HttpData<GroupNoticeGetListApi.GroupNoticeListResult>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.showError(e);
            }

            @Override
            public void onSucceed(HttpData<GroupNoticeGetListApi.GroupNoticeListResult> result) {
                if (result.getData() != null) {
                    // Page 1 replaces the list and later pages append to it. The refresh indicator
                    // is finished in both cases.
                    if (pageNum == 1) {
                        adapter.setList(result.getData().getRecords());
                    } else {
                        adapter.addData(result.getData().getRecords());
                    }
                    mBinding.srlRefresh.finishRefresh();
                    // No further pages once the loaded pages cover the total
                    if (pageNum * pageSize > result.getData().getTotal()) {
                        mBinding.srlRefresh.finishLoadMoreWithNoMoreData();
                    } else {
                        mBinding.srlRefresh.finishLoadMore();
                    }
                }
            }
        });
    }

    public final void deleteNotice(String noticeId) {
        // A null or empty id does nothing: no dialog is shown and no request is sent.
        if (!TextUtils.isEmpty(noticeId)) {
            showLoadingDialog("");
            ChatBusinessTaskUtils.getInstance().deleteGroupNotice(groupId, noticeId, new GroupOperateListener() {
                @Override
                public void onSuccess() {
                    hideDialog();
                    ToastUtil.showUpperToast(getString(R.string.publish_delete_success));
                    // Posts true on a shared bus channel so that observers elsewhere learn the
                    // notices changed.
                    LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue(true);
                    // Reloads from page 1 so the deleted notice leaves the list.
                    mBinding.srlRefresh.autoRefresh();
                }

                @Override
                public void onFail(int code, String msg) {
                    hideDialog();
                    // Turns the business code and message into the text shown to the user.
                    ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(code, msg));
                }
            });
        }
    }

    /**
     * Loads the notice by id from the server, serializes the result with Gson and opens the editor
     * with that JSON and the notice id. The loading dialog is hidden on both success and failure.
     */
    public final void editNotice(GroupEntity.GroupNoticeDTO noticeDTO) {
        showLoadingDialog("");
        String loginUserUid = JIMSdk.getInstance().getConfigManager().getLoginUserUid();
        GroupNoticeGetInfoApi noticeGetInfoApi = new GroupNoticeGetInfoApi()
                .setUserUid(loginUserUid)
                .setGroupId(groupId)
                .setNoticeId(noticeDTO.getNoticeId());
        HttpEngine.postRequest(this, noticeGetInfoApi, new SimpleHttpCallback<HttpData<GroupEntity.GroupNoticeDTO>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                hideDialog();
                HttpExceptionHandler.showError(e);
            }

            @Override
            public void onSucceed(HttpData<GroupEntity.GroupNoticeDTO> httpData) {
                hideDialog();
                GroupNoticeActivity.start(GroupNoticeListActivity.this, groupId, userRole, GsonUtils.getGson().toJson(httpData.getData()), httpData.getData().getNoticeId());
            }
        });
    }
}
