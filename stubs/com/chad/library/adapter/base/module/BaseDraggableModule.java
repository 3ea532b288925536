// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served): drag-to-reorder over ItemTouchHelper;
// moving an item swaps it through the adapter's data and reports start/moving/end to the OnItemDragListener.
package com.chad.library.adapter.base.module;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collections;
import java.util.List;

public class BaseDraggableModule {
    private final BaseQuickAdapter<?, ?> baseQuickAdapter;
    private boolean isDragEnabled;
    private boolean isDragOnLongPressEnabled = true;
    private int toggleViewId;
    private OnItemDragListener onItemDragListener;
    public ItemTouchHelper itemTouchHelper;

    public BaseDraggableModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        this.baseQuickAdapter = baseQuickAdapter;
        itemTouchHelper = new ItemTouchHelper(new Callback());
    }

    public void setDragEnabled(boolean enabled) {
        isDragEnabled = enabled;
    }

    public void setDragOnLongPressEnabled(boolean enabled) {
        isDragOnLongPressEnabled = enabled;
    }

    public void setToggleViewId(int toggleViewId) {
        this.toggleViewId = toggleViewId;
    }

    public boolean hasToggleView() {
        return toggleViewId != 0;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        this.onItemDragListener = listener;
    }

    public void attachToRecyclerView(@NonNull RecyclerView recyclerView) {
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /** Lets the toggle view start a drag on touch (or the item on long press). */
    public void initView(@NonNull BaseViewHolder holder) {
        if (!isDragEnabled || !hasToggleView()) {
            return;
        }
        View toggle = holder.itemView.findViewById(toggleViewId);
        if (toggle == null) {
            return;
        }
        if (isDragOnLongPressEnabled) {
            toggle.setOnLongClickListener(v -> {
                if (isDragEnabled) {
                    itemTouchHelper.startDrag(holder);
                }
                return true;
            });
        } else {
            toggle.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN && isDragEnabled) {
                    itemTouchHelper.startDrag(holder);
                    return true;
                }
                return false;
            });
        }
    }

    protected int getViewHolderPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition() - baseQuickAdapter.getHeaderLayoutCount();
    }

    private boolean inRange(int position) {
        return position >= 0 && position < baseQuickAdapter.getData().size();
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = getViewHolderPosition(source);
        int to = getViewHolderPosition(target);
        if (inRange(from) && inRange(to)) {
            List<?> data = baseQuickAdapter.getData();
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(data, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(data, i, i - 1);
                }
            }
            baseQuickAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        }
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder));
        }
    }

    private class Callback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int type = viewHolder.getItemViewType();
            if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                    || type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.LOAD_MORE_VIEW) {
                return makeMovementFlags(0, 0);
            }
            // Drag directions are fixed to all four here, unlike the library's callback, whose
            // drag and swipe flags can be changed through setters.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return isDragEnabled && isDragOnLongPressEnabled && !hasToggleView();
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swipe is always off in this stub and onSwiped does nothing. In the library, setting
            // isSwipeEnabled on the draggable module turns swipe on and reports it to an
            // OnItemSwipeListener.
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                onItemDragStart(viewHolder);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {
            return source.getItemViewType() == target.getItemViewType();
        }

        @Override
        public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, int fromPos,
                            @NonNull RecyclerView.ViewHolder target, int toPos, int x, int y) {
            super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
            onItemDragMoving(source, target);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            onItemDragEnd(viewHolder);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }
}
