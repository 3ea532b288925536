/*
 * Drives the system Vibrator for timed, patterned and cancelled vibration. The service is looked
 * up once through the context held by JIMSdk's config manager and cached in a static field; each
 * action goes through getVibrator and returns silently when that yields null.
 */
package com.alneno.jimsdk.utils;

import android.os.Vibrator;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.jetim.JIMSdk;

/**
 * 震动工具类
 */

public class VibrateUtils {
    private static Vibrator vibrator;

    /**
     * 返回Vibrator
     */
    public static Vibrator getVibrator() {
        if(vibrator == null) {
            // The lookup runs on every call until it yields a non-null service, after which the
            // cached instance is reused.
            vibrator = (Vibrator) JIMSdk.getInstance().getConfigManager().getContext().getSystemService(StringScrambler.scramble("").intern());
        }
        return vibrator;
    }

    /**
     * 震动一定时间
     *
     * @param milliseconds 震动时间，毫秒
     */
    public static void vibrate(long milliseconds) {
        Vibrator vibrator = getVibrator();
        if(vibrator == null) {
            return;
        }

        // Starts a single vibration of the given length through the cached service.
        vibrator.vibrate(milliseconds);
    }

    /**
     *
     * @param pattern 震动的数组，pattern[0]表示等待时间，pattern[1]表示震动时间，pattern[2]表示震动间隔，pattern[3]表示震动时间，...
     * @param repeat 重复起始下标，repeat < 0 表示不重复，repeat >= 0表示从pattern中该下标处开始重复
     */
    public static void vibratePattern(long[] pattern, int repeat) {
        Vibrator vibrator = getVibrator();
        if(vibrator == null) {
            return;
        }
        vibrator.vibrate(pattern, repeat);
    }

    /**
     * 停止震动
     */
    public static void cancelVibrate() {
        Vibrator vibrator = getVibrator();
        if(vibrator == null) {
            return;
        }

        // Stops any vibration in progress, including a repeating pattern started by
        // vibratePattern.
        vibrator.cancel();
    }


}
