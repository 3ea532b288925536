/*
 * Lists the user's subsets from the local database in one of two modes chosen by the intent. In
 * edit mode the adapter reports renames, deletes and drags back through the
 * OnManagerActionListener methods. In pick mode a row tap moves one friend into that subset. Every
 * change is first posted to the server, and only a success callback touches local data or
 * refreshes, so a failed request leaves the local database as it was. editMode, friendUid and
 * selectedUuid come from the intent, and userUid comes from the logged-in account.
 */
package com.alneno.imsdk.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.imsdk.contact.ContactInitializer;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.adapter.SubsetManagerAdapter;
import com.alneno.imsdk.contact.api.SubsetAddApi;
import com.alneno.imsdk.contact.api.SubsetDeleteApi;
import com.alneno.imsdk.contact.api.SubsetModifyApi;
import com.alneno.imsdk.contact.api.SubsetUpdateContactApi;
import com.alneno.imsdk.contact.databinding.ActivitySubsetManagerBinding;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.SubsetEntity;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分组管理. Opened from the subsets tab (launch): add, rename, delete and reorder subsets. Opened from a friend's
 * settings (start): pick the subset the friend goes in.
 */
public class SubsetManagerActivity extends BaseActivity<ActivitySubsetManagerBinding> implements SubsetManagerAdapter.OnManagerActionListener {
    private static final String EXTRA_EDIT = "subset_manager_edit";
    private static final String EXTRA_FRIEND_UID = "subset_manager_friend_uid";
    private static final String EXTRA_SELECTED = "subset_manager_selected";

    public boolean editMode;
    public String friendUid;
    public String selectedUuid;
    public String userUid;
    public SubsetManagerAdapter adapter;

