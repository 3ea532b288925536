/*
 * Shows a conversation's file messages in a list, with optional filtering by keyword and by chosen
 * senders. initView reads the arguments, builds the adapter and loads the full unfiltered list
 * into allMessages. Any search, sender selection or reset funnels into searchKeyword, which stores
 * the keyword on the adapter and runs onRefresh. onRefresh restarts paging at page 1 and calls
 * searchFileMessages, whose results appendMessages adds to the list. The sender selection comes
 * back through a LiveDataBus channel and the shared ChatHisTransfer holder. Clearing both filters
 * shows the cached allMessages again without a new query.
 */
package com.app.module.im.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.owen.im.OIM;
import com.owen.im.callback.interfaces.SearchResultCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.RegexUtil;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.imageloader.LoaderOptions;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.module.feature.chat.activity.ChatHisSelectUserActivity;
import app.client.module.feature.chat.activity.FileDetailActivity;
import app.messenger.client.module.chat.adapter.FileMsgHistoryAdapter;
import app.client.messenger.module.chat.databinding.FragmentFileMsgHistoryBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.ChatHisTransfer;

public class FileMsgHistoryFragment extends BaseFragment<FragmentFileMsgHistoryBinding> implements OnRefreshLoadMoreListener {
    public String conversationId;

    public boolean isGroup;
    public FileMsgHistoryAdapter adapter;

    /**
     * One-based page number sent to searchFileMessages; reset to 1 by loadFirstPage and onRefresh,
     * and raised by one on each load-more.
     */
    public int pageIndex = 1;
    /**
     * Unfiltered list cached by loadFirstPage; clearing the keyword or resetting the filter puts
     * this list back on the adapter instead of querying again.
     */
    public List<MessageModel> allMessages = new ArrayList<>();
    public List<ChatHisTransfer.ResultModel> selectedResults = new ArrayList<>();
    /**
     * Codes of the chosen senders, rebuilt in onDataChanged; both fetch calls pass it, so an empty
     * set means no sender filter.
     */
    public Set<String> selectedIds = new HashSet<>();

    public TextView noDataView;

    /**
     * Packs the three values under keys that initView reads back with the same calls; needFilter
     * is read with a default of false.
     */
    public static FileMsgHistoryFragment newInstance(String conversationId, boolean isGroup, boolean needFilter) {
        Bundle bundle = new Bundle();
        bundle.putString(StringScrambler.scramble("").intern(), conversationId);
        bundle.putBoolean(StringScrambler.scramble("").intern(), isGroup);
        bundle.putBoolean(StringScrambler.scramble("").intern(), needFilter);
        FileMsgHistoryFragment fragment = new FileMsgHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        // Fires when the sender-selection screen publishes its result, and is tied to this
        // fragment's lifecycle through observe(this, ...).
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).observe(this, this::onDataChanged);

        setOnSingleClickListener(binding.llSelectUser, this::onSelectUserClick);
        setOnSingleClickListener(binding.tvReset, this::onResetClick);

