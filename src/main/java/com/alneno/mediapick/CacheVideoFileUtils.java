/*
 * Turns a video source into a local decrypted file path on an IO thread and hands that path to a
 * callback. Non-HTTP sources are returned unchanged. For HTTP sources it reuses an existing
 * decrypted file, or an existing download whose size equals the server's Content-Length minus 3.
 * Otherwise it downloads into the external cache directory. renameCachedFile then runs
 * XORCipherUtil.decryptFile on the download and moves the decrypted result onto the output name.
 * Any exception or failed step yields null to the callback.
 */
package com.alneno.mediapick;

import android.content.Context;
import android.net.Uri;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.LoganHelper;
import com.luck.picture.lib.basic.PictureContentResolver;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.alneno.jimsdk.utils.XORCipherUtil;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CacheVideoFileUtils {

    /**
     * callback receives the local path, the unchanged non-HTTP url, or null on failure; a null
     * callback is skipped.
     */
    public static void cacheRemoteVideo(Context context, String url, String fileExt, String path, OnCallbackListener callback) {
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                try {
                    if (!PictureMimeType.isHasHttp(url)) {
                        return url;
                    }
                    // If getExternalCacheDir() returns null, as it can when external storage is
                    // unavailable, the exception is caught below and the callback gets null.
                    String externalCacheDir = context.getExternalCacheDir().getAbsolutePath()
                            + StringScrambler.scramble("").intern();
                    // Downloaded (still encrypted) file and its decrypted counterpart
                    File externalCacheFile = new File(externalCacheDir, StringScrambler.scramble("").intern() + path);
                    File outputFile = new File(externalCacheDir, StringScrambler.scramble("").intern() + path);

                    // Each validity check makes its own network request for the content length, so
                    // even a cache hit needs the server to answer.
                    if (outputFile.exists() && isCacheValid(outputFile, url)) {
                        return outputFile.getAbsolutePath();
                    }

                    if (externalCacheFile.exists() && isCacheValid(externalCacheFile, url)) {
                        if (renameCachedFile(externalCacheFile, outputFile)) {
                            return outputFile.getAbsolutePath();
                        } else {
                            // A download that passed the size check but could not be decrypted and
                            // moved is removed, so it is fetched again below.
                            externalCacheFile.delete();
                        }
                    }

                    File parentFile = externalCacheFile.getParentFile();
                    if (parentFile != null && !parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    // Non-HTTP urls returned earlier, so openInputStream takes its URL branch
                    // here; both streams are closed by try-with-resources even when writing fails.
                    try (InputStream inputStream = openInputStream(url, fileExt, context);
                         FileOutputStream outputStream = SentryFileOutputStream.Factory.create(new FileOutputStream(externalCacheFile), externalCacheFile)) {
                        // A failed write or a failed decrypt-and-move falls through to the final
                        // return of null.
                        if (PictureFileUtils.writeFileFromIS(inputStream, outputStream)) {
                            if (renameCachedFile(externalCacheFile, outputFile)) {
                                return outputFile.getAbsolutePath();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {
                PictureThreadUtils.cancel(this);
                if (callback != null) {
                    callback.onCall(result);
                }
            }
        });
    }

    /**
     * Returns true only when decryptFile yields a path to an existing file and renameTo moves it
     * onto outputFile; a missing file, a failed rename or an exception gives false.
     */
    private static boolean renameCachedFile(File cachedFile, File outputFile) {
        try {
            String decryptedPath = XORCipherUtil.decryptFile(cachedFile.getAbsolutePath());
            File decryptedFile = new File(decryptedPath);
            if (decryptedFile.exists()) {
                return decryptedFile.renameTo(outputFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoganHelper.getInstance().writeCustomLog(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), CacheVideoFileUtils.class.getSimpleName(), e.toString()));
        }
        return false;
    }


    /**
     * The branch follows the form of url: an HTTP address opens a network stream, a content URI
     * goes through the content resolver, and anything else is opened as a file path.
     */
    private static InputStream openInputStream(String url, String preferredHost, Context context) throws IOException {
        if (PictureMimeType.isHasHttp(url)) {
            return new URL(url).openStream();
        } else if (PictureMimeType.isContent(url)) {
            return PictureContentResolver.openInputStream(context, Uri.parse(url));
        } else {
            return SentryFileInputStream.Factory.create(new FileInputStream(url), url);
        }
    }

    private static boolean isCacheValid(File cacheFile, String url) {
        try {
            // The cached file is expected to be 3 bytes shorter than the remote content
            long expectedLength = getRemoteContentLength(url) - 3;

            // For a Content-Length of 1000 the file must be exactly 997 bytes; an unknown length
            // of -1 gives -4, which fails the positive check.
            long realLength = cacheFile.length();
            if (expectedLength > 0 && realLength == expectedLength) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    private static long getRemoteContentLength(String url) throws IOException {
        if (!PictureMimeType.isHasHttp(url)) {
            return -1;
        }
        // The connection is opened only to read the length header and is disconnected before
        // returning; getContentLength gives -1 when the server sends no length.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(StringScrambler.scramble("").intern());
        conn.connect();
        long contentLength = conn.getContentLength();
        conn.disconnect();
        return contentLength;
    }
}
