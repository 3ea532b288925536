/*
 * One upload task: enqueue takes the UploadCallback that reports progress and outcome.
 */
package com.alneno.base.oss.core;

import com.alneno.base.oss.core.internal.UploadCallback;

/**
 * 一次上传任务
 */
public interface Uploader {

    void enqueue(UploadCallback callback);

    /**
     * 各存储实现在此方法中执行上传（由 Upload2SeverInterceptor 调用）
     */
    void cancel();

    Uploader clone();
}
