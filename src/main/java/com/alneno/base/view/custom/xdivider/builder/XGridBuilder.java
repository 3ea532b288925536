/*
 * Builder that takes column and row spacing in dp and, in build, rounds them to pixels for an item
 * decoration that splits the column spacing between the cells of a grid row and adds row spacing
 * above every row after the first. The pixel values are captured at build time, so setter calls
 * made afterwards do not change a decoration already built.
 */
package com.alneno.base.view.custom.xdivider.builder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距构建器（单位 dp）：spacing 为列间距，hLineSpacing 为行间距
 */
public class XGridBuilder {

    private final float density;
    private float spacing;
    private float hLineSpacing;

    public XGridBuilder(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public XGridBuilder setSpacing(float spacingDp) {
        this.spacing = spacingDp;
        return this;
    }

    public XGridBuilder setHLineSpacing(float spacingDp) {
        this.hLineSpacing = spacingDp;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        final int colSpace = Math.round(spacing * density);
        final int rowSpace = Math.round(hLineSpacing * density);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int spanCount = 1;
                if (parent.getLayoutManager() instanceof GridLayoutManager) {
                    spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                }
                int column = position % spanCount;
                // Example: colSpace 30 and 3 spans give left/right of 0/20, 10/10 and 20/0, so
                // each gap between items is 30 and each cell loses 20 in total.
                outRect.left = column * colSpace / spanCount;
                outRect.right = colSpace - (column + 1) * colSpace / spanCount;
                // Row and column are found from the position with the span count, which assumes
                // each item takes one span.
                outRect.top = position >= spanCount ? rowSpace : 0;
            }
        };
    }
}
