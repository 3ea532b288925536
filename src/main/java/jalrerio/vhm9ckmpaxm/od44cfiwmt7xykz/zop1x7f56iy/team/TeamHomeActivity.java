/*
 * Shows a team home screen. On setup it fetches invite counts for the logged-in user and the first
 * page of teams. After that, the refresh layout's pull-to-refresh and load-more callbacks page
 * through the team list. The shared pageNum field decides both which page is requested and, when
 * the response arrives, whether the list is replaced or extended. The create and detail screens
 * are opened through one result launcher, and an OK result from either triggers an automatic
 * refresh that restarts paging at page 1.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.team;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cn.alneno.im.databinding.ActivityTeamHomeBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.util.XPopupUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.TeamHomeInfoApi;
import com.alneno.base.http.api.TeamListApi;
import com.alneno.base.http.model.TeamInfoModel;
import com.alneno.base.utils.ClipboardUtils;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;

import app.client.im.main.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.team.adapter.TeamAdapter;

public class TeamHomeActivity extends BaseActivity<ActivityTeamHomeBinding> {
    /**
     * Shared by the create and detail screens, so both report back through onResultReturned.
     */
    public final ActivityResultLauncher<Intent> launcher;
    public LoginModel loginModel;
    public TeamAdapter adapter;
    public boolean darkMode;
    /**
     * pageNum is 1-based and is changed by the refresh and load-more callbacks before each list
     * request. pageSize also feeds the end-of-list check.
     */
    public int pageNum = 1, pageSize = 10;

    public TeamHomeActivity() {
        // Registered at construction because the activity result API requires launchers to be
        // registered before the activity reaches the started state. Registering later, such as in
        // a click handler, would throw.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onResultReturned);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once in initView, so the backgrounds follow a theme
        // change made while this screen was in the background.
        boolean isDarkModel = UiModeUtil.isDarkMode(this);
        if (!isDarkModel) {
            mBinding.getRoot().setBackgroundResource(R.mipmap.bg_team);
            mBinding.teamHomeAllDataIv.setImageResource(R.mipmap.bg_team_all_data);
        } else {
            mBinding.getRoot().setBackgroundResource(R.mipmap.bg_team_dark);
            mBinding.teamHomeAllDataIv.setImageResource(R.mipmap.bg_team_all_data_dark);
        }
    }

    @Override
    public void initView() {
        darkMode = XPopupUtils.isLayoutRtl(this);
        // Must be assigned before loadHomeInfo below, which reads the user id from it.
        loginModel = SpManager.getInstance().getLoginModel();
        adapter = new TeamAdapter(R.layout.item_team, darkMode);
        mBinding.teamRv.setAdapter(adapter);
        loadHomeInfo();
        loadTeamList();
    }

    @Override
    public void onEvent() {
        click(mBinding.ivLeftBack, this::onBackClick);
        click(mBinding.fragmentTeamCreateTv, this::onCreateClick);
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the response replace the list instead of appending to
                // it.
                pageNum = 1;
                loadTeamList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so the callback sees the page number that was
                // asked for.
                pageNum++;
                loadTeamList();
            }
        });
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCreateClick(View view) {
        CreateTeamActivity.start(this, launcher);
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int postition) {
        TeamDetailActivity.start(this, this.adapter.getItem(postition).getTeamId(), launcher);
    }

    public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (view.getId() == R.id.item_team_invite_copy_iv) {
            String inviteCode = this.adapter.getItem(position).getInviteCode();
            // A row without an invite code is ignored: nothing is copied and no toast appears.
            if (TextUtils.isEmpty(inviteCode)) return;
            ClipboardUtils.copyToClipboard(this, inviteCode);
            ToastUtil.showUpperToast(R.string.copy_success);
        }
    }

    private void loadHomeInfo() {
        // The dialog is closed in both onFail and onSucceed, so it does not stay up after either
        // outcome.
        showLoadingDialog("");
        HttpEngine.postRequest(this, new TeamHomeInfoApi().setUserUid(loginModel.getUserUID()),
                new SimpleHttpCallback<HttpData<TeamInfoModel>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        TeamHomeActivity.this.hideDialog();
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        TeamHomeActivity.this.hideDialog();
                        // With null data the dialog is still hidden, but the three counters keep
                        // their current text.
                        if (data.getData() != null) {
                            TeamInfoModel model = (TeamInfoModel) data.getData();
                            mBinding.teamTodayTv.setText(String.valueOf(model.getTodayInviteNum()));
                            mBinding.teamYestodayTv.setText(String.valueOf(model.getYesterdayInviteNum()));
                            mBinding.teamMonthTv.setText(String.valueOf(model.getMouthInviteCount()));
                        }
                    }
                });
    }

    private void loadTeamList() {
        HttpEngine.postRequest(this, new TeamListApi().setPageNum(pageNum).setPageSize(pageSize),
                new SimpleHttpCallback<HttpData<TeamListApi.TeamListResult>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData data) {
                        // A null payload leaves both the list and the refresh layout's state
                        // untouched.
                        if (data.getData() != null) {
                            // the first page replaces the list, later pages are appended
                            if (pageNum == 1)
                                adapter.setList(((TeamListApi.TeamListResult) data.getData()).getRecords());
                            else
                                adapter.addData(((TeamListApi.TeamListResult) data.getData()).getRecords());
                            mBinding.refreshLayout.finishRefresh();
                            // Paging stops once the requested pages cover the total. With total 25
                            // and pageSize 10, page 2 gives 20, which is not above 25, so
                            // load-more stays on. Page 3 gives 30 > 25, and further loading is
                            // disabled.
                            if (pageNum * pageSize > ((TeamListApi.TeamListResult) data.getData()).getTotal()) {
                                mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
                            } else
                                mBinding.refreshLayout.finishLoadMore();
                        }
                    }
                }
        );
    }

    private void onResultReturned(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            // autoRefresh fires the onRefresh listener set in onEvent, which resets pageNum to 1
            // and reloads the team list. The invite counters from loadHomeInfo are not reloaded
            // here.
            mBinding.refreshLayout.autoRefresh();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, TeamHomeActivity.class));
    }
}
