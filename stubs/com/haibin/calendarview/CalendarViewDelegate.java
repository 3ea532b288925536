// Stand-in for CalendarView (com.haibin.calendarview, not served): the settings and state a CalendarView shares
// with its week bar and month view.
package com.haibin.calendarview;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

public final class CalendarViewDelegate {
    int weekTextSize;
    int weekTextColor = Color.GRAY;
    int weekBackground = Color.TRANSPARENT;
    int paddingLeft;
    int paddingRight;
    int dayTextSize;
    final Calendar currentDay = new Calendar();
    /** The selected day. */
    public Calendar mSelectedCalendar;
    final Map<String, Calendar> schemeDates = new HashMap<>();
    int showYear;
    int showMonth;

    /**
     * Sizes and colours are fixed defaults here, unlike the library's delegate, which reads them
     * from the CalendarView's XML attributes.
     */
    CalendarViewDelegate(android.content.Context context) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        weekTextSize = (int) (12 * density);
        dayTextSize = (int) (16 * density);
        java.util.Calendar now = java.util.Calendar.getInstance();
        currentDay.setYear(now.get(java.util.Calendar.YEAR));
        currentDay.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        currentDay.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        currentDay.setWeek(now.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        currentDay.setCurrentDay(true);
        mSelectedCalendar = currentDay;
        showYear = currentDay.getYear();
        showMonth = currentDay.getMonth();
    }

    public int getWeekTextSize() {
        return weekTextSize;
    }

    public int getWeekTextColor() {
        return weekTextColor;
    }

    public int getWeekBackground() {
        return weekBackground;
    }

    public int getCalendarPaddingLeft() {
        return paddingLeft;
    }

    public int getCalendarPaddingRight() {
        return paddingRight;
    }

    public Calendar getCurrentDay() {
        return currentDay;
    }
}
