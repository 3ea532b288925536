/*
 * A static logger that adds a caller-location tag to each message and writes it to logcat, either
 * directly or through Sentry's logcat adapter. For i, e and ePush, the tagged text also goes to
 * Logan together with the current connection's info and code. When OIM has no connection manager,
 * Logan gets an empty info string and code -1. debug and error only forward to d and e.
 */
package com.owen.im.logger;

import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.LoganHelper;
import com.owen.im.OIM;

import io.sentry.android.core.SentryLogcatAdapter;

public class SDKLogger {
    private static final String TAG = "";

    /**
     * Private constructor: every member is static, so the class is never instantiated.
     */
    private SDKLogger() {
    }

    public static void d(String msg) {
        // generateTag must be called straight from the public method because it reads a fixed
        // stack depth, so the tag names whoever called d.
        String tag = generateTag();
        msg = tag + msg;
        Log.d(StringScrambler.scramble("").intern(), msg);
    }

    public static void i(String msg) {
        String tag = generateTag();
        msg = tag + msg;
        Log.d(StringScrambler.scramble("").intern(), msg);

        // Each null check calls getConnectionManager again, so info and code are read separately;
        // with no manager the fallbacks are "" and -1.
        LoganHelper.getInstance().writeNettyLogWithCode(
                StringScrambler.scramble("").intern(),
                OIM.getInstance().getConnectionManager() == null ? "" : OIM.getInstance().getConnectionManager().getConnectionInfo(),
                OIM.getInstance().getConnectionManager() == null ? -1 : OIM.getInstance().getConnectionManager().getConnectionCode(),
                msg);
    }

    // Goes through Sentry's logcat adapter and is also written to Logan.
    public static void e(String msg) {
        String tag = generateTag();
        msg = tag + msg;
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(),
                msg);

        LoganHelper.getInstance().writeNettyLogWithCode(
                StringScrambler.scramble("").intern(),
                OIM.getInstance().getConnectionManager() == null ? "" : OIM.getInstance().getConnectionManager().getConnectionInfo(),
                OIM.getInstance().getConnectionManager() == null ? -1 : OIM.getInstance().getConnectionManager().getConnectionCode(),
                msg);
    }

    public static void logCustomOnlyTest(String tag, String message) {
    }

    private static void writeLog(String tag, String message) {

    }

    // Builds a prefix from the calling class, method and line number.
    private static String generateTag() {
        // Index 0 is generateTag and 1 is the logging method, so 2 is its caller. Through debug
        // the stack is generateTag, d, debug, caller, so index 2 is debug itself.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String callerClazzName = caller.getClassName();
        // If the separator is absent, lastIndexOf gives -1, and adding 1 keeps the full class name
        // from index 0.
        callerClazzName = callerClazzName.substring(callerClazzName
                .lastIndexOf(StringScrambler.scramble("").intern()) + 1);
        // Formats class, method and line number, in that order. getLineNumber is negative when no
        // line information is available.
        return String.format(StringScrambler.scramble("").intern(),
                callerClazzName, caller.getMethodName(), caller.getLineNumber());
    }

    /**
     * Takes the same path as e: the Sentry logcat adapter, then Logan with the connection info and
     * code.
     */
    public static void ePush(String message) {
        String tag = generateTag();
        message = tag + message;
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(),
                message);

        LoganHelper.getInstance().writeNettyLogWithCode(StringScrambler.scramble("").intern(),
                OIM.getInstance().getConnectionManager() == null ? "" : OIM.getInstance().getConnectionManager().getConnectionInfo(),
                OIM.getInstance().getConnectionManager() == null ? -1 : OIM.getInstance().getConnectionManager().getConnectionCode(),
                message);
    }

    /**
     * Alias for d; the tag then points at this method, not at the outer caller.
     */
    public static void debug(String msg) {
        d(msg);
    }

    /**
     * Alias for e; the tag names this method as the caller.
     */
    public static void error(String msg) {
        e(msg);
    }
}
