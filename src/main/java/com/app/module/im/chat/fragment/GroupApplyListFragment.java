/*
 * Shows a paged list of group join requests and lets the current user approve or refuse them, one
 * row at a time or as a batch. initView reads the group id and apply type from the arguments,
 * builds the adapter, updates one conversation and loads page 1. initData then wires clicks and
 * refresh listeners onto that adapter, so initView must already have run. Each list response goes
 * through handleListResult and fillGroupNames into the adapter, with pageNum shared as paging
 * state. Each approval goes from showConfirmPopup to sendVerifyRequest, is parsed by
 * GroupApplyVerifyResultDeserializer, and is written back to the rows by applyVerifyResults.
 */
package com.app.module.im.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.utils.IntentUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.base.view.custom.RecycleViewDivider;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.GroupApplyAdapter;
import app.client.social.messenger.chat.api.GroupApplyListApi;
import app.client.social.messenger.chat.api.GroupApplyListByUserIdApi;
import app.client.social.messenger.chat.api.GroupApplyVerifyApi;
import app.client.messenger.module.chat.databinding.FragmentGroupAidAllBinding;

/**
 * Shared state here is the paging counter, the selection flag and the adapter, which the list and
 * verify callbacks both update.
 */
public class GroupApplyListFragment extends BaseFragment<FragmentGroupAidAllBinding> {

    /**
     * Every list request asks for this many records, so a full page holds 15 rows.
     */
    public int pageSize = 15;
    /**
     * Next page to request: refresh resets it to 1, and handleListResult advances it after each
     * response that is not an empty record list.
     */
    public int pageNum = 1;
    public GroupApplyAdapter adapter;
    /**
     * Set once at construction and sent both as the list filter and as the verifier id of
     * approve/refuse requests.
     */
    public String userUid;
    public String groupId;
    /**
     * The list request also sends beStatus true exactly when this is 1.
     */
    public int applyType; // 1 hides the batch agree/refuse bar
    /**
     * Mirrors the header checkbox; toggleSelectMode flips it, and the adapter's
     * SelectModeChangeListener overwrites it so both stay in step.
     */
    public boolean selectMode = false;

    /**
     * Stores both values under argument keys that initView reads back; if the type is absent,
     * initView falls back to 1.
     */
    public static GroupApplyListFragment newInstance(String groupId, int applyType) {
        Bundle args = new Bundle();
        GroupApplyListFragment fragment = new GroupApplyListFragment();
        args.putInt(StringScrambler.scramble("").intern(), applyType);
        args.putString(StringScrambler.scramble("").intern(), groupId);
        fragment.setArguments(args);
        return fragment;
    }

    public GroupApplyListFragment() {
        // Without stored user info the id becomes an empty string rather than null, so later
        // request builders always get a string.
        userUid = SpManager.getInstance().getUserInfo() == null ? "" : SpManager.getInstance().getUserInfo().getUserUid();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_aid_all;
    }

