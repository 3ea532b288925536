/*
 * Draws a vertical column of dots, one per item. The dot at selectedIndex is fully opaque and the
 * rest are at 30% alpha. Callers move the highlight with setSelectedIndex, which rebinds every
 * dot.
 */
package app.messenger.client.module.chat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * 消息列表指示点适配器
 */

public class MsgTopIndicatorAdapter extends RecyclerView.Adapter<MsgTopIndicatorAdapter.DotHolder> {

    public static class DotHolder extends RecyclerView.ViewHolder {
        public DotHolder(View itemView) {
            super(itemView);
        }
    }

    private int selectedIndex;
    private final int count;

    public int getSelectedIndex() {
        return selectedIndex;
    }


    public MsgTopIndicatorAdapter(int totalSize) {
        this.selectedIndex = 0;
        this.count = totalSize;

    }


    @Override
    public void onBindViewHolder(DotHolder holder, int position) {
        ImageView iv = (ImageView) holder.itemView;
        iv.setImageResource(R.drawable.shape_top_msg_indicator);
        iv.setAlpha(position == selectedIndex ? 1f : .3f);
    }

    @Override
    public DotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(parent.getContext());

        // Splits the parent's measured height into at most five slots. A 500px parent gives 100px
        // per dot with 8 items and 250px with 2 items. The parent must already be measured, or the
        // dots get zero height.
        int unitH = parent.getMeasuredHeight() / Math.min(count, 5);
        iv.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, unitH));
        iv.setPadding(0, ConvertUtils.dp2px(0.5F), 0, ConvertUtils.dp2px(0.5F));
        return new DotHolder(iv);
    }


    /**
     * Calls notifyDataSetChanged, which rebinds every dot so the old and new positions both get
     * their alpha updated.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return count;
    }
}
