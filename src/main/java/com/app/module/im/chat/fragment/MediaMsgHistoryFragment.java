/*
 * Shows a chat session's media messages in a paged list, optionally filtered by a set of codes
 * picked on a separate selection screen. The selection travels through the ChatHisTransfer
 * singleton: it is pushed there before the selector opens, and read back when a LiveDataBus
 * channel fires. Each selection change or reset clears the list and reloads from page 1, and each
 * page callback appends results. Tapping an item previews every loaded message, from a list built
 * lazily and discarded whenever new data arrives.
 */
package com.app.module.im.chat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.owen.im.OIM;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;
import com.alneno.mediapick.PicturePreviewUtil;
import com.alneno.mediapick.PreviewModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.module.feature.chat.activity.ChatHisSelectUserActivity;
import app.messenger.client.module.chat.adapter.MediaMsgHistoryAdapter;
import app.client.messenger.module.chat.databinding.FragmentMediaMsgHistoryBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.ChatHisTransfer;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;

public class MediaMsgHistoryFragment extends BaseFragment<FragmentMediaMsgHistoryBinding> implements OnRefreshLoadMoreListener {

    public MediaMsgHistoryAdapter adapter;
    public String sessionId;
    public boolean isGroupChat;

    /**
     * Results last read from the transfer singleton; the final entry supplies the thumbnail shown
     * in the filter bar.
     */
    public List<ChatHisTransfer.ResultModel> selectedResults = new ArrayList<>();
    /**
     * One-based page number sent with each query; onRefresh resets it to 1 and onLoadMore advances
     * it.
     */
    public int pageIndex = 1;
    /**
     * Codes of the selected results, passed as the query filter and handed to the selector screen.
     */
    public Set<String> selectedMsgIds = new HashSet<>();

    @Override
    public void initData() {
        // adapter is only assigned in initView, so that method must run before this one or the
        // listener line below throws.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).observe(this, this::updateTransferResults);
        setOnSingleClickListener(binding.llSelectUser, this::openSelectUser);
        setOnSingleClickListener(binding.tvReset, this::resetSelection);
        adapter.setOnItemClickListener(this::previewItem);
    }

    @Override
    public void initView() {
        sessionId = getArguments().getString(StringScrambler.scramble("").intern());
        isGroupChat = getArguments().getBoolean(StringScrambler.scramble("").intern());
        // Defaults to false, so the filter bar stays hidden unless the caller asks for it.
        boolean isShowFilter = getArguments().getBoolean(StringScrambler.scramble("").intern(), false);
        binding.llFilter.setVisibility(isShowFilter ? View.VISIBLE : View.GONE);
        adapter = new MediaMsgHistoryAdapter(R.layout.item_chat_history_for_media);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_hist_no_data, null);
        adapter.setEmptyView(emptyView);
        binding.chatHistoryMediaRv.setAdapter(adapter);
        binding.srlRefresh.setOnRefreshLoadMoreListener(this);
        // Triggers the first page load as soon as the list is wired up.
        onRefresh(binding.srlRefresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_msg_history;
    }


