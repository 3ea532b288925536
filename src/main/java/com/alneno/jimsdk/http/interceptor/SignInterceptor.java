/*
 * Adds a timestamp and a signature of the request path to each outgoing request, both for the
 * TCP-carried client and for OkHttp. Each call takes a fresh unique timestamp and signs the path
 * together with that same value.
 */
package com.alneno.jimsdk.http.interceptor;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.TcpHttpInterceptor;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.jimsdk.utils.LatMHttpUtils;
import com.alneno.jimsdk.utils.NetworkUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignInterceptor implements Interceptor, TcpHttpInterceptor {

    @Override
    public void interceptRequest(String methodName, String path, String body, Map<String, String> headers) {
        // The single timestamp value is used both as the header and as the input to signText.
        long serverTime = TimeUtils.nextUniqueTimestamp();
        headers.put("timestamp", "" + serverTime);
        // Only the path part of the given value is signed, in line with the OkHttp path, which
        // signs url().uri().getPath().
        String path1 = NetworkUtils.getPathFromUrl(path);
        String signStr = LatMHttpUtils.getInstance().signText(path1, serverTime);
        headers.put("signature", signStr);
    }

    @Override
    public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        // 获取原始的 request
        Request originalRequest = chain.request();
        long serverTime = TimeUtils.nextUniqueTimestamp();
        // 新的 request，添加 Header 或修改请求
        Request.Builder newRequestBuilder = originalRequest.newBuilder();
        // addHeader appends, so a request that already carries these headers ends up with two
        // values for each.
        newRequestBuilder.addHeader(StringScrambler.scramble("").intern(), "" + serverTime);
        String signStr = LatMHttpUtils.getInstance().signText(originalRequest.url().uri().getPath(), serverTime);
        newRequestBuilder.addHeader(StringScrambler.scramble("").intern(), signStr);
        Request newRequest = newRequestBuilder.build();
        // 继续向下传递请求
        return chain.proceed(newRequest);
    }
}
