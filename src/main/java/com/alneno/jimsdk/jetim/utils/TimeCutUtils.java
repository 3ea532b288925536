/*
 * Clamps a sync cut point so no negative time is sent.
 */
package com.alneno.jimsdk.jetim.utils;

/**
 * Sync cut points of the incremental list requests ("changed since"): the last sync time as the request takes it.
 */
public class TimeCutUtils {

    public static long formatTime(long millis) {
        // For example -5 becomes 0, while 0 and positive values pass unchanged.
        return Math.max(0L, millis);
    }
}
