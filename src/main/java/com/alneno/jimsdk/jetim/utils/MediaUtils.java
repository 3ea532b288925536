/*
 * Thin wrapper over the internal media tool.
 */
package com.alneno.jimsdk.jetim.utils;

/** Duration of a local audio or video file in milliseconds (0 when unknown). */
public final class MediaUtils {
    private MediaUtils() {
    }

    public static long getDuration(String path) {
        // The path goes straight to the internal getVideoDuration, with no checks here.
        return com.owen.im.internal.tool.MediaUtils.getVideoDuration(path);
    }
}
