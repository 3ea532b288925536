// Stand-in for CalendarView (com.haibin.calendarview, not served): the settings and state a CalendarView shares
// with its week bar and month view. Members keep the minified names the first commit calls.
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
    public Calendar o0;
    final Map<String, Calendar> schemeDates = new HashMap<>();
    int showYear;
    int showMonth;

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
        o0 = currentDay;
        showYear = currentDay.getYear();
        showMonth = currentDay.getMonth();
    }

    /** week text size */
    public int U() {
        return weekTextSize;
    }

    /** week text colour */
    public int T() {
        return weekTextColor;
    }

    /** week bar background */
    public int N() {
        return weekBackground;
    }

    /** calendar padding left */
    public int f() {
        return paddingLeft;
    }

    /** calendar padding right */
    public int g() {
        return paddingRight;
    }

    /** the current day */
    public Calendar j() {
        return currentDay;
    }
}
