/*
 * Every callback has an empty default, so listeners implement only what they need; onComplete
 * forwards to onSuccess(key, result), never to onSuccess(key).
 */
package com.alneno.base.oss;

import com.alneno.base.oss.core.UploadResult;

/**
 * 上传事件监听（UploadManager 把所有上传的事件发给每个监听，按 key 区分）
 */
public interface UploadListener {

    /**
     * Takes totalSize before currentSize, the reverse of UploadCallback.onProgress.
     */
    default void onProgress(String key, long totalSize, long currentSize) {
    }

    default void onSuccess(String key) {
    }

    /**
     * 上传完成并得到地址
     */
    default void onComplete(String key, UploadResult result) {
        onSuccess(key, result);
    }

    default void onSuccess(String key, UploadResult result) {
    }

    default void onFailure(String key, Exception e) {
    }

    default void onCancel(String key) {
    }
}
