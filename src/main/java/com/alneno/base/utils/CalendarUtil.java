/*
 * Each getter builds a Calendar in the device's default time zone from the timestamp and reads one
 * field, so results depend on that zone.
 */
package com.alneno.base.utils;

import java.util.Calendar;

/**
 * 从毫秒时间戳取年、月（1–12）、日
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    private static Calendar of(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static int getYear(long millis) {
        return of(millis).get(Calendar.YEAR);
    }

    public static int getMonth(long millis) {
        // Calendar.MONTH is zero-based, hence the +1: January is 0 and is returned as 1.
        return of(millis).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long millis) {
        return of(millis).get(Calendar.DAY_OF_MONTH);
    }
}
