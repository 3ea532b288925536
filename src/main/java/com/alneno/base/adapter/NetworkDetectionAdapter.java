/*
 * Binds network-check result rows, each with a title, a state indicator, a rotatable arrow and a
 * nested list of content lines shown through NetworkDetectionContentAdapter. convert first hides
 * every indicator and then reveals only the ones that match the entry's state, so a recycled row
 * never keeps views from its previous entry. Callers find rows by their type value with
 * indexOfType and replace them with updateItemByType as each check finishes, and can count failed
 * rows with countErrorItems.
 */
package com.alneno.base.adapter;

import android.util.Pair;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.base.R;
import com.alneno.base.entity.NetworkDetectionEntity;

public class NetworkDetectionAdapter extends BaseQuickAdapter<NetworkDetectionEntity, BaseViewHolder> {

    /**
     * Chooses the arrow angle for a collapsed row (180 when true, 0 when false); an expanded row
     * always uses 90.
     */
    public boolean arrowFlip;

    public NetworkDetectionAdapter(int layoutResId, boolean arrowFlip) {
        super(layoutResId);
        this.arrowFlip = arrowFlip;
        // Clicks on the title bar reach the adapter's child-click listener, which can toggle the
        // entry's close flag and rebind the row.
        addChildClickViewIds(R.id.ll_title);
    }

    @Override
    public void convert(BaseViewHolder holder, NetworkDetectionEntity data) {
        // Status icon, spinner, wait label and arrow all start hidden; the content list is hidden
        // only while the entry is collapsed.
        holder.setText(R.id.tv_title, data.getTitle())
                .setGone(R.id.tv_wait, true)
                .setGone(R.id.iv_status, true)
                .setGone(R.id.pb_loading, true)
                .setGone(R.id.iv_arrow, true)
                .setGone(R.id.rv_content, data.isClose());
        if (data.getState() == 3) { // 异常
            holder.setVisible(R.id.iv_status, true);
            holder.setVisible(R.id.iv_arrow, true);
            holder.setImageDrawable(R.id.iv_status, ContextCompat.getDrawable(getContext(), R.drawable.ic_network_detection_error));
        } else if (data.getState() == 2) { // 正常
            holder.setVisible(R.id.iv_status, true);
            holder.setVisible(R.id.iv_arrow, true);
            holder.setImageDrawable(R.id.iv_status, ContextCompat.getDrawable(getContext(), R.drawable.ic_network_detection_normal));
        } else if (data.getState() == 1) { // 检测中
            // While a check is running, the arrow is shown only once at least one content line
            // exists, because there is nothing to expand before that.
            holder.setVisible(R.id.iv_arrow, !data.getContentList().isEmpty());
            holder.setVisible(R.id.pb_loading, true);
        } else {
            holder.setVisible(R.id.tv_wait, true);
        }
        ImageView ivArrow = holder.getView(R.id.iv_arrow);
        // For example, with arrowFlip true a collapsed row gets 180 and an expanded row gets 90.
        ivArrow.setRotation(data.isClose() ? (arrowFlip ? 180 : 0) : 90);
        // Every bind builds a new nested adapter from the entry's current content list, so the
        // inner list always matches the entry at bind time.
        BaseQuickAdapter<Pair<String, Boolean>, BaseViewHolder> quickAdapter = new NetworkDetectionContentAdapter(R.layout.item_network_detection_content);
        quickAdapter.setList(data.getContentList());
        RecyclerView recyclerView = holder.getView(R.id.rv_content);
        recyclerView.setAdapter(quickAdapter);
        recyclerView.setItemAnimator(null); // 禁用动画
    }

    public int countErrorItems() {
        int count = 0;
        for (NetworkDetectionEntity item : getData()) {
            // State 3 is the same state that convert draws with the error icon.
            if (item.getState() == 3) {
                count++;
            }
        }
        return count;
    }

    /**
     * 辅助函数：根据类型查找位置
     */
    public int indexOfType(int type) {
        for (int i = 0; i < getData().size(); i++) {
            // Returns the first match, so when several entries share a type, only the earliest one
            // is found.
            if (getData().get(i).getType() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 辅助函数：根据类型更新对应位置的 item
     */
    public void updateItemByType(int type, NetworkDetectionEntity updatedItem) {
        int position = indexOfType(type);
        if (position != -1) {
            // Replaces the whole entry at that position and rebinds that single row; an unknown
            // type leaves the list untouched.
            setData(position, updatedItem); // 刷新这个 position
        }
    }
}
