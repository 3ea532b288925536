/*
 * Keeps app time aligned with a server clock. saveTimeOffset parses a server timestamp and stores
 * its difference from the local clock in shared preferences. getSavedTimeOffset reads that value
 * back, and currentTime and nextUniqueTimestamp subtract it from local time. Other methods format
 * durations and parse numbers and dates.
 */
package com.owen.im.internal.tool;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.owen.im.R;
import com.owen.im.logger.SDKLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class TimeUtils {

    // 使用英文Locale
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.ENGLISH);

    /**
     * Holds the last value returned by nextUniqueTimestamp; it starts at 0, so the first call
     * returns the corrected current time.
     */
    public static final AtomicLong lastUniqueTime = new AtomicLong(0);

    /**
     * 获取当前偏移时间戳的毫秒数
     */
    public static long getSavedTimeOffset() {
        // Without an application context the offset counts as 0, and times fall back to the raw
        // local clock.
        if (Utils.getApp() == null) return 0L;
        return SPUtils.getInstance().getLong(StringScrambler.scramble("").intern(), 0L);
    }


    public static long nextUniqueTimestamp() {
        long current = System.currentTimeMillis() - TimeUtils.getSavedTimeOffset();
        long last, next;
        do {
            last = lastUniqueTime.get();
            // If the corrected time has not moved past the last value, last + 1 is used, so two
            // calls at time 1000 give 1000 and 1001. The compare-and-set retry keeps this true
            // across threads.
            next = Math.max(last + 1, current);
        } while (!lastUniqueTime.compareAndSet(last, next));
        return next;
    }

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) return false;
        try {
            Long.parseLong(str);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static long parseDateTime(String dateTime) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.getDefault());
        return dateFormat.parse(dateTime).getTime();
    }

    /**
     * 格式化毫秒数为字符
     */
    public static String formatDuration(long millitime) {
        // Each unit is rounded half up. For example, 36 hours (129,600,000 ms) leaves a 12-hour
        // remainder and gives 2 days. Exactly 24 hours is not greater than a day, so it falls to
        // the hours branch as 24 hours.
        if (millitime > 24 * 3600 * 1000) {// 给出天
            if (millitime % (24 * 3600 * 1000) >= 12 * 3600 * 1000)
                return millitime / (24 * 3600 * 1000) + 1 + Utils.getApp().getApplicationContext().getResources().getString(R.string.day);
            else
                return millitime / (24 * 3600 * 1000) + Utils.getApp().getApplicationContext().getResources().getString(R.string.day);
        } else if (millitime > 1 * 3600 * 1000) {  // 给出小时
            if (millitime % (3600 * 1000) >= 0.5 * 3600 * 1000)
                return millitime / (3600 * 1000) + 1 + Utils.getApp().getApplicationContext().getResources().getString(R.string.hour);
            else
                return millitime / (3600 * 1000) + Utils.getApp().getApplicationContext().getResources().getString(R.string.hour);
        } else if (millitime > 1 * 60 * 1000) {  // 给出分钟
            if (millitime % (60 * 1000) >= 0.5 * 60 * 1000)
                return millitime / (60 * 1000) + 1 + Utils.getApp().getApplicationContext().getResources().getString(R.string.minute);
            else
                return millitime / (60 * 1000) + Utils.getApp().getApplicationContext().getResources().getString(R.string.minute);
        } else {  // 不足一分钟返回空串
            // One minute or less, including zero and negative values, gives an empty string.
            return "";
        }
    }

    /**
     * 解析时间戳为毫秒数
     *
     * @param timestamp 时间戳
     */
    public static long parseTimestamp(String timestamp) throws ParseException {
        if (TextUtils.isEmpty(timestamp)) {
            throw new ParseException(StringScrambler.scramble("").intern(), 0);
        }

        timestamp = timestamp.trim();

        // 先尝试解析数字格式(支持秒级和毫秒级时间戳)
        long timestampMillis = 0;
        if (isNumeric(timestamp)) {
            try {
                timestampMillis = Long.parseLong(timestamp);
                // 验证范围: 1970-01-01 之后
                if (timestampMillis > 0 && timestampMillis < 4102444800_000L) { // 2100-01-01 00:00:00
                    // 如果是秒级时间戳(小于10000000000), 转换为毫秒级
                    if (timestampMillis < 10000000000L) {
                        timestampMillis = timestampMillis * 1000;
                    }
                    SDKLogger.i(StringScrambler.scramble("").intern() + timestamp + StringScrambler.scramble("").intern() + timestampMillis);
                    return timestampMillis;
                }
            } catch (Exception e) {
                // 数字格式解析失败，继续尝试日期格式
                SDKLogger.e(StringScrambler.scramble("").intern() + timestamp);
            }
        }

        // 尝试日期格式解析
        try {
            timestampMillis = dateFormat.parse(timestamp).getTime();
            SDKLogger.i(StringScrambler.scramble("").intern() + timestamp + StringScrambler.scramble("").intern() + timestampMillis);
        } catch (Exception ex) {
            SDKLogger.e(StringScrambler.scramble("").intern() + timestamp + StringScrambler.scramble("").intern() + ex.getMessage());
            // The failure is logged and then rethrown to the caller.
            throw ex;
        }

        return timestampMillis;
    }

    /**
     * 保存传入时间与本地时间的偏移量
     */
    public static void saveTimeOffset(String timestamp) {
        // Null returns without changing the stored offset, but an empty or unparsable string
        // stores an offset of 0.
        if (timestamp == null) return;
        long currentTimestamp = System.currentTimeMillis();
        long apiTimestamp = 0L;
        // 防止解析异常
        try {
            if (!TextUtils.isEmpty(timestamp)) {
                apiTimestamp = parseTimestamp(timestamp);
            }
        } catch (Exception ignore) { /* logged in parseTimestamp */ }

        long timeOffset = 0L;
        // The offset is local time minus server time: local 1,000,500 and server 1,000,000 store
        // 500, which currentTime later subtracts.
        if (apiTimestamp > 0) {
            timeOffset = currentTimestamp - apiTimestamp;
        }
        SDKLogger.i(StringScrambler.scramble("").intern() + currentTimestamp + StringScrambler.scramble("").intern() + timestamp + StringScrambler.scramble("").intern() + apiTimestamp + StringScrambler.scramble("").intern() + timeOffset);
        SPUtils.getInstance().put(StringScrambler.scramble("").intern(), timeOffset, true);
    }

    public static int secondsPerDay = 60 * 60 * 24;
    public static int secondsPerHour = 60 * 60;
    public static int secondsPerMinute = 60;

    /**
     * 按时、分、秒拼接格式化秒数
     */
    public static String formatSeconds(int seconds) {
        // For example, 3725 splits into 1 hour, 2 minutes and 5 seconds. Hours appear only when
        // positive, and values under 10 get the prefix. A zero minute part and a zero second part
        // each add fixed text instead.
        final int hour = seconds / 3600;
        final int remain = seconds - hour * 3600;
        final int minute = remain / 60;
        final int second = remain - minute * 60;
        StringBuffer buffer = new StringBuffer();
        String prefix = StringScrambler.scramble("").intern();
        String suffix = StringScrambler.scramble("").intern();
        if (hour > 0) {

            if (hour < 10) {
                buffer.append(prefix + hour + suffix);
            } else {
                buffer.append(hour + suffix);
            }

        }
        if (minute > 0) {
            if (minute < 10) {
                buffer.append(prefix + minute + suffix);
            } else {
                buffer.append(minute + suffix);
            }
        } else {
            buffer.append(StringScrambler.scramble("").intern());
        }
        if (second > 0) {
            if (second < 10) {
                buffer.append(prefix + second);
            } else {
                buffer.append(second);
            }
        }
        if (second == 0) {
            buffer.append(StringScrambler.scramble("").intern());
        }
        return buffer.toString();
    }

    /** Now on the server's clock (the local clock corrected by the saved offset). */
    public static long currentTime() {
        return System.currentTimeMillis() - getSavedTimeOffset();
    }
}
