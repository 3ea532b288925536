package com.owen.im.internal.cache.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** File names, types, sizes, cache listing and the preparation of pictures for upload. */
public final class FileUtil {
    /** Pictures larger than this are re-encoded before they are uploaded. */
    private static final long MAX_UPLOAD_IMAGE_BYTES = 1024 * 1024;
    /**
     * The longest side, in pixels, that a re-encoded picture is brought down to; the power-of-two
     * sampling in compressImage can land well below it.
     */
    private static final int MAX_IMAGE_SIDE = 1920;

    private FileUtil() {
    }

    // ---------------------------------------------------------------- names

    /** The last path segment ("a/b/c.txt" -> "c.txt"). */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Takes whichever separator comes last, so both "/" and "\" paths work; with neither, the
        // whole string is the name.
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return i >= 0 ? path.substring(i + 1) : path;
    }

    /** The extension without the dot ("c.TXT" -> "TXT"); "" when there is none. */
    public static String getExtname(String name) {
        String fileName = getFileName(name);
        int dot = fileName.lastIndexOf('.');
        // A trailing dot counts as no extension ("c." gives ""), while a leading dot does not stop
        // one (".bashrc" gives "bashrc").
        return dot >= 0 && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }

    public static String getFileExtension(String name) {
        return getExtname(name);
    }

    public static String getExtension(String name) {
        return getExtname(name);
    }

    /** The type of a file message: its extension in lower case. */
    public static String getFileType(String name) {
        // Locale.ROOT keeps the lower-casing the same whatever the device language is.
        return getExtname(name).toLowerCase(Locale.ROOT);
    }

    /** "1.5 MB", "300 KB", "12 B". */
    public static String formatFileSize(long size) {
        // Example: 1023 gives "1023 B", 1536 gives "1.5 KB" (1536 / 1024.0), and 5242880 gives
        // "5.0 MB".
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1f KB", size / 1024.0);
        }
        // The long literal keeps 1024 × 1024 × 1024 out of int arithmetic; everything from there
        // up is shown in GB.
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1f MB", size / (1024.0 * 1024));
        }
        return String.format(Locale.ROOT, "%.1f GB", size / (1024.0 * 1024 * 1024));
    }

    // ---------------------------------------------------------------- files

    public static File getFile(String path) {
        // Returns null for a null or empty path; the File is not checked for existence.
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    public static File getFileByPath(String path) {
        return getFile(path);
    }

    public static File getFileFromPath(String path) {
        return getFile(path);
    }

    /** The files in a folder (optionally its sub-folders) accepted by the filter, sorted by the comparator. */
    public static List<File> listFiles(String dirPath, FileFilter filter, boolean recursive, Comparator<File> comparator) {
        List<File> result = new ArrayList<>();
        if (!TextUtils.isEmpty(dirPath)) {
            collect(new File(dirPath), filter, recursive, result);
        }
        if (comparator != null) {
            // Without a comparator the order is whatever File.listFiles produced, which is not
            // guaranteed.
            Collections.sort(result, comparator);
        }
        return result;
    }

    private static void collect(File dir, FileFilter filter, boolean recursive, List<File> out) {
        // listFiles returns null for a path that isn't a readable folder, which ends that branch
        // quietly; a bad dirPath therefore yields an empty list.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (filter == null || filter.accept(f)) {
                out.add(f);
            }
            // A folder is both offered to the filter and descended into, so children of a rejected
            // folder can still be collected.
            if (recursive && f.isDirectory()) {
                collect(f, filter, true, out);
            }
        }
    }

    // ---------------------------------------------------------------- content URIs

    /** A content:// URI has to be copied to a file before it can be uploaded. */
    public static boolean shouldResolve(String path) {
        return path != null && path.startsWith("content://");
    }

    /** Copies a content:// URI into the app's cache and returns the copy's path (other paths as they are). */
    public static String resolvePath(String path) {
        if (!shouldResolve(path)) {
            return path;
        }
        Context context = Utils.getApp();
        Uri uri = Uri.parse(path);
        // The millisecond prefix keeps repeated uploads of the same name from overwriting one
        // another.
        File out = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + "_" + getFileName(uri.getPath()));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // The resolver can return null for a URI it cannot open; the original content path is
            // then handed back.
            if (in == null) {
                return path;
            }
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; the data is copied in chunks through the 8
            // KB buffer until then.
            while ((n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }

    // ---------------------------------------------------------------- pictures for upload

    private static boolean isPicture(File file) {
        String ext = getFileType(file.getName());
        // Matching is by lower-cased extension only; the file's content is not inspected.
        return Arrays.asList("jpg", "jpeg", "png", "webp", "bmp").contains(ext);
    }

    /** A picture larger than 1 MB re-encoded as JPEG (at most 1920 px a side) in the cache; other files unchanged. */
    public static File compressImage(File file) {
        // A file of at most 1 MB (1048576 bytes) is returned unchanged, as is a missing file or a
        // non-picture.
        if (file == null || !file.exists() || !isPicture(file) || file.length() <= MAX_UPLOAD_IMAGE_BYTES) {
            return file;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the dimensions into outWidth and outHeight, without
        // allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        // Doubles the sample until the longest side fits. For 4000x3000: 4000 > 1920, then 2000 >
        // 1920, then 1000 fits, so the sample is 4 and the decode is about 1000x750. If the bounds
        // could not be read they are negative, and the sample stays 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_IMAGE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Null means the picture could not be decoded, so the original file is used.
        if (bitmap == null) {
            return file;
        }
        File out = new File(Utils.getApp().getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            // The output is always JPEG at quality 80, whatever format the input had.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out;
        } catch (Exception e) {
            return file;
        } finally {
            // Frees the pixel memory on every path, whether the write succeeded or failed.
            bitmap.recycle();
        }
    }

    public static File compressFile(File file) {
        return compressImage(file);
    }

    public static File prepareFile(File file) {
        return compressImage(file);
    }

    public static File prepareUploadFile(File file) {
        return compressImage(file);
    }
}
