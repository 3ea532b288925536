/*
 * Carries progress and outcome from a storage back-end; the defaults route onto the four abstract
 * methods.
 */
package com.alneno.base.oss.core.internal;

import com.alneno.base.oss.core.UploadResult;

/**
 * 存储实现向上传管理器报告进度与结果
 */
public interface UploadCallback {

    void onProgress(String objectKey, long currentSize, long totalSize);

    void onSuccess(String objectKey);

    void onFailure(String objectKey, Exception e);

    void onComplete(String objectKey, UploadResult result);

    /**
     * 上传完成并得到访问地址
     */
    default void onSuccess(String objectKey, UploadResult result) {
        // onComplete gets the result before the key-only onSuccess runs.
        onComplete(objectKey, result);
        onSuccess(objectKey);
    }

    default void onError(String objectKey, Exception e) {
        onFailure(objectKey, e);
    }

    /**
     * 上传被停止
     */
    default void onStopped(String objectKey) {
        // A stop arrives as a failure whose exception is a CancellationException with the object
        // key as its message.
        onFailure(objectKey, new java.util.concurrent.CancellationException(objectKey));
    }
}
