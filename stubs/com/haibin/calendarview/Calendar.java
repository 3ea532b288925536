// Stand-in for CalendarView (com.haibin.calendarview, not served): one day, optionally with a scheme (mark).
package com.haibin.calendarview;

import java.io.Serializable;

public final class Calendar implements Serializable, Comparable<Calendar> {
    private int year;
    private int month;
    private int day;
    private int week;
    private boolean isCurrentDay;
    private boolean isCurrentMonth;
    private String scheme;
    private int schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** Day of the week, 0 = Sunday. */
    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
    }

    /**
     * This stub stores the flag but has no isCurrentMonth() to read it back, unlike CalendarView's
     * Calendar.
     */
    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Clearing first gives local midnight of the day, so two days differ by whole days.
        // CalendarView's Calendar sets only year, month and day on a fresh instance, so its result
        // keeps the current time of day.
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** Days from calendar to this day (positive when this is later). */
    public int differ(Calendar calendar) {
        if (calendar == null) {
            return 0;
        }
        return (int) Math.round((getTimeInMillis() - calendar.getTimeInMillis()) / 86400000d);
    }

    @Override
    public int compareTo(Calendar calendar) {
        return calendar == null ? 1 : Integer.compare(differ(calendar), 0);
    }

    public boolean isSameDay(Calendar other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && isSameDay((Calendar) o);
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    /** yyyyMMdd: the key of the scheme map. */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
