/*
 * Uploads one byte range of a local file as a multipart HTTP request on a worker thread and
 * reports the outcome through a callback. run names the thread, builds the URL with buildUploadUrl
 * and the headers with buildHeaders, then hands both to upload. upload writes a form preamble, the
 * file bytes from the task's start offset and a closing boundary. It then reads the response and
 * calls exactly one of the success, error or stop helpers. The public stopped flag is polled
 * between chunks and once more after the body is sent, and the task's latch is counted down after
 * upload returns.
 */
package com.alneno.base.oss.minio.thread;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.oss.minio.model.Config;
import com.alneno.base.oss.minio.model.SubTaskModel;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * 子类任务
 */
public class SubUploadTask implements Runnable {
    /**
     * 停止标志，置为 true 后中止上传
     */
    public boolean stopped;
    /**
     * 子类任务实体
     */
    public SubTaskModel task;
    /**
     * 结果回调
     */
    public SubUploadTakCallback callback;

    /**
     * Stores the task and callback without checks; the callback may be null because every notify
     * helper tests it before use.
     */
    public SubUploadTask(SubTaskModel task, SubUploadTakCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    /**
     * Picks a decoder from the value of one response header: an empty or missing value gives the
     * raw stream. The two contains checks run in order, so a value matching both tokens is wrapped
     * in GZIPInputStream, not InflaterInputStream. A value matching neither falls through to the
     * raw stream.
     */
    public final InputStream openResponseStream(HttpURLConnection connection) throws IOException {
        String contentEncoding = connection.getHeaderField(StringScrambler.scramble("").intern());
        if (TextUtils.isEmpty(contentEncoding)) {
            return connection.getInputStream();
        }

        if (contentEncoding.contains(StringScrambler.scramble("").intern())) {
            return new GZIPInputStream(connection.getInputStream());
        }

        if (contentEncoding.contains(StringScrambler.scramble("").intern())) {
            return new InflaterInputStream(connection.getInputStream());
        }

        return connection.getInputStream();
    }

    /**
     * These four helpers forward to the callback and do nothing when it is null, so upload can
     * report without guarding each call.
     */
    public final void reportError(String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * Receives the size of one chunk, not a running total, so a listener has to sum the values
     * itself.
     */
    public final void reportProgress(long progress) {
        if (callback != null) {
            callback.onProgress(progress);
        }
    }

    public final void notifyStopped() {
        if (callback != null) {
            callback.stop();
        }
    }

    public final void notifySuccess(String response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void run() {
        // modify thread name
        Thread.currentThread().setName(task.getTaskName());
        String msgStart = StringScrambler.scramble("").intern() + task.getTaskName();
        String logTag = StringScrambler.scramble("").intern();
        SentryLogcatAdapter.d(logTag, msgStart);
        // upload catches IOException internally, so the latch below is counted down whether the
        // request succeeded, failed or was stopped. Only a runtime exception escaping upload would
        // skip it and leave a waiting thread blocked.
        upload(buildUploadUrl(), task.getFilePath(), buildHeaders());

        // 减一
        task.getLatch().countDown();
        // log end
        SentryLogcatAdapter.d(logTag, StringScrambler.scramble("").intern() + task.getTaskName());
    }

    /**
     * upload
     */
    public final void upload(String urlString, String uploadFile, Map headers) {
        // errorSeparator joins the task name to the failure text in every error message this
        // method sends, except the two early file checks.
        final String errorSeparator = StringScrambler.scramble("").intern();
        final String logTag = StringScrambler.scramble("").intern();
        DataOutputStream outputStream = null;
        // A missing path or missing file ends the call before any connection is opened, and only
        // the error callback fires.
        if (TextUtils.isEmpty(uploadFile)) {
            reportError(StringScrambler.scramble("").intern());
            return;
        }
        File file = new File(uploadFile);
        if (!file.exists()) {
            reportError(StringScrambler.scramble("").intern());
            return;
        }
        // 随机生成的分隔符
        String uuid = UUID.randomUUID().toString();
        String charsetName = StringScrambler.scramble("").intern();
        StringBuilder form = new StringBuilder();
        String boundaryMarker = StringScrambler.scramble("").intern();
        String separator = StringScrambler.scramble("").intern();
        // The preamble is boundary marker plus a fresh UUID, then the part headers carrying the
        // upload name and media type, ended by a blank separator line. Because the UUID is new per
        // call, each request has its own boundary.
        form.append(boundaryMarker).append(uuid).append(separator);
        form.append(StringScrambler.scramble("").intern())
                .append(StringScrambler.scramble("").intern())
                .append(StringScrambler.scramble("").intern())
                .append(task.getUploadName())
                .append(StringScrambler.scramble("").intern()).append(separator);
        String mediaType = StringScrambler.scramble("").intern();
        form.append(StringScrambler.scramble("").intern()).append(mediaType).append(separator);
        form.append(StringScrambler.scramble("").intern()).append(separator);
        form.append(separator);

        byte[] data = form.toString().getBytes(StandardCharsets.UTF_8);
        // enddata is built only to count the closing boundary's bytes for the length header. The
        // same text is written again at the end through sHeaderWriter.
        byte[] enddata = (separator + boundaryMarker + uuid + boundaryMarker + separator)
                .getBytes(StandardCharsets.UTF_8);
        try {
            URL url = new URL(urlString);
            SentryLogcatAdapter.d(logTag, String.format(StringScrambler.scramble("").intern(), urlString));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            conn.setReadTimeout(Config.timeout * 1000);
            conn.setDoInput(true);// 允许输入
            conn.setDoOutput(true);// 允许输出
            // The declared body length is preamble + trailer + (endByte − startByte). For example,
            // a 200-byte preamble, a 44-byte trailer and the range 1000..3000 give 200 + 44 + 2000
            // = 2244 bytes.
            conn.setFixedLengthStreamingMode(data.length + enddata.length + task.getEndByte() - task.getStartByte());
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setAllowUserInteraction(false);// 不允许用户操作
            conn.setRequestMethod(StringScrambler.scramble("").intern());
            conn.setRequestProperty(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            conn.setRequestProperty(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            conn.setRequestProperty(StringScrambler.scramble("").intern(),
                    mediaType + StringScrambler.scramble("").intern() + uuid);
            // This property repeats the sum passed to setFixedLengthStreamingMode, in a different
            // order of terms.
            conn.setRequestProperty(StringScrambler.scramble("").intern(),
                    String.valueOf(data.length + task.getEndByte() - task.getStartByte() + enddata.length));

            // Caller headers are applied after the fixed ones, so an entry with the same key
            // replaces the value set above.
            if (headers != null) {
                Set<String> keys = headers.keySet();
                for (String key : keys) {
                    conn.setRequestProperty(key, (String) headers.get(key));
                }
            }
            outputStream = new DataOutputStream(conn.getOutputStream());
            PrintWriter sHeaderWriter = new PrintWriter(
                    new OutputStreamWriter(outputStream, charsetName), true);

            // Random access is needed so the read can start at the task's start offset instead of
            // the beginning of the file.
            RandomAccessFile inputStream = new RandomAccessFile(file, StringScrambler.scramble("").intern());

            // The preamble goes through the PrintWriter and is flushed before any raw file bytes
            // go to outputStream directly. Without that flush the preamble could reach the wire
            // after the file data.
            sHeaderWriter.write(form.toString());
            sHeaderWriter.flush();
            // 发送文件数据
            inputStream.seek(task.getStartByte());
            byte[] buffer = new byte[1024]; // 单次接收体积为1024个字节
            long bytesRead = 0;
            // With an upload id the loop stops once the bytes sent reach endByte − startByte,
            // counted after each whole chunk of up to 1024 bytes. Without one, the else branch
            // reads from startByte to end of file.
            if (!TextUtils.isEmpty(task.getUploadId())) {
                long total = task.getEndByte();
                while (!this.stopped) {
                    int len = inputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    bytesRead += len;
                    outputStream.write(buffer, 0, len);
                    // Each progress report carries this chunk's byte count, at most the buffer
                    // size of 1024.
                    reportProgress(len);
                    // 达到指定的上传大小
                    if (bytesRead >= total - task.getStartByte()) {
                        break;
                    }
                }

                SentryLogcatAdapter.d(logTag, String.format(StringScrambler.scramble("").intern(),
                        task.getIndex(), task.getStartByte(), task.getEndByte(), bytesRead));
            } else {
                // Here stopped is checked before every read, and the loop ends at end of file.
                while (!this.stopped && (bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, (int) bytesRead);
                    reportProgress(bytesRead);
                }
                SentryLogcatAdapter.d(logTag,
                        String.format(StringScrambler.scramble("").intern(),
                                task.getStartByte(), task.getEndByte()));
            }

            outputStream.flush();
            inputStream.close();
            // The closing boundary is written even after a stop, so the body sent is always
            // closed. Closing the writer also closes outputStream beneath it.
            sHeaderWriter.write(separator + boundaryMarker + uuid + boundaryMarker + separator);
            sHeaderWriter.flush();
            sHeaderWriter.close();

            // A stopped task disconnects without reading the response. Only the stop callback
            // fires, never success or error.
            if (this.stopped) {
                notifyStopped();
                outputStream.close();
                conn.disconnect();
                return;
            }
            final String responseTag = StringScrambler.scramble("").intern();
            // getResponseCode finishes sending the request and blocks until the server answers,
            // within the read timeout of Config.timeout seconds.
            int res = conn.getResponseCode();
            if (res == 200) {
                StringBuilder response = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(openResponseStream(conn)));
                String line;
                // readLine drops line breaks, so a multi-line body reaches onSuccess joined into
                // one string.
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                bufferedReader.close();
                SentryLogcatAdapter.d(responseTag, StringScrambler.scramble("").intern() + response.toString());
                notifySuccess(response.toString());
            } else {
                // Only status 200 counts as success. Any other code logs the message and code, and
                // sends the task name plus the response message to onError.
                String msg = StringScrambler.scramble("").intern() + conn.getResponseMessage()
                        + StringScrambler.scramble("").intern() + res;
                SentryLogcatAdapter.d(responseTag, StringScrambler.scramble("").intern() + msg);
                reportError(task.getTaskName() + errorSeparator + conn.getResponseMessage());
            }
            outputStream.close();
            conn.disconnect();
        } catch (IOException e) {
            // Any IOException, from opening the connection through reading the response, becomes
            // one onError call with the task name and the exception text.
            e.printStackTrace();
            reportError(task.getTaskName() + errorSeparator + e.toString());
        } finally {
            // This close runs on every path after the connection was opened, even where the stream
            // was already closed above.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * build url
     */
    public final String buildUploadUrl() {
        // Without an upload id the URL is the base, one fixed segment, the delimiter and the
        // object path. With one, the upload name, the index and the id are appended.
        String url;
        String delimiter = StringScrambler.scramble("").intern();
        if (TextUtils.isEmpty(task.getUploadId())) {
            url = Config.baseUrl
                    + StringScrambler.scramble("").intern()
                    + delimiter + task.getObjectPath();
        } else {
            // The zero-based task index is sent one-based, so index 0 goes out as 1.
            url = Config.baseUrl
                    + StringScrambler.scramble("").intern()
                    + delimiter + task.getObjectPath()
                    + StringScrambler.scramble("").intern() + task.getUploadName()
                    + StringScrambler.scramble("").intern() + (task.getIndex() + 1)
                    + StringScrambler.scramble("").intern() + task.getUploadId();
        }
        return url;
    }

    /**
     * build header
     */
    public final Map buildHeaders() {
        // Each entry is added only when its task value is non-empty, so the map can come back
        // empty. upload casts every value to String, and both values here are strings.
        Map header = new HashMap<>();
        if (!TextUtils.isEmpty(task.getHeaderValue())) {
            String value = task.getHeaderValue();
            header.put(StringScrambler.scramble("").intern(), value);
        }
        if (!TextUtils.isEmpty(task.getUploadName())) {
            String value = task.getUploadName();
            header.put(StringScrambler.scramble("").intern(), value);
        }
        return header;
    }

    /**
     * upload calls exactly one of onSuccess, onError or stop per run, and onProgress zero or more
     * times before it.
     */
    public interface SubUploadTakCallback {

        void onSuccess(String result);

        void onError(String err);

        void onProgress(long progress);

        void stop();
    }
}
