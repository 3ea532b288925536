/*
 * The view an interceptor gets: the current model and a way to pass a model on.
 */
package com.alneno.base.oss.interceptor;

import com.alneno.base.oss.core.UploadModel;

import java.io.IOException;

/**
 * 拦截器链
 */
public interface UploadChain {

    UploadModel getModel();

    void proceed(UploadModel model) throws IOException;
}
