/*
 * Formats message and conversation timestamps for display, choosing a pattern by whether the time
 * falls today, this year or an earlier year. It also turns minute or millisecond durations into
 * strings built from localized day, hour, minute and second labels. The today and same-year checks
 * share getTodayStartMillis, which gives local midnight in the default time zone, so those
 * comparisons follow the device's zone and clock. getCurrentTimeString is the one method that sets
 * its own zone. Every formatter is created inside the call that uses it, so no formatting state is
 * shared between calls.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.model.MessageModel;

import java.util.TimeZone;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class TimeFormatUtil {

    // 本年和跨年使用不同的格式
    public static String formatMessageTime(
            long timestamp
    ) {
        Date messageDate = new Date(timestamp);
        // The branch is chosen by comparing the calendar year of the message with the year of
        // today's local midnight.
        boolean isSameYear = isSameYear(timestamp);
        if (isSameYear) {
            SimpleDateFormat sdf = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.getDefault());
            return sdf.format(messageDate);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.getDefault());
            return sdf.format(messageDate);
        }
    }

    public static String formatFullTimestamp(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.getDefault());
        // SimpleDateFormat accepts the millisecond value directly as a Number, so no Date is built
        // here.
        return sdf.format(timestamp);
    }

    // 今天、本年、跨年分别使用不同的格式
    public static String formatConversationTime(long timestamp) {
        // Today is checked first because a time from today is also in the same year, so this order
        // picks the most specific pattern.
        if (isToday(timestamp)) {
            // 当天消息
            SimpleDateFormat sdf = new SimpleDateFormat("", Locale.getDefault());
            return sdf.format(new Date(timestamp));
        } else if (isSameYear(timestamp)) {
            // 本年消息
            SimpleDateFormat sdf = new SimpleDateFormat("", Locale.getDefault());
            return sdf.format(new Date(timestamp));
        } else {
            // 跨年消息
            SimpleDateFormat sdf = new SimpleDateFormat("", Locale.getDefault());
            return sdf.format(new Date(timestamp));
        }
    }

    public static String formatTimeOrEmpty(long time) {

        // Zero or negative times are treated as absent and give an empty string instead of a
        // formatted date.
        if (time <= 0) {
            return "";
        }
        if (isToday(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("", Locale.getDefault());
            return sdf.format(new Date(time));
        } else if (isSameYear(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("", Locale.getDefault());
            return sdf.format(new Date(time));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("", Locale.getDefault());
            return sdf.format(new Date(time));
        }
    }

    /**
     * 传入一个时长，单位是分钟，返回由天、小时、分钟拼接的字符串
     */
    public static String formatDurationDaysHoursMinutes(final long minutes
    ) {
        // Integer division splits the minutes: for 1500 minutes, day = 1, hour = (1500 % 1440) /
        // 60 = 1 and minute = 1500 % 60 = 0, so only the day and hour parts are appended. An input
        // of 0 gives an empty string.
        long day = minutes / (24 * 60);
        long hour = (minutes % (24 * 60)) / 60;
        long minute = minutes % 60;
        StringBuilder str = new StringBuilder();
        // Zero parts are skipped, and each unit label is read through the context held by JIMSdk's
        // config manager.
        if (day != 0) {
            str.append(day).append(JIMSdk.getInstance().getConfigManager().getContext().getResources().getString(R.string.day));
        }
        if (hour != 0) {
            str.append(hour).append(JIMSdk.getInstance().getConfigManager().getContext().getResources().getString(R.string.hour));
        }
        if (minute != 0) {
            str.append(minute).append(JIMSdk.getInstance().getConfigManager().getContext().getResources().getString(R.string.minute));
        }
        return str.toString();
    }

    /**
     * 传入一个时长，单位是毫秒，返回由天、小时、分钟、秒拼接的字符串
     */
    public static String formatDurationDaysHoursMinutesSeconds(long mss
    ) {
        // A day is 86,400,000 ms, which still fits in int. For 90,061,000 ms this gives 1 day, 1
        // hour, 1 minute and 1 second, and any remainder below one second is dropped.
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        StringBuilder str = new StringBuilder();
        if (days != 0) {
            str.append(days).append(JIMSdk.getInstance().getConfigManager().getContext().getResources().getString(R.string.day));
        }
        if (hours != 0) {
            str.append(hours).append(JIMSdk.getInstance().getConfigManager().getContext().getResources().getString(R.string.hour));
        }
        if (minutes != 0) {
            str.append(minutes).append(JIMSdk.getInstance().getConfigManager().getContext().getResources().getString(R.string.minute));
        }
        if (seconds != 0) {
            str.append(seconds).append(JIMSdk.getInstance().getConfigManager().getContext().getResources().getString(R.string.second));
        }
        return str.toString();
    }

    // 提取日期的“日”部分
    public static int getDayOfMonth(long timestamp) {
        // Uses the default time zone, so the same timestamp can give a different day on a device
        // set to another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timestamp));
        return calendar.get(Calendar.DAY_OF_MONTH); // 返回当月的第几天（1-31）
    }
    
    public static String getCurrentTimeString() {
        // This formatter sets its own time zone instead of using the device's, and it takes the
        // default locale implicitly.
        DateFormat format = new SimpleDateFormat(StringScrambler.scramble("").intern());
        format.setTimeZone(TimeZone.getTimeZone(StringScrambler.scramble("").intern()));
        return format.format(new Date());
    }

    public static long getTodayStartMillis() {
        // Starts from the current time and clears the time-of-day fields, giving today's local
        // midnight in the default time zone; isToday and isSameYear both build on this value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // 判断是否是同一年
    public static boolean isSameYear(long timestamp) {
        Date nowDate = new Date(getTodayStartMillis());
        Date messageDate = new Date(timestamp);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);

        Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTime(messageDate);

        // Only the year fields are compared, each taken in the default time zone.
        return nowCalendar.get(Calendar.YEAR) == messageCalendar.get(Calendar.YEAR);
    }

    // 判断是否是今天
    public static boolean isToday(long timestamp) {
        long todayStart = getTodayStartMillis();
        // The window is half-open, so today's midnight counts as today and the next midnight does
        // not; 24 * 60 * 60 * 1000 = 86,400,000 fits in int.
        long todayEnd = todayStart + 24 * 60 * 60 * 1000; // 今天结束时间（毫秒）
        return timestamp >= todayStart && timestamp < todayEnd;
    }

    public static boolean isDifferentDay(MessageModel imMessageModel, MessageModel message1) {
        // A missing second message counts as a different day.
        if (message1 == null) {
            return true;
        }
        // 获取两条消息的时间戳（毫秒）
        long currentTime = imMessageModel.getMsgTime();
        long previousTime = message1.getMsgTime();

        // 提取当前时间的“日”
        int currentDay = getDayOfMonth(currentTime);
        // 提取另一条时间的“日”
        int previousDay = getDayOfMonth(previousTime);

        // Only the day-of-month values from getDayOfMonth are compared, each taken in the default
        // time zone.
        return currentDay != previousDay;
    }

}
