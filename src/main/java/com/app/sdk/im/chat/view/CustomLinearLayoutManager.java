/*
 * Wraps LinearLayoutManager so that errors thrown while laying out or scrolling children are
 * logged and swallowed instead of reaching the RecyclerView. When a scroll fails with
 * IndexOutOfBoundsException, it logs the error, asks for a fresh layout pass and reports zero
 * pixels scrolled. Smooth scrolling either uses the stock behaviour or a LinearSmoothScroller
 * whose pace comes from the static smoothScrollSpeed, so one setting applies to every instance.
 */
package com.app.sdk.im.chat.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;

/**
 * LinearLayout布局管理器，它可以控制平滑滚动的速度。
 *
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * Time in milliseconds per density-independent pixel; a larger value makes smooth scrolls
     * slower.
     */
    public static float smoothScrollSpeed = 1f;
    // 为 true 时使用默认的平滑滚动
    public static boolean useDefaultScroll = false;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public static float getSmoothScrollSpeed() {
        return smoothScrollSpeed;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Any exception from the base layout pass is logged and the pass ends without
            // rethrowing.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.logInfo(StringScrambler.scramble("").intern() + e);
        } catch (Exception e) {
            Logger.logInfo(StringScrambler.scramble("").intern() + e);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.logInfo(StringScrambler.scramble("").intern() + e + StringScrambler.scramble("").intern() + dx);
            try {
                // Schedules a new layout pass so the children can be rebuilt from current adapter
                // data.
                requestLayout();
            } catch (Exception ex) {
                Logger.logInfo(StringScrambler.scramble("").intern() + ex);
            }
            // Zero tells RecyclerView that no distance was consumed, so the scroll stops here.
            return 0;
        } catch (Exception e) {
            Logger.logInfo(StringScrambler.scramble("").intern() + e);
        }
        return 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.logInfo(StringScrambler.scramble("").intern() + e + StringScrambler.scramble("").intern() + dy);
            try {
                requestLayout();
            } catch (Exception ex) {
                Logger.logInfo(StringScrambler.scramble("").intern() + ex);
            }
            return 0;
        } catch (Exception e) {
            Logger.logInfo(StringScrambler.scramble("").intern() + e);
        }
        return 0;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // 位置越界时不滚动
        if (position < 0 || (recyclerView.getAdapter() != null && position >= recyclerView.getAdapter().getItemCount())) return;
        if (useDefaultScroll) {
            super.smoothScrollToPosition(recyclerView, state, position);
        } else {
            RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Divides by density to get milliseconds per physical pixel; for example,
                    // speed 1 on a density-3 screen gives about 0.33 ms per pixel.
                    return CustomLinearLayoutManager.getSmoothScrollSpeed() / displayMetrics.density; // 可以根据需求返回自定义滑动速度
                }
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Delegating to the layout manager keeps the scroll direction in line with its
                    // orientation and reverse-layout setting.
                    return CustomLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
            };
            scroller.setTargetPosition(position);
            // The target position must be set before the scroller is started.
            startSmoothScroll(scroller);
        }
    }
}
