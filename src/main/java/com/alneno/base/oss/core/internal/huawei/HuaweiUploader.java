/*
 * Uploads one local file to Huawei OBS as a multipart upload. cancel checks the model's fields and
 * either reports an IllegalArgumentException or runs upload on the calling thread. upload builds
 * an ObsClient, starts the multipart upload, splits the file into 100 MiB parts that
 * MultipartUploadTask sends on a 10-thread pool, waits for the pool to finish, then completes the
 * upload and reports a URL from buildUrl. The part callbacks share an AtomicLong byte counter, a
 * synchronized ETag list and the lastProgressTime throttle. On failure, abortUpload cancels the
 * server-side upload using the id kept in uploadIds, and handleError drops that id and reports
 * onFailure.
 */
package com.alneno.base.oss.core.internal.huawei;

import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;
import com.obs.services.ObsClient;
import com.obs.services.ObsConfiguration;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AbortMultipartUploadRequest;
import com.obs.services.model.CompleteMultipartUploadRequest;
import com.obs.services.model.InitiateMultipartUploadRequest;
import com.obs.services.model.InitiateMultipartUploadResult;
import com.obs.services.model.PartEtag;
import com.obs.services.model.ProgressStatus;
import com.alneno.base.oss.core.RealBaseUploader;
import com.alneno.base.oss.core.UploadClient;
import com.alneno.base.oss.core.UploadModel;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.oss.core.internal.UploadCallback;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class HuaweiUploader extends RealBaseUploader {
    /**
     * Created anew on each upload call; abortUpload uses it, so abortUpload only works after
     * upload has built it.
     */
    public ObsClient obsClient;
    /**
     * Maps the model's object key to the current uploadId, so the catch blocks can find the id to
     * abort; handleError removes the entry.
     */
    public Map uploadIds = new HashMap();
    /**
     * Shared by every part task of this upload, so progress throttling is done across all parts,
     * not for each part.
     */
    public long lastProgressTime = 0;

    public HuaweiUploader(UploadClient client, UploadModel model) {
        super(client, model);
    }

    /**
     * Runs synchronously and blocks the caller until all parts finish and the completion request
     * returns.
     */
    private void upload() {
        final String logTag = StringScrambler.scramble("").intern();
        ObsConfiguration config = new ObsConfiguration();
        // 设置使用cname
        config.setCname(this.model.isMultipart());
        // 设置端点
        config.setEndPoint(this.model.getToken());
        // The client gets the model's endpoint, secret key and region values as its three
        // credential and endpoint arguments, plus the config above.
        obsClient = new ObsClient(this.model.getEndpoint(), this.model.getSecretKey(), this.model.getRegion(), config);
        // 指定上传到的存储桶（bucketName）、对象完整路径（objectKey）、本地文件的完整路径（localFile）
        String bucketName;

        try {
            Logger.logInfo(StringScrambler.scramble("").intern());
            // 分段大小 100M
            long partSize = 1024 * 1024 * 100;
            AtomicLong uploadSize = new AtomicLong(0);
            // 从元数据中获取bucket, 如果为空, 则使用默认的bucket
            Object bucket = this.model.getMetadata().get(StringScrambler.scramble("").intern());
            // A metadata value is cast to String, so a non-String value there throws
            // ClassCastException, which the generic catch handles.
            bucketName = (bucket == null ? this.model.getBucket() : (String) bucket);
            // 创建一个线程池, 并设置最大线程数为10
            ExecutorService threadPool = Executors.newFixedThreadPool(10);
            // 创建上传本地的文件的实例
            File uploadFile = new File(bucketName);
            // In the OBS SDK these two arguments are the bucket name and object key, filled here
            // from the model's security token and access key.
            InitiateMultipartUploadRequest initRequest = new InitiateMultipartUploadRequest(this.model.getSecurityToken(), this.model.getAccessKey());
            InitiateMultipartUploadResult initResult = obsClient.initiateMultipartUpload(initRequest);
            // 获取uploadId
            String uploadId = initResult.getUploadId();
            Log.i(logTag, StringScrambler.scramble("").intern() + uploadId + StringScrambler.scramble("").intern());
            // 保存上传任务的id到map中，用于失败时中止后台未完成的任务
            uploadIds.put(this.model.getObjectKey(), uploadId);
            long fileSize = uploadFile.length();
            // Ceiling division: a 250 MiB file gives 250 % 100 != 0, so 2 + 1 = 3 parts. A 0-byte
            // file gives 0 parts, so no task runs and completion is sent with an empty list.
            long partCount = (fileSize % partSize) == 0 ? (fileSize / partSize) : ((fileSize / partSize) + 1);
            final List<PartEtag> partEtags = Collections.synchronizedList(new ArrayList<PartEtag>());
            for (int i = 0; i < partCount; i++) {
                // i is promoted to long before the multiply, so offsets past 2 GiB do not
                // overflow.
                long offset = i * partSize;
                // Only the last part takes the remainder. For the 250 MiB example, offsets are 0,
                // 100 and 200 MiB, and the third part is 50 MiB.
                long currPartSize = (i + 1 == partCount) ? (fileSize - offset) : partSize;
                final int partNumber = i + 1;
                final long finalFileSize = fileSize;
                // 分片上传任务
                final MultipartUploadTask task =
                        new MultipartUploadTask(this.model.getSecurityToken(), this.model.getAccessKey(), uploadId, uploadFile, currPartSize, offset, partNumber, obsClient,
                                new MultipartUploadTask.MultipartUploadTakCallback() {
                                    @Override
                                    public void onPartUploaded(PartEtag etag) {
                                        // Called from pool threads, which is why partEtags is a
                                        // synchronized list. Parts are added in finishing order,
                                        // not by part number.
                                        partEtags.add(etag);
                                    }

                                    @Override
                                    public void onProgress(ProgressStatus status) {
                                        long increSize = status.getNewlyTransferredBytes();
                                        // The sum of new bytes across all parts gives the
                                        // whole-file progress, whichever thread reports.
                                        long uploadedSize = uploadSize.addAndGet(increSize);
                                        // 全部数据传完后不再回调进度(上传结果在合并分片后回调), 否则最多每秒回调一次进度
                                        if (uploadedSize >= finalFileSize) {
                                            String message = StringScrambler.scramble("").intern() + Thread.currentThread().getName();
                                            Log.d(StringScrambler.scramble("").intern(), message);
                                            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + model.getAccessKey() + StringScrambler.scramble("").intern() + partNumber);
                                        } else {
                                            long now = System.currentTimeMillis();
                                            // A report is made only if more than 1000 ms have
                                            // passed since lastProgressTime was last set by any
                                            // part.
                                            if (now - lastProgressTime > 1000) {
                                                HuaweiUploader.this.lastProgressTime = now;
                                                if (HuaweiUploader.this.callback != null) {
                                                    HuaweiUploader.this.callback.onProgress(HuaweiUploader.this.model.getObjectKey(), finalFileSize, uploadedSize);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        // By this point the task has already sent its own abort
                                        // request; this removes the stored id and notifies the
                                        // callback.
                                        HuaweiUploader.this.handleError(e, model.getObjectKey());
                                    }
                                });
                // 开启一个任务
                threadPool.execute(task);
            }
            // 关闭线程池, 不再接受新的任务
            threadPool.shutdown();
            // 判断所有的任务是否完成
            while (!threadPool.isTerminated()) {
                try {
                    // 如果任务未完成, 则暂停2秒
                    threadPool.awaitTermination(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // 等待被中断, 打印异常信息并中止上传
                    SentryLogcatAdapter.e(logTag, e.getMessage(), e);
                    // Abort runs before handleError because handleError removes the id from
                    // uploadIds.
                    abortUpload(this.model.getAccessKey(), uploadId);
                    handleError(e, model.getObjectKey());
                }
            }
            // 发送合并分片的请求
            CompleteMultipartUploadRequest completeMultipartUploadRequest =
                    new CompleteMultipartUploadRequest(this.model.getSecurityToken(), this.model.getAccessKey(), uploadId, partEtags);
            // The parts are merged on the server only after the pool has terminated, so every part
            // finished by then is in partEtags.
            obsClient.completeMultipartUpload(completeMultipartUploadRequest);
            // 合并成功后回调上传结果
            UploadResult result = new UploadResult();
            // The cname flag is isMultipart(), and the token and access key values fill buildUrl's
            // endpoint and objectKey parameters.
            result.setUrl(buildUrl(model.isMultipart(), model.getSecurityToken(), model.getAccessKey()));
            if (callback != null) {
                callback.onSuccess(model.getObjectKey(), result);
            }
        } catch (ObsException e) {
            Logger.logInfo(StringScrambler.scramble("").intern()
                    + e.getResponseCode() + StringScrambler.scramble("").intern()
                    + e.getErrorCode() + StringScrambler.scramble("").intern()
                    + e.getErrorMessage() + StringScrambler.scramble("").intern()
                    + e.getErrorRequestId() + StringScrambler.scramble("").intern()
                    + e.getErrorHostId());
            // 上传失败，中止上传任务
            abortUpload(this.model.getAccessKey(), (String) uploadIds.get(this.model.getObjectKey()));
            handleError(e, this.model.getObjectKey());
        } catch (Exception e) {
            Logger.logInfo(StringScrambler.scramble("").intern() + e);
            abortUpload(this.model.getAccessKey(), (String) uploadIds.get(this.model.getObjectKey()));
            handleError(e, this.model.getObjectKey());
        }

    }

    /**
     * The format patterns are scrambled strings. The cname branch passes scheme, host and key, and
     * the other branch also inserts endpoint.
     */
    public final String buildUrl(boolean isCname, String endpoint, String objectKey) {
        if (isCname) {
            return String.format(StringScrambler.scramble("").intern(), getScheme(), getHost(), objectKey);
        } else {
            return String.format(StringScrambler.scramble("").intern(), getScheme(), endpoint, getHost(), objectKey);
        }
    }

    /**
     * Parses the mime type value when isMultipart() is true and the token otherwise. It returns ""
     * for an empty string, null when parsing fails, and null when the URI has no scheme.
     */
    public final String getScheme() {
        String str;
        String scheme = null;
        URI uri = null;
        try {
            if (this.model.isMultipart()) {
                str = this.model.getMimeType();
            } else {
                str = this.model.getToken();
            }
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            uri = new URI(str);
            // java.net.URI returns null here for a relative string with no scheme part.
            return uri.getScheme();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return scheme;
        }
    }

    /**
     * Uses the same source selection as getScheme. It returns "" for empty input, null on a parse
     * error, and null when the URI has no host part, as with a bare host name without scheme.
     */
    public final String getHost() {
        String str;
        String scheme = null;
        URI uri = null;
        try {
            if (this.model.isMultipart()) {
                str = this.model.getMimeType();
            } else {
                str = this.model.getToken();
            }
            if (TextUtils.isEmpty(str)) {
                return "";
            }
            uri = new URI(str);
            return uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return scheme;
        }
    }


    /**
     * The objectKey parameter is used only to remove the map entry; the callback always receives
     * the model's object key.
     */
    public final void handleError(final Exception e, String objectKey) {
        Logger.logInfo(StringScrambler.scramble("").intern());
        e.printStackTrace();
        // After this, the catch blocks can no longer find the id, so callers must abort before
        // calling this.
        uploadIds.remove(objectKey);
        UploadCallback callback = this.callback;
        if (callback != null) {
            callback.onFailure(this.model.getObjectKey(), e);
        }

    }

    @Override
    public void cancel() {
        // 参数不完整时回调错误, 否则开始上传
        if (hasMissingFields()) {
            UploadCallback callback = this.callback;
            if (callback != null) {
                String objectKey = this.model.getObjectKey();
                String question = String.format(
                        StringScrambler.scramble("").intern(),
                        this.model.getEndpoint(),
                        isEmpty(this.model.getSecretKey()) ? "" : "***",
                        this.model.getRegion(),
                        this.model.getSecurityToken(),
                        this.model.getToken());
                callback.onFailure(objectKey,
                        new IllegalArgumentException(question));
            }
        } else {
            this.upload();
        }
    }

    /**
     * 中止上传任务
     *
     * @param accessKey Key
     * @param uploadId  上传任务id
     */
    public final void abortUpload(String accessKey, String uploadId) {
        try {
            // A null or empty id means initiation never stored one, so there is nothing to abort.
            if (TextUtils.isEmpty(uploadId)) {
                return;
            }
            AbortMultipartUploadRequest request =
                    new AbortMultipartUploadRequest(this.model.getSecurityToken(), accessKey, uploadId);
            obsClient.abortMultipartUpload(request);
        } catch (Exception e) {
            // Abort errors are only logged, so the caller still goes on to handleError.
            Logger.logInfo(StringScrambler.scramble("").intern() + e);
        }
    }

}
