/*
 * Static front end for logging. Most methods prefix the message with the caller's class, method
 * and line from getCallerInfo, then print it through android.util.Log or Sentry's
 * SentryLogcatAdapter. They also write it to Logan through a LoganHelper writer that chooses the
 * entry kind. Only logDebug and logDebugTagged skip both the prefix and Logan, and the short-named
 * methods at the end forward to the others. Any call that reaches LoganHelper.getInstance needs
 * LoganHelper.initConfig to have run first.
 */
package com.drasano;

import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import io.sentry.android.core.SentryLogcatAdapter;

public class Logger {

    public static void logTrace(String param1) {
        // This goes through logTraceTagged, so getCallerInfo's frame 2 is logTrace itself rather
        // than the code that called it.
        logTraceTagged(StringScrambler.scramble("").intern(), param1);
    }

    public static void logTraceTagged(String param1, String param2) {
        String methodInfo = getCallerInfo();
        Log.d(param1, methodInfo + param2);
        // Trace messages are written to Logan as custom entries, kind 0.
        LoganHelper.getInstance().writeCustomLog(param1, methodInfo + param2);
    }

    public static void logError(String param1) {
        String methodInfo = getCallerInfo();
        String tag = StringScrambler.scramble("").intern();
        SentryLogcatAdapter.d(tag, methodInfo + param1);
        // Errors become exception entries, and writeExceptionLog then calls Logan.f().
        LoganHelper.getInstance().writeExceptionLog(tag, methodInfo + param1);
    }

    public static void logWarnTagged(String param1, String param2) {
        String methodInfo = getCallerInfo();
        SentryLogcatAdapter.d(param1, methodInfo + param2);
        // Warnings use the http writer, the same kind that logHttp uses.
        LoganHelper.getInstance().writeHttpLog(param1, methodInfo + param2);
    }

    public static void logVerboseTagged(String param1, String param2) {
        String methodInfo = getCallerInfo();
        Log.d(param1, methodInfo + param2);
        LoganHelper.getInstance().writeHttpLog(param1, methodInfo + param2);
    }

    public static void logInfoTagged(String param1, String param2) {
        String methodInfo = getCallerInfo();
        // The console line uses a fixed tag, while the Logan entry keeps the caller's param1 tag.
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), methodInfo + param2);
        LoganHelper.getInstance().writeCustomLog(param1, methodInfo + param2);
    }

    public static void logWarn(String param1) {
        logWarnTagged(StringScrambler.scramble("").intern(), param1);
    }

    public static void logNetty(String param1) {
        String methodInfo = getCallerInfo();
        String tag = StringScrambler.scramble("").intern();
        Log.d(tag, methodInfo + param1);
        LoganHelper.getInstance().writeNettyLog(tag, methodInfo + param1);
    }

    public static void logNettyError(String param1) {
        String methodInfo = getCallerInfo();
        String tag = StringScrambler.scramble("").intern();
        SentryLogcatAdapter.d(tag, methodInfo + param1);
        LoganHelper.getInstance().writeNettyLog(tag, methodInfo + param1);
    }

    public static void logHttp(String param1) {
        String methodInfo = getCallerInfo();
        String tag = StringScrambler.scramble("").intern();
        SentryLogcatAdapter.d(tag, methodInfo + param1);
        LoganHelper.getInstance().writeHttpLog(tag, methodInfo + param1);
    }

    public static void logInfo(String param1) {
        logInfoTagged(StringScrambler.scramble("").intern(), param1);
    }

    public static void logVerbose(String param1) {
        logVerboseTagged(StringScrambler.scramble("").intern(), param1);
    }

    public static void logDebug(String param1) {
        logDebugTagged(StringScrambler.scramble("").intern(), param1);
    }

    public static void logDebugTagged(String param1, String param2) {
        // Adds no caller prefix and writes no Logan entry, so debug output reaches only logcat.
        Log.d(param1, param2);
    }

    // Frame 2 is the public logging method that called the helper building this prefix
    public static String getCallerInfo() {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StackTraceElement element = stackTrace[2];
        String className = element.getClassName();
        // Keeps the text after the last separator; for example, a separator found at index 5 keeps
        // characters from index 6 on. If the separator is absent, lastIndexOf gives -1, the +1
        // makes it 0, and the full class name is kept.
        String simpleClassName = className.substring(className.lastIndexOf(StringScrambler.scramble("").intern()) + 1);
        String methodName = element.getMethodName();
        int line = element.getLineNumber();
        // Fills the format string with the simple class name, the method name and the line number,
        // in that order. getLineNumber returns a negative value when the line is unknown.
        return String.format(StringScrambler.scramble("").intern(), simpleClassName, methodName, line);
    }

    // Short names used by callers: each hands on to the declared method of the same level

    public static void i(String param1) {
        logInfo(param1);
    }

    public static void info(String param1) {
        logInfo(param1);
    }

    public static void info(String param1, String param2) {
        // With two arguments, info, notice, logNoticeTagged and c all reach logInfoTagged, so
        // their first argument is used only as the Logan tag.
        logInfoTagged(param1, param2);
    }

    public static void log(String param1) {
        logInfo(param1);
    }

    public static void debug(String param1) {
        logDebug(param1);
    }

    public static void g(String param1) {
        logDebug(param1);
    }

    public static void notice(String param1, String param2) {
        logInfoTagged(param1, param2);
    }

    public static void logNoticeTagged(String param1, String param2) {
        logInfoTagged(param1, param2);
    }

    public static void c(String param1, String param2) {
        logInfoTagged(param1, param2);
    }

    public static void warn(String param1, String param2) {
        logWarnTagged(param1, param2);
    }

    public static void error(String param1) {
        logError(param1);
    }

    public static void error(String param1, String param2) {
        String methodInfo = getCallerInfo();
        SentryLogcatAdapter.d(param1, methodInfo + param2);
        // Works like logError, but the caller's tag is used both on the console and in Logan. When
        // this is reached through e, getCallerInfo's frame 2 is e rather than e's caller.
        LoganHelper.getInstance().writeExceptionLog(param1, methodInfo + param2);
    }

    public static void e(String param1, String param2) {
        error(param1, param2);
    }
}
