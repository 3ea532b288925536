/*
 * Forwards exceptions to Sentry only while a global switch is on.
 */
package com.alneno.jimsdk.utils;

import io.sentry.Sentry;

/**
 * 把异常上报到错误收集服务（可整体关闭）
 */
public final class LoggerUploadUtil {

    /**
     * Defaults to false, so nothing is sent until setEnabled(true). It is volatile so a change
     * from any thread is seen by the next upload.
     */
    private static volatile boolean enabled;

    private LoggerUploadUtil() {
    }

    public static void setEnabled(boolean enabled) {
        LoggerUploadUtil.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void uploadException(Exception e) {
        // A null exception and a disabled switch both return without sending.
        if (!enabled || e == null) {
            return;
        }
        Sentry.captureException(e);
    }
}
