/*
 * Builder for vertical list dividers given in dp. build rounds the sizes to pixels and copies
 * every setting into final locals, so setter calls made afterwards do not affect a decoration
 * already built. The decoration reserves size px below each item, except the last unless
 * showLastLine is set, and above the first when showFirstTopLine is set. onDraw then fills those
 * same gaps across the parent's width inside its padding and the extra insets, using the drawable
 * if one is set and otherwise the paint color.
 */
package com.alneno.base.view.custom.xdivider.builder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向列表分割线构建器（间距单位 dp）
 */
public class XLinearBuilder {

    private final float density;
    /**
     * The default line thickness is 1 dp.
     */
    private float spacing = 1f;
    private float leftPadding;
    private float rightPadding;
    private int color = 0xFFEEEEEE;
    private Drawable drawable;
    private boolean showLastLine;
    private boolean showFirstTopLine;

    public XLinearBuilder(Context context) {
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public XLinearBuilder setSpacing(float spacingDp) {
        this.spacing = spacingDp;
        return this;
    }

    public XLinearBuilder setLeftPadding(float paddingDp) {
        this.leftPadding = paddingDp;
        return this;
    }

    public XLinearBuilder setRightPadding(float paddingDp) {
        this.rightPadding = paddingDp;
        return this;
    }

    public XLinearBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public XLinearBuilder setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public XLinearBuilder setShowLastLine(boolean showLastLine) {
        this.showLastLine = showLastLine;
        return this;
    }

    public XLinearBuilder setShowFirstTopLine(boolean showFirstTopLine) {
        this.showFirstTopLine = showFirstTopLine;
        return this;
    }

    public RecyclerView.ItemDecoration build() {
        // Example: spacing 0.5 dp at density 3 is 1.5 px, which rounds to 2.
        final int size = Math.round(spacing * density);
        final int padLeft = Math.round(leftPadding * density);
        final int padRight = Math.round(rightPadding * density);
        final Paint paint = new Paint();
        paint.setColor(color);
        final Drawable lineDrawable = drawable;
        final boolean last = showLastLine;
        final boolean first = showFirstTopLine;
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                boolean isLast = position == state.getItemCount() - 1;
                int top = (position == 0 && first) ? size : 0;
                // Only top and bottom offsets are set, whatever the orientation of the layout
                // manager.
                outRect.set(0, top, 0, (!isLast || last) ? size : 0);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int left = parent.getPaddingLeft() + padLeft;
                // Lines span the parent's inner width, narrowed further by the left and right
                // insets.
                int right = parent.getWidth() - parent.getPaddingRight() - padRight;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    int position = parent.getChildAdapterPosition(child);
                    boolean isLast = position == state.getItemCount() - 1;
                    if (position == 0 && first) {
                        draw(c, left, child.getTop() - size, right, child.getTop());
                    }
                    // The same check as in getItemOffsets, so lines are drawn only where space was
                    // reserved.
                    if (!isLast || last) {
                        draw(c, left, child.getBottom(), right, child.getBottom() + size);
                    }
                }
            }

            private void draw(Canvas c, int l, int t, int r, int b) {
                // A drawable set on the builder takes priority over the color.
                if (lineDrawable != null) {
                    lineDrawable.setBounds(l, t, r, b);
                    lineDrawable.draw(c);
                } else if (paint.getColor() != 0) {
                    c.drawRect(l, t, r, b, paint);
                }
            }
        };
    }
}
