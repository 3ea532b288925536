/*
 * Shows a paged, searchable list of text messages from one chat, optionally narrowed to chosen
 * senders. newInstance packs the chat id and display flags into fragment arguments, which initView
 * reads back before building the adapter and empty view; initData then wires the search box,
 * buttons and a bus channel that signals sender-picker results. Each search trigger trims the
 * input, strips RegexUtil matches and calls searchHistory, which clears the list and reloads from
 * page 1. Pages arrive in onHistoryLoaded, are converted to MessageModel, get sender names and
 * avatars in one-to-one chats, and are appended to the adapter.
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
import com.owen.im.OIM;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.RegexUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.module.feature.chat.activity.ChatHisSelectUserActivity;
import app.client.module.feature.chat.activity.FileHelperChatActivity;
import app.client.module.feature.chat.activity.GroupChatActivity;
import app.client.module.feature.chat.activity.SingleChatActivity;
import app.messenger.client.module.chat.adapter.TextMsgHistoryAdapter;
import app.client.messenger.module.chat.databinding.FragmentTextMsgHistoryBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.ChatHisTransfer;

/**
 * Also serves as the refresh and load-more listener of srlRefresh, so pull gestures drive the page
 * counter.
 */
public class TextMsgHistoryFragment extends BaseFragment<FragmentTextMsgHistoryBinding>
        implements OnRefreshLoadMoreListener {

    public TextMsgHistoryAdapter adapter;
    public String targetId;
    public String keyword;
    public boolean isGroup;
    public boolean isFileHelper;
    public boolean showAvatar;
    public boolean selectable;
    /**
     * Results last received from the sender picker; one entry of it supplies the preview image.
     */
    public List resultList = new ArrayList();
    /**
     * Sender ids sent with every text-message query and handed to the picker; rebuilt from picker
     * results and emptied by reset.
     */
    public Set selectedSenderIds = new HashSet();
    /**
     * One-based page number: refresh sets it to 1, load more adds 1, and loadHistory sends the
     * current value.
     */
    public int pageIndex = 1;
    /**
     * Message text inside the empty view, shown only when a search yields nothing or its input
     * strips to nothing.
     */
    public TextView noDataView;

    /**
     * Stores each flag as a fragment argument so the values survive fragment re-creation; initView
     * reads them back. showFilter is kept in no field and only sets the filter row's visibility.
     */
    public static TextMsgHistoryFragment newInstance( String targetId , boolean selectable ,
            String keyword , boolean isGroup , boolean showAvatar , boolean isFileHelper , boolean showFilter ) {
        Bundle arguments = new Bundle();
        arguments.putString(StringScrambler.scramble("" ).intern() , targetId);
        arguments.putBoolean(StringScrambler.scramble("" ).intern() , selectable);
        arguments.putString(StringScrambler.scramble("" ).intern() , keyword);
        arguments.putBoolean(StringScrambler.scramble("" ).intern() , isGroup);
        arguments.putBoolean(StringScrambler.scramble("" ).intern() , showAvatar);
        arguments.putBoolean(StringScrambler.scramble("" ).intern() , isFileHelper);
        arguments.putBoolean(StringScrambler.scramble("" ).intern() , showFilter);
        TextMsgHistoryFragment fragment = new TextMsgHistoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void initData() {
        // The observer is bound to the fragment's lifecycle; the posted payload is ignored, and
        // the results are read from ChatHisTransfer instead.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("" ).intern())
                .observe(this , o -> onSearchResultReceived(o));

        setOnSingleClickListener(binding.llSelectUser , v -> onSelectUserClick(v));
        setOnSingleClickListener(binding.tvReset , v -> onResetClick(v));
        setOnSingleClickListener(binding.searchIv , v -> onSearchClick(v));
        setOnSingleClickListener(binding.clearIv , v -> onClearClick(v));

        // The lambda parameter shadows the field, so onItemClick reads items through this.adapter.
        adapter.setOnItemClickListener((adapter , view , position) -> onItemClick(adapter , view , position));

        binding.chatHistorySearchEdt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged( CharSequence s , int start , int count , int after ) {}

            public void onTextChanged( CharSequence s , int start , int before , int count ) {}

            public void afterTextChanged( Editable s ) {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                binding.clearIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // Emptying the box drops old results and hides the no-data text without running a
                // query.
                if (s.length() == 0) {
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    if (noDataView != null) {
                        noDataView.setVisibility(View.GONE);
                    }
                }
            }
        });
        binding.chatHistorySearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction( TextView v , int actionId , KeyEvent event ) {
                // Only the search key or an unspecified action starts a search
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != 0) {
                    // Returning false leaves other actions to default handling.
                    return false;
                }
                String rawText = binding.chatHistorySearchEdt.getText().toString().trim();
                if (TextUtils.isEmpty(rawText)) {
                    // Blank input is consumed but starts nothing.
                    return true;
                }
                String filtered = RegexUtil.removeMatches(rawText);
                // If stripping the RegexUtil matches leaves nothing, the no-data message shows and
                // no query runs.
                if (TextUtils.isEmpty(filtered)) {
                    if (noDataView != null) {
                        noDataView.setVisibility(View.VISIBLE);
                        noDataView.setText(R.string.chat_history_no_data_text);
                    }
                    return true;
                }

                searchHistory(filtered);
                return true;
            }
        });
    }

    @Override
    public void initView() {
        targetId = getArguments().getString(StringScrambler.scramble("" ).intern());
        selectable = getArguments().getBoolean(StringScrambler.scramble("" ).intern());
        keyword = getArguments().getString(StringScrambler.scramble("" ).intern());
        // Missing boolean flags default to false; the string reads above have no default.
        isGroup = getArguments().getBoolean(StringScrambler.scramble("" ).intern() , false);
        showAvatar = getArguments().getBoolean(StringScrambler.scramble("" ).intern() , false);
        isFileHelper = getArguments().getBoolean(StringScrambler.scramble("" ).intern() , false);
        boolean showFilter = getArguments().getBoolean(StringScrambler.scramble("" ).intern() , false);

        binding.llFilter.setVisibility(showFilter ? View.VISIBLE : View.GONE);

        adapter = new TextMsgHistoryAdapter(R.layout.item_chat_history_for_text , isGroup);
        adapter.setFriendDisabled(showAvatar);
        adapter.setAvatar(keyword);

        // Inflated without a parent; the adapter shows it whenever its data is empty, while the
        // text inside stays hidden until a search finds nothing.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_hist_no_data , null);
        noDataView = emptyView.findViewById(R.id.no_data_tv);
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        adapter.setEmptyView(emptyView);
        binding.chatHistoryTextRv.setAdapter(adapter);
        binding.srlRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_text_msg_history;
    }

    /**
     * Clearing first makes page 1 land in an empty list; the keyword stored on the adapter is what
     * loadHistory sends, and onRefresh resets pageIndex to 1.
     */
    private void searchHistory( String keyword ) {
        KeyboardUtils.hideSoftInput(binding.chatHistorySearchEdt);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.setKeyword(keyword);
        onRefresh(binding.srlRefresh);
    }

    private void onSearchResultReceived( Object obj ) {
        resultList = ChatHisTransfer.getInstance().getTransferList();
        if (resultList == null || resultList.size() == 0) {
            return;
        }
        ChatHisTransfer.ResultModel tip;
        // With one result it becomes the tip; with several the last one is shown and tvTipsMore
        // gets the count of the others, so 3 results shows 2.
        if (resultList.size() == 1) {
            tip = (ChatHisTransfer.ResultModel) resultList.get(0);
            binding.tvTipsMore.setVisibility(View.GONE);
        } else {
            tip = (ChatHisTransfer.ResultModel) resultList.get(resultList.size() - 1);
            binding.tvTipsMore.setVisibility(View.VISIBLE);
            binding.tvTipsMore.setText(StringScrambler.scramble("").intern() + (resultList.size() - 1));
        }
        binding.tvReset.setVisibility(View.VISIBLE);
        // The tip's summary is loaded as an image URL into ivArrow, falling back to the default
        // avatar, with 4dp rounded corners.
        ImageLoader.getInstance().fromUrl(tip.getSummary())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .centerCrop(true)
                .roundRadius(ConvertUtils.dp2px(4))
                .into(binding.ivArrow);

        // The shared list is cleared after reading, and the sender set is rebuilt from each
        // result's code, so duplicate codes collapse.
        ChatHisTransfer.getInstance().clearTransferList();
        selectedSenderIds.clear();
        for (Object item : resultList) {
            ChatHisTransfer.ResultModel r = (ChatHisTransfer.ResultModel) item;
            selectedSenderIds.add(r.getCode());
        }

        // Reruns the current search with the new sender set; with an empty box this still queries,
        // using an empty keyword.
        String rawText = binding.chatHistorySearchEdt.getText().toString().trim();
        String filterText = rawText;
        if (!TextUtils.isEmpty(rawText)) {
            filterText = RegexUtil.removeMatches(rawText.toString());
        }
        searchHistory(filterText);
    }

    private void onSelectUserClick( View view ) {
        // Hands the current sender set to the shared holder before launching the picker with the
        // chat id and group flag.
        ChatHisTransfer.getInstance().setTransferSet(selectedSenderIds);
        Intent intent = new Intent(getActivity() , ChatHisSelectUserActivity.class);
        intent.putExtra(StringScrambler.scramble("" ).intern() , targetId);
        intent.putExtra(StringScrambler.scramble("" ).intern() , isGroup);
        intent.putExtra(StringScrambler.scramble("" ).intern() , 0);
        startActivity(intent);
    }

    private void onResetClick( View view ) {
        // Drops the sender filter and restores the arrow icon; a non-empty box is searched again
        // without it, an empty one just clears the list.
        selectedSenderIds.clear();
        resultList.clear();
        binding.tvReset.setVisibility(View.GONE);
        binding.ivArrow.setImageResource(R.drawable.icon_arrow_down);
        binding.tvTipsMore.setVisibility(View.GONE);

        String rawText = binding.chatHistorySearchEdt.getText().toString().trim();
        if (!TextUtils.isEmpty(rawText)) {
            String filtered = RegexUtil.removeMatches(rawText);
            searchHistory(filtered);
        } else {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            if (noDataView != null) {
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    private void onSearchClick( View view ) {
        KeyboardUtils.hideSoftInput(getActivity());
        String rawText = binding.chatHistorySearchEdt.getText().toString().trim();

        if (TextUtils.isEmpty(rawText)) {
            return;
        }

        String filtered = RegexUtil.removeMatches(rawText);

        if (TextUtils.isEmpty(filtered)) {
            if (noDataView != null) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(R.string.chat_history_no_data_text);
            }
            return;
        }

        searchHistory(filtered);
    }

    private void onClearClick( View view ) {
        // setText also fires afterTextChanged, which already clears the list; the check below
        // repeats that clearing.
        binding.chatHistorySearchEdt.setText("");

        if (binding.chatHistorySearchEdt.getText().toString().length() == 0) {
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            if (noDataView != null) {
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    private void loadHistory() {
        // Results come back through the callback; the query uses the adapter's keyword, the
        // current page and the sender set.
        OIM.getInstance().getMessageManager()
                .searchTextMessages(targetId , adapter.getKeyword() , pageIndex , selectedSenderIds , messageList -> onHistoryLoaded(messageList));
    }

    /**
     * Pages are appended, never replaced; the list is emptied only by searchHistory and the clear
     * and reset paths. The no-data text shows only when the whole list is still empty, not when a
     * later page comes back empty.
     */
    public final void onHistoryLoaded( List messageList ) {
        List models = OIMMsgBeanConverterUtils.toMessageModels(messageList);
        fillSenderInfo(models);
        adapter.addData(models);

        if (adapter.getData().size() == 0) {
            if (noDataView != null) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(R.string.chat_history_no_data_text);
            }
        }
        binding.srlRefresh.finishLoadMore();
    }

    public final void onItemClick( BaseQuickAdapter adapter , View view , int position ) {
        // Group chats take precedence; otherwise the file-helper flag picks between the two
        // one-to-one screens, each opened at the clicked message.
        MessageModel item = this.adapter.getItem(position);
        if (isGroup) {
            GroupChatActivity.startChatWithMessage(getActivity() , targetId , "" , "" , item);
        } else {
            if (isFileHelper) {
                FileHelperChatActivity.startWithModel(getActivity() , targetId , "" , "" , item);
            } else {
                SingleChatActivity.startChatWithMessage(getActivity() , targetId , "" , "" , item);
            }
        }
    }

    public final void fillSenderInfo( List messageModels ) {
        // In group chats the sender fields stay as the converter set them.
        if (isGroup) {
            return;
        }
        String myId = SpManager.getInstance().getLoginModel().getUserUID();
        for (Object item : messageModels) {
            MessageModel msg = (MessageModel) item;
            // The user's own messages take name and avatar from the login profile and a disable
            // status of 0.
            if (myId.equals(msg.getSenderId())) {
                msg.setSenderNickName(SpManager.getInstance().getLoginModel().getNickname());
                msg.setSenderAvatar(SpManager.getInstance().getLoginModel().getAvatar());
                msg.setFromDisableStatus(0);
                continue;
            }
            // A sender with no stored contact gets an empty name and avatar and a disable status
            // of 0.
            ContactEntity contact = DbManager.getInstance().getContactManager().getContactById(msg.getSenderId());
            String nickName = contact == null ? "" : contact.getNickNameOrRemark();
            String avatar = contact == null ? "" : contact.getAvatar();
            int disabledStatus = contact == null ? 0 : contact.getDisableStatus();
            msg.setSenderNickName(nickName);
            msg.setSenderAvatar(avatar);
            msg.setFromDisableStatus(disabledStatus);
        }
    }

    @Override
    public void onLoadMore( RefreshLayout refreshLayout ) {
        // Advances to the next page, for example from 1 to 2, whose results are appended below the
        // current ones.
        pageIndex ++;
        loadHistory();
    }

    @Override
    public void onRefresh( RefreshLayout refreshLayout ) {
        pageIndex = 1;
        loadHistory();
    }
}
