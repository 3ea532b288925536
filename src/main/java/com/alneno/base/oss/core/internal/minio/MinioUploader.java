/*
 * Uploads one local file to the upload server, either in a single request or split into parts sent
 * concurrently, and reports progress, completion, errors and stops to the base callback. The
 * overridden cancel() is the entry point: it writes the shared static Config.baseUrl and then runs
 * doUpload on the caller's thread. doUpload fetches an upload key, derives the object name and a
 * hash header value, and either queues one SubUploadTask or initialises a multipart upload and
 * queues one task per part on a fixed pool. It then blocks on a CountDownLatch handed to every
 * task. For multipart it afterwards posts the collected part results to finish the upload. The
 * notify methods route every outcome to the callback and drop the task from pendingUploads.
 */
package com.alneno.base.oss.core.internal.minio;

import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.RecordHelper;
import com.alneno.base.oss.core.RealBaseUploader;
import com.alneno.base.oss.core.UploadClient;
import com.alneno.base.oss.core.UploadModel;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.oss.minio.EncryptUtil;
import com.alneno.base.oss.minio.model.Config;
import com.alneno.base.oss.minio.model.Constants;
import com.alneno.base.oss.minio.model.SubTaskModel;
import com.alneno.base.oss.minio.thread.SubUploadTask;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.utils.LatMHttpUtils;
import com.alneno.jimsdk.utils.StringUtils;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinioUploader extends RealBaseUploader {

    /**
     * Maps the model's object key to its access key while an upload runs. It is filled before any
     * task starts and cleared by notifyComplete, notifyError and notifyStopped, but not by
     * notifyProgress.
     */
    public Map pendingUploads = new HashMap();//保存上传过程

    /**
     * Read only at the start of doUpload. When it is true, doUpload returns before any network
     * request or callback.
     */
    public boolean cancelled = false;

    public MinioUploader(UploadClient client, UploadModel model) {
        super(client, model);
    }

    /**
     * 设置服务地址并开始上传
     */
    @Override
    public void cancel() {
        // Config.baseUrl is static, so this write affects every reader of Config. It must come
        // before doUpload because fetchUploadKey, initMultipartUpload and completeMultipartUpload
        // all build their URLs from it.
        setBaseUrl(JIMSdk.getInstance().getConfigManager().getConfig().getBaseUrl());
        // Runs synchronously and waits on the latch, so this call returns only after the tasks
        // have counted down and, for multipart, after the completion request.
        doUpload();
    }

    private void doUpload() {
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), model.getObjectKey(), cancelled));
        if (cancelled) {
            return;
        }
        // Renames the calling thread to the object key. The name stays on that thread after the
        // method returns.
        Thread.currentThread().setName(model.getObjectKey());

        // A new pool is made for each upload and holds 10 threads. When there are more than 10
        // parts, the extra parts wait in the queue until a thread frees up.
        ExecutorService executorService = Executors.newFixedThreadPool(10);


        Map metadata = model.getMetadata();
        // The file path comes from a metadata entry when that entry is non-null; otherwise the
        // model's bucket value is used as the path.
        final String filePath = metadata.get(StringScrambler.scramble("").intern()) == null ?
                model.getBucket() : (String) metadata.get(StringScrambler.scramble("").intern());
        File file = new File(filePath);
        final long fileSize = file.length();
        final String fileName = file.getName();
        // Hashing the current time in milliseconds together with the file name gives each run a
        // different base name, even when the same file is uploaded again.
        final String partName = StringUtils.md5WithSuffix(System.currentTimeMillis() + fileName);
        // On any failure this returns an empty string, and the upload still goes on with that
        // value.
        final String uploadKey = fetchUploadKey();
        final String objectName = buildObjectName(fileName, partName);
        // Sent as a request header by the init and complete calls and handed to every sub-task.
        final String hashKey = hashKey(uploadKey, objectName);
        final String contentType = Constants.getPathPattern((Integer) metadata.get(StringScrambler.scramble("").intern()));
        // Strictly greater than the threshold, so a file whose size equals
        // Config.multipartThreshold takes the single-request path.
        boolean isLarge = fileSize > Config.multipartThreshold;
        // isError, isInterrupt and uploadSize are written from the pool threads through the
        // callbacks and read here after the latch opens, which is why they are atomics.
        final AtomicBoolean isError = new AtomicBoolean();
        final AtomicBoolean isInterrupt = new AtomicBoolean();
        final AtomicLong uploadSize = new AtomicLong(0);
        final long ts = System.currentTimeMillis();
        // 分片结果由多个上传线程并发写入
        final List resList = Collections.synchronizedList(new ArrayList());
        // Registered before any task is queued, so every notify that removes it finds the entry.
        pendingUploads.put(model.getObjectKey(), model.getAccessKey());
        String uploadId = null;
        CountDownLatch countDownLatch;
        if (isLarge) {
            // Ceiling of size over part size. For example, with a part size of 5,242,880 and a
            // 12,000,000-byte file, 2.29 rounds up to 3 parts.
            final int partNum = (int) Math.ceil(fileSize * 1.0f / Config.partSize);
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + partNum);
            // Arguments go in as uploadKey=hashKey, partName=objectName and
            // pathpattern=contentType. A failed call returns an empty string, and the parts are
            // still queued with it.
            uploadId = initMultipartUpload(hashKey, objectName, contentType);
            // The latch is sized so that it opens only after all partNum tasks have counted down.
            countDownLatch = new CountDownLatch(partNum);
            for (int i = 0; i < partNum; i++) {
                SubTaskModel subTaskModel = new SubTaskModel(filePath);
                subTaskModel.setUploadId(uploadId);
                subTaskModel.setContentType(contentType);
                subTaskModel.setTaskId(model.getObjectKey());
                // Part i covers [i*partSize, end). With the numbers above the ranges are
                // [0,5242880), [5242880,10485760) and [10485760,12000000), the last one being
                // clipped to fileSize.
                subTaskModel.setOffset(i * Config.partSize);
                subTaskModel.setIndex(i);
                subTaskModel.setHash(hashKey);
                subTaskModel.setObjectName(objectName);
                if (i == partNum - 1) {
                    subTaskModel.setEnd(fileSize);
                } else {
                    subTaskModel.setEnd((i + 1) * Config.partSize);
                }
                subTaskModel.setLatch(countDownLatch);
                subTaskModel.setFileName(fileName);
                // Each part's name is the base name plus a fixed separator plus its index, so
                // names differ across parts.
                subTaskModel.setPartName(partName + StringScrambler.scramble("").intern() + i);
                SubUploadTask subUploadTask = new SubUploadTask(subTaskModel, new SubUploadTask.SubUploadTakCallback() {
                    // Each part gets its own callback instance, so this 500 ms throttle works per
                    // part. With N parts, up to N progress updates can arrive every 500 ms. It
                    // starts at 0, so each part's first progress event always notifies.
                    public AtomicLong oldTime = new AtomicLong(0);

                    @Override
                    public void onSuccess(String params) {
                        resList.add(params);
                    }

                    @Override
                    public void onError(String e) {
                        // shutdownNow discards queued parts and interrupts the running ones. The
                        // isError flag then makes the code after the latch skip the completion
                        // request.
                        executorService.shutdownNow();
                        isError.set(true);
                        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e);
                        notifyError(model.getObjectKey(), new Exception(e));
                    }

                    @Override
                    public void stop() {
                        // Marking the interrupt makes the code after the latch skip completion;
                        // the stop itself is reported right away.
                        isInterrupt.set(true);
                        notifyStopped(model.getObjectKey());
                    }

                    @Override
                    public void onProgress(long increaseSize) {
                        // uploadSize is shared by all parts, so totalProgress is the byte count
                        // across the whole file and not for this part alone.
                        long totalProgress = uploadSize.addAndGet(increaseSize);
                        if (System.currentTimeMillis() - oldTime.get() > 500) {
                            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + totalProgress);
                            oldTime.set(System.currentTimeMillis());
                            notifyProgress(model.getObjectKey(), file.length(), totalProgress);
                        }
                        //分片上传进度产生的頻次太多，在此检测进度是否已完成
                        if (totalProgress == file.length()) {
                            // This fires even when the throttled branch above has just sent the
                            // same value, so the final 100% update may arrive twice.
                            notifyProgress(model.getObjectKey(), file.length(), totalProgress);
                        }
                    }
                });
                executorService.execute(subUploadTask);
            }
        } else {
            // The single-request path uses one task with no uploadId. The latch opens once that
            // task counts down.
            countDownLatch = new CountDownLatch(1);
            SubTaskModel subTaskModel = new SubTaskModel(filePath);
            subTaskModel.setOffset(0);
            subTaskModel.setEnd(fileSize);
            subTaskModel.setFileName(fileName);
            subTaskModel.setPartName(partName + StringScrambler.scramble("").intern());
            subTaskModel.setTaskId(model.getObjectKey());
            subTaskModel.setContentType(contentType);
            subTaskModel.setHash(hashKey);
            subTaskModel.setObjectName(objectName);
            subTaskModel.setLatch(countDownLatch);
            SubUploadTask uploadTask = new SubUploadTask(subTaskModel, new SubUploadTask.SubUploadTakCallback() {
                // Both fields start at 0, so the first progress event always passes the 500 ms
                // check.
                public long lastTime, uploadedSize = 0;

                @Override
                public void onProgress(long increaseSize) {
                    uploadedSize += increaseSize;
                    long curTime = System.currentTimeMillis();
                    if (curTime - lastTime > 500) {
                        lastTime = curTime;
                        notifyProgress(model.getObjectKey(), file.length(), uploadedSize);
                    }
                    if (uploadedSize == file.length()) {
                        notifyProgress(model.getObjectKey(), file.length(), uploadedSize);
                    }
                }

                @Override
                public void onError(String error) {
                    // Unlike the multipart path, no pool shutdown is needed here because this is
                    // the only task.
                    notifyError(model.getObjectKey(), new Exception(error));
                }

                @Override
                public void onSuccess(String result) {
                    final String KEY_RESULT = StringScrambler.scramble("").intern();
                    SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + (System.currentTimeMillis() - ts));
                    Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + result);
                    UploadResult data = null;
                    String decoded = null;
                    try {
                        // The decrypted text is a JSON object whose result field holds a second
                        // JSON string; parseResult reads the URL from that string.
                        decoded = LatMHttpUtils.getInstance().decryptJsonField("", result);
                        JSONObject resultObj = new JSONObject(decoded);
                        if (resultObj.has(KEY_RESULT)) {
                            data = parseResult(resultObj.getString(KEY_RESULT));
                        }
                    } catch (JSONException jsonException) {
                        // A parse failure leaves data null, which sends the flow to the error
                        // branch below.
                        jsonException.printStackTrace();
                    }
                    // Success requires a non-empty URL. The error message carries both the raw
                    // response and the decrypted text, and the decrypted text is null when
                    // decryption or parsing threw first.
                    if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                        notifyComplete(model.getObjectKey(), data);
                    } else {
                        notifyError(model.getObjectKey(), new Exception(StringScrambler.scramble("").intern() + result + StringScrambler.scramble("").intern() + decoded));
                    }
                }

                @Override
                public void stop() {
                    notifyStopped(model.getObjectKey());
                }
            });

            executorService.execute(uploadTask);
        }
        try {
            // Blocks the calling thread. If the wait is interrupted, the exception is only printed
            // and the flow continues as if every task had finished.
            countDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
        }

        UploadResult result;
        // The single-request path has already reported its outcome from the callback, so only
        // multipart has work left after the latch.
        if (isLarge) {

            long costTs = System.currentTimeMillis() - ts;
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + costTs);
            // Completion is attempted only when no part failed or stopped. Otherwise this only
            // logs, because those callbacks have already notified.
            if (!isError.get() && !isInterrupt.get()) {
                result = completeMultipartUpload(hashKey, contentType, uploadId, objectName, resList);
                if (result != null && !TextUtils.isEmpty(result.getUrl())) {
                    notifyComplete(model.getObjectKey(), result);
                } else {
                    // Failure here includes the collected part results in the message to help
                    // match them with the server's answer.
                    notifyError(model.getObjectKey(), new Exception(StringScrambler.scramble("").intern() + resList));
                }
            } else {
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), isError.get(), isInterrupt.get(), (System.currentTimeMillis() - ts)));
            }
        }
    }


    /**
     * 通知成功
     */
    public final void notifyComplete(String taskId, UploadResult result) {
        // Clearing the entry before the callback means the task is no longer pending when the
        // callback runs.
        pendingUploads.remove(taskId);
        if (callback != null) {
            callback.onComplete(taskId, result);
        }
    }

    /**
     * 通知进度刷新
     */
    public final void notifyProgress(String taskId, long totalSize, long increaseTotal) {
        // Leaves pendingUploads untouched, so the task stays registered through progress updates.
        callback.onProgress(taskId, totalSize, increaseTotal);
    }

    /**
     * 通知上传出错
     */
    public final void notifyError(String taskId, Exception e) {
        pendingUploads.remove(taskId);
        if (callback != null) {
            callback.onError(taskId, e);
        }
    }


    /**
     * 通知上传停止
     */
    public final void notifyStopped(String taskId) {
        pendingUploads.remove(taskId);
        if (callback != null) {
            callback.onStopped(taskId);
        }
    }


    /**
     * 初始化分片上传
     */
    public final String initMultipartUpload(String uploadKey, String partName, String pathpattern) {
        // Asks the server to open a multipart upload and returns the id it assigns. The request
        // bypasses any proxy and uses a 20 s read timeout. A non-200 code, a missing result field
        // or any exception yields an empty string, and exceptions are also reported through
        // RecordHelper.
        final String KEY_RESULT = StringScrambler.scramble("").intern();
        try {
            URL url = new URL(Config.baseUrl + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + pathpattern + StringScrambler.scramble("").intern() + partName);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
            urlConnection.setRequestMethod(StringScrambler.scramble("").intern());
            urlConnection.setReadTimeout(20 * 1000);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestProperty(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            urlConnection.setRequestProperty(StringScrambler.scramble("").intern(), uploadKey);
            urlConnection.setRequestProperty(StringScrambler.scramble("").intern(), partName);
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer strBuf = new StringBuffer();
                // Only the first line of the body is read, so the JSON response must arrive on a
                // single line.
                String line = bufferedReader.readLine();
                if (line != null) {
                    strBuf.append(line);
                }
                bufferedReader.close();
                inputStream.close();
                urlConnection.disconnect();
                JSONObject resultObj = new JSONObject(strBuf.toString());
                if (resultObj.has(KEY_RESULT)) {
                    Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + resultObj.getString(KEY_RESULT));
                    return resultObj.getString(KEY_RESULT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RecordHelper.getInstance().reportUpload(model.getObjectKey(), StringScrambler.scramble("").intern(), e);
        }
        return "";
    }

    /**
     * 获取上传key
     */
    public final String fetchUploadKey() {
        // Fetches the upload key with a header-less request to a fixed path under baseUrl. It uses
        // the same single-line read and result-field rule as initMultipartUpload and returns an
        // empty string on any failure.
        final String KEY_RESULT = StringScrambler.scramble("").intern();
        final String TAG = StringScrambler.scramble("").intern();
        try {
            URL url = new URL(Config.baseUrl + StringScrambler.scramble("").intern());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
            urlConnection.setRequestMethod(StringScrambler.scramble("").intern());
            urlConnection.setReadTimeout(20 * 1000);
            urlConnection.setInstanceFollowRedirects(true);
            Log.d(TAG, StringScrambler.scramble("").intern() + urlConnection.getResponseCode());
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer strBuf = new StringBuffer();
                String line = bufferedReader.readLine();
                if (line != null) {
                    strBuf.append(line);
                }
                inputStream.close();
                bufferedReader.close();
                urlConnection.disconnect();
                JSONObject resultObj = new JSONObject(strBuf.toString());
                if (resultObj.has(KEY_RESULT)) {
                    return resultObj.getString(KEY_RESULT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RecordHelper.getInstance().reportUpload(model.getObjectKey(), StringScrambler.scramble("").intern(), e);
        }
        Log.d(TAG, StringScrambler.scramble("").intern());
        return "";
    }


    public void setBaseUrl(String baseUrl) {
        // The suffix is added to the argument rather than to the old value, so repeated calls
        // replace Config.baseUrl instead of stacking suffixes.
        Config.baseUrl = baseUrl + StringScrambler.scramble("").intern();
    }

    /**
     * 提交分片列表，完成分片上传
     */
    public final UploadResult completeMultipartUpload(String uploadKey, String contentType, String uploadId, String partName, List resList) {
        // Posts the part list to finish a multipart upload. Success needs HTTP 200, a decrypted
        // body whose status field equals 10000, and a result field. Any other outcome is reported
        // through RecordHelper, with either the body or the HTTP code as the reason, and returns
        // null.
        final String KEY_STATUS = StringScrambler.scramble("").intern();
        final String KEY_RESULT = StringScrambler.scramble("").intern();
        try {
            URL url = new URL(Config.baseUrl + StringScrambler.scramble("").intern());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
            urlConnection.setRequestMethod(StringScrambler.scramble("").intern());
            urlConnection.setReadTimeout(20 * 1000);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setRequestProperty(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            urlConnection.setRequestProperty(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            urlConnection.setRequestProperty(StringScrambler.scramble("").intern(), uploadKey);
            urlConnection.setRequestProperty(StringScrambler.scramble("").intern(), partName);
            urlConnection.connect();
            // The body is built after connect() and written before getResponseCode(), because
            // reading the response code sends the request.
            String partMd5JsonStr = buildCompleteBody(contentType, partName, uploadId, resList);
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(partMd5JsonStr.getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
            outputStream.close();
            String failReason;
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer strBuf = new StringBuffer();
                String line = bufferedReader.readLine();
                if (line != null) {
                    strBuf.append(line);
                }
                inputStream.close();
                bufferedReader.close();
                urlConnection.disconnect();
                String resultStr = LatMHttpUtils.getInstance().decryptJsonField("", strBuf.toString());
                JSONObject resObj = new JSONObject(resultStr);
                if (resObj.has(KEY_STATUS)) {
                    int code = resObj.getInt(KEY_STATUS);
                    if (code == 10000 && resObj.has(KEY_RESULT)) {
                        Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + resObj.getString(KEY_RESULT));
                        return parseResult(resObj.getString(KEY_RESULT));
                    }
                }
                failReason = StringScrambler.scramble("").intern() + resultStr;
            } else {
                failReason = StringScrambler.scramble("").intern() + urlConnection.getResponseCode();
            }
            RecordHelper.getInstance().reportUpload(model.getObjectKey(), StringScrambler.scramble("").intern() + failReason, null);
        } catch (Exception e) {
            e.printStackTrace();
            RecordHelper.getInstance().reportUpload(model.getObjectKey(), StringScrambler.scramble("").intern(), e);
        }
        return null;
    }

    /**
     * 构建完成分片上传的请求体
     */
    public final String buildCompleteBody(String contentType, String objectName, String uploadId, List partList) {
        // Each list entry is a JSON string from a finished part. From its nested object, two
        // string fields are copied into one array item.
        String KEY_PART_INFO = StringScrambler.scramble("").intern();
        String KEY_PART_FIELD = StringScrambler.scramble("").intern();
        JSONObject bodyjsonObj = new JSONObject();
        try {
            bodyjsonObj.put(StringScrambler.scramble("").intern(), contentType);
            JSONArray array = new JSONArray();
            for (int i = 0; i < partList.size(); i++) {
                JSONObject partObj = new JSONObject((String) partList.get(i));
                JSONObject partItem = new JSONObject();
                JSONObject partInfo = partObj.getJSONObject(KEY_PART_INFO);
                partItem.put(KEY_PART_FIELD, partInfo.getString(KEY_PART_FIELD));
                partItem.put(StringScrambler.scramble("").intern(), partInfo.getString(StringScrambler.scramble("").intern()));
                array.put(partItem);
            }
            // The array and the last two fields are added only after the loop. If any entry fails
            // to parse, the body holds only the content type and the exception is reported.
            bodyjsonObj.put(StringScrambler.scramble("").intern(), array);
            bodyjsonObj.put(StringScrambler.scramble("").intern(), objectName);
            bodyjsonObj.put(StringScrambler.scramble("").intern(), uploadId);
        } catch (Exception e) {
            e.printStackTrace();
            RecordHelper.getInstance().reportUpload(model.getObjectKey(), StringScrambler.scramble("").intern(), e);
        }
        return bodyjsonObj.toString();
    }

    public final String buildObjectName(String fileName, String partName) {
        // The suffix runs from the last occurrence of the separator string to the end, separator
        // included. When the separator is absent, the object name is just partName.
        int index = fileName.lastIndexOf(StringScrambler.scramble("").intern());
        String suffix = index >= 0 ? fileName.substring(index) : "";
        return partName + suffix;
    }

    public final String hashKey(String uploadKey, String objectName) {
        // Concatenates the key and the object name, then passes the result through
        // EncryptUtil.desEncryptToHexLower to get lowercase hex.
        String hashKey = uploadKey + objectName;
        return EncryptUtil.desEncryptToHexLower(hashKey);
    }

    /**
     * 解析上传结果
     */
    public final UploadResult parseResult(String source) {
        // Never returns null: when the URL field is missing or parsing fails, the URL is left
        // unset. That is why callers test the URL for emptiness instead of testing the result for
        // null.
        final String KEY_URL = StringScrambler.scramble("").intern();
        UploadResult uploadResult = new UploadResult();
        try {
            JSONObject resultObj = new JSONObject(source);
            if (resultObj.has(KEY_URL)) {
                uploadResult.setUrl(resultObj.getString(KEY_URL));
            }
        } catch (Exception e) {
            e.printStackTrace();
            RecordHelper.getInstance().reportUpload(model.getObjectKey(), StringScrambler.scramble("").intern() + source, e);
        }
        return uploadResult;
    }

}
