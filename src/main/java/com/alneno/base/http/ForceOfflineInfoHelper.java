/*
 * Fetches the text to show when the account is banned or forced offline. fetchBanInfo builds a
 * CheckBanInfoApi request from the ban type and code. It wraps the caller's BanInfoCallback in an
 * HTTP callback that hands back one string on success and one on failure. It picks the send method
 * from isForceOffline, which asks the IM connection manager whether its server address equals 1.
 * Nothing is kept between calls.
 */
package com.alneno.base.http;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.owen.im.OIM;
import com.alneno.base.http.api.CheckBanInfoApi;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

/**
 * 描述：封禁信息辅助工具，用于获取被封禁或者被强制下线时弹框提示的文案
 */
public class ForceOfflineInfoHelper {
    //本项通用的封禁类型划分
    public static final int BAN_TYPE_ACCOUNT = 1;

    /**
     * Reads the connection manager twice. Any Throwable raised on the way, such as a null
     * instance, lands in the catch and yields false, so an unreadable state counts as not offline.
     */
    public static boolean isForceOffline() {
        try {
            return OIM.getInstance().getConnectionManager() != null && OIM.getInstance().getConnectionManager().getServerAddress() == 1;
        } catch (Throwable e) {
            // 获取失败时按未下线处理
        }
        return false;
    }

    /**
     * 拉取封禁提示文案：成功但无内容时使用fallbackMessage，失败时优先使用fallbackText，否则使用defaultMessage
     */
    public static void fetchBanInfo(LifecycleOwner lifecycleOwner,
                                    int banType,
                                    String code,
                                    String fallbackMessage,
                                    String defaultMessage,
                                    String fallbackText,
                                    BanInfoCallback callback) {
        // Without an owner or a callback nothing is sent and no answer ever comes back. A null
        // code or null message strings are passed on unchecked.
        if (lifecycleOwner == null || callback == null) {
            return;
        }
        CheckBanInfoApi api = new CheckBanInfoApi()
                .setBanType(banType)
                .setCode(code);
        SimpleHttpCallback<HttpData<String>> callbackObserver =
                new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // A null body or empty text falls back to fallbackMessage. For example,
                        // data "" delivers fallbackMessage, which may itself be null or empty and
                        // is still delivered.
                        String message = data == null ? null : data.getData();
                        if (TextUtils.isEmpty(message)) {
                            message = fallbackMessage;
                        }
                        callback.onBanInfo(message);
                    }

                    @Override
                    public void onFail(Exception ex) {
                        // The exception is ignored: a non-empty fallbackText wins, otherwise
                        // defaultMessage is delivered even if it is null.
                        String message = !TextUtils.isEmpty(fallbackText) ? fallbackText : defaultMessage;
                        callback.onBanInfo(message);
                    }
                };
        // The forced-offline state is read again at send time, so it can differ from any earlier
        // check by the caller.
        if (isForceOffline()) {
            HttpEngine.postRequest(lifecycleOwner, api, callbackObserver);
        } else {
            HttpEngine.postRequestChecked(lifecycleOwner, api, callbackObserver);
        }
    }

    /**
     * Called with the chosen text; the value may be null when the chosen fallback is null.
     */
    public interface BanInfoCallback {
        void onBanInfo(String banInfo);
    }
}
