/*
 * Receives HTTP request failures; IMCenter adapts it into its ErrorListener.
 */
package com.alneno.jimsdk.http;

/**
 * HTTP 请求异常的全局回调
 */
public interface OnHttpExceptionCallback {

    void onException(Exception e);
}
