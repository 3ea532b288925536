/*
 * Writes a small JPEG copy of an image to the app's cache directory, in two steps. It first
 * decodes with a power-of-two sample size to save memory, then scales the result so its longer
 * side is at most MAX_SIDE. The work runs on the calling thread and reports through the listener
 * before returning. When the image cannot be decoded or the JPEG cannot be written, the listener
 * gets the original path as the thumbnail.
 */
package com.alneno.mediapick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 生成图片缩略图（最长边不超过 MAX_SIDE 的 JPEG，放在缓存目录）
 */
public final class ImageThumbnails {

    private static final int MAX_SIDE = 320;
    private static final int QUALITY = 80;

    public interface OnThumbnailListener {
        void onThumbnail(String path, String thumbnailPath);
    }

    private ImageThumbnails() {
    }

    /**
     * 同步生成；图片无法解码时缩略图就用原图
     */
    public static void generateThumbnail(Context context, File imageFile, OnThumbnailListener listener) {
        // thumbnailPath starts as the original path and is replaced only after a successful write,
        // so every failure path reports the original file.
        String path = imageFile.getAbsolutePath();
        String thumbnailPath = path;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only outWidth and outHeight are filled and no pixels are
        // allocated. Unreadable files leave them at zero or below, which skips the rest.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sample = 1;
            // Doubles the sample while the image would still be at least MAX_SIDE after the next
            // halving. For a 4000-wide image, 2000, 1000 and 500 pass, so the sample ends at 8 and
            // the image decodes about 500 wide. A 600-wide image stays at sample 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                // A scale that is never above 1 means small images are not enlarged. The 500 by
                // 375 decode above gets scale 0.64 and becomes 320 by 240. Math.max keeps each
                // side at least 1 pixel.
                float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
                Bitmap scaled = scale < 1f ? Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true) : bitmap;
                // The current time in the name keeps repeated thumbnails of the same file from
                // overwriting each other. The original name, extension included, is kept before
                // ".jpg".
                File out = new File(context.getCacheDir(), "thumb_" + System.currentTimeMillis() + "_" + imageFile.getName() + ".jpg");
                try (OutputStream os = new FileOutputStream(out)) {
                    // thumbnailPath switches to the new file only when compress reports success. A
                    // write IOException is logged and the original path is kept.
                    if (scaled.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                        thumbnailPath = out.getAbsolutePath();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The listener is optional and is called exactly once per call, on the calling thread.
        if (listener != null) {
            listener.onThumbnail(path, thumbnailPath);
        }
    }
}
