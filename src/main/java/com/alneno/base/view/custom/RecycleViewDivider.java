/*
 * Draws a drawable as a divider between RecyclerView items, either horizontally or vertically.
 * getItemOffsets reserves room before the first item when drawFirst is set, after the last item
 * when drawLast is set, and after every other item when drawBetween is set. onDraw paints the
 * drawable into those same gaps, using each child's edges along the list axis and the parent's
 * padding across it. Both methods use size and hasLineAfter, so the space reserved and the space
 * painted always match.
 */
package com.alneno.base.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分割线：用给定的 drawable 在条目之间画线（横向或纵向）
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    private final boolean drawLast;
    private final boolean drawFirst;
    private final boolean drawBetween;

    /**
     * @param orientation 0 横向（LinearLayoutManager.HORIZONTAL），1 纵向
     * @param drawLast    最后一个条目后是否画线
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId, boolean drawLast) {
        // This constructor draws no line before the first item and draws lines between items.
        this(context, orientation, drawableId, drawLast, false, true);
    }

    public RecycleViewDivider(Context context, int orientation, int drawableId, boolean drawLast, boolean drawFirst, boolean drawBetween) {
        this.orientation = orientation;
        // The drawable can be null, in which case size returns 0 and onDraw returns at once.
        this.divider = ContextCompat.getDrawable(context, drawableId);
        this.drawLast = drawLast;
        this.drawFirst = drawFirst;
        this.drawBetween = drawBetween;
    }

    private int size() {
        if (divider == null) {
            return 0;
        }
        // Only HORIZONTAL selects width; any other orientation value is treated as vertical and
        // uses the drawable's height.
        int s = orientation == LinearLayoutManager.HORIZONTAL ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        // A drawable with no intrinsic size reports -1, which is clamped here to 0.
        return Math.max(s, 0);
    }

    private boolean hasLineAfter(int position, int count) {
        boolean last = position == count - 1;
        // Example with 3 items: positions 0 and 1 follow drawBetween, and position 2 follows
        // drawLast.
        return last ? drawLast : drawBetween;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The count comes from the State, which is the item count for the current layout pass.
        int count = state.getItemCount();
        int size = size();
        int before = (position == 0 && drawFirst) ? size : 0;
        int after = hasLineAfter(position, count) ? size : 0;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = size();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                if (position == 0 && drawFirst) {
                    // The first divider fills the space that getItemOffsets reserved just before
                    // the first child.
                    divider.setBounds(child.getLeft() - size, top, child.getLeft(), bottom);
                    divider.draw(c);
                }
                if (hasLineAfter(position, count)) {
                    divider.setBounds(child.getRight(), top, child.getRight() + size, bottom);
                    divider.draw(c);
                }
            } else {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                if (position == 0 && drawFirst) {
                    divider.setBounds(left, child.getTop() - size, right, child.getTop());
                    divider.draw(c);
                }
                if (hasLineAfter(position, count)) {
                    // Drawing happens in onDraw, so the dividers are painted beneath the children.
                    divider.setBounds(left, child.getBottom(), right, child.getBottom() + size);
                    divider.draw(c);
                }
            }
        }
    }
}
