/*
 * Plugs into EasyHttp as the request handler. Methods a and b read and write JSON cache entries
 * under keys from HttpCacheManager, c turns an OkHttp Response into the requested type while
 * enforcing HTTP and business success, and e and f map failures to EasyHttp exceptions with
 * localized resource messages. c runs its checks in a set order: raw Response, HTTP status,
 * Headers, body presence, raw body types, then text and Gson parsing. A type matched early
 * therefore skips every later check. logError sends details of already-converted failures to the
 * Logan log and RecordHelper, and the only state is the Application used for strings and system
 * services.
 */
package com.alneno.jimsdk.http.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonSyntaxException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.FileMD5Exception;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.NullBodyException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.request.HttpRequest;
import com.drasano.LoganHelper;
import com.drasano.RecordHelper;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.imsdk.R;
import com.alneno.jimsdk.http.exception.NoAvailableNodeException;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.ResponseTypeResolver;

/**
 * 请求处理接口，用于处理请求、缓存和异常
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    /**
     * A cache miss returns null when no entry exists or the stored value is empty or equals a
     * fixed marker. Otherwise the key and value are logged and the JSON is deserialized into type
     * with the shared Gson, so a malformed stored value makes Gson throw.
     */
    @Override
    public Object a(HttpRequest httpRequest, Type type, long validTime) {
        // 根据接口 + 入参来区分缓存
        String cacheKey = HttpCacheManager.buildCacheKey(httpRequest);
        // 从缓存中获取数据
        String cacheValue = HttpCacheManager.getCacheStore().getString(cacheKey, null);
        if (cacheValue == null || "".equals(cacheValue) || StringScrambler.scramble("").intern().equals(cacheValue)) {
            return null;
        }

        // 写入控制台日志
        EasyLog.printLog(httpRequest, StringScrambler.scramble("").intern());
        EasyLog.printJson(httpRequest, cacheKey);

        // 写入控制台日志
        EasyLog.printLog(httpRequest, StringScrambler.scramble("").intern());
        EasyLog.printJson(httpRequest, cacheValue);

        return GsonFactory.getSingletonGson().fromJson(cacheValue, type);
    }

    /**
     * Serializes result with the shared Gson and returns false without writing when the output is
     * empty or equals a fixed marker. Otherwise it stores the value under the same key that a
     * reads and returns whatever commit() reports.
     */
    @Override
    public boolean b(HttpRequest httpRequest, Response response, Object result) {
        // 根据接口 + 入参来区分缓存
        String cacheKey = HttpCacheManager.buildCacheKey(httpRequest);
        // 将数据保存到缓存
        String cacheValue = GsonFactory.getSingletonGson().toJson(result);
        if (cacheValue == null || "".equals(cacheValue) || StringScrambler.scramble("").intern().equals(cacheValue)) {
            return false;
        }

        // 写入控制台日志
        EasyLog.printLog(httpRequest, StringScrambler.scramble("").intern());
        EasyLog.printJson(httpRequest, cacheKey);

        // 写入控制台日志
        EasyLog.printLog(httpRequest, StringScrambler.scramble("").intern());
        EasyLog.printJson(httpRequest, cacheValue);

        return HttpCacheManager.getCacheStore().putString(cacheKey, cacheValue).commit();
    }

    @Override
    public Object c(HttpRequest httpRequest, Response response, Type type) throws DataException, NullBodyException, ResponseException, ResultException, IOException {
        // Response is returned before the success check, so a caller asking for the raw Response
        // also receives error responses.
        if (Response.class.equals(type)) {
            // 返回原始的 Response 对象
            return response;
        }

        // OkHttp counts only 200 to 299 as successful. Example: a 404 response has its code and
        // reason formatted into the http_response_error template and is thrown as
        // ResponseException.
        if (!response.isSuccessful()) {
            String errorMessage = String.format(mApplication.getString(R.string.http_response_error), response.code(), response.message());
            // 请求失败，代码不为 200
            throw new ResponseException(errorMessage, response);
        }

        if (Headers.class.equals(type)) {
            // 返回响应请求头对象
            return response.headers();
        }

        // Every body-based type below depends on this null check.
        ResponseBody body = response.body();
        if (body == null) {
            String nullMessage = mApplication.getString(R.string.http_response_null_body);
            // 没有返回任何内容
            throw new NullBodyException(nullMessage);
        }

        if (ResponseBody.class.equals(type)) {
            // 返回原始的 Response 中的 ResponseBody
            return body;
        }

        // Only a byte[] request reads the whole body into memory here; any other generic array
        // type falls through to Gson parsing.
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            if (byte.class.equals(componentType)) {
                // 返回字节数组数据
                return body.bytes();
            }
        }

        if (InputStream.class.equals(type)) {
            // 返回字节流数据
            return body.byteStream();
        }

        if (Bitmap.class.equals(type)) {
            // 返回图片对象
            Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
            return bitmap;
        }

        // 解析返回的结果
        String text;
        try {
            // string() reads and consumes the whole body, so it can be read only once; a read
            // failure is reported as a data error.
            text = body.string();
        } catch (IOException e) {
            String errorMessage = mApplication.getString(R.string.http_data_explain_error);
            // 读取 Json 异常
            throw new DataException(errorMessage, e);
        }

        EasyLog.printJson(httpRequest, text);

        // 要求 String 类型时直接返回原始文本
        if (String.class.equals(type)) {
            return text;
        }

        Object result;
        try {
            // Any type not matched above, including HttpData subclasses, is parsed from the text
            // with the shared Gson, and a syntax error becomes DataException.
            result = GsonFactory.getSingletonGson().fromJson(text, type);
        } catch (JsonSyntaxException e) {
            String errorMessage = mApplication.getString(R.string.http_data_explain_error);
            // 解析 Json 异常
            throw new DataException(errorMessage, e);
        }

        if (result instanceof HttpData) {

            HttpData data = (HttpData) result;

            // The server-time header, named by a fixed constant, is stored on the data and fed to
            // TimeUtils before the success check. Business failures therefore still update the
            // time offset.
            String serverTime = response.header(StringScrambler.scramble("").intern());
            data.setServerTime(serverTime);
            TimeUtils.saveTimeOffset(serverTime);

            // 这几个业务码不按失败处理，直接返回结果
            if (data.getCode() != 40015 && data.getCode() != 40029 && data.getCode() != 40030) {
                // Codes 40015, 40029 and 40030 skip the isSuccess check and reach the caller as
                // normal results. For any other failed code, BusinessCodeManager builds the
                // message from the code and the server message, and a ResultException carries the
                // data.
                if (!data.isSuccess()) {
                    // 根据返回码转换对应的提示消息
                    String errorMessage = BusinessCodeManager.getInstance().getFormattedMessage(data.getCode(), data.getMessage());
                    // 请求失败，业务码出错
                    throw new ResultException(errorMessage, data);
                }
                return result;
            }
        }
        return result;
    }

    @Override
    public Type d(Object o) {
        // Type resolution is delegated to ResponseTypeResolver, which receives this handler and
        // the given object.
        return ResponseTypeResolver.resolveType(this, o);
    }

    @Override
    public Exception e(HttpRequest httpRequest, Exception e) {
        // Already-converted HttpExceptions are logged and returned as they are; no other branch of
        // this method logs.
        if (e instanceof HttpException) {
            logError(httpRequest, e);
            return e;
        }
        if (e instanceof SocketTimeoutException) {
            return new TimeoutException(mApplication.getString(R.string.http_server_out_time), e);
        }
        if (e instanceof UnknownHostException) {
            NetworkInfo info = ((ConnectivityManager) mApplication.getSystemService(StringScrambler.scramble("").intern())).getActiveNetworkInfo();
            // No active network, or one that is not connected, means the device is offline;
            // otherwise the host lookup failure is blamed on the server.
            if (info == null || !info.isConnected()) {
                return new NetworkException(mApplication.getString(R.string.http_network_error), e);
            } else {
                return new ServerException(mApplication.getString(R.string.http_server_error), e);
            }
        }
        if (e instanceof NoAvailableNodeException) {
            // NoAvailableNodeException is returned unchanged rather than wrapped.
            return e;
        }
        // SocketTimeoutException and UnknownHostException are also IOExceptions, which is why they
        // are handled above before this general I/O branch.
        if (e instanceof IOException) {
            return new CancelException(mApplication.getString(R.string.http_request_io_fail), e);
        }
        // Anything else becomes a plain HttpException that keeps the original message.
        return new HttpException(e.getMessage(), e);
    }

    @Override
    public Exception f(HttpRequest httpRequest, Exception e) {
        // Three exception types get their message reset from resources and are returned without
        // passing through e, so logError is not called for them here; all other exceptions go to
        // e.
        if (e instanceof ResponseException) {
            ResponseException e1 = (ResponseException) e;
            Response response = e1.getResponse();
            // Uses the same template as c, filled from the response carried by the exception.
            String errorMessage = String.format(mApplication.getString(R.string.http_response_error), response.code(), response.message());
            e1.setMessage(errorMessage);
            return e1;
        }
        if (e instanceof NullBodyException) {
            NullBodyException e1 = (NullBodyException) e;
            e1.setMessage(mApplication.getString(R.string.http_response_null_body));
            return e1;
        }
        if (e instanceof FileMD5Exception) {
            FileMD5Exception e1 = (FileMD5Exception) e;
            e1.setMessage(mApplication.getString(R.string.http_response_md5_error));
            return e1;
        }
        return e(httpRequest, e);
    }

    /** 将请求异常的细节写入 Logan 日志并上报记录，便于问题排查 */
    public final void logError(HttpRequest httpRequest, Exception e) {
        // The record holds the host plus API path, the HTTP method, the request object as JSON,
        // the raw response body and a summary.
        String api = httpRequest.o().getHost() + httpRequest.getRequestApi().getApi();
        String code = httpRequest.getRequestMethod();
        String rb = "", body = "";
        try {
            // A failure while serializing the request object is ignored, leaving body empty so
            // that logging continues.
            body = GsonUtils.toJson(httpRequest.getRequestApi());
        } catch (Exception e1) {
        }
        String msg;
        // For a ResultException, the raw server body, the business code and the detail go into the
        // record. For any other exception only the message is used, and rb stays empty.
        if (e instanceof ResultException) {
            ResultException result = (ResultException) e;
            HttpData data = result.getHttpData();
            rb = data.getRawBody();
            msg = StringScrambler.scramble("").intern() + data.getCode()
                    + StringScrambler.scramble("").intern() + data.getDetail();
        } else {
            msg = StringScrambler.scramble("").intern() + e.getMessage();
        }
        // The same fields go to the Logan log under a fixed tag and to the RecordHelper report.
        LoganHelper.getInstance().writeHttpLogPrimary(StringScrambler.scramble("").intern(), api, code, body, rb, msg);
        RecordHelper.getInstance().reportHttpDefault(api, code, body, rb, msg, null);
    }
}
