/*
 * Converts any failure from the TCP-backed HTTP layer or the Java network stack into one of the
 * EasyHttp exception types: server, timeout, network, cancel, response, data or plain
 * HttpException. Each result carries a localized message, and except for the null and pass-through
 * cases it keeps the original throwable as its cause. convertException2 tests the throwable in a
 * fixed order: null, already an HttpException, FailHttpCodeException by status code,
 * FailHttpRequestException by message keywords and then by response status, and finally standard
 * Java exception classes. Every message comes from one of the static getters, which read Android
 * string resources through Utils.getApp() and fall back to a fixed text when the lookup throws. No
 * fields are kept, so one handler instance can serve every request.
 */
package com.alneno.jimsdk.http;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonSyntaxException;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.DataException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.owen.im.internal.connect.http.exception.FailHttpCodeException;
import com.owen.im.internal.connect.http.exception.FailHttpRequestException;
import com.owen.im.internal.connect.http.request.IExceptionHandler;
import com.owen.im.proto.message.ResponseMessage;
import com.alneno.imsdk.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 自定义异常类型转换器
 */
@SuppressLint("DefaultLocale")
public class TcpHttpExceptionHandler implements IExceptionHandler {

    /**
     * Instance entry point required by IExceptionHandler; the mapping itself lives in the static
     * convertException2, so code without a handler instance can reuse exactly the same rules.
     */
    @Override
    public Exception convertException(Throwable throwable, String reason) {
        return convertException2(throwable, reason);
    }
    
    // ==================== 错误信息获取方法（多语言支持）====================
    
    /**
     * 获取取消请求错误信息（多语言）
     */
    public static String getCancelMessage() {
        try {
            // If the application or the resource cannot be obtained, the catch returns a fixed
            // text instead, so callers get a message rather than an exception; the other
            // single-message getters below follow the same pattern.
            return Utils.getApp().getString(R.string.http_request_cancel);
        } catch (Exception e) {
            return StringScrambler.scramble("").intern();
        }
    }
    
    /**
     * 获取服务器响应错误信息（多语言）
     */
    public static String getResponseErrorMessage(int code, String message) {
        try {
            // The resource text is used as the format pattern, with the code and message as its
            // arguments. A null or empty message is replaced by an empty string so it is not
            // printed as the word null.
            String template = Utils.getApp().getString(R.string.http_response_error);
            if (!TextUtils.isEmpty(message)) {
                return String.format(template, code, message);
            } else {
                return String.format(template, code, "");
            }
        } catch (Exception e) {
            // The fallback formats the same two values into a fixed pattern but passes message as
            // it is, without the empty-message substitution above.
            return String.format(StringScrambler.scramble("").intern(), code, message);
        }
    }
    
    /**
     * 获取数据解析错误信息（多语言）
     */
    public static String getDataErrorMessage() {
        try {
            return Utils.getApp().getString(R.string.http_data_explain_error);
        } catch (Exception e) {
            return StringScrambler.scramble("").intern();
        }
    }
    
    /**
     * 获取IO错误信息（多语言）
     */
    public static String getIoFailMessage() {
        try {
            return Utils.getApp().getString(R.string.http_request_io_fail);
        } catch (Exception e) {
            return StringScrambler.scramble("").intern();
        }
    }
    
    /**
     * 获取网络错误信息（多语言）
     */
    public static String getNetworkErrorMessage() {
        try {
            return Utils.getApp().getString(R.string.http_network_error);
        } catch (Exception e) {
            return StringScrambler.scramble("").intern();
        }
    }
    
    /**
     * 获取服务器错误信息（多语言）
     */
    public static String getServerErrorMessage() {
        try {
            return Utils.getApp().getString(R.string.http_server_error);
        } catch (Exception e) {
            return StringScrambler.scramble("").intern();
        }
    }
    
    /**
     * 获取服务器错误信息（带状态码，多语言）
     */
    public static String getServerErrorMessageWithCode(int code, String message) {
        try {
            // Unlike getResponseErrorMessage, the resource text is not the pattern here. It is
            // inserted as the first argument of a fixed pattern, followed by the code, and the
            // message is added only when it is non-empty.
            String template = Utils.getApp().getString(R.string.http_server_error);
            if (!TextUtils.isEmpty(message)) {
                return String.format(StringScrambler.scramble("").intern(), template, code, message);
            } else {
                return String.format(StringScrambler.scramble("").intern(), template, code);
            }
        } catch (Exception e) {
            return String.format(StringScrambler.scramble("").intern(), code, message);
        }
    }
    
