/*
 * Sets a touch listener on the view at construction and tracks one gesture at a time. DOWN records
 * the finger's raw screen position and the view's start position. MOVE becomes a drag once the
 * finger passes the system touch slop, then moves the view by the finger's offset, kept inside the
 * parent minus margin. UP either animates the view to the nearer side edge or reports a click.
 */
package com.alneno.base.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 让一个小窗口可在父布局内拖动，松手后吸附到左右边缘（留 margin）；未拖动时视为点击
 */
public class DragHandler {

    private final View view;
    private final ViewGroup parent;
    private final int margin;
    private final OnDraggableClickListener clickListener;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging;

    @SuppressLint("ClickableViewAccessibility")
    public DragHandler(View view, ViewGroup parent, int margin, OnDraggableClickListener clickListener) {
        this.view = view;
        this.parent = parent;
        this.margin = margin;
        this.clickListener = clickListener;
        if (view != null) {
            view.setOnTouchListener((v, event) -> onTouch(event));
        }
    }

    private boolean onTouch(MotionEvent event) {
        int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = view.getX();
                startY = view.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-based, so the offset stays correct while the view
                // moves under the finger.
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    view.setX(clamp(startX + dx, margin, parentWidth() - view.getWidth() - margin));
                    view.setY(clamp(startY + dy, margin, parentHeight() - view.getHeight() - margin));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float center = view.getX() + view.getWidth() / 2f;
                    // Snaps to whichever side holds the view's center. Example: a parent 1080
                    // wide, a view 200 wide and a margin of 20; a center at 400, below 540, goes
                    // to x = 20, otherwise to 860.
                    float targetX = center < parentWidth() / 2f ? margin : parentWidth() - view.getWidth() - margin;
                    view.animate().x(targetX).setDuration(200).start();
                } else if (clickListener != null) {
                    clickListener.onClick(view);
                }
                return true;
            default:
                return false;
        }
    }

    private int parentWidth() {
        return parent == null ? 0 : parent.getWidth();
    }

    private int parentHeight() {
        return parent == null ? 0 : parent.getHeight();
    }

    private static float clamp(float value, float min, float max) {
        // When the view plus its margins is larger than the parent, the range is empty, so the
        // value is pinned at min.
        if (max < min) {
            return min;
        }
        return Math.max(min, Math.min(max, value));
    }

    public interface OnDraggableClickListener {
        void onClick(View view);
    }
}
