/*
 * Formats a log call into one message, prints it to Logcat when debug is on, and hands it to the
 * registered output listener either way. Every level method goes through log, which reads the one
 * shared Config on each call, so a setting change takes effect on the next call. Config's fields
 * are plain, non-volatile fields, and its setters return the same Config so calls can be chained.
 */
package com.blankj.utilcode.util;

import android.util.Log;

/**
 * 应用日志：调试时输出到 Logcat，并把每条日志交给输出监听（写入本地日志）
 */
public final class LogUtil {

    /**
     * The single settings object for the whole app; getConfig returns this same instance, so its
     * setters change logging everywhere.
     */
    private static final Config CONFIG = new Config();

    private LogUtil() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void dTag(String tag, Object... contents) {
        log(Log.DEBUG, tag, contents);
    }

    public static void iTag(String tag, Object... contents) {
        log(Log.INFO, tag, contents);
    }

    public static void wTag(String tag, Object... contents) {
        log(Log.WARN, tag, contents);
    }

    public static void eTag(String tag, Object... contents) {
        log(Log.ERROR, tag, contents);
    }

    public static void aTag(String tag, Object... contents) {
        log(Log.ASSERT, tag, contents);
    }

    private static void log(int type, String tag, Object... contents) {
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (int i = 0; i < contents.length; i++) {
                // Arguments after the first are joined with a newline when borderSwitch is on and
                // with a space otherwise, so ("a", 1) gives "a\n1" or "a 1". A null contents array
                // gives an empty message, and a null element appends "null".
                if (i > 0) {
                    sb.append(CONFIG.borderSwitch ? '\n' : ' ');
                }
                sb.append(contents[i]);
            }
        }
        String msg = sb.toString();
        // debug only controls Logcat output; the listener below is called whatever its value.
        if (CONFIG.debug) {
            Log.println(type, tag, msg);
        }
        // Copied to a local so that a setter running on another thread cannot null the field
        // between the check and the call.
        OnConsoleOutputListener listener = CONFIG.listener;
        if (listener != null) {
            listener.onConsoleOutput(type, tag, msg);
        }
    }

    public interface OnConsoleOutputListener {
        void onConsoleOutput(int type, String tag, String msg);
    }

    public static final class Config {
        private boolean debug = true;
        private boolean borderSwitch = true;
        private OnConsoleOutputListener listener;

        public Config setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
            return this;
        }

        public Config setOnConsoleOutputListener(OnConsoleOutputListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
