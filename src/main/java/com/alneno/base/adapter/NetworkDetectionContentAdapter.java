/*
 * Binds each step pair into tv_step, using the pair's text and picking its color from the pair's
 * flag.
 */
package com.alneno.base.adapter;

import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.R;

/**
 * 网络检测某一项下的步骤列表：文字，失败时为红色
 */
public class NetworkDetectionContentAdapter extends BaseQuickAdapter<Pair<String, Boolean>, BaseViewHolder> {

    public NetworkDetectionContentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder holder, Pair<String, Boolean> item) {
        // A null flag counts as failure, so only an explicit true gets the secondary text color;
        // anything else is shown in the failure color.
        boolean success = item.second != null && item.second;
        holder.setText(R.id.tv_step, item.first);
        holder.setTextColor(R.id.tv_step, ContextCompat.getColor(getContext(),
                success ? R.color.base_text_secondary : R.color.color_F93A2F));
    }
}
