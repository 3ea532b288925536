/*
 * Forwards DiffUtil list updates to the conversation adapter. Each position is shifted by the
 * adapter's header count so that rows below the headers line up with list indexes.
 */
package app.messenger.client.mobile.utils;

import androidx.recyclerview.widget.ListUpdateCallback;

import chat.client.app.main.adapter.ConversationAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.view.layoutmanager.OffsetLinearLayoutManager;

public final class MyAdapterListUpdateCallback implements ListUpdateCallback {
    public final ConversationAdapter adapter;
    public final OffsetLinearLayoutManager layoutManager;

    public MyAdapterListUpdateCallback(ConversationAdapter adapter, OffsetLinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onInserted(int position, int count) {
        // With 2 headers, an insert at list position 0 becomes adapter position 2.
        int realPosition = position + adapter.getHeaderLayoutCount();
        adapter.notifyItemRangeInserted(realPosition, count);

        // Without a layout manager, only the ranged insert is sent.
        if (layoutManager == null) return;

        // Refresh everything when the insertion lies at or before the first visible item
        int firstPos = layoutManager.findFirstVisibleItemPosition() + adapter.getHeaderLayoutCount();
        // Example: with 1 header, first visible index 0 and an insert at 0, firstPos is 1 and
        // realPosition is 1, so the whole list is redrawn.
        if (firstPos >= realPosition) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        // Remove, move and change apply the same header offset; onChanged passes the payload
        // through.
        adapter.notifyItemRangeRemoved(position + adapter.getHeaderLayoutCount(), count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(
                fromPosition + adapter.getHeaderLayoutCount(),
                toPosition + adapter.getHeaderLayoutCount()
        );
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position + adapter.getHeaderLayoutCount(), count, payload);
    }
}
