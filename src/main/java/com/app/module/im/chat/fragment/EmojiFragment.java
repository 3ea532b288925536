/*
 * The first page of the chat emoji panel: a grid of recently used emojis, then all emojis, each
 * group under a full-width title row. initView sets up the eight-column grid and click handling.
 * initData rebuilds the shared emojis list that the adapter displays. A tapped emoji is recorded
 * as recent in EmojiManage and passed to the panel's listener.
 */
package com.app.module.im.chat.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alneno.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.client.messenger.module.chat.databinding.FragmentEmojiBinding;
import app.messenger.client.module.chat.adapter.EmojiAdapter;
import app.messenger.client.module.chat.adapter.EmojiFragmentAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.EmojiBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.EmojiManage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.emoji.EmojiInputFilter;

/**
 * First page of the composer's emoji panel: the recently used emojis, then all emojis. A tap inserts the
 * emoji into the input (through the panel's listener) and records it as recently used.
 */
public class EmojiFragment extends BaseFragment<FragmentEmojiBinding> {

    private static final String ARG_POSITION = "emoji_page_position";
    private static final int SPAN_COUNT = 8;

    public EmojiFragmentAdapter.EmojiFragmentAdapterListener adapterListener;
    /**
     * The adapter is given this same list object, so it must be changed in place with clear and
     * add, never replaced, or the grid would stop following it.
     */
    public final List<EmojiBean> emojis = new ArrayList<>();
    public EmojiAdapter adapter;
    public int position;

    /**
     * Only position is stored in the arguments. The listener is a plain field, lost if the system
     * recreates the fragment.
     */
    public static EmojiFragment newInstance(int position, EmojiFragmentAdapter.EmojiFragmentAdapterListener listener) {
        EmojiFragment fragment = new EmojiFragment();
        fragment.adapterListener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_emoji;
    }

    @Override
    public void initView() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt(ARG_POSITION);
        }
        FragmentEmojiBinding views = binding;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // Item type 2 rows fill all eight columns. Any other row takes one column, as does an
        // index past the list end.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int index) {
                // Titles take a whole row.
                return index < emojis.size() && emojis.get(index).getItemType() == 2 ? SPAN_COUNT : 1;
            }
        });
        views.rvEmoji.setLayoutManager(layoutManager);
        adapter = new EmojiAdapter(emojis);
        adapter.setOnItemClickListener((a, view, index) -> {
            EmojiBean bean = adapter.getItem(index);
            // Only type 1 items react; title rows and missing items are ignored.
            if (bean == null || bean.getItemType() != 1) {
                return;
            }
            // The emoji is recorded as recent before the listener runs. The recent group on screen
            // updates only the next time initData runs.
            EmojiManage.getInstance().addRecentEmoji(bean);
            if (adapterListener != null) {
                adapterListener.onEmojiClick(view, bean);
            }
        });
        views.rvEmoji.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // Clearing first keeps repeated calls from adding the titles and emojis again.
        emojis.clear();
        // The recent list is untyped, and each element is cast to EmojiBean; its title is added
        // only when the list is non-empty.
        List recent = EmojiManage.getInstance().getRecentEmojis();
        if (recent != null && !recent.isEmpty()) {
            emojis.add(new EmojiBean(getString(R.string.chat_emoji_recent_chat)));
            for (Object o : recent) {
                emojis.add((EmojiBean) o);
            }
        }
        // The full list always gets its title. Each emoji is then added from
        // EmojiInputFilter.emojiCodes with type 1 and its array index.
        emojis.add(new EmojiBean(getString(R.string.chat_emoji_all_chat)));
        for (int i = 0; i < EmojiInputFilter.emojiCodes.length; i++) {
            emojis.add(new EmojiBean(EmojiInputFilter.emojiCodes[i], 1, i));
        }
        // The adapter is null when this runs before initView, in which case the list is filled and
        // shown once the adapter is created over it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
