/*
 * Grid layout manager that logs an IndexOutOfBoundsException during layout instead of letting it
 * propagate. It replaces smooth scrolling with a LinearSmoothScroller whose speed is set by a
 * static factor. The two static fields are shared by every instance.
 */
package com.app.sdk.im.chat.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;

public class CustomGridLayoutManager extends GridLayoutManager {
    /**
     * When true, smoothScrollToPosition falls back to the GridLayoutManager default scroller for
     * every instance.
     */
    public static boolean useDefaultSmoothScroll = false;

    /**
     * Milliseconds per pixel before division by screen density, so larger values scroll slower;
     * 1.0 on a density of 2 gives 0.5 ms per pixel.
     */
    public static float speedFactor = 1.0f;

    public static float getSpeedFactor() {
        return speedFactor;
    }

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public CustomGridLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An out-of-range index abandons this layout pass after logging the message; other
        // exceptions still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.logInfo(StringScrambler.scramble("").intern() + e.getMessage());
        }
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (useDefaultSmoothScroll) {
            super.smoothScrollToPosition(recyclerView, state, position);
            return;
        }
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return CustomGridLayoutManager.getSpeedFactor() / displayMetrics.density;
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction to the target is taken from this layout manager's own scroll
                // vector.
                return CustomGridLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

}
