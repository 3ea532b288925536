/*
 * Ends the chain: it never calls proceed, so it has to be the last interceptor, and it starts the
 * upload registered for the model's object key.
 */
package com.alneno.base.oss.core.internal;

import com.alneno.base.oss.core.UploadClient;
import com.alneno.base.oss.core.UploadInterceptor;
import com.alneno.base.oss.core.UploadModel;
import com.alneno.base.oss.interceptor.UploadChain;

import java.io.IOException;

/**
 * 最后一个拦截器：找到该 objectKey 的上传任务，交给对应的存储实现上传
 */
public class Upload2SeverInterceptor implements UploadInterceptor {

    private final UploadClient client;

    public Upload2SeverInterceptor(UploadClient client) {
        this.client = client;
    }

    @Override
    public void intercept(UploadChain chain) throws IOException {
        UploadModel model = chain.getModel();
        // Removing rather than reading means each task starts once; a second pass for the same key
        // finds nothing and throws IOException.
        Exchange exchange = client.exchanges().remove(model.getObjectKey());
        if (exchange == null) {
            throw new IOException("no upload task for " + model.getObjectKey());
        }
        // 各存储实现在 cancel() 中执行上传
        exchange.uploader.cancel();
    }
}
