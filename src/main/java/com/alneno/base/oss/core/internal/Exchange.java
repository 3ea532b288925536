/*
 * Pairs an upload task with its model while it sits in UploadClient's exchanges map;
 * Upload2SeverInterceptor removes it by object key and starts the upload through uploader.
 */
package com.alneno.base.oss.core.internal;

import com.alneno.base.oss.core.RealBaseUploader;
import com.alneno.base.oss.core.UploadModel;

/**
 * 一个正在进行的上传：任务与其参数
 */
public class Exchange {

    public final RealBaseUploader uploader;
    public final UploadModel model;

    public Exchange(RealBaseUploader uploader, UploadModel model) {
        this.uploader = uploader;
        this.model = model;
    }

    public RealBaseUploader getUploader() {
        return uploader;
    }

    public UploadModel getModel() {
        return model;
    }
}
