/*
 * Places fixed-width items in a grid of known total width. Each cell is totalSize / spanCount
 * wide, and the left and right offsets together fill the space an itemSize item leaves in its
 * cell, so that items sit dividerSize apart and the leftover width is split between the outer
 * edges. Every row after the first gets dividerSize on top. The span count comes from a
 * GridLayoutManager and is 1 for any other layout manager.
 */
package com.alneno.base.view.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 固定大小条目的网格：按总宽度把剩余空间平均分到两侧，条目之间留 dividerSize
 */
public class GridSpaceItemExDecoration extends RecyclerView.ItemDecoration {

    private final int totalSize;
    private final int itemSize;
    private final int dividerSize;

    public GridSpaceItemExDecoration(int totalSize, int itemSize, int dividerSize) {
        this.totalSize = totalSize;
        this.itemSize = itemSize;
        this.dividerSize = dividerSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        int cellWidth = totalSize / spanCount;
        int free = Math.max(cellWidth - itemSize, 0);
        int used = itemSize * spanCount + dividerSize * (spanCount - 1);
        int side = Math.max((totalSize - used) / 2, 0);
        // Example: totalSize 300, 3 spans, itemSize 80, dividerSize 10 give cellWidth 100, free 20
        // and side 20. Column 0 gets left 20 and right 0, column 1 left 10 and right 10, column 2
        // left 0 and right 20, so the items start at 20, 110 and 200.
        int left = side + column * (itemSize + dividerSize) - column * cellWidth;
        outRect.left = Math.max(Math.min(left, free), 0);
        outRect.right = Math.max(free - outRect.left, 0);
        // Positions below spanCount are in the first row, which needs no gap above it.
        outRect.top = position >= spanCount ? dividerSize : 0;
    }
}