    /**
     * The three argument keys written here must match the ones initView reads back.
     */
    public static MediaMsgHistoryFragment newInstance(String sessionId, boolean isGroupChat, boolean isShowFilter) {
        Bundle args = new Bundle();
        args.putString(StringScrambler.scramble("").intern(), sessionId);
        args.putBoolean(StringScrambler.scramble("").intern(), isGroupChat);
        args.putBoolean(StringScrambler.scramble("").intern(), isShowFilter);
        MediaMsgHistoryFragment fragment = new MediaMsgHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateTransferResults(Object event) {
        selectedResults = ChatHisTransfer.getInstance().getTransferList();
        // On an empty result the current filter codes stay untouched and no reload happens.
        if (selectedResults == null || selectedResults.size() == 0) {
            return;
        }

        ChatHisTransfer.ResultModel lastResult = null;
        if (selectedResults.size() == 1) {
            lastResult = selectedResults.get(0);
            binding.tvTipsMore.setVisibility(View.GONE);
        } else {
            // With several results the last one is shown and the text reports how many others
            // exist, e.g. 3 results give a suffix of 2.
            lastResult = selectedResults.get(selectedResults.size() - 1);
            binding.tvTipsMore.setVisibility(View.VISIBLE);
            binding.tvTipsMore.setText(StringScrambler.scramble("").intern() + (selectedResults.size() - 1));
        }

        binding.tvReset.setVisibility(View.VISIBLE);
        String imageUrl = lastResult.getSummary();
        com.alneno.jimsdk.imageloader.ImageLoader.getInstance()
                .fromUrl(imageUrl)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .roundCorner(true)
                .cornerRadius(ConvertUtils.dp2px(4))
                .into(binding.ivArrow);

        // Clearing the shared list keeps a later event from applying the same selection again.
        ChatHisTransfer.getInstance().clearTransferList();
        selectedMsgIds.clear();
        for (ChatHisTransfer.ResultModel resultModel : selectedResults) {
            selectedMsgIds.add(resultModel.getCode());
        }
        onRefresh(binding.srlRefresh);
    }


    private void openSelectUser(View view) {
        // The current codes are stored before the activity starts so the selector can read them.
        ChatHisTransfer.getInstance().setTransferSet(selectedMsgIds);
        Intent intent = new Intent(getActivity(), ChatHisSelectUserActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), this.sessionId);
        intent.putExtra(StringScrambler.scramble("").intern(), this.isGroupChat);
        // Passes the integer 1 under the third extra key.
        intent.putExtra(StringScrambler.scramble("").intern(), 1);
        startActivity(intent);
    }

    private void resetSelection(View view) {
        selectedMsgIds.clear();
        // Emptying both collections makes the following reload query without a filter.
        selectedResults.clear();
        binding.tvReset.setVisibility(View.GONE);
        binding.ivArrow.setImageResource(R.drawable.icon_arrow_down);
        binding.tvTipsMore.setVisibility(View.GONE);
        onRefresh(binding.srlRefresh);
    }

    public List<PreviewModel> previewList;

    private void previewItem(BaseQuickAdapter adapter, View view, int position) {
        // The preview list stays cached until appendMessages sets it to null, so it always mirrors
        // the adapter's current data.
        if(previewList == null){
            previewList = new ArrayList<>();
            List<MessageModel> models = this.adapter.getData();
            for(MessageModel messageModel : models){
                // The video flag is true only when the message type equals 2.
                boolean isVideo = messageModel.getMessageType() == 2;
                Pair<Integer, String> pair = MessageExtUtils.getFilePathWithStatus(messageModel);
                String filePath = MessageExtUtils.resolveFilePath(messageModel.getMessageTypeBaseModel().getThuFilePath());
                PreviewModel previewModel = new PreviewModel(filePath, pair.second, isVideo);
                previewList.add(previewModel);
            }
        }
        // position can index previewList directly because it holds one entry per adapter item, in
        // the same order.
        PicturePreviewUtil.previewList(getActivity(), previewList, position);
    }

    private void loadHistory() {
        // The callback appends whatever page comes back, so refresh must empty the adapter before
        // calling this.
        OIM.getInstance().getMessageManager().queryMediaMessages(sessionId, pageIndex, selectedMsgIds, result -> appendMessages(result));
    }

    public final void appendMessages(List result) {
        List<MessageModel> messages = OIMMsgBeanConverterUtils.toMessageModels(result);
        adapter.addData(messages);
        // the preview list is rebuilt from the adapter data on the next click
        previewList = null;
        // Ends the load-more spinner; nothing here ends a pull-to-refresh.
        binding.srlRefresh.finishLoadMore();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before querying, so after the initial page 1 the first load-more requests
        // page 2.
        pageIndex += 1;
        loadHistory();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        // The data list is cleared in place and the adapter notified, so the appended first page
        // replaces the old rows.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadHistory();
    }
}
