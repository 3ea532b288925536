/*
 * Hosts the contacts tab as a single list row; the binding does nothing, so all paging lives in
 * the row's own layout view.
 */
package com.alneno.imsdk.contact.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The contacts tab list under its header: one row, item_frg_contact_rv, whose TabLinearLayout holds the
 * friends, groups and subsets pages.
 */
public class FrgFriendAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FrgFriendAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Binding nothing means the string items only decide how many rows exist.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        // the row's TabLinearLayout sets up its own pages
    }
}
