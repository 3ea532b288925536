/*
 * An immutable entry for the full-screen preview: a thumbnail, the original as a string, and a
 * video flag that also decides the reported MIME type.
 */
package com.alneno.mediapick;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * One picture or video to show in the full-screen preview: its thumbnail, its original (a local path or a
 * URL) and whether it is a video.
 */
public class PreviewModel {
    private final String thumbnailPath;
    private final String path;
    private final boolean video;

    public PreviewModel(String thumbnailPath, String path) {
        this(thumbnailPath, path, false);
    }

    public PreviewModel(String thumbnailPath, Object path, boolean video) {
        this.thumbnailPath = thumbnailPath;
        // Any object is accepted as the path and stored as its String.valueOf text. For example, a
        // Uri is stored as its string form, and null stays null instead of becoming "null".
        this.path = path == null ? null : String.valueOf(path);
        this.video = video;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }

    public String getMimeType() {
        // The MIME type comes only from the flag: every video is reported as MP4 and everything
        // else as JPEG, whatever the actual file is.
        return video ? PictureMimeType.ofMP4() : PictureMimeType.ofJPEG();
    }
}
