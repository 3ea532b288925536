/*
 * Writes bitmaps to a file or to the shared image collection, and captures a view as a bitmap.
 * saveBitmapToFile prepares the target with createFile, which uses ensureDirectory for the parent,
 * then compresses through a buffered, Sentry-instrumented stream. saveBitmapToGallery picks its
 * route by API level. Below Android 10 it checks permission, writes under public DCIM through
 * saveBitmapToFile and sends a broadcast for the file. From Android 10 it inserts a MediaStore row
 * with a status column set to 1, writes through the content resolver, then sets the status to 0,
 * and deletes the row if writing throws. All methods are static and stateless.
 */
package com.alneno.mediapick;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import io.sentry.android.core.SentryLogcatAdapter;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageSaveUtil {

    /**
     * True only if dir is, or becomes, a directory; an existing plain file there gives false, and
     * mkdirs also creates missing parents.
     */
    public static boolean ensureDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.exists()) {
            return dir.isDirectory();
        }
        return dir.mkdirs();
    }

    /**
     * Without overwrite, an existing entry is kept and the result says whether it is a regular
     * file; with overwrite it is deleted first, and a failed delete or an IOException gives false.
     */
    public static boolean createFile(File file, boolean overwriteIfExists) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            if (!overwriteIfExists) {
                return file.isFile();
            }
            if (!file.delete()) {
                return false;
            }
        }
        if (!ensureDirectory(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null, recycled and zero-sized bitmaps all count as having nothing to save.
     */
    public static boolean isBitmapEmpty(Bitmap bitmap) {
        return bitmap == null
                || bitmap.isRecycled()
                || bitmap.getWidth() == 0
                || bitmap.getHeight() == 0;
    }

    public static boolean hasStoragePermission(Context context) {
        // Before API 23 permissions are granted at install, so the runtime check is skipped.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, StringScrambler.scramble("").intern()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 保存 Bitmap 到指定文件。
     *
     * @param recycleBitmap 为 true 时在压缩后回收 Bitmap
     */
    public static boolean saveBitmapToFile(
        Bitmap bitmap,
        File destFile,
        Bitmap.CompressFormat format,
        int quality,
        boolean recycleBitmap) {
        String tag = StringScrambler.scramble("").intern();
        if (isBitmapEmpty(bitmap)) {
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
            return false;
        }
        if (bitmap.isRecycled()) {
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
            return false;
        }
        // Overwrite is true, so an existing file at destFile is replaced.
        if (!createFile(destFile, true)) {
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
            return false;
        }
        boolean result = false;
        OutputStream outputStream = null;
        try {
            // An IOException from opening the stream or from compress is logged and leaves result
            // false.
            outputStream = new BufferedOutputStream(SentryFileOutputStream.Factory.create(new FileOutputStream(destFile), destFile));
            result = bitmap.compress(format, quality, outputStream);
            // The bitmap is recycled only after compress returns without throwing.
            if (recycleBitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing flushes the buffered bytes; an error on close is ignored and leaves result
            // as it was.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * 保存 Bitmap 到 DCIM 目录。
     *
     * @param recycleBitmap 仅在 Android 10 以下保存时生效
     * @return 保存成功时返回图片的uri，否则返回null
     */
    public static Uri saveBitmapToGallery(
        Context context,
        Bitmap bitmap,
        Bitmap.CompressFormat format,
        int quality,
        boolean recycleBitmap) {
        // JPEG gets its own extension string; other formats use their enum name, e.g. PNG. The
        // file name joins the current millis, the quality and the extension, so two saves in the
        // same millisecond with equal quality and format get the same name.
        String extension = Bitmap.CompressFormat.JPEG == format ? StringScrambler.scramble("").intern() : format.name();
        String filename =
                System.currentTimeMillis()
                        + StringScrambler.scramble("").intern()
                        + quality
                        + StringScrambler.scramble("").intern()
                        + extension;
        Uri uri = null;
        // API 29 (Android 10) divides the file-path route from the MediaStore route.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!hasStoragePermission(context)) {
                SentryLogcatAdapter.d("", "");
                return null;
            }
            @SuppressWarnings("deprecation")
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), filename);
            // recycleBitmap only takes effect on this route; the MediaStore route never recycles.
            if (!saveBitmapToFile(bitmap, file, format, quality, recycleBitmap)) {
                return null;
            }
            if (file.exists()) {
                uri = Uri.parse("" + file.getAbsolutePath());
                Intent intent = new Intent("");
                intent.setData(uri);
                context.sendBroadcast(intent);
            }
        } else {
            String state = Environment.getExternalStorageState();
            // The external storage state chooses between the external and internal image
            // collections.
            if (state.equals(StringScrambler.scramble("").intern())) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else {
                uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            }
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), filename);
            values.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            String insertPath = Environment.DIRECTORY_DCIM + StringScrambler.scramble("").intern();
            values.put(StringScrambler.scramble("").intern(), insertPath);
            String statusKey = StringScrambler.scramble("").intern();
            // The same key is set to 1 on insert and reset to 0 by the update after writing.
            values.put(statusKey, 1);
            // If no row can be created, insert returns null and the method returns null without
            // writing.
            uri = context.getContentResolver().insert(uri, values);
            if (uri == null) {
                return null;
            }
            OutputStream outputStream = null;
            try {
                outputStream = context.getContentResolver().openOutputStream(uri);
                // Only an exception marks failure here; the status is reset whenever compress
                // returns.
                bitmap.compress(format, quality, outputStream);
                values.clear();
                values.put(statusKey, 0);
                context.getContentResolver().update(uri, values, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the inserted row is removed and null is returned.
                context.getContentResolver().delete(uri, null, null);
                uri = null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return uri;
    }

    public static Bitmap captureView(View view) {
        // A view not yet laid out has a width or height of 0, for which createBitmap throws.
        // ARGB_4444 uses 2 bytes per pixel, so a 100×200 view takes 40,000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
