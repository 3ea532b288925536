/*
 * Default OnHttpListener base. onSucceed with the cache flag, onStart and onEnd are handed to
 * HttpListenerDispatcher, and failures go to the IMCenter error listener when one is set. The
 * one-argument onSucceed does nothing unless a subclass overrides it.
 */
package com.alneno.jimsdk.http;

import com.hjq.http.listener.OnHttpListener;
import com.alneno.jimsdk.jetim.IMCenter;

import okhttp3.Call;

import unnamed.HttpListenerDispatcher;

public class HttpListener<T> implements OnHttpListener<T> {

    @Override
    public void onSucceed(T result) {

    }

    @Override
    public void onSucceed(T result, boolean cache) {
        HttpListenerDispatcher.dispatchSucceed(this, result, cache);
    }


    @Override
    public void onFail(Exception e) {
        if (IMCenter.getInstance().getErrorListener() != null) {
            IMCenter.getInstance().getErrorListener().onError(e);
        }
    }

    @Override
    public void onStart(Call call) {
        HttpListenerDispatcher.onStartRequest(this, call);
    }


    @Override
    public void onEnd(Call call) {
        HttpListenerDispatcher.onEndRequest(this, call);
    }

}