    /** Manage the subsets. */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SubsetManagerActivity.class);
        intent.putExtra(EXTRA_EDIT, true);
        context.startActivity(intent);
    }

    /** Move a friend to another subset; selectedUuid is the friend's subset now. */
    public static void start(Activity activity, String friendUid, String selectedUuid) {
        Intent intent = new Intent(activity, SubsetManagerActivity.class);
        intent.putExtra(EXTRA_EDIT, false);
        intent.putExtra(EXTRA_FRIEND_UID, friendUid);
        intent.putExtra(EXTRA_SELECTED, selectedUuid);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        // A missing extra gives false, so an intent built without it opens pick mode; friendUid
        // and selectedUuid are null unless start supplied them.
        editMode = getIntent().getBooleanExtra(EXTRA_EDIT, false);
        friendUid = getIntent().getStringExtra(EXTRA_FRIEND_UID);
        selectedUuid = getIntent().getStringExtra(EXTRA_SELECTED);
        userUid = SpManager.getInstance().getLoginModel().getUserUID();

        mBinding.areaHeader.headerTitleTv.setText(editMode ? R.string.contact_subset_manage_title_groups : R.string.contact_subset_pick_title_groups);
        mBinding.areaHeader.headerRightTv.setVisibility(View.GONE);
        mBinding.tvAddSubset.setVisibility(editMode ? View.VISIBLE : View.GONE);

        adapter = new SubsetManagerAdapter(editMode, selectedUuid, this);
        mBinding.rv.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rv.setAdapter(adapter);
        // Row taps are wired only in pick mode; in edit mode the adapter reports actions through
        // this activity's listener methods instead.
        if (!editMode) {
            adapter.setOnItemClickListener((a, view, position) -> moveFriendTo(adapter.getItem(position)));
        }
        loadSubsets();
    }

    @Override
    public void onEvent() {
        mBinding.areaHeader.headerLeftBackIv.setOnClickListener(v -> finish());
        mBinding.tvAddSubset.setOnClickListener(v -> addSubset());
    }

    public final void loadSubsets() {
        List<SubsetEntity> subsets = DbManager.getInstance().getSubsetManager().queryAll();
        // The query result is copied before sorting so the list the database manager returned is
        // not reordered, and a null result shows as an empty list.
        List<SubsetEntity> list = subsets == null ? new ArrayList<>() : new ArrayList<>(subsets);
        // Sorts ascending by ugOrder, so orders 3, 1, 2 show as 1, 2, 3. Long.compare avoids the
        // overflow that subtracting two longs could cause, and equal orders keep their query order
        // because the sort is stable.
        Collections.sort(list, (a, b) -> Long.compare(a.getUgOrder(), b.getUgOrder()));
        adapter.setList(list);
    }

    /** After a change on the server: fetch the subsets again and show them. */
    public final void refreshSubsets() {
        // The local table is read again right after the refresh is requested, so the list shows
        // whatever the database holds at that moment.
        ContactInitializer.refreshSubsets(userUid);
        loadSubsets();
    }

    public final void addSubset() {
        showLoadingDialog("");
        // The new subset gets a fixed default name from resources and is not inserted locally; it
        // appears only after refreshSubsets reads it back.
        HttpEngine.postRequest(this, new SubsetAddApi().setUserUid(userUid)
                        .setUgName(getString(R.string.contact_subset_new_name_groups)),
                new SimpleHttpCallback<HttpData<Object>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        hideDialog();
                        refreshSubsets();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }

    public final void moveFriendTo(SubsetEntity subset) {
        // Guards against a null row item and against edit-mode launches, which carry no friendUid.
        if (subset == null || TextUtils.isEmpty(friendUid)) {
            return;
        }
        showLoadingDialog("");
        HttpEngine.postRequest(this, new SubsetUpdateContactApi().setUserUid(userUid)
                        .setUguUserUid(friendUid).setUguUgUuid(subset.getUgUuid()),
                new SimpleHttpCallback<HttpData<Object>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        hideDialog();
                        // The local contact record is updated only after the server accepted the
                        // move; then RESULT_OK is set and the screen closes.
                        DbManager.getInstance().getContactManager().updateSubset(friendUid, subset.getUgUuid());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }

    @Override
    public void onEditFinished(int position, SubsetEntity item, EditText et, String text) {
        String name = text == null ? "" : text.trim();
        // Trimmed text that is empty or equal to the current name sends no request, for example "
        // Work " on a subset named Work.
        if (TextUtils.isEmpty(name) || name.equals(item.getUgName())) {
            return;
        }
        // The current ugOrder is sent with the new name, so renaming leaves the subset's position
        // unchanged.
        HttpEngine.postRequest(this, new SubsetModifyApi().setUserUid(userUid).setUgUuid(item.getUgUuid())
                        .setUgName(name).setUgOrder(item.getUgOrder()),
                new SimpleHttpCallback<HttpData<Object>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        // The row's entity is updated in place and saved, so the adapter's item
                        // already holds the new name without a reload.
                        item.setUgName(name);
                        DbManager.getInstance().getSubsetManager().saveSubset(item);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Rebinding the row puts the unchanged stored name back over the rejected
                        // text.
                        adapter.notifyItemChanged(position);
                    }
                });
    }

    @Override
    public void onEditFocused(int position, SubsetEntity item, EditText et) {
        // Places the cursor after the existing name so typing appends to it.
        et.setSelection(et.getText().length());
    }

    @Override
    public void onDelete(int position, SubsetEntity item) {
        showLoadingDialog("");
        HttpEngine.postRequest(this, new SubsetDeleteApi().setUserUid(userUid).setUgUuid(item.getUgUuid()),
                new SimpleHttpCallback<HttpData<Object>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        hideDialog();
                        // The subset row is removed locally, and contacts that pointed to it are
                        // cleared, before the list is refreshed.
                        DbManager.getInstance().getSubsetManager().deleteSubset(item.getUgUuid());
                        DbManager.getInstance().getContactManager().clearSubset(item.getUgUuid());
                        refreshSubsets();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        hideDialog();
                    }
                });
    }

    /**
     * When there is no target, the dragged subset keeps its own order. For example, dragging a
     * subset with ugOrder 5 beside one with ugOrder 2 sends order 2 with the name unchanged.
     */
    @Override
    public void onItemMoved(int fromPosition, SubsetEntity dragged, int toPosition, SubsetEntity target,
                            boolean toFirst, boolean toLast) {
        // the dragged subset takes the order value of the one it was dropped beside
        long order = target == null ? dragged.getUgOrder() : target.getUgOrder();
        HttpEngine.postRequest(this, new SubsetModifyApi().setUserUid(userUid).setUgUuid(dragged.getUgUuid())
                        .setUgName(dragged.getUgName()).setUgOrder(order),
                new SimpleHttpCallback<HttpData<Object>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        // Dragging is switched off on both outcomes before the list is rebuilt.
                        adapter.setDragging(false);
                        refreshSubsets();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        adapter.setDragging(false);
                        // The local table was never changed, so reloading it puts the rows back in
                        // their order from before the drag.
                        loadSubsets();
                    }
                });
    }
}
