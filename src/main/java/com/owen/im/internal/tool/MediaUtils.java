/*
 * Reads a file's duration through MediaMetadataRetriever. Both public methods share getDuration,
 * which never throws and returns 0 on any failure.
 */
package com.owen.im.internal.tool;

import android.media.MediaMetadataRetriever;

/** Durations of local audio and video files, in milliseconds (0 when unknown). */
public final class MediaUtils {
    private MediaUtils() {
    }

    public static int getAudioDuration(String path) {
        // The int cast keeps the low 32 bits, which is enough for durations under about 24.8 days.
        return (int) getDuration(path);
    }

    public static long getVideoDuration(String path) {
        return getDuration(path);
    }

    static long getDuration(String path) {
        if (path == null || path.isEmpty()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A non-numeric value throws NumberFormatException, a RuntimeException, which is
            // caught below and gives 0.
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
