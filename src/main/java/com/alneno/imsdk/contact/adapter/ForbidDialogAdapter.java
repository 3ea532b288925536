/*
 * Binds each mute-duration string to one bottom-sheet row, drawing a divider under every row but
 * the last.
 */
package com.alneno.imsdk.contact.adapter;

import androidx.annotation.NonNull;

import com.alneno.imsdk.contact.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 禁言时长 rows of the mute bottom sheet (item_forbid: title and divider).
 */
public class ForbidDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ForbidDialogAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.item_title, item);
        // getItemPosition looks the item up in the data, so the row matching the final index gets
        // no divider line.
        holder.setGone(R.id.line, getItemPosition(item) == getData().size() - 1);
    }
}