        // Uses the adapter built in initView, so initView must already have run or this line fails
        // on a null adapter.
        adapter.addChildClickViewIds(R.id.area_content);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.area_content) {
                    // Uses the outer field because the callback's own adapter parameter hides it.
                    MessageModel model = FileMsgHistoryFragment.this.adapter.getItem(position);
                    // Opens the file detail for the tapped item, identified by conversation, the
                    // message's client sequence and the group flag.
                    Intent intent = new Intent(getActivity(), FileDetailActivity.class);
                    intent.putExtra(StringScrambler.scramble("").intern(), conversationId);
                    intent.putExtra(StringScrambler.scramble("").intern(), model.getClientSeq());
                    intent.putExtra(StringScrambler.scramble("").intern(), isGroup);
                    startActivity(intent);
                }
            }
        });

        binding.chatHistorySearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text; clearing the text by hand also
                // drops the keyword and restores the cached full list.
                binding.clearIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                if (s.length() == 0) {
                    adapter.setKeyword("");
                    adapter.setList(allMessages);
                }
            }
        });
        setOnSingleClickListener(binding.clearIv, this::onClearClick);
        setOnSingleClickListener(binding.searchIv, this::onSearchClick);
        binding.chatHistorySearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Also accepts IME_ACTION_UNSPECIFIED, which some keyboards send for the enter
                // key, so either key starts the search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    String keyword = binding.chatHistorySearchEdt.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        // Returns true even when nothing is searched, so the key press is still
                        // consumed.
                        return true;
                    }
                    // If removeMatches strips the keyword to nothing, the empty-state text is
                    // shown and no query is sent.
                    keyword = RegexUtil.removeMatches(keyword);
                    if (TextUtils.isEmpty(keyword)) {
                        if (noDataView != null) {
                            noDataView.setVisibility(View.VISIBLE);
                            noDataView.setText(R.string.chat_history_no_data_text);
                        }
                        return true;
                    }
                    searchKeyword(keyword);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        conversationId = getArguments().getString(StringScrambler.scramble("").intern());
        isGroup = getArguments().getBoolean(StringScrambler.scramble("").intern());
        boolean needFilter = getArguments().getBoolean(StringScrambler.scramble("").intern(), false);
        // The sender-filter row is shown only when the caller asked for it.
        binding.llFilter.setVisibility(needFilter ? View.VISIBLE : View.GONE);
        adapter = new FileMsgHistoryAdapter(R.layout.item_chat_history_for_file);
        // The inflated view becomes the adapter's empty view. Its text starts out hidden and is
        // shown only by the explicit no-result paths.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_hist_no_data, null);
        noDataView = contentView.findViewById(R.id.no_data_tv);
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        adapter.setEmptyView(contentView);
        binding.chatHistoryFileRv.setAdapter(adapter);
        binding.srlRefresh.setOnRefreshLoadMoreListener(this);
        // Runs while selectedIds is still empty, so allMessages holds every file message in the
        // conversation.
        loadFirstPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_file_msg_history;
    }

    /**
     * Every filtered query goes through here: hide the keyboard, store the keyword on the adapter
     * where loadMessages reads it, then restart from page 1.
     */
    private void searchKeyword(String keyword) {
        KeyboardUtils.hideSoftInput(binding.chatHistorySearchEdt);
        adapter.setKeyword(keyword);
        onRefresh(binding.srlRefresh);
    }

    public final void loadFirstPage() {
        pageIndex = 1;
        // Fetches the whole file list in one call, so load-more is closed at once with
        // finishLoadMoreWithNoMoreData.
        OIM.getInstance().getMessageManager().getFileMessages(conversationId, selectedIds, new SearchResultCallback() {
            @Override
            public void onResult(List data) {
                List<MessageModel> allMsgItems = OIMMsgBeanConverterUtils.toMessageModels(data);
                allMessages.clear();
                allMessages.addAll(allMsgItems);
                adapter.setList(allMessages);
                binding.srlRefresh.finishLoadMoreWithNoMoreData();
            }
        });
    }

    /**
     * Clears the sender filter and restores the arrow icon that onDataChanged replaced with an
     * avatar. It then reruns the keyword search unfiltered, or shows the cached list when there is
     * no keyword.
     */
    private void onResetClick(View view) {
        selectedIds.clear();
        selectedResults.clear();
        binding.tvReset.setVisibility(View.GONE);
        binding.ivArrow.setImageResource(R.drawable.icon_arrow_down);
        binding.tvTipsMore.setVisibility(View.GONE);
        String keyword = binding.chatHistorySearchEdt.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            searchKeyword(RegexUtil.removeMatches(keyword));
        } else {
            adapter.setKeyword("");
            adapter.setList(allMessages);
        }
    }

    private void loadMessages() {
        // The keyword comes from the adapter, not the text field, so it is the value last passed
        // to searchKeyword.
        OIM.getInstance().getMessageManager().searchFileMessages(conversationId, adapter.getKeyword(), pageIndex, selectedIds,
                data -> appendMessages(data));
    }

    public final void appendMessages(List data) {
        List<MessageModel> allMsgItems = OIMMsgBeanConverterUtils.toMessageModels(data);
        adapter.addData(allMsgItems);
        // A size of zero after adding can only occur when page 1 came back empty, because
        // onRefresh cleared the list before that query.
        if (adapter.getData().size() == 0) {
            if (noDataView != null) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(R.string.chat_history_no_data_text);
            }
        }
        binding.srlRefresh.finishLoadMore();
    }

    public final void onDataChanged(Object object) {
        // Reads the picks the selection screen left in the shared holder; an empty or null list
        // leaves the current filter unchanged.
        selectedResults = ChatHisTransfer.getInstance().getTransferList();
        if (selectedResults != null && selectedResults.size() != 0) {
            ChatHisTransfer.ResultModel resultModel;
            if (selectedResults.size() == 1) {
                resultModel = selectedResults.get(0);
                binding.tvTipsMore.setVisibility(View.GONE);
            } else {
                // With several picks, the last one's avatar is shown and the text reports how many
                // others there are. For example, 3 picks show the last avatar and a count of 2.
                resultModel = selectedResults.get(selectedResults.size() - 1);
                binding.tvTipsMore.setVisibility(View.VISIBLE);
                binding.tvTipsMore.setText(StringScrambler.scramble("").intern() + (selectedResults.size() - 1));
            }
            binding.tvReset.setVisibility(View.VISIBLE);
            String avatarUrl = resultModel.getSummary();
            LoaderOptions options = ImageLoader.getInstance().fromUrl(avatarUrl);
            options.placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .round(true)
                    .roundRadius(ConvertUtils.dp2px(4))
                    .into(binding.ivArrow);
            // Empties the holder so the same picks are not applied again on a later event.
            ChatHisTransfer.getInstance().clearTransferList();
            selectedIds.clear();
            for (ChatHisTransfer.ResultModel model : selectedResults) {
                selectedIds.add(model.getCode());
            }
            String keyword = binding.chatHistorySearchEdt.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                keyword = RegexUtil.removeMatches(keyword);
            }
            // Runs even when the keyword is empty, so the new sender filter takes effect on its
            // own.
            searchKeyword(keyword);
        }
    }

    private void onClearClick(View view) {
        // setText("") triggers afterTextChanged, which already restores the cached list; the
        // search below runs only to apply a sender filter that is still active.
        binding.chatHistorySearchEdt.setText("");
        if (!selectedIds.isEmpty()) {
            searchKeyword("");
        } else {
            adapter.setKeyword("");
            adapter.setList(allMessages);
        }
    }

    private void onSelectUserClick(View view) {
        // Hands the current selection to the picker through the shared holder so it can show them
        // as already chosen.
        ChatHisTransfer.getInstance().setTransferSet(selectedIds);
        Intent intent = new Intent(getActivity(), ChatHisSelectUserActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), conversationId);
        intent.putExtra(StringScrambler.scramble("").intern(), isGroup);
        intent.putExtra(StringScrambler.scramble("").intern(), 2);
        startActivity(intent);
    }

    private void onSearchClick(View view) {
        // Unlike the keyboard's search action, this hides the keyboard before checking the
        // keyword, so the keyboard closes even when the field is empty.
        KeyboardUtils.hideSoftInput(getActivity());
        String keyword = binding.chatHistorySearchEdt.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        keyword = RegexUtil.removeMatches(keyword);
        if (TextUtils.isEmpty(keyword)) {
            if (noDataView != null) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(R.string.chat_history_no_data_text);
            }
            return;
        }
        searchKeyword(keyword);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raises the page before the query, so the first load-more after a refresh asks for page
        // 2.
        pageIndex++;
        loadMessages();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        // Clears the adapter's list in place before page 1 arrives, so the new results replace the
        // old rows rather than adding to them.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadMessages();
    }
}
