/*
 * Searches users by account name and lists the matches. The search button or the keyboard's search
 * or done action runs search, which posts a SearchFriendApi request. On success it refills the
 * shared results list and shows the empty label when nothing came back. Tapping a child view of a
 * row opens that user's contact detail. onEvent uses the adapter created in initView, so initView
 * has to run first.
 */
package com.alneno.imsdk.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.adapter.SearchFriendAdapter;
import com.alneno.imsdk.contact.api.SearchFriendApi;
import com.alneno.imsdk.contact.databinding.ActivitySearchFriendBinding;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.blankj.utilcode.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加好友: searches users by account and opens the found user's detail screen, where the request is sent.
 */
public class SearchFriendActivity extends BaseActivity<ActivitySearchFriendBinding> {

    /**
     * The adapter is built on this same list instance, so search changes it in place and then
     * notifies the adapter.
     */
    private final List<SearchFriendApi.SearchResult> results = new ArrayList<>();
    private SearchFriendAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchFriendActivity.class));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.start_search_friend_title));
        adapter = new SearchFriendAdapter(R.layout.item_contact_friend_search, results);
        mBinding.rvResult.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvResult.setAdapter(adapter);
    }

    @Override
    public void onEvent() {
        click(mBinding.tvSearch, v -> search());
        mBinding.etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Returning true consumes the action; other IME actions fall through to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                search();
                return true;
            }
            return false;
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // getItemOrNull guards against a position that no longer matches the list.
            SearchFriendApi.SearchResult item = adapter.getItemOrNull(position);
            if (item != null) {
                ContactDetailActivity.launch(this, item.getUserUID());
            }
        });
    }

    private void search() {
        String account = mBinding.etSearch.getText().toString().trim();
        // A blank or whitespace-only entry sends nothing and leaves the current results on screen.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        showLoadingDialog("");
        HttpEngine.postRequest(this, new SearchFriendApi().setUserName(account),
                new SimpleHttpCallback<HttpData<List<SearchFriendApi.SearchResult>>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<List<SearchFriendApi.SearchResult>> result) {
                        hideDialog();
                        // The old results are cleared even when data is null, so a null payload
                        // shows as an empty search with tvEmpty visible.
                        results.clear();
                        if (result.getData() != null) {
                            results.addAll(result.getData());
                        }
                        adapter.notifyDataSetChanged();
                        mBinding.tvEmpty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the previous results stay as they were.
                        hideDialog();
                        HttpExceptionHandler.showError(e);
                    }
                });
    }
}
