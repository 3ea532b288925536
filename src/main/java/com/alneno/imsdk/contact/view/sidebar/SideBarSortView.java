/*
 * Custom view that splits its height evenly among the strings in mList, draws each one centred in
 * its slot and highlights the one at mSelectIndex. Touch down and move map the finger's y to a
 * slot and report each newly entered letter through OnIndexChangedListener. Up and cancel report
 * the end of the gesture. A new list or a scroll-driven update changes the highlight and redraws
 * the view.
 */
package com.alneno.imsdk.contact.view.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The letter column of the contacts index: draws the letters top to bottom and reports the one under the finger.
 */
public class SideBarSortView extends View {
    /**
     * Never null: setList turns null into an empty array. An empty list draws nothing and ignores
     * touches.
     */
    private String[] mList = new String[0];
    /**
     * -1 means no letter is highlighted; every setList resets it.
     */
    private int mSelectIndex = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexChangedListener mListener;

    public SideBarSortView(Context context) {
        this(context, null);
    }

    public SideBarSortView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 11 scaled pixels, so the letters follow the user's font size setting.
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public String[] getList() {
        return mList;
    }

    public void setList(String[] list) {
        mList = list == null ? new String[0] : list;
        mSelectIndex = -1;
        invalidate();
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
        mListener = listener;
    }

    /** Highlights the given letter (while the list scrolls). */
    public void onItemScrollUpdateText(String word) {
        // Only an entry equal to the word can move the highlight; when the word is absent the
        // highlight and the drawing stay as they are.
        for (int i = 0; i < mList.length; i++) {
            if (mList[i].equals(word) && mSelectIndex != i) {
                mSelectIndex = i;
                invalidate();
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mList.length == 0) {
            return;
        }
        // A 520-pixel view with 26 letters gives 20-pixel slots. Letter i has its baseline at 20*i
        // + 15, three quarters of the way down its slot.
        float itemHeight = (float) getHeight() / mList.length;
        for (int i = 0; i < mList.length; i++) {
            mPaint.setColor(i == mSelectIndex ? Color.parseColor("#FF4D4AF6") : Color.GRAY);
            canvas.drawText(mList[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mList.length == 0) {
            return super.onTouchEvent(event);
        }
        // Maps y to a slot by proportion: y 130 in that 520-pixel view gives 130/520*26 = 6.5, so
        // index 6. A slightly negative y truncates to 0. A y at or past the bottom gives an index
        // that the range check below drops.
        int index = (int) (event.getY() / getHeight() * mList.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of slot redraws and notifies, so moving within one letter reports
                // that letter once.
                if (index >= 0 && index < mList.length && index != mSelectIndex) {
                    mSelectIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onSideBarScrollUpdateItem(mList[index]);
                    }
                }
                // Returning true keeps the rest of the gesture coming here, even while the finger
                // is outside every slot.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onSideBarScrollEndHideText();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnIndexChangedListener {
        void onSideBarScrollUpdateItem(String word);

        void onSideBarScrollEndHideText();
    }
}
