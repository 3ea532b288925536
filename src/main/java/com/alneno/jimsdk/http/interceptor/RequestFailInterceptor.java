/*
 * Records failed HTTP exchanges to a local log and a reporting helper along two paths.
 * interceptResponse checks TCP-carried responses and skips logging for a null response, the
 * statuses 408, 444 and 499, and a 2xx reply whose body is empty, does not parse, or has the code
 * 10000. intercept handles OkHttp calls, logging non-2xx responses and exceptions. Neither path
 * changes the response or error it passes on.
 */
package com.alneno.jimsdk.http.interceptor;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.hjq.http.body.JsonBody;
import com.drasano.LoganHelper;
import com.drasano.RecordHelper;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.owen.im.internal.connect.http.request.TcpHttpResponseInterceptor;
import com.owen.im.proto.message.ResponseMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestFailInterceptor implements Interceptor, TcpHttpResponseInterceptor {

    @Override
    public ResponseMessage interceptResponse(TcpChain chain) {
        if (chain.getResponse() == null) {
            return chain.proceed(chain.getResponse());
        }
        ResponseMessage response = chain.getResponse();
        int status = response.getStatus();
        if (status == 408 || status == 444 || status == 499) {
            return chain.proceed(response);
        }
        if (status >= 200 && status <= 299) {
            if (TextUtils.isEmpty(response.getBody())) {
                return chain.proceed(response);
            }
            int code;
            // A body that is not JSON, or that lacks the code field (get returns null, so getAsInt
            // throws), is passed on without being logged.
            try {
                JsonObject jsonObject = GsonUtils.fromJson(response.getBody(), JsonObject.class);
                code = jsonObject.get(StringScrambler.scramble("").intern()).getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
                return chain.proceed(response);
            }
            // Example: status 200 with code 10000 returns here, while status 200 with code 10001
            // falls through and is logged like a 500.
            if (code == 10000) {
                return chain.proceed(response);
            }
        }
        String url = chain.getRequest().getPath();
        String method = chain.getRequest().getMethod();
        String requestBody = chain.getRequest().getBody();
        // 默认请求头只存会话与设备令牌，不写入日志和上报
        Map<String, String> headerMap = new HashMap<>(chain.getRequest().getHeadersMap());
        headerMap.keySet().removeAll(TcpHttpClient.getDefaultHeaders().keySet());
        String headers = headerMap.toString();
        // One header value is passed to the reporter separately; it is null when that header is
        // absent or was removed as a default.
        String headerValue = headerMap.get(StringScrambler.scramble("").intern());
        String responseBody = response.toString();
        LoganHelper.getInstance().writeHttpLogSecondary(StringScrambler.scramble("").intern(), url, method, requestBody, headers, responseBody);
        RecordHelper.getInstance().reportHttp(url, method, requestBody, headers, headerValue, responseBody, null);
        return chain.proceed(response);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // Only non-2xx responses are logged, and the response is returned either way, so
            // callers still see the error status.
            Response response = chain.proceed(request);
            if (response.isSuccessful()) {
                return response;
            } else {
                logResponse(request, response);
                return response;
            }
        } catch (Exception e) {
            logRequestFailure(request, e);
            throw e;
        }
    }

    /**
     * 从请求头中提取特定标识符值
     */
    public final String getHeaderValue(Request request) {
        Headers headers = request.headers();
        for (String name : headers.names()) {
            if (StringScrambler.scramble("").intern().equalsIgnoreCase(name)) {
                return headers.get(name);
            }
        }
        return "";
    }

    /**
     * 将RequestBody转换为字符串
     */
    public final String bodyToString(RequestBody body) {
        StringBuilder sb = new StringBuilder();

        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            String separator = StringScrambler.scramble("").intern();
            for (int i = 0; i < formBody.size(); i++) {
                sb.append(StringScrambler.scramble("").intern()).append(formBody.name(i));
                sb.append(StringScrambler.scramble("").intern()).append(formBody.value(i));
                sb.append(StringScrambler.scramble("").intern());
                if (i < formBody.size() - 1) {
                    sb.append(separator);
                }
            }
        } else if (body instanceof MultipartBody) {
            MultipartBody multipartBody = (MultipartBody) body;
            String separator = StringScrambler.scramble("").intern();
            for (int i = 0; i < multipartBody.size(); i++) {
                MultipartBody.Part part = multipartBody.part(i);
                RequestBody partBody = part.body();
                sb.append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(i).append(separator);
                sb.append(StringScrambler.scramble("").intern()).append(partBody.contentType()).append(separator);
                sb.append(StringScrambler.scramble("").intern()).append(bodyToString(partBody)).append(StringScrambler.scramble("").intern());
                if (i < multipartBody.size() - 1) {
                    sb.append(separator);
                }
            }
        } else if (body instanceof JsonBody) {
            sb.append(((JsonBody) body).c());
        } else if (body != null) {
            sb.append(body);
        }

        return sb.toString();
    }

    /**
     * 记录请求异常信息
     */
    public final void logRequestFailure(Request request, Exception e) {
        HttpUrl url = request.url();
        String methodStr = request.method();
        String urlStr = url.toString();
        String bodyStr = bodyToString(request.body());

        String headerStr = getHeaderValue(request);
        // A null exception gives empty error text; otherwise the message is prefixed, and a null
        // message shows up as the text null.
        String errorInfo = e != null ? StringScrambler.scramble("").intern() + e.getMessage() : "";
        LoganHelper.getInstance().writeHttpLogPrimary(StringScrambler.scramble("").intern(), urlStr, methodStr, bodyStr, headerStr, errorInfo);
        // The reporter gets no response text, only the exception itself.
        RecordHelper.getInstance().reportHttpDefault(url.toString(), methodStr, bodyStr, headerStr, null, e);
    }

    /**
     * 记录HTTP响应信息
     */
    public final void logResponse(Request request, Response response) {
        HttpUrl url = request.url();
        String methodStr = request.method();
        String urlStr = url.toString();
        String bodyStr = bodyToString(request.body());
        String headerStr = getHeaderValue(request);
        // The response is logged through toString, so the body stream is left unread for the
        // caller.
        String responseBody = response.toString();
        LoganHelper.getInstance().writeHttpLogSecondary(StringScrambler.scramble("").intern(), urlStr, methodStr, bodyStr, headerStr, responseBody);
        RecordHelper.getInstance().reportHttpDefault(url.toString(), methodStr, bodyStr, headerStr, responseBody, null);
    }
}
