/*
 * A page of the chat emoji panel that shows one sticker package as a four-column grid with its
 * title, and passes a tapped sticker to the panel's listener. newInstance stores the package and
 * listener in fields and the page position in the arguments. initView builds the grid and adapter,
 * and initData fills them. updateEmojiPackage swaps in a new package and refreshes the grid when
 * the views exist. Only the position is in the arguments, so a fragment the system recreates has
 * no package or listener until they are set again.
 */
package com.app.module.im.chat.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alneno.base.fragment.BaseFragment;

import app.client.messenger.module.chat.databinding.FragmentStickersPackageBinding;
import app.messenger.client.module.chat.adapter.EmojiFragmentAdapter;
import app.messenger.client.module.chat.adapter.FrgStickersMallFeaturedRvAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.BigEmojiPackage;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersPackageBean;

/**
 * A page of the composer's emoji panel for one sticker package the user added: its stickers; a tap sends one
 * (through the panel's listener).
 */
public class BigEmojiFragment extends BaseFragment<FragmentStickersPackageBinding> {

    /**
     * The same argument key as EmojiFragment; each fragment reads it only from its own arguments.
     */
    private static final String ARG_POSITION = "emoji_page_position";
    private static final int SPAN_COUNT = 4;

    /**
     * These fields are set directly by newInstance and are not saved in the arguments, so they are
     * lost if the system recreates the fragment.
     */
    public EmojiFragmentAdapter.EmojiFragmentAdapterListener adapterListener;
    public StickersPackageBean packageBean;
    public FrgStickersMallFeaturedRvAdapter adapter;
    public int position;

    /**
     * Only position goes into the Bundle. The package and listener are kept as plain references on
     * the instance.
     */
    public static BigEmojiFragment newInstance(int position, StickersPackageBean packageBean,
                                               EmojiFragmentAdapter.EmojiFragmentAdapterListener listener) {
        BigEmojiFragment fragment = new BigEmojiFragment();
        fragment.adapterListener = listener;
        fragment.packageBean = packageBean;
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stickers_package;
    }

    @Override
    public void initView() {
        // A missing Bundle leaves position at 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt(ARG_POSITION);
        }
        FragmentStickersPackageBinding views = binding;
        // The shared sticker layout has a delete button; this panel page always hides it.
        views.btDelete.setVisibility(View.GONE);
        views.rv.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        adapter = new FrgStickersMallFeaturedRvAdapter(true);
        // Taps are ignored when the adapter has no item at that index or no listener is attached.
        adapter.setOnItemClickListener((a, view, index) -> {
            StickersBean bean = adapter.getItem(index);
            if (bean != null && adapterListener != null) {
                adapterListener.onStickerSelected(bean);
            }
        });
        views.rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        showPackage();
    }

    /** The package changed (e.g. after a sync): show its current stickers. */
    public void updateEmojiPackage(BigEmojiPackage emojiPackage) {
        // A null package is ignored and the current stickers stay on screen.
        if (emojiPackage == null) {
            return;
        }
        this.packageBean = emojiPackage.getPackageBean();
        showPackage();
    }

    private void showPackage() {
        // Before initView has created the adapter and binding, this does nothing. The new
        // packageBean is still stored, so initData shows it once the views exist.
        if (adapter == null || binding == null) {
            return;
        }
        FragmentStickersPackageBinding views = binding;
        // A null package gives an empty title and passes a null list to the adapter.
        views.tvTitle.setText(packageBean == null ? "" : packageBean.getName());
        adapter.setList(packageBean == null ? null : packageBean.getStickers());
    }
}
