/*
 * Wraps one shared main-looper Handler for delivering results on the main thread.
 */
package com.alneno.jimsdk.jetim.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread helpers of the SDK tasks: their results are delivered on the main thread.
 */
public class Utils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Always queues, even on the main thread, so the runnable runs after the current message
     * finishes.
     */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once inside this call; from any other thread it
        // is queued like post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
