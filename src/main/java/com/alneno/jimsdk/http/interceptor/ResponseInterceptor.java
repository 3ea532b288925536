/*
 * Acts as both an OkHttp interceptor and a long-connection response interceptor. Each path logs
 * the request's method, path and status at debug level and passes the response on unchanged.
 */
package com.alneno.jimsdk.http.interceptor;

import android.util.Log;

import com.owen.im.internal.connect.http.request.TcpHttpResponseInterceptor;
import com.owen.im.proto.message.RequestMessage;
import com.owen.im.proto.message.ResponseMessage;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 响应日志：记录每个请求的地址、状态码和耗时（HTTP 和长连接通道两条路径）
 */
public class ResponseInterceptor implements Interceptor, TcpHttpResponseInterceptor {

    private static final String TAG = "ResponseInterceptor";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        // The time runs until proceed returns, which in OkHttp is when the headers arrive, not
        // when the body is read; if proceed throws, nothing is logged.
        Response response = chain.proceed(request);
        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }

    @Override
    public ResponseMessage interceptResponse(TcpChain chain) {
        ResponseMessage response = chain.getResponse();
        RequestMessage request = chain.getRequest();
        if (response != null && request != null) {
            Log.d(TAG, request.getMethod() + " " + request.getPath() + " -> " + response.getStatus());
        }
        // The response is passed on even when it is null, so logging never changes what the next
        // interceptor receives.
        return chain.proceed(response);
    }
}
