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
    public static boolean useDefaultSmoothScroll = false;

    public static float speedFactor = 1.0f;

    public static float getSpeedFactor() {
        return speedFactor;
    }

    public CustomGridLayoutManager(Context context, int i) {
        super(context, i);
    }

    public CustomGridLayoutManager(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.logInfo(StringScrambler.scramble("").intern() + e.getMessage());
        }
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int i) {
        if (useDefaultSmoothScroll) {
            super.smoothScrollToPosition(recyclerView, state, i);
            return;
        }
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return CustomGridLayoutManager.getSpeedFactor() / displayMetrics.density;
            }

            @Override
            public PointF computeScrollVectorForPosition(int i) {
                return CustomGridLayoutManager.this.computeScrollVectorForPosition(i);
            }
        };
        scroller.setTargetPosition(i);
        startSmoothScroll(scroller);
    }

}
