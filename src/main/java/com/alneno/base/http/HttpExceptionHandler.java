/*
 * Turns request exceptions into user-facing text and shows it. getErrorMessage tests the exception
 * type in a fixed order. Each type maps to a string resource, except result and cancel exceptions,
 * which keep their own message. showError shows that text as a toast. The one exception is a
 * no-network error while the device reports no connection, which opens a dialog with a button
 * leading elsewhere. handle and handleException only forward to showError.
 */
package com.alneno.base.http;

import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.drasano.Logger;
import com.alneno.base.R;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.ShowDialog;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.utils.BusinessCodeManager;
import com.alneno.jimsdk.utils.NetworkUtils;

import java.net.ConnectException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

/**
 * 描述：Http错误信息统一处理类
 */
public class HttpExceptionHandler {

    /**
     * 获取错误信息
     */
    public static String getErrorMessage(Exception exception) {

        //无网络
        if (exception instanceof NetworkException) {
            return StringUtils.getString(R.string.network_error_tips);
        }
        // Result and cancel errors return the exception's own message. Only a result carrying code
        // 90018 is reformatted, through BusinessCodeManager, together with the server message.
        if (exception instanceof ResultException || exception instanceof CancelException) {
            try {
                if (exception instanceof ResultException) {
                    ResultException resultException = (ResultException) exception;
                    HttpData<?> data = resultException.getHttpData();
                    int code = data.getCode();
                    if (code == 90018) {
                        String message = data.getMessage();
                        return BusinessCodeManager.getInstance().getFormattedMessage(code, message);
                    }
                }
            } catch (Exception e) {
                // A failure reading the HTTP data is logged, and the exception message is
                // returned. For example, a null HttpData throws on getCode and ends up here.
                Logger.logInfo(e.getMessage());
            }
            return exception.getMessage();
        }
        // A ConnectException that has a message skips this branch. It matches no later branch
        // either, so it gets the generic server error.
        if (exception instanceof ConnectException && TextUtils.isEmpty(exception.getMessage())) {
            return StringUtils.getString(R.string.http_request_io_fail);
        }
        // Both the JDK and the HTTP library timeout types give the same text.
        if (exception instanceof TimeoutException || exception instanceof com.hjq.http.exception.TimeoutException) {
            return StringUtils.getString(R.string.http_server_out_time);
        }
        if (exception instanceof CertificateException || exception instanceof SSLException) {
            return StringUtils.getString(R.string.ssl_error_title);
        }
        // Any HttpException not matched by the earlier, more specific checks gets the connection
        // error text. Moving this branch up would change the result for those types.
        if (exception instanceof HttpException) {
            return StringUtils.getString(R.string.boot_im_connect_error_new);
        }
        // Everything unmatched falls back to the generic server error.
        return StringUtils.getString(R.string.common_server_error);
    }

    /**
     * 显示错误信息
     */
    public static void showError(Exception exception) {
        // The message is computed even when the dialog is shown instead, and is then left unused.
        String message = getErrorMessage(exception);
        // A NetworkException while the device reports a connection still gets the network error
        // text as a toast.
        if (exception instanceof NetworkException && !NetworkUtils.isNetworkConnected()) {
            // 如果是无网络错误，且未开启网络，则显示开启网络的dialog
            showNetworkErrorDialog();
        } else {
            // 非无网络错误，直接Toast提示即可
            ToastUtil.showUpperToast(message);
        }
    }

    /**
     * 显示未联网dialog
     */
    public static void showNetworkErrorDialog() {
        // Built on the current top activity. Cancel does nothing; confirm starts an activity for
        // an Intent whose action string comes from StringScrambler.
        new ShowDialog.Builder(ActivityUtils.getTopActivity())
                .setTitle(StringUtils.getString(R.string.network_error_dialog_title))
                .setMessage(StringUtils.getString(R.string.network_error_dialog_content))
                .setConfirm(StringUtils.getString(R.string.go_setting))
                .setListener(new ShowDialog.OnListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(StringScrambler.scramble("").intern());
                        ActivityUtils.getTopActivity().startActivity(intent);
                    }
                }).create()
                .show();
    }

    /**
     * handle and handleException behave identically to showError.
     */
    public static void handle(Exception exception) {
        showError(exception);
    }

    public static void handleException(Exception exception) {
        showError(exception);
    }
}
