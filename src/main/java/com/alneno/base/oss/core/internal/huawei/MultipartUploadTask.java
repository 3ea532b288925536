/*
 * Uploads one part of a multipart OBS upload as a Runnable. The constructor builds the
 * UploadPartRequest once from the file, offset, size and part number, and registers this object as
 * the progress listener. run sends the part and reports its ETag through onPartUploaded. On an
 * ObsException it aborts the whole upload and reports onFail. Progress events from the SDK are
 * passed straight on to the callback's onProgress.
 */
package com.alneno.base.oss.core.internal.huawei;

import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AbortMultipartUploadRequest;
import com.obs.services.model.PartEtag;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.UploadPartRequest;
import com.obs.services.model.UploadPartResult;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;

/**
 * 分段上传任务
 */
public class MultipartUploadTask implements Runnable, ProgressListener {

    /**
     * 分段上传任务的回调
     */
    public interface MultipartUploadTakCallback {
        /**
         * 分段上传成功
         *
         * @param etag 分段上传的结果
         */
        void onPartUploaded(PartEtag etag);

        /**
         * 分段上传进度
         *
         * @param progressStatus 进度信息
         */
        void onProgress(ProgressStatus progressStatus);

        /**
         * 分段上传失败
         *
         * @param e 失败异常
         */
        void onFail(Exception e);
    }
    /**
     * 分段上传的参数
     */
    public String objectKey;
    public String bucketName;
    /**
     * Stored as long although the constructor takes an int; it is used only for logging.
     */
    public long partNumber;
    public String uploadId;
    public UploadPartRequest partRequest;
    public ObsClient obsClient;
    public MultipartUploadTakCallback callback;

    public MultipartUploadTask(String bucketName, String objectKey, String uploadId, File uploadFile, long partSize, long offset, int partNumber, ObsClient obsClient, MultipartUploadTakCallback callback) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadId = uploadId;
        this.callback = callback;
        this.partNumber = partNumber;
        this.obsClient = obsClient;
        Logger.logInfo(StringScrambler.scramble("").intern() + objectKey
                + StringScrambler.scramble("").intern() + uploadId
                + StringScrambler.scramble("").intern() + partNumber);
        // 创建分段上传任务的请求
        partRequest = new UploadPartRequest();
        // 分段上传的存储桶、对象名称、任务id
        partRequest.setBucketName(bucketName);
        partRequest.setObjectKey(objectKey);
        partRequest.setUploadId(uploadId);
        // 分段上传文件名称、分段大小及设置的上传进度的监听等
        partRequest.setFile(uploadFile);
        partRequest.setPartSize(partSize);
        partRequest.setOffset(offset);
        partRequest.setPartNumber(partNumber);
        // The SDK calls progressChanged about once for every 1 MiB (1,048,576 bytes) sent.
        partRequest.setProgressInterval(1024 * 1024);
        // Progress events go to this object and are then forwarded to the callback.
        partRequest.setProgressListener(this);
    }

    /**
     * 中止上传任务
     *
     * @param accessKey Key
     * @param uploadId  上传任务id
     */
    public final void abortUpload(String accessKey, String uploadId) {
        try {
            if (TextUtils.isEmpty(uploadId)) {
                return;
            }
            AbortMultipartUploadRequest request =
                    new AbortMultipartUploadRequest(this.bucketName, accessKey, uploadId);
            obsClient.abortMultipartUpload(request);
        } catch (Exception e) {
            // Errors are only logged, so run still calls onFail afterwards.
            Logger.logInfo(StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * 上传进度的回调
     *
     * @param progressStatus 进度信息
     */
    @Override
    public void progressChanged(ProgressStatus progressStatus) {
        // Runs on the thread that sends the part; with no callback, progress is dropped.
        if (callback != null) {
            callback.onProgress(progressStatus);
        }
    }

    /**
     * 执行上传任务
     */
    @Override
    public void run() {
        try {
            // 上传分段
            UploadPartResult result = obsClient.uploadPart(partRequest);
            Log.i(StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern() + partNumber + StringScrambler.scramble("").intern());
            if (callback != null) {
                // 调用分段上传成功的回调
                callback.onPartUploaded(new PartEtag(result.getEtag(),
                        result.getPartNumber()));
            }
        } catch (ObsException e) {
            // Only ObsException is caught here; any other exception leaves run without abort or
            // onFail.
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), e.getMessage());
            // 中止上传任务
            abortUpload(objectKey, uploadId);
            // 调用分段上传失败的回调
            if (callback != null) {
                callback.onFail(e);
            }
        }
    }
}
