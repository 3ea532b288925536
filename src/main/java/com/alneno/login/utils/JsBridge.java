/*
 * Exposes Java methods to the JavaScript of a captcha web page shown in a dialog and turns the
 * page's calls into callbacks on the UI thread. The page calls getData with a captcha result or
 * getVerifyResult with a verification result. Each of these cancels the dialog, parses the JSON
 * string into a WebBean and passes it to onSuccess when it passes the checks. closeWebView and a
 * rejected getData both end in notifyClose, which calls onClose.
 */
package com.alneno.login.utils;

import android.app.Dialog;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.alneno.base.utils.GsonUtils;
import com.alneno.login.bean.WebBean;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * 验证码 JS 交互类。
 */
public class JsBridge {
    public Dialog dialog; //用于关闭验证码页面。
    public onWebCallBack callBack; //回调

    /**
     * 回调接口
     */
    public interface onWebCallBack {
        //返回 WebBean 类型数据
        void onSuccess(WebBean webBean);

        //关闭 WebView
        void onClose();
    }

    public JsBridge(Dialog dialog, onWebCallBack callBack) {
        this.dialog = dialog;
        this.callBack = callBack;
    }

    /**
     * 通知关闭
     */
    public final void notifyClose() {
        // JavaScript interface methods run on a WebView background thread, so the callback is
        // posted to the UI thread; the null check runs there, at delivery time.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onClose();
                }
            }
        });
    }

    /**
     * 关闭验证码页面。
     */
    @JavascriptInterface
    public void closeWebView() {
        notifyClose();
    }

    /**
     * 获取验证码结果。
     *
     * @param result 验证码结果。
     */
    @JavascriptInterface
    public void getData(String result) {
        System.out.println(StringScrambler.scramble("").intern() + result);
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), result);
        // The dialog is cancelled before parsing, so it closes whether or not the result is
        // usable.
        dialog.cancel(); //取消对话框。
        try {
            // 回调返回结果。
            final WebBean webBean = GsonUtils.a().fromJson(result, WebBean.class);// 转换 json 字符串。
            // Success needs a parsed bean, ret and errorCode both 0, a callback and a non-empty
            // ticket. A failed check, bad JSON or a parse exception falls through to notifyClose
            // instead.
            if (webBean != null && webBean.getRet() == 0 && webBean.getErrorCode() == 0 && callBack != null && !TextUtils.isEmpty(
                    webBean.getTicket())) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(webBean);
                    }
                });
                return;
            }
        } catch (Exception ignored) {
        }
        // 失败返回 ，关闭验证码页面。
        notifyClose();
    }

    /**
     * 获取校验结果。
     *
     * @param result 验证码结果。
     */
    @JavascriptInterface
    public void getVerifyResult(String result) {
        System.out.println(StringScrambler.scramble("").intern() + result);
        dialog.cancel();
        try {
            // 回调返回结果。
            final WebBean webBean = GsonUtils.a().fromJson(result, WebBean.class);
            // Only a non-empty data field counts as success here. Otherwise no callback is made,
            // and a null bean or bad JSON ends in the catch, again with no callback and no close
            // notification.
            if (callBack != null && !TextUtils.isEmpty(webBean.getData())) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(webBean);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
