/*
 * Compares sizes in bytes against fixed limits: 20 MiB for pictures and 100 MiB for videos. The
 * test is a strict greater-than, so a file exactly at the limit still passes.
 */
package com.alneno.base.utils;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * Size limits of the media a chat sends as pictures or videos; bigger media go as file messages.
 */
public final class MessageMediaUtil {

    /** Largest picture sent as an image message. */
    public static final long MAX_IMAGE_BYTES = 20L * 1024 * 1024;
    /** Largest video sent as a video message. */
    public static final long MAX_VIDEO_BYTES = 100L * 1024 * 1024;

    private MessageMediaUtil() {
    }

    /** Whether the picked picture (of the given file length) is too big to go as an image. */
    public static boolean isImageOversize(LocalMedia media, long fileLength) {
        // A positive file length is used first. Zero or negative falls back to the media's own
        // size, and a null media counts as 0, which is never oversize.
        long size = fileLength > 0 ? fileLength : (media == null ? 0 : media.getSize());
        return size > MAX_IMAGE_BYTES;
    }

    /** Whether a video of this length is too big to go as a video. */
    public static boolean isVideoOversize(long fileLength) {
        return fileLength > MAX_VIDEO_BYTES;
    }

    /** Same limit as {@link #isVideoOversize(long)}, for the broadcast screen. */
    public static boolean isOverSizeLimit(long fileLength) {
        return isVideoOversize(fileLength);
    }
}
