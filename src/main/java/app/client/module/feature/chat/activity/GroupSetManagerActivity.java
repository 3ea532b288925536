/*
 * Manages the administrator list of one group. initView reads the group uid and mode from the
 * intent, shows the transfer-owner row only when mode is 2, and installs an adapter whose removal
 * callback updates the layout and calls the server. onEvent wires the rows and triggers the first
 * loadAdminList, and the same load runs again when the admin-selection screen returns RESULT_OK
 * for request code 104. loadAdminList rebuilds adminList from the server response plus local
 * contact remarks. submitAdminList then pushes it into the adapter and updates the layout through
 * refreshVisibility.
 */
package app.client.module.feature.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.utils.IntentUtil;
import com.alneno.imsdk.contact.api.GroupSetOrRemoveManagerApi;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;

import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.AdminAdapter;
import app.client.social.messenger.chat.api.GroupGetManagerListApi;
import app.client.messenger.module.chat.databinding.ActivityGroupSetManagerBinding;

public class GroupSetManagerActivity extends BaseActivity<ActivityGroupSetManagerBinding> {
    public String groupUid;
    /**
     * Last list built by loadAdminList. It is replaced as a whole on each successful load, never
     * edited in place.
     */
    public List<GroupMember> adminList = new ArrayList<>();
    /**
     * Only the value 2 is acted on here. The default 0 when the extra is missing hides the
     * transfer row.
     */
    public int mode;

    public AdminAdapter adapter;

    public static void start(Context context, String groupUid, int mode) {
        Intent intent = new Intent(context, GroupSetManagerActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), groupUid);
        intent.putExtra(StringScrambler.scramble("").intern(), mode);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        setTitle(getString(R.string.group_manager_set_manager));

        groupUid = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        mode = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        if (mode == 2) {
            // mode 为 2 时显示转让群主入口
            mBinding.groupChangeMasterLayout.setVisibility(View.VISIBLE);

        } else {
            mBinding.groupChangeMasterLayout.setVisibility(View.GONE);

        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mBinding.adminRv.setLayoutManager(layoutManager);
        adapter = new AdminAdapter(this, R.layout.item_admin, new AdminAdapter.RemoveManagerListener() {
            @Override
            public void onRemove(String userUid) {
                // The layout is refreshed from the adapter's current data before the request is
                // sent, so it does not wait for the server response.
                refreshVisibility();
                removeManager(userUid);
            }
        });
        mBinding.adminRv.setAdapter(adapter);
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.groupChangeMasterLayout, this::onChangeMasterClick);
        click(mBinding.groupChangeAdminLayout, this::onChangeAdminClick);
        // The initial load runs here, after the click handlers are set, rather than in initView.
        loadAdminList();

    }

    private void onBackClick(View view) {
        finish();
    }

    private void onChangeMasterClick(View view) {
        // Starts a screen resolved from a route key, passing the group uid and the value 1. No
        // result is awaited, so the admin list is not reloaded when that screen returns.
        Intent intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), groupUid);
        intent.putExtra(StringScrambler.scramble("").intern(), 1);
        startActivity(intent);
    }

    private void onChangeAdminClick(View view) {
        Intent intent = IntentUtil.buildIntent(StringScrambler.scramble("").intern());
        intent.putExtra(StringScrambler.scramble("").intern(), groupUid);
        intent.putExtra(StringScrambler.scramble("").intern(), 2);
        // Request code 104 ties this launch to the reload in onActivityResult. The extra value 2
        // differs from the 1 sent by the transfer-owner row.
        startActivityForResult(intent, 104);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return with any other result code leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 104:
                    // 选择完成后刷新页面
                    loadAdminList();
                    break;
            }
        }
    }

    public final void submitAdminList(){
        // adminList becomes the adapter's data, and visibility is recomputed from it.
        adapter.setList(adminList);
        refreshVisibility();
    }

    public final void refreshVisibility(){
        // A non-empty list is shown under the change-admin row, and the row takes a top-rounded
        // background so the two read as one block. An empty list is hidden, and the row takes a
        // fully rounded background.
        if (adapter.getData().size() > 0) {
            mBinding.groupAdminList.setVisibility(View.VISIBLE);
            mBinding.groupChangeAdminLayout.setBackgroundResource(R.drawable.selector_top_round_corner_8_white);
        } else {
            mBinding.groupAdminList.setVisibility(View.GONE);
            mBinding.groupChangeAdminLayout.setBackgroundResource(R.drawable.selector_round_corner_8_white);
        }
    }


    /**
     * 移除管理员
     */
    public final void removeManager(String userUid) {
        // The request takes a list, but each removal sends exactly one uid.
        ArrayList<String> uids = new ArrayList<>();
        uids.add(userUid);
        HttpEngine.request(this, new GroupSetOrRemoveManagerApi().setUserUid(JIMSdk.getInstance().getConfigManager().getUserUid()).setGroupId(groupUid).setGroupMemberUidList(uids).setOperationType(2),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData data) {
                        // On success, each removed uid's local group member record is set to role
                        // 0. onFail is not overridden here, so a failed request leaves the local
                        // role unchanged.
                        for (String uid : uids) {
                            GroupMember groupMember = OIM.getInstance().getGroupMemberManager().getGroupMember(groupUid, uid);
                            groupMember.setRole(0);
                            OIM.getInstance().getGroupMemberManager().updateGroupMember(groupUid, groupMember);
                        }

                    }
                });
    }

    /**
     * 加载管理员列表
     */
    public final void loadAdminList() {
        // This call passes no activity, unlike the request calls that pass this, so it is not
        // bound to this screen's lifecycle.
        HttpEngine.requestWithoutLifecycle(new GroupGetManagerListApi().setUserUid(JIMSdk.getInstance().getConfigManager().getUserUid()).setGroupId(groupUid),
                new SimpleHttpCallback<HttpData<ArrayList<GroupGetManagerListApi.Response>>>(new HttpListener<>()) {

                    @Override
                    public void onSucceed(HttpData data) {
                        // A null response leaves the current list and layout unchanged.
                        if (data == null || data.getData() == null) return;
                        Logger.logDebug(StringScrambler.scramble("").intern());
                        List<GroupMember> list = new ArrayList<>();
                        for (GroupGetManagerListApi.Response response : (ArrayList<GroupGetManagerListApi.Response>) data.getData()) {
                            GroupMember groupMember = new GroupMember();
                            groupMember.setUserUid(response.getUserUid());
                            groupMember.setUserAvatar(response.getUserAvatar());
                            groupMember.setUserNickname(response.getUserNickname());
                            groupMember.setNicknameInGroup(response.getNicknameInGroup());
                            groupMember.setRole(response.getRole());
                            // Remarks come from the local contact table, not from the server
                            // response.
                            groupMember.setRemarks(DbManager.getInstance().getContactManager().getRemarks(response.getUserUid()));
                            list.add(groupMember);
                        }
                        adminList = list;
                        submitAdminList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure only shows an error; the existing list stays.
                        HttpExceptionHandler.showError(e);
                    }
                });

    }

}
