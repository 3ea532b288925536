/*
 * Turns a picked Uri into a local file path string, and checks file types and names. Before
 * Android Q, document-provider Uris are first parsed by authority into a path or a media-store
 * query. On Q and later, content is always copied into a fresh external-cache folder. Older
 * versions branch on the scheme and may copy into the app's files directory. Both copy routes use
 * copyStream or FileUtils.copy. No state is shared between calls.
 */
package com.alneno.base.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePathUtil {

    /**
     * A null stream returns before the target file is created. Exceptions are printed and
     * swallowed, so callers such as getCachedFilePath get no sign of failure.
     */
    public static void copyUriToFile(Context context, Uri uri, File targetFile){
        try{
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if(inputStream == null){
                return;
            }
            // Wrapping the file stream with SentryFileOutputStream routes the write through
            // Sentry's file I/O instrumentation.
            OutputStream outputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(targetFile), targetFile);
            copyStream(inputStream,outputStream);
            // copyStream has already closed both streams through its buffered wrappers, so these
            // calls close them a second time.
            inputStream.close();
            outputStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Copies in reads of up to 2048 bytes and returns the sum of the chunk sizes. For example, a
     * 5000-byte input read as 2048, 2048 and 904 returns 5000. Any exception ends the loop
     * silently, and the bytes counted so far are returned.
     */
    public static int copyStream(InputStream input, OutputStream output)
    {
        final byte[] buffer = new byte[2048];
        int n = 0;
        BufferedInputStream is = new BufferedInputStream(input, 2048);
        BufferedOutputStream os = new BufferedOutputStream(output, 2048);
        int total = 0;
        try
        {
            while ((n = is.read(buffer, 0, 2048)) != -1)
            {
                os.write(buffer, 0, n);
                total += n;
            }
            os.flush();
        }
        catch (Exception localIOException)
        {

        }
        finally
        {
            try{
                // Closing the buffered wrappers also closes the caller's input and output, so
                // neither can be used after this returns.
                os.close();
                is.close();
            }catch (Exception e){

            }

        }
        return total;
    }
    /**
     * Query the value of a single column in the first row for this Uri.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The column value, or null if there is no row.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // The projection asks for one column, named by StringScrambler. getColumnIndexOrThrow
        // throws if the provider does not return that column, and there is no catch here. The
        // finally block still closes the cursor, even on the early return.
        Cursor cursor = null;
        final String column = StringScrambler.scramble("").intern();
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * A null context or Uri gives null. The document-provider block runs only below Q; a Uri it
     * does not resolve falls through to the checks after it.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        //DocumentProvider
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // split[0] is the type and split[1] the remainder. split[1] is read only when the
                // type matches, and it must exist then.
                final String[] split = docId.split(StringScrambler.scramble("").intern());
                final String type = split[0];
                // When the type does not match, nothing is returned, and control moves on to the
                // version and scheme checks below.
                if (StringScrambler.scramble("").intern().equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + StringScrambler.scramble("").intern() + split[1];
                }
            }
            else if (isNumericIdDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The document id must be a plain decimal number, or Long.parseLong throws
                // NumberFormatException here. The id is appended to a base Uri that is parsed from
                // a fixed string.
                final Uri contentUri = ContentUris.withAppendedId(Uri.parse(StringScrambler.scramble("").intern()), Long.parseLong(id));
                return getDataColumn(context, contentUri, null, null);
            }
            // MediaProvider
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringScrambler.scramble("").intern());
                final String type = split[0];
                // contentUri stays null when no type matches, and it is passed to getDataColumn as
                // it is.
                Uri contentUri = null;
                if (StringScrambler.scramble("").intern().equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringScrambler.scramble("").intern().equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringScrambler.scramble("").intern().equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The selection takes one argument: the part of the document id after the
                // separator.
                final String selection = StringScrambler.scramble("").intern();
                final String[] selectionArgs = new String[]{
                        split[1]
                };
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        // On Q and later, every Uri reaches this point and is handled by copying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //android 10
            return getPathFromCopiedUri(context, uri);
        } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(uri.getScheme())) {
            if (isLastSegmentPathUri(uri)) {
                return uri.getLastPathSegment();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                return getCachedFilePath(context,uri);
            }
            return getDataColumn(context, uri, null, null);
        } else if (StringScrambler.scramble("").intern().equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // A scheme that matches neither comparison gives null.
        return null;
    }

    /**
     * Returns the text after the last '/' of getPath(). For example, "/a/b.txt" gives "b.txt". A
     * path without '/' gives null, and one ending in '/' gives "". getPath() must not be null.
     */
    public static String getFileName(Uri fileUri) {
        if (fileUri == null) {
            return null;
        }
        String filename = null;
        String uriString = fileUri.getPath();
        int index = uriString.lastIndexOf('/');
        if (index != -1) {
            filename = uriString.substring(index + 1);
        }
        return filename;
    }

    /**
     * 先尝试直接解析路径，失败时把内容复制到应用文件目录并返回副本路径
     */
    public static String getCachedFilePath(Context context, Uri uri) {

        String contentPath = getContentPath(context, uri);
        if (!TextUtils.isEmpty(contentPath)){
            return contentPath;
        }

        File cacheDir = context.getApplicationContext().getFilesDir();
        String fileName = getFileName(uri);
        if (!TextUtils.isEmpty(fileName)) {
            File destinationFile = new File(cacheDir + File.separator + fileName);
            copyUriToFile(context,uri,destinationFile);
            return destinationFile.getAbsolutePath();
        }
        return null;
    }

    /**
     * A null scheme, or the first compared scheme, returns the raw path. The second scheme queries
     * one column, and a missing column (index -1) leaves null. Any other scheme returns null.
     */
    public static String getContentPath(Context context , Uri uri) {
        if (uri == null) {
            return null;
        }
        String filePath = null;
        String scheme = uri.getScheme();
        if (scheme == null)
            filePath = uri.getPath();
        else if (StringScrambler.scramble("").intern().equals(scheme)) {
            filePath = uri.getPath();
        } else if (StringScrambler.scramble("").intern().equals(scheme)) {
            final String column = StringScrambler.scramble("").intern();
            final String[] projection = {
                    column
            };
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    final int index = cursor.getColumnIndex(column);
                    if (index > -1)
                        filePath = cursor.getString(index);
                }
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * A null authority gives false, because equals(null) is false. The same holds for the other
     * authority checks.
     */
    public static boolean isNumericIdDocument(Uri uri) {
        return StringScrambler.scramble("").intern().equals(uri.getAuthority());
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return StringScrambler.scramble("").intern().equals(uri.getAuthority());
    }

    public static boolean isLastSegmentPathUri(Uri uri) {
        return StringScrambler.scramble("").intern().equals(uri.getAuthority());
    }

    /**
     * Lowercases first, so suffix matching ignores case; for example, "A.PNG" is tested as
     * "a.png". A null path throws here, and hasMediaExtension guards against that.
     */
    public static boolean hasAllowedExtension(String path) {
        path = path.toLowerCase();
        boolean result = path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern()) || path.endsWith(StringScrambler.scramble("").intern());
        return result;
    }

    public static boolean isMediaDocument(Uri uri) {
        return StringScrambler.scramble("").intern().equals(uri.getAuthority());
    }

    /**
     * Codes 1, 2, 4, 5, 10 and 11 accept any file, code 7 checks the extension, and every other
     * code rejects. file is only read for code 7, so it may be null for the others.
     */
    public static boolean isAllowedFileType(int verifyType, File file) {

        switch (verifyType) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 10:
            case 11:
                return true;
            case 7:
                return FilePathUtil.hasAllowedExtension(file.getPath());
            default:
                return false;
        }
    }

    /**
     * String.matches must match the whole string. Null or empty input gives false; otherwise the
     * result is true only when the text does not fully match the pattern.
     */
    public static boolean mismatchesPattern(String str) {
        if (str != null && !str.isEmpty()) {
            return !str.matches(StringScrambler.scramble("").intern());
        }
        return false;
    }

    /**
     * One scheme wraps the Uri path with no copy. The other reads the display name and copies the
     * content into a new folder in the external cache. Any other scheme, an empty cursor or a
     * missing name column gives null.
     */
    public static String getPathFromCopiedUri(Context context, Uri uri) {
        File file = null;
        if (uri.getScheme().equals(StringScrambler.scramble("").intern())) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(StringScrambler.scramble("").intern())) {
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            int nameIndex = cursor.getColumnIndex(StringScrambler.scramble("").intern());
            if (cursor.moveToFirst() && nameIndex >= 0) {
                String displayName = cursor.getString(nameIndex);
                InputStream is;
                FileOutputStream fos;
                try {
                    is = contentResolver.openInputStream(uri);
                    // The folder name ends in the current milliseconds, so each call normally
                    // writes to its own folder. The result of mkdir is not checked.
                    File cache = new File(context.getExternalCacheDir().getAbsolutePath() + StringScrambler.scramble("").intern() + System.currentTimeMillis());
                    if (!cache.exists()) {
                        cache.mkdir();
                    }
                    // getName() keeps only the last name component. For example, "dir/x.pdf"
                    // becomes "x.pdf". The canonical-path check rejects names such as "..", which
                    // would resolve to the parent of cache. That case throws IOException, so the
                    // method returns null.
                    file = new File(cache.getPath(), new File(displayName).getName());
                    if (!file.getCanonicalPath().startsWith(cache.getCanonicalPath() + File.separator)) {
                        if (is != null) {
                            is.close();
                        }
                        throw new IOException("Invalid file name: " + displayName);
                    }
                    fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
                    // android.os.FileUtils.copy needs API 29. getFilePathFromUri reaches this
                    // method only on Q and later.
                    FileUtils.copy(is, fos);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // Failures while closing are only logged, and the copied file's path is still
                // returned.
                try {
                    fos.close();
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * 选择的文件 Uri 转为可读取的本地路径
     */
    public static String d(Context context, Uri uri) {
        return getFilePathFromUri(context, uri);
    }

    /**
     * 文件名不含不允许的字符
     */
    public static boolean n(String fileName) {
        // Returns true for a non-empty name that does not fully match the pattern, and false for
        // null or empty.
        return mismatchesPattern(fileName);
    }

    public static boolean isNonNumeric(String fileName) {
        // Gives exactly the same result as n.
        return mismatchesPattern(fileName);
    }

    public static boolean hasMediaExtension(String path) {
        // A null-safe wrapper: a null path gives false instead of throwing.
        return path != null && hasAllowedExtension(path);
    }
}
