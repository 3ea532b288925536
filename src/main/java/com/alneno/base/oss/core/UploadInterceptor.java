/*
 * One step before the upload; later steps run only if it calls chain.proceed.
 */
package com.alneno.base.oss.core;

import com.alneno.base.oss.interceptor.UploadChain;

import java.io.IOException;

/**
 * 上传拦截器：可在上传前处理文件（如加密），然后交给下一个拦截器
 */
public interface UploadInterceptor {
    void intercept(UploadChain chain) throws IOException;
}
