// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.listener;

import okhttp3.Call;

/** Gets a request's start, result or failure, and end, on the main thread. */
public interface OnHttpListener<T> {

    default void onStart(Call call) {
    }

    /** cache: the result was read from the app's cache */
    default void onSucceed(T result, boolean cache) {
        onSucceed(result);
    }

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {
    }
}
