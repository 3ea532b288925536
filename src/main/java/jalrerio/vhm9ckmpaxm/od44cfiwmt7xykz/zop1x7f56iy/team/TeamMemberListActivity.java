/*
 * Lists the members of one team, identified by an id passed in the start intent, using the same
 * paging scheme as the team home list. The refresh layout callbacks reset or advance pageNum
 * before each request, and pageNum decides whether a response replaces or extends the adapter.
 * Tapping a member's kick-out button opens a confirmation popup. Confirming posts a kick-out
 * request, and a true answer removes that member from the adapter without reloading. The screen is
 * started through the caller's result launcher, and finish reports RESULT_OK only while
 * resultChanged is true.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.team;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;

import apkmanager.stringen.v1.StringScrambler;

import cn.alneno.im.databinding.ActivityTeamMemberListBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.TeamKickoutApi;
import com.alneno.base.http.api.TeamMemberListApi;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import app.client.im.main.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.team.adapter.TeamMemberAdapter;

public class TeamMemberListActivity extends BaseActivity<ActivityTeamMemberListBinding> {
    public TeamMemberAdapter adapter;
    /**
     * Read only in finish. While it is false, the caller gets the default canceled result and does
     * not refresh.
     */
    public boolean resultChanged = false;
    public String teamId;
    public int pageNum = 1, pageSize = 10;

    @Override
    public void onResume() {
        super.onResume();
        boolean isDarkModel = UiModeUtil.isDarkMode(this);
        if (!isDarkModel) {
            mBinding.getRoot().setBackgroundResource(R.mipmap.bg_team);
        } else {
            mBinding.getRoot().setBackgroundResource(R.mipmap.bg_team_dark);
        }
    }

    @Override
    public void finish() {
        // Set before super.finish so the result is attached when the activity closes. The back
        // button handler also goes through this method.
        if (resultChanged) setResult(RESULT_OK, new Intent());
        super.finish();
    }

    @Override
    public void initView() {
        // The extra key is built by the same expression as in start, so the two must stay
        // identical or teamId comes back null.
        teamId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        adapter = new TeamMemberAdapter(R.layout.item_team_member);
        mBinding.teamRv.setAdapter(adapter);
        loadMembers();
    }

    @Override
    public void onEvent() {
        click(mBinding.ivLeftBack, this::onBackClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the next response replace the list.
                pageNum = 1;
                loadMembers();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                loadMembers();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (view.getId() == R.id.team_member_kickout_tv) {
            showKickOutDialog(this.adapter.getItem(position));
        }
    }

    public static void start(Context context, String teamId, ActivityResultLauncher<Intent> launcher) {
        Intent intent = new Intent(context, TeamMemberListActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), teamId);
        // Launching through the caller's launcher is what lets the result set in finish reach the
        // caller.
        launcher.launch(intent);
    }

    public void loadMembers() {
        HttpEngine.postRequest(this, new TeamMemberListApi().setTeamId(teamId).setPageNum(pageNum).setPageSize(pageSize),
                new SimpleHttpCallback<HttpData<TeamMemberListApi.TeamMemberListResult>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData data) {
                        if (data.getData() != null) {
                            // the first page replaces the list, later pages are appended
                            if (pageNum == 1)
                                adapter.setList(((TeamMemberListApi.TeamMemberListResult) data.getData()).getRecords());
                            else
                                adapter.addData(((TeamMemberListApi.TeamMemberListResult) data.getData()).getRecords());
                            mBinding.refreshLayout.finishRefresh();
                            // Uses the same end-of-list rule as the team home list. With total 15
                            // and pageSize 10, page 1 gives 10, which is not above 15, so
                            // load-more stays on. Page 2 gives 20 > 15, which disables it.
                            if (pageNum * pageSize > ((TeamMemberListApi.TeamMemberListResult) data.getData()).getTotal()) {
                                mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                            } else
                                mBinding.refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    public final void showKickOutDialog(TeamMemberListApi.TeamMemberListResult.RecordsBean bean) {
        CustomRightPrimaryPopup popup = new CustomRightPrimaryPopup(this, "", getString(R.string.team_kick_out_tips));
        new XPopup.Builder(this)
                .asCustom(popup)
                .show();
        // The confirm listener is attached after show, and kickOut runs only when the user
        // confirms.
        popup.setOnConfirmClickListener(() -> kickOut(bean));
    }

    public final void kickOut(TeamMemberListApi.TeamMemberListResult.RecordsBean bean) {
        // The loading dialog is hidden in both callbacks.
        showLoadingDialog("");
        HttpEngine.postRequest(this, new TeamKickoutApi().setTeamId(teamId).setUserUid(bean.getUserUid()),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        TeamMemberListActivity.this.hideDialog();
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        TeamMemberListActivity.this.hideDialog();
                        // A null payload is routed to onFail, which passes it to the superclass
                        // failure handling and hides the dialog again.
                        if (data.getData() == null) {
                            onFail(new IllegalArgumentException(StringScrambler.scramble("").intern()));
                            return;
                        }
                        // A true payload drops the member's row locally by its bean rather than
                        // reloading the page. False shows a different message and keeps the row.
                        if ((Boolean) data.getData()) {
                            ToastUtil.showUpperToast(R.string.business_code_10000);
                            adapter.remove(bean);
                        } else {
                            ToastUtil.showUpperToast(R.string.business_code_99999);
                        }
                    }
                });
    }
}
