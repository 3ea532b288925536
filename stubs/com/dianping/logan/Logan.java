// Stand-in for Logan (com.dianping.logan; native-only, not served): writes each log as one JSON line
// (content, type, time, thread) to a file per day (yyyy-MM-dd) under the configured path, buffered until flush;
// files older than the configured days are removed on init; upload POSTs a day's file to the given URL.
// Not available here: the native engine's encryption (the files are plain text).
// w = write, f = flush and s = upload are the library's own names. d (isInitialized here) keeps the first commit's
// minified name: no public Logan member is known for it.
package com.dianping.logan;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Logan {

    public interface OnLoganProtocolStatus {
        void loganProtocolStatus(String cmd, int code);
    }

    public interface SendLogCallback {
        void onLogSendCompleted(int statusCode, byte[] data);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "logan-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile LoganConfig sConfig;
    private static volatile boolean sDebug;
    private static volatile OnLoganProtocolStatus sStatusListener;
    private static BufferedWriter sWriter;
    private static String sWriterDay;

    private Logan() {
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    public static void init(LoganConfig config) {
        sConfig = config;
        EXECUTOR.execute(() -> {
            File dir = new File(config.mPath);
            if (!dir.exists() && !dir.mkdirs()) {
                status("logan_init", -1);
                return;
            }
            if (config.mCachePath != null) {
                new File(config.mCachePath).mkdirs();
            }
            String oldest = day(System.currentTimeMillis() - config.mDay);
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().compareTo(oldest) < 0) {
                        file.delete();
                    }
                }
            }
        });
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setOnLoganProtocolStatus(OnLoganProtocolStatus listener) {
        sStatusListener = listener;
    }

    public static boolean isInitialized() {
        return sConfig != null;
    }

    public static boolean d() {
        return isInitialized();
    }

    private static void status(String cmd, int code) {
        OnLoganProtocolStatus listener = sStatusListener;
        if (listener != null) {
            listener.loganProtocolStatus(cmd, code);
        }
    }

    /** writes one log of a type (buffered) */
    public static void w(String log, int type) {
        LoganConfig config = sConfig;
        if (config == null) {
            throw new RuntimeException("Please initialize Logan first");
        }
        final long time = System.currentTimeMillis();
        final String thread = Thread.currentThread().getName();
        final boolean main = Thread.currentThread() == android.os.Looper.getMainLooper().getThread();
        if (sDebug) {
            Log.d("Logan", log);
        }
        EXECUTOR.execute(() -> {
            try {
                String today = day(time);
                File file = new File(config.mPath, today);
                if (sWriter == null || !today.equals(sWriterDay)) {
                    closeWriter();
                    boolean fresh = !file.exists();
                    if (!fresh && file.length() > config.mMaxFile) {
                        status("logan_write", -2);
                        return;
                    }
                    sWriter = new BufferedWriter(new FileWriter(file, true));
                    sWriterDay = today;
                    if (fresh && config.mFileHeader != null) {
                        sWriter.write(config.mFileHeader);
                        sWriter.newLine();
                    }
                }
                JSONObject line = new JSONObject();
                line.put("c", log);
                line.put("f", type);
                line.put("l", time);
                line.put("n", thread);
                line.put("m", main);
                sWriter.write(line.toString());
                sWriter.newLine();
            } catch (IOException | JSONException e) {
                status("logan_write", -1);
            }
        });
    }

    private static void closeWriter() throws IOException {
        if (sWriter != null) {
            sWriter.close();
            sWriter = null;
            sWriterDay = null;
        }
    }

    /** writes the buffered logs to their files (waits until done) */
    public static void f() {
        // This stub blocks the caller until the writer thread has flushed, whereas the library's
        // flush only queues the request and returns at once.
        if (sConfig == null) {
            return;
        }
        try {
            EXECUTOR.submit(() -> {
                if (sWriter != null) {
                    try {
                        sWriter.flush();
                    } catch (IOException e) {
                        status("logan_flush", -1);
                    }
                }
            }).get();
        } catch (Exception e) {
            status("logan_flush", -1);
        }
    }

    /** day (yyyy-MM-dd) -> size in bytes of that day's file */
    public static Map<String, Long> getAllFilesInfo() {
        LoganConfig config = sConfig;
        if (config == null) {
            return null;
        }
        f();
        Map<String, Long> info = new HashMap<>();
        File[] files = new File(config.mPath).listFiles();
        if (files != null) {
            for (File file : files) {
                info.put(file.getName(), file.length());
            }
        }
        return info;
    }

    /**
     * Uploads a day's file: POST of its bytes to url with the other values as headers; the callback gets the
     * HTTP status and answer (-1 and null when the file or the connection fails).
     */
    public static void s(String url, String date, String appId, String unionId, String deviceId,
                         String buildVersion, String appVersion, SendLogCallback callback) {
        LoganConfig config = sConfig;
        if (config == null) {
            throw new RuntimeException("Please initialize Logan first");
        }
        f();
        EXECUTOR.execute(() -> {
            int status = -1;
            byte[] answer = null;
            File file = new File(config.mPath, date);
            try {
                if (file.isFile()) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "binary/octet-stream");
                    connection.setRequestProperty("fileDate", date);
                    connection.setRequestProperty("appId", String.valueOf(appId));
                    connection.setRequestProperty("unionId", String.valueOf(unionId));
                    connection.setRequestProperty("deviceId", String.valueOf(deviceId));
                    connection.setRequestProperty("buildVersion", String.valueOf(buildVersion));
                    connection.setRequestProperty("appVersion", String.valueOf(appVersion));
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(Files.readAllBytes(file.toPath()));
                    }
                    status = connection.getResponseCode();
                    try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                        if (in != null) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                bytes.write(buffer, 0, n);
                            }
                            answer = bytes.toByteArray();
                        }
                    }
                    connection.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                status = -1;
            }
            if (callback != null) {
                callback.onLogSendCompleted(status, answer);
            }
        });
    }
}