    /**
     * 获取超时错误信息（多语言）
     */
    public static String getTimeoutMessage() {
        try {
            return Utils.getApp().getString(R.string.http_server_out_time);
        } catch (Exception e) {
            return StringScrambler.scramble("").intern();
        }
    }

    /**
     * 转换异常
     */
    public static Exception convertException2(Throwable throwable, String reason) {
        // A null throwable yields a generic HttpException with a fixed message and no cause.
        if (throwable == null) {
            return new HttpException(StringScrambler.scramble("").intern());
        }
        // 如果抛出异常 HttpException，则直接返回
        if (throwable instanceof HttpException) {
            // Already-converted exceptions pass through unchanged, so running the converter twice
            // never wraps an exception again.
            return (Exception) throwable;
        }
        
        // 优先处理 FailHttpCodeException（HTTP状态码错误）
        if (throwable instanceof FailHttpCodeException) {
            // Order matters: >= 500 is tested first, then the specific codes 408, 444 and 499, and
            // only then the general >= 400 branch, which would otherwise swallow them. Example:
            // 503 gives ServerException, 499 gives CancelException, 404 gives ResponseException,
            // and a code below 400 such as 302 ends in a plain HttpException.
            FailHttpCodeException codeException = (FailHttpCodeException) throwable;
            int errorCode = codeException.getCode();
            String errorMsg = codeException.getMsg();
            
            // 根据HTTP状态码映射到不同的异常类型
            if (errorCode >= 500) {
                // 服务器错误
                String errorMessage = getServerErrorMessageWithCode(errorCode, errorMsg);
                return new ServerException(errorMessage, throwable);
            } else if (errorCode == 408) {
                // 请求超时
                String errorMessage = getTimeoutMessage();
                return new TimeoutException(errorMessage, throwable);
            } else if (errorCode == 444) {
                // 444 按网络异常处理
                String errorMessage = getNetworkErrorMessage();
                return new NetworkException(errorMessage, throwable);
            } else if (errorCode == 499) {
                // 499 按取消请求处理
                String errorMessage = getCancelMessage();
                return new CancelException(errorMessage, throwable);
            } else if (errorCode >= 400) {
                // 客户端错误
                String errorMessage = getResponseErrorMessage(errorCode, errorMsg);
                // The third argument is null because this path has only a code and a message, not
                // an OkHttp response.
                return new ResponseException(errorMessage, throwable, null);
            } else {
                // 其他HTTP错误
                String errorMessage = String.format(StringScrambler.scramble("").intern(), errorCode, errorMsg);
                // Codes below 400 get a message built from the code and msg with a fixed pattern.
                return new HttpException(errorMessage, throwable);
            }
        }
        
        // 处理 FailHttpRequestException（HTTP请求异常）
        if (throwable instanceof FailHttpRequestException) {
            // Classification searches the lower-cased message for fixed keywords: timeout, then
            // network, cancel and data-parse groups, and the first match wins. A message matching
            // both a timeout and a network keyword therefore becomes a TimeoutException. Because
            // only the message is lower-cased, a keyword can match only through its lower-case
            // form.
            FailHttpRequestException requestException = (FailHttpRequestException) throwable;
            String errorMsg = requestException.getMessage();
            ResponseMessage response = requestException.getResponse();
            
            // 检查是否是超时异常
            if (errorMsg != null && errorMsg.toLowerCase().contains(StringScrambler.scramble("").intern()) || errorMsg != null && errorMsg.toLowerCase().contains(StringScrambler.scramble("").intern())) {
                String errorMessage = getTimeoutMessage();
                return new TimeoutException(errorMessage, throwable);
            }
            
            // 检查是否是网络异常
            if (errorMsg != null && (
                    errorMsg.toLowerCase().contains(StringScrambler.scramble("").intern()) ||
                    errorMsg.toLowerCase().contains(StringScrambler.scramble("").intern()) ||
                    errorMsg.toLowerCase().contains(StringScrambler.scramble("").intern()) ||
                    errorMsg.toLowerCase().contains(StringScrambler.scramble("").intern()))) {
                String errorMessage = getNetworkErrorMessage();
                return new NetworkException(errorMessage, throwable);
            }
            
            // 检查是否是取消异常
            if (errorMsg != null && errorMsg.toLowerCase().contains(StringScrambler.scramble("").intern()) || errorMsg != null && errorMsg.toLowerCase().contains(StringScrambler.scramble("").intern())) {
                String errorMessage = getCancelMessage();
                return new CancelException(errorMessage, throwable);
            }
            
            // 检查是否是数据解析异常
            if (errorMsg != null && (
                    errorMsg.toLowerCase().contains(StringScrambler.scramble("").intern()) ||
                    errorMsg.toLowerCase().contains(StringScrambler.scramble("").intern()) ||
                    errorMsg.toLowerCase().contains(StringScrambler.scramble("").intern()))) {
                String errorMessage = getDataErrorMessage();
                return new DataException(errorMessage, throwable);
            }
            
            // 检查是否是服务器响应异常
            if (response != null) {
                // This is reached only when no keyword matched. The status is mapped like the code
                // path above, except that 444 and 499 get no special case, and the body serves as
                // the detail text. A missing response or a status below 400 falls through to the
                // default HttpException.
                int statusCode = response.getStatus();
                if (statusCode >= 500) {
                    String errorMessage = getServerErrorMessageWithCode(statusCode, response.getBody());
                    return new ServerException(errorMessage, throwable);
                } else if (statusCode == 408) {
                    String errorMessage = getTimeoutMessage();
                    return new TimeoutException(errorMessage, throwable);
                } else if (statusCode >= 400) {
                    String errorMessage = getResponseErrorMessage(statusCode, response.getBody());
                    return new ResponseException(errorMessage, throwable, null);
                }
            }
            
            // 默认使用原始错误消息
            return new HttpException(errorMsg != null ? errorMsg : StringScrambler.scramble("").intern(), throwable);
        }
        
        // 把一些特定的异常转换为自定义的异常
        if (throwable instanceof SocketTimeoutException || throwable instanceof java.util.concurrent.TimeoutException) {
            // 请求超时
            String errorMessage = getTimeoutMessage();
            // SocketTimeoutException, ConnectException and UnknownHostException all extend
            // IOException, so these branches must stay ahead of the generic IOException check
            // below, or they would be reported as plain I/O failures. The concurrency
            // TimeoutException is written fully qualified because the name clashes with the
            // imported EasyHttp TimeoutException.
            return new TimeoutException(errorMessage, throwable);
        } else if (throwable instanceof ConnectException) {
            // 网络异常
            String errorMessage = getNetworkErrorMessage();
            return new NetworkException(errorMessage, throwable);
        } else if (throwable instanceof UnknownHostException) {
            // 根据当前网络状态区分服务器异常与网络异常
            try {
                // An unresolvable host is ambiguous: if the active network reports connected, the
                // server side is blamed, otherwise the device is treated as offline. The system
                // service is looked up by a fixed name and cast to ConnectivityManager, and any
                // exception during this check falls back to NetworkException.
                NetworkInfo info = ((ConnectivityManager)Utils.getApp().getApplicationContext()
                        .getSystemService(StringScrambler.scramble("").intern())).getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    String errorMessage = getServerErrorMessage();
                    return new ServerException(errorMessage, throwable);
                } else {
                    String errorMessage = getNetworkErrorMessage();
                    return new NetworkException(errorMessage, throwable);
                }
            } catch (Exception e) {
                // 如果检查网络状态时出错，默认返回网络异常
                String errorMessage = getNetworkErrorMessage();
                return new NetworkException(errorMessage, throwable);
            }
        } else if (throwable instanceof JsonSyntaxException) {
            // 数据解析异常
            String errorMessage = getDataErrorMessage();
            // JsonSyntaxException is not an IOException, so its position before the IOException
            // branch does not change which branch catches it.
            return new DataException(errorMessage, throwable);
        } else if (throwable instanceof IOException) {
            // 有可能是客户端取消请求
            String errorMsg = throwable.getMessage();
            // An IOException whose lower-cased message contains a fixed keyword gets the cancel
            // message. Every other IOException gets the I/O-failure message, still wrapped as a
            // CancelException.
            if (errorMsg != null && errorMsg.toLowerCase().contains(StringScrambler.scramble("").intern())) {
                String errorMessage = getCancelMessage();
                return new CancelException(errorMessage, throwable);
            }
            String errorMessage = getIoFailMessage();
            return new CancelException(errorMessage, throwable);
        } else if (throwable instanceof InterruptedException) {
            // 请求取消了
            String errorMessage = getCancelMessage();
            // An interrupted thread is reported to callers as a cancelled request.
            return new CancelException(errorMessage, throwable);
        } else {
            // 其他未知错误
            String errorMessage = throwable.getMessage() != null ? throwable.getMessage() : StringScrambler.scramble("").intern();
            // The unknown-error fallback keeps the throwable's own message, using a fixed text
            // when that message is null.
            return new HttpException(errorMessage, throwable);
        }
    }
}