    @Override
    public void initData() {
        // 全选
        setOnSingleClickListener(binding.checkboxLl, v -> {
            toggleSelectMode();
        });

        // 拒绝
        setOnSingleClickListener(binding.refuseBtn, v -> {
            onBatchAction(false);
        });
        // 同意
        setOnSingleClickListener(binding.agreeBtn, v -> {
            onBatchAction(true);
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.checkBox || view.getId() == R.id.item_group_apply_root) {
                    // Tapping the checkbox or anywhere on the row only toggles that row's
                    // selection; no request is sent.
                    GroupApplyListFragment.this.adapter.toggleSelection(position);
                } else if (view.getId() == R.id.agree_btn) { // 同意
                    // One row is wrapped in a list so it uses the same confirm-and-verify path as
                    // a batch.
                    List<GroupApplyListApi.Result.RecordsBean> selectedItems = new ArrayList<>();
                    selectedItems.add(GroupApplyListFragment.this.adapter.getItem(position));
                    showConfirmPopup(true, selectedItems);
                } else if (view.getId() == R.id.refuse_btn) { // 拒绝
                    List<GroupApplyListApi.Result.RecordsBean> selectedItems = new ArrayList<>();
                    selectedItems.add(GroupApplyListFragment.this.adapter.getItem(position));
                    showConfirmPopup(false, selectedItems);
                } else if (view.getId() == R.id.avatar) {
                    Intent intent = IntentUtil.createIntent(StringScrambler.scramble("").intern());
                    // The profile intent carries the row's invited user id, read from the adapter
                    // item at the tapped position.
                    String beInviteUserId = GroupApplyListFragment.this.adapter.getItem(position).getBeInviteUserId();
                    intent.putExtra(StringScrambler.scramble("").intern(), beInviteUserId);
                    startActivity(intent);
                }
            }
        });

        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more uses pageNum as already advanced by the previous handleListResult
                // call.
                requestApplyList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, so handleListResult replaces the list instead of
                // appending.
                pageNum = 1;
                requestApplyList();
            }
        });

        adapter.setSelectModeChangeListener(new GroupApplyAdapter.SelectModeChangeListener() {
            @Override
            public void onSelectModeChanged(boolean isSelectMode) {
                // Changes coming from the adapter only update the field and the icon, without
                // calling selectAll or clearSelection as toggleSelectMode does.
                selectMode = isSelectMode;
                if (isSelectMode) {
                    binding.checkBox.setBackgroundResource(R.drawable.ic_checkbox_checked);
                } else {
                    binding.checkBox.setBackgroundResource(R.drawable.ic_check_box_uncheck);
                }
            }
        });
    }

    @Override
    public void initView() {
        groupId = getArguments().getString(StringScrambler.scramble("").intern());
        applyType = getArguments().getInt(StringScrambler.scramble("").intern(), 1);

        // The third argument is true only for a non-null, non-empty group id; TextUtils.isEmpty
        // alone would also cover null.
        adapter = new GroupApplyAdapter(R.layout.item_group_aid, applyType, groupId != null && !TextUtils.isEmpty(groupId));
        // Divider
        binding.rv.addItemDecoration(new RecycleViewDivider(getContext(), 1, R.drawable.divider_chat, true));
        binding.rv.setAdapter(adapter);
        // The empty view is inflated without a parent, and its text view is hidden, so an empty
        // list shows only the rest of that layout.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_hist_no_data, null);
        TextView textView = (TextView) view.findViewById(R.id.no_data_tv);
        if (null != textView) {
            view.findViewById(R.id.no_data_tv).setVisibility(View.GONE);
        }
        adapter.setEmptyView(view);
        // Type 1 hides the batch bar from the start; handleListResult can also hide it later when
        // the first page comes back empty.
        if (applyType == 1) {
            binding.bottomLl.setVisibility(View.GONE);
            binding.divider.setVisibility(View.GONE);
        }

        // A conversation is looked up by a fixed id and, if it exists, updated with 0 and true
        // each time this view is built.
        ConversationEntity groupApplyConversationEntity = OIM.getInstance().getConversationManager().getConversation(StringScrambler.scramble("").intern());
        if (groupApplyConversationEntity != null) {
            OIM.getInstance().getConversationManager().updateConversation(groupApplyConversationEntity, 0, true);
        }
        requestApplyList();
    }

    private void requestApplyList() {
        // On failure the error is shown and both refresh indicators are stopped; on success with
        // null data the callback returns before handleListResult.
        HttpEngine.postRequest(this, new GroupApplyListByUserIdApi().setUserUid(userUid).setBeStatus(applyType == 1).setGroupId(groupId).setPageNumber(pageNum).setPageSize(pageSize), new SimpleHttpCallback<HttpData<GroupApplyListApi.Result>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.showError(e);
                finishRefresh();
            }

            @Override
            public void onSucceed(HttpData result) {
                if (result.getData() == null) {
                    return;
                }
                // Passing true makes fillGroupNames replace names with locally stored ones.
                handleListResult(result, true);
            }
        });
    }

    /**
     * 设置群名字
     *
     * @param result
     * @param set
     */
    public final void fillGroupNames(HttpData<GroupApplyListApi.Result> result, boolean set) {
        // For each record, a group found in the local database supplies the name; otherwise the
        // server-provided name is kept.
        if (set) {
            // 设置群名字
            for (GroupApplyListApi.Result.RecordsBean record : result.getData().getRecords()) {
                GroupListEntity group = DbManager.getInstance().getGroupListManager().getGroup(record.getGroupId());
                record.setGroupName(group == null ? record.getGroupName() : group.getGroupName());
            }
        }
    }

    /**
     * 发送同意/拒绝 请求
     *
     * @param status  同意：true
     * @param members
     */
    public final void sendVerifyRequest(boolean status, List<GroupApplyVerifyApi.MemReq> members) {
        // The response is read as a raw JsonElement because each result object uses the request id
        // itself as a key, which a fixed model class cannot map.
        HttpEngine.postRequest(this, new GroupApplyVerifyApi().setVerfiyStatus(status).setVerfiyUserId(userUid).setMemreqParams(members), new SimpleHttpCallback<HttpData<JsonElement>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.showError(e);
            }

            @Override
            public void onSucceed(HttpData<JsonElement> result) {
                // With no data a failure toast is shown and no row or selection is changed.
                if (result.getData() == null) {
                    ToastUtil.showUpperToast(getStringById(R.string.common_operate_fail));
                    return;
                }
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(GroupApplyVerifyApi.Result.class, new GroupApplyVerifyResultDeserializer());
                // The data is parsed as an array of result objects, each built by the registered
                // deserializer.
                List<GroupApplyVerifyApi.Result> results = gsonBuilder.create().fromJson(result.getData(), new TypeToken<ArrayList<GroupApplyVerifyApi.Result>>() {
                }.getType());
                applyVerifyResults(results);
            }
        });
    }

    public final void toggleSelectMode() {
        // Flipping the field and then calling selectAll or clearSelection keeps the header
        // checkbox, the field and the adapter's selection consistent.
        selectMode = !selectMode;
        if (selectMode) {
            binding.checkBox.setBackgroundResource(R.drawable.ic_checkbox_checked);
            adapter.selectAll();
        } else {
            binding.checkBox.setBackgroundResource(R.drawable.ic_check_box_uncheck);
            adapter.clearSelection();
        }
    }

    public final void finishRefresh() {
        // Stops both the pull-to-refresh and the load-more indicators, whichever one is running.
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    /**
     * @param result
     * @param flag   :拼装群名
     */
    public final void handleListResult(HttpData<GroupApplyListApi.Result> result, boolean flag) {
        // Page 1 replaces the adapter's list; any later page is appended after the existing rows.
        if (pageNum == 1) {
            if (result.getData() != null) {
                fillGroupNames(result, flag);
                adapter.setList(result.getData().getRecords());
                // An empty first page also hides the batch bar for other apply types; nothing
                // shown here makes it visible again.
                if (result.getData().getRecords() == null || result.getData().getRecords().isEmpty()) {
                    binding.bottomLl.setVisibility(View.GONE);
                    binding.divider.setVisibility(View.GONE);
                }
            }
        } else {
            if (result.getData() != null) {
                fillGroupNames(result, flag);
                adapter.addData(result.getData().getRecords());
            }
        }
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
        // Only an empty record list ends paging: page 3 with 0 records stays at pageNum 3 and
        // shows no more data, while page 3 with 15, 4 or null records advances pageNum to 4.
        if (result.getData() != null && null != result.getData().getRecords() && result.getData().getRecords().isEmpty()) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            pageNum++;
            binding.refreshLayout.finishLoadMore();
        }
    }


    public final void applyVerifyResults(List<GroupApplyVerifyApi.Result> results) {
        List<GroupApplyListApi.Result.RecordsBean> datas = adapter.getData();
        // Rows are indexed by request id so each verify result finds its row directly; a duplicate
        // id keeps the last row.
        Map<String, GroupApplyListApi.Result.RecordsBean> map = new HashMap<>();
        for (GroupApplyListApi.Result.RecordsBean data : datas) {
            map.put(data.getMemreqUuid(), data);
        }
        for (GroupApplyVerifyApi.Result r : results) {
            GroupApplyListApi.Result.RecordsBean data = map.get(r.getMemreqUuid());
            // Only results reporting success change a row; the status string is turned into an int
            // by Integer.parseInt, which throws NumberFormatException on non-numeric text.
            if (r.isResult()) {
                int position = adapter.getItemPosition(data);
                data.setBeStatus(Integer.parseInt(r.getBeStatus()));
                // Only the changed row is redrawn, at the position the adapter reports for that
                // record.
                adapter.notifyItemChanged(position);
            }
        }
        // Selection is cleared after every verify response, even when some results reported
        // failure.
        adapter.clearSelection();
    }


    public final void showConfirmPopup(boolean status, List<GroupApplyListApi.Result.RecordsBean> selectedItems) {
        // The popup has an empty title, and its message text depends on whether this is an
        // approval or a refusal.
        CustomRightPrimaryPopup customRightPrimaryPopup = new CustomRightPrimaryPopup(getActivity(), "", getResources().getString(status ? R.string.group_apply_agree_pop_content : R.string.group_apply_refuse_pop_content));
        new XPopup.Builder(getActivity()).moveUpToKeyboard(false)
                .asCustom(customRightPrimaryPopup)
                .show();
        // The confirm listener is attached after show(); only confirmation sends a request, one
        // MemReq per item built from its group id and request id.
        customRightPrimaryPopup.setOnConfirmClickListener(new CustomRightPrimaryPopup.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                List<GroupApplyVerifyApi.MemReq> memReqs = new ArrayList<>();
                for (GroupApplyListApi.Result.RecordsBean item : selectedItems) {
                    memReqs.add(new GroupApplyVerifyApi.MemReq(item.getGroupId(), item.getMemreqUuid()));
                }

                // The same status flag that chose the popup text decides approve or refuse in the
                // request.
                sendVerifyRequest(status, memReqs);
            }
        });
    }


    public final void onBatchAction(boolean isAgree) {
        // Batch actions use the adapter's current selection; an empty or null selection shows a
        // toast and opens no popup.
        List<GroupApplyListApi.Result.RecordsBean> selectedItems = adapter.getSelectedItems();
        if (selectedItems == null || selectedItems.isEmpty()) {
            ToastUtil.showUpperToast(R.string.multi_mode_no_data_select);
            return;
        }
        showConfirmPopup(isAgree, selectedItems);
    }

    /**
     * Each object is expected to hold one status key plus one other key, which is a request id
     * mapped to a boolean; for example, status "2" and key "abc" set to true give beStatus "2",
     * memreqUuid "abc" and result true.
     */
    public class GroupApplyVerifyResultDeserializer implements JsonDeserializer<GroupApplyVerifyApi.Result> {
        @Override
        public GroupApplyVerifyApi.Result deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObject = json.getAsJsonObject();
            String status = StringScrambler.scramble("").intern();
            GroupApplyVerifyApi.Result result = new GroupApplyVerifyApi.Result();
            // If the status key is missing, beStatus is left unset on the result.
            if (jsonObject.get(status) != null) {
                result.setBeStatus(jsonObject.get(status).getAsString());
            }
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                // When several non-status keys exist, each overwrites the previous one, so the
                // last in iteration order wins.
                if (!entry.getKey().equals(status)) {
                    // any other key is a request id mapped to its boolean result
                    result.setMemreqUuid(entry.getKey());
                    result.setResult(entry.getValue().getAsBoolean());
                }
            }
            return result;
        }
    }

}
