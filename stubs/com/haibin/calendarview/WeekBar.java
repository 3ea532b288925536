// Stand-in for CalendarView (com.haibin.calendarview, not served): the row of week-day names above the month.
package com.haibin.calendarview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

public class WeekBar extends LinearLayout {
    /** the delegate */
    protected CalendarViewDelegate mDelegate;

    public WeekBar(Context context) {
        super(context);
    }

    /** Fills the bar with the week-day names when the subclass gave it no children. */
    public void setup(CalendarViewDelegate delegate) {
        this.mDelegate = delegate;
        // The library's WeekBar inflates its own row of day names, but this stub builds them from
        // the locale, and only when none exist.
        if (getChildCount() == 0) {
            String[] names = new DateFormatSymbols().getShortWeekdays();
            for (int i = 1; i <= 7; i++) {
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setText(names[i]);
                addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        setTextSize(delegate.getWeekTextSize());
        setTextColor(delegate.getWeekTextColor());
    }

    protected void setTextColor(int color) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(color);
            }
        }
    }

    protected void setTextSize(int size) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }
}
