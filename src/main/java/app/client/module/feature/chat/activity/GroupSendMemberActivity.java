/*
 * Shows a paged list of the recipients of one group-send session: all targets, or only those whose
 * send failed when mode is 1. start packs mode, group uid and session id into the intent, and
 * initView reads them back, issues the first page request and installs the adapter. onEvent wires
 * pull-to-refresh and load-more to the same loader. Each loader sends the page, the page size and
 * the three ids, splits the returned records into user and group uids, and resolves them against
 * the local database into ContactSelectVO rows. Those rows then replace or extend the adapter
 * data, depending on the shared page counter.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringScrambler;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.GroupSendMemberAdapter;
import app.client.social.messenger.chat.api.GroupSendErrorMemberApi;
import app.client.social.messenger.chat.api.GroupSendMembersApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.ContactSelectVO;
import app.client.messenger.module.chat.databinding.ActivityGroupSendMemberBinding;

public class GroupSendMemberActivity extends BaseActivity<ActivityGroupSendMemberBinding> {

    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh and is incremented after each
     * response that does not end paging, so both loaders and the refresh listener share it.
     */
    public int page = 1;
    /**
     * Page size sent with every request in either mode.
     */
    public int pageSize = 15;

    public String userUid;
    /**
     * 1 selects failed recipients. Any other value, including the default 0 when the extra is
     * missing, selects the full recipient list.
     */
    public int mode;
    public String groupUid;
    public String sessionId;

    public GroupSendMemberAdapter adapter;

    /**
     * @param mode mode=1：发送失败的成员
     *             其它：群发成员
     */
    public static void start(Context context, int mode, String groupUid, String sessionId) {
        Intent intent = new Intent(context, GroupSendMemberActivity.class);
        // These keys must match the ones read in initView, and the value types (int, String,
        // String) must match the getIntExtra and getStringExtra calls there.
        intent.putExtra(StringScrambler.scramble("").intern(), mode);
        intent.putExtra(StringScrambler.scramble("").intern(), groupUid);
        intent.putExtra(StringScrambler.scramble("").intern(), sessionId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.srlRefresh);
        mode = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        groupUid = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        sessionId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        // Falls back to an empty uid when no user info is stored, so requests still go out with an
        // empty user uid.
        userUid = userInfo == null ? "" : userInfo.getUserUid();
        // The default title is set first and mode 1 overwrites it.
        setTitle(getString(R.string.menu_group_send));
        if (mode == 1) {
            setTitle(getString(R.string.chat_group_send_error_member_title));
            loadErrorMembers();
        } else {
            loadMembers();
        }
        adapter = new GroupSendMemberAdapter(R.layout.item_group_send_member, mode);
        mBinding.rv.setAdapter(adapter);

    }

    @Override
    public void onEvent() {
        mBinding.srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more uses page as advanced by the last successful response, so it fetches
                // the next page in the current mode.
                if (mode == 1) {
                    loadErrorMembers();
                } else {
                    loadMembers();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next successful response replace the adapter's list
                // instead of appending to it.
                page = 1;
                if (mode == 1) {
                    loadErrorMembers();
                } else {
                    loadMembers();
                }
            }
        });
    }

    private void loadMembers() {
        GroupSendMembersApi api = new GroupSendMembersApi();
        api.setPage(page).setPageSize(pageSize).setUserUid(userUid).setGroupUid(groupUid).setSessionId(sessionId);
        HttpEngine.request(this, api, new SimpleHttpCallback<HttpData<GroupSendMembersApi.Result>>(new HttpListener<>()) {

            @Override
            public void onFail(Exception e) {
                // Both finish calls stop whichever indicator is active. page is left unchanged, so
                // a retry requests the same page.
                super.onFail(e);
                mBinding.srlRefresh.finishRefresh();
                mBinding.srlRefresh.finishLoadMore();
            }

            @Override
            public void onSucceed(HttpData data) {
                List<ContactSelectVO> talkSessions = new ArrayList<>();
                List<String> userUids = new ArrayList<>();
                List<String> groupIds = new ArrayList<>();
                // A null result or null records skips the lookup and yields an empty row list,
                // which still passes through the page-1-or-append step below.
                if (data.getData() != null && ((GroupSendMembersApi.Result) data.getData()).getRecords() != null) {
                    for (GroupSendMembersApi.Result.Records record : ((GroupSendMembersApi.Result) data.getData()).getRecords()) {
                        // Type 0 marks a user and type 1 a group; records of any other type are
                        // dropped. For records [user A, group G, user B] this gives userUids [A,
                        // B] and groupIds [G].
                        if (record.getType() == 0) {
                            userUids.add(record.getTargetUid());
                        } else if (record.getType() == 1) {
                            groupIds.add(record.getTargetUid());
                        }
                    }
                    // 按 uid 查询本地联系人和群，转换为列表项
                    try {
                        // Only targets found in the local database become rows. All contacts are
                        // added before all groups, so the rows show contacts first and then
                        // groups, whatever the server order. For example, [A, G, B] shows as A and
                        // B, then G.
                        List<ContactEntity> contactEntities = DbManager.getInstance().getContactManager().getContactsByUids(userUids);
                        List<GroupListEntity> groupListEntities = DbManager.getInstance().getGroupListManager().getGroupsByIds(groupIds);
                        if (contactEntities != null && contactEntities.size() > 0) {
                            for (ContactEntity contactEntity : contactEntities) {
                                talkSessions.add(new ContactSelectVO(contactEntity));
                            }
                        }
                        if (groupListEntities != null && groupListEntities.size() > 0) {
                            for (GroupListEntity groupListEntity : groupListEntities) {
                                talkSessions.add(new ContactSelectVO(groupListEntity));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    adapter.setList(talkSessions);
                } else {
                    adapter.addData(talkSessions);
                }
                mBinding.srlRefresh.finishRefresh();
                mBinding.srlRefresh.finishLoadMore();
                // Only an empty, non-null records list ends paging. A non-empty list, a null
                // result or null records all advance page, so the next load-more asks for the
                // following page.
                if (data.getData() != null && ((GroupSendMembersApi.Result) data.getData()).getRecords() != null && ((GroupSendMembersApi.Result) data.getData()).getRecords().isEmpty()) {
                    // 没有更多数据
                    mBinding.srlRefresh.finishLoadMoreWithNoMoreData();
                } else {
                    // 有更多数据
                    page++;
                    mBinding.srlRefresh.finishLoadMore();
                }

            }


        });
    }


    /**
     * Same flow as loadMembers but against the failed-member request. The request fields, record
     * split, local lookup and paging rules are identical, and the page counter is shared.
     */
    public final void loadErrorMembers() {
        GroupSendErrorMemberApi api = new GroupSendErrorMemberApi();
        api.setPage(page).setPageSize(pageSize).setUserUid(userUid).setGroupUid(groupUid).setSessionId(sessionId);

        HttpEngine.request(this, api, new SimpleHttpCallback<HttpData<GroupSendErrorMemberApi.Result>>(new HttpListener<>()) {

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mBinding.srlRefresh.finishRefresh();
                mBinding.srlRefresh.finishLoadMore();
            }

            @Override
            public void onSucceed(HttpData data) {
                List<ContactSelectVO> talkSessions = new ArrayList<>();
                List<String> userUids = new ArrayList<>();
                List<String> groupIds = new ArrayList<>();
                if (data.getData() != null && ((GroupSendErrorMemberApi.Result) data.getData()).getRecords() != null) {
                    for (GroupSendErrorMemberApi.Result.Records record : ((GroupSendErrorMemberApi.Result) data.getData()).getRecords()) {
                        // As in loadMembers, type 0 is a user and type 1 a group, and other types
                        // are ignored.
                        if (record.getType() == 0) {
                            userUids.add(record.getTargetUid());
                        } else if (record.getType() == 1) {
                            groupIds.add(record.getTargetUid());
                        }
                    }
                    // 按 uid 查询本地联系人和群，转换为列表项
                    try {
                        List<ContactEntity> contactEntities = DbManager.getInstance().getContactManager().getContactsByUids(userUids);
                        List<GroupListEntity> groupListEntities = DbManager.getInstance().getGroupListManager().getGroupsByIds(groupIds);
                        if (contactEntities != null && contactEntities.size() > 0) {
                            for (ContactEntity contactEntity : contactEntities) {
                                talkSessions.add(new ContactSelectVO(contactEntity));
                            }
                        }
                        if (groupListEntities != null && groupListEntities.size() > 0) {
                            for (GroupListEntity groupListEntity : groupListEntities) {
                                talkSessions.add(new ContactSelectVO(groupListEntity));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    adapter.setList(talkSessions);
                } else {
                    adapter.addData(talkSessions);
                }
                mBinding.srlRefresh.finishRefresh();
                mBinding.srlRefresh.finishLoadMore();
                // An empty, non-null records list ends paging; any other outcome advances page.
                if (data.getData() != null && ((GroupSendErrorMemberApi.Result) data.getData()).getRecords() != null && ((GroupSendErrorMemberApi.Result) data.getData()).getRecords().isEmpty()) {
                    // 没有更多数据
                    mBinding.srlRefresh.finishLoadMoreWithNoMoreData();
                } else {
                    // 有更多数据
                    page++;
                    mBinding.srlRefresh.finishLoadMore();
                }

            }


        });
    }
}
