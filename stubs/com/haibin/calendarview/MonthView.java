// Stand-in for CalendarView (com.haibin.calendarview, not served): draws the days of the shown month in a
// 7-column grid; a subclass draws each day (onPreviewHook, onLoopStart, onDrawSelected, onDrawScheme, onDrawText).
// A tap selects the day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public abstract class MonthView extends View implements View.OnClickListener, View.OnLongClickListener {
    /** the delegate */
    protected CalendarViewDelegate mDelegate;
    /** item width */
    protected int mItemWidth;
    /** item height */
    protected int mItemHeight;
    /** text baseline */
    protected float mTextBaseLine;
    /** scheme / selection paint */
    protected final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** current-month text paint */
    protected final Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX;
    private float touchY;

    public MonthView(Context context) {
        super(context);
        mCurMonthTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurMonthTextPaint.setColor(0xFF111111);
        mSchemePaint.setStyle(Paint.Style.FILL);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    void setup(CalendarViewDelegate delegate) {
        this.mDelegate = delegate;
        mCurMonthTextPaint.setTextSize(delegate.dayTextSize);
        // The item height here is three times the day text size, while the library takes the
        // calendar height from an attribute.
        mItemHeight = (int) (delegate.dayTextSize * 3);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        requestLayout();
    }

    protected void onPreviewHook() {
    }

    protected void onLoopStart(int x, int y) {
    }

    /** true to draw the scheme too */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    private int firstOffset() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mDelegate.showYear, mDelegate.showMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mDelegate.showYear, mDelegate.showMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int rows() {
        return (firstOffset() + daysInMonth() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = mDelegate == null ? 6 : rows();
        setMeasuredDimension(width, mItemHeight * rows);
    }

    private Calendar dayAt(int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(mDelegate.showYear);
        calendar.setMonth(mDelegate.showMonth);
        calendar.setDay(day);
        calendar.setWeek((firstOffset() + day - 1) % 7);
        calendar.setCurrentMonth(true);
        calendar.setCurrentDay(calendar.isSameDay(mDelegate.currentDay));
        Calendar scheme = mDelegate.schemeDates.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme() == null ? "" : scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDelegate == null) {
            return;
        }
        mItemWidth = (getWidth() - mDelegate.paddingLeft - mDelegate.paddingRight) / 7;
        onPreviewHook();
        int offset = firstOffset();
        int days = daysInMonth();
        // Only days of the shown month are drawn, but the library's default month mode also fills
        // the grid with days of the adjacent months.
        for (int day = 1; day <= days; day++) {
            int index = offset + day - 1;
            int x = mDelegate.paddingLeft + (index % 7) * mItemWidth;
            int y = (index / 7) * mItemHeight;
            onLoopStart(x, y);
            Calendar calendar = dayAt(day);
            boolean hasScheme = mDelegate.schemeDates.containsKey(calendar.toString());
            boolean isSelected = calendar.isSameDay(mDelegate.mSelectedCalendar);
            if (isSelected) {
                boolean drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme);
                if (drawScheme && hasScheme) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** The day under the last touch, or null. */
    protected Calendar getIndex() {
        if (mDelegate == null || mItemWidth == 0 || mItemHeight == 0) {
            return null;
        }
        int column = (int) ((touchX - mDelegate.paddingLeft) / mItemWidth);
        int row = (int) (touchY / mItemHeight);
        int day = row * 7 + column - firstOffset() + 1;
        return column >= 0 && column < 7 && day >= 1 && day <= daysInMonth() ? dayAt(day) : null;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = getIndex();
        if (calendar != null) {
            mDelegate.mSelectedCalendar = calendar;
            invalidate();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
