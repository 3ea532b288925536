/*
 * Walks the interceptor list by index: proceed calls the interceptor at its index with a chain for
 * the next index holding the given model, so an interceptor can pass on a changed model.
 */
package com.alneno.base.oss.core.internal;

import com.alneno.base.oss.core.UploadInterceptor;
import com.alneno.base.oss.core.UploadModel;
import com.alneno.base.oss.interceptor.UploadChain;

import java.io.IOException;
import java.util.List;

/**
 * 依次执行拦截器，最后一个拦截器执行真正的上传
 */
public class RealUploadInterceptorChain implements UploadChain {

    private final List<UploadInterceptor> interceptors;
    private final int index;
    private final UploadModel model;

    public RealUploadInterceptorChain(List<UploadInterceptor> interceptors, int index, UploadModel model) {
        this.interceptors = interceptors;
        this.index = index;
        this.model = model;
    }

    @Override
    public UploadModel getModel() {
        return model;
    }

    @Override
    public void proceed(UploadModel model) throws IOException {
        // Past the end nothing runs; e.g. with interceptors [A, B], the chain at index 2 returns
        // at once when B calls proceed.
        if (index >= interceptors.size()) {
            return;
        }
        RealUploadInterceptorChain next = new RealUploadInterceptorChain(interceptors, index + 1, model);
        interceptors.get(index).intercept(next);
    }
}
