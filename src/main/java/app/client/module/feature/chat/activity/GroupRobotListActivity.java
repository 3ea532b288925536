/*
 * Lists the robots of one group in a fixed list that cannot be refreshed. start puts the group ID
 * into the launching Intent under a key, and initView reads it back with the same key. initView
 * then sets up the adapter with an empty view and sends one GET request, whose result replaces the
 * adapter's contents.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.activity.BaseActivity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.RobotAdapter;
import app.client.social.messenger.chat.api.RobotListApi;
import app.client.messenger.module.chat.databinding.ActivityGroupSendListBinding;

public class GroupRobotListActivity extends BaseActivity<ActivityGroupSendListBinding> {

    /**
     * Read in initView with the same key that start writes, so launching through start keeps them
     * matched.
     */
    public String groupId;
    public RobotAdapter robotAdapter;

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.refreshLayout);
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        setTitle(getString(R.string.group_robot));
        robotAdapter = new RobotAdapter(R.layout.item_robot);
        // The empty view shows whenever the list holds nothing, including before the response
        // arrives.
        robotAdapter.setEmptyView(R.layout.layout_empty_apply);
        mBinding.rv.setAdapter(robotAdapter);
        mBinding.refreshLayout.setBackgroundResource(R.color.color_ffffff);
        //不允许刷新和加载
        mBinding.refreshLayout.setEnableRefresh(false);
        mBinding.refreshLayout.setEnableLoadMore(false);
        // This is the only load, since refresh and load-more are both switched off.
        loadRobotList();
    }

    @Override
    public void onEvent() {

    }

    public static void start(Context context, String groupId) {
        Intent it = new Intent(context, GroupRobotListActivity.class);
        it.putExtra(StringScrambler.scramble("").intern(), groupId);
        context.startActivity(it);
    }

    private void loadRobotList() {
        // The failure callback does nothing, so after an error the empty view stays on screen.
        HttpEngine.requestGet(this, new RobotListApi().setGroupId(groupId), new SimpleHttpCallback<HttpData<List<RobotListApi.RobotModel>>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onSucceed(HttpData<List<RobotListApi.RobotModel>> o) {
                // setList replaces the adapter's whole contents with the returned robots.
                robotAdapter.setList(o.getData());
            }
        });
    }
}
