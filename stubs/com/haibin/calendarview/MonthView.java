// Stand-in for CalendarView (com.haibin.calendarview, not served): draws the days of the shown month in a
// 7-column grid; a subclass draws each day (minified names: s = onPreviewHook, r = onLoopStart, A = onDrawSelected,
// z = onDrawScheme, B = onDrawText; fields b = delegate, r/q = item width/height, s = text baseline, i = scheme
// paint, m = current-month text paint). A tap selects the day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public abstract class MonthView extends View implements View.OnClickListener, View.OnLongClickListener {
    /** the delegate */
    protected CalendarViewDelegate b;
    /** item width */
    protected int r;
    /** item height */
    protected int q;
    /** text baseline */
    protected float s;
    /** scheme / selection paint */
    protected final Paint i = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** current-month text paint */
    protected final Paint m = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float touchX;
    private float touchY;

    public MonthView(Context context) {
        super(context);
        m.setTextAlign(Paint.Align.CENTER);
        m.setColor(0xFF111111);
        i.setStyle(Paint.Style.FILL);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    void setup(CalendarViewDelegate delegate) {
        this.b = delegate;
        m.setTextSize(delegate.dayTextSize);
        q = (int) (delegate.dayTextSize * 3);
        Paint.FontMetrics metrics = m.getFontMetrics();
        s = q / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        requestLayout();
    }

    /** onPreviewHook */
    protected void s() {
    }

    /** onLoopStart */
    protected void r(int x, int y) {
    }

    /** onDrawSelected: true to draw the scheme too */
    protected abstract boolean A(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** onDrawScheme */
    protected abstract void z(Canvas canvas, Calendar calendar, int x, int y);

    /** onDrawText */
    protected abstract void B(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    private int firstOffset() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(b.showYear, b.showMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(b.showYear, b.showMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int rows() {
        return (firstOffset() + daysInMonth() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = b == null ? 6 : rows();
        setMeasuredDimension(width, q * rows);
    }

    private Calendar dayAt(int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(b.showYear);
        calendar.setMonth(b.showMonth);
        calendar.setDay(day);
        calendar.setWeek((firstOffset() + day - 1) % 7);
        calendar.setCurrentMonth(true);
        calendar.setCurrentDay(calendar.isSameDay(b.currentDay));
        Calendar scheme = b.schemeDates.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme() == null ? "" : scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (b == null) {
            return;
        }
        r = (getWidth() - b.paddingLeft - b.paddingRight) / 7;
        s();
        int offset = firstOffset();
        int days = daysInMonth();
        for (int day = 1; day <= days; day++) {
            int index = offset + day - 1;
            int x = b.paddingLeft + (index % 7) * r;
            int y = (index / 7) * q;
            r(x, y);
            Calendar calendar = dayAt(day);
            boolean hasScheme = b.schemeDates.containsKey(calendar.toString());
            boolean isSelected = calendar.isSameDay(b.o0);
            if (isSelected) {
                boolean drawScheme = A(canvas, calendar, x, y, hasScheme);
                if (drawScheme && hasScheme) {
                    z(canvas, calendar, x, y);
                }
            } else if (hasScheme) {
                z(canvas, calendar, x, y);
            }
            B(canvas, calendar, x, y, hasScheme, isSelected);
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
        if (b == null || r == 0 || q == 0) {
            return null;
        }
        int column = (int) ((touchX - b.paddingLeft) / r);
        int row = (int) (touchY / q);
        int day = row * 7 + column - firstOffset() + 1;
        return column >= 0 && column < 7 && day >= 1 && day <= daysInMonth() ? dayAt(day) : null;
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = getIndex();
        if (calendar != null) {
            b.o0 = calendar;
            invalidate();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
