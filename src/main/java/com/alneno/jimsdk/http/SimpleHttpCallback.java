/*
 * Wraps an optional OnHttpListener and forwards each lifecycle event to it. Subclasses override
 * onSucceed or onFail, and any event they leave alone still reaches the wrapped listener.
 */
package com.alneno.jimsdk.http;

import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 * 请求回调：成功与失败由调用方覆写，开始、结束和未覆写的失败交给外层监听
 */
public class SimpleHttpCallback<T> implements OnHttpListener<T> {

    private final OnHttpListener<T> mListener;

    public SimpleHttpCallback(OnHttpListener<T> listener) {
        mListener = listener;
    }

    @Override
    public void onStart(Call call) {
        // With a null listener every forward is a no-op.
        if (mListener != null) {
            mListener.onStart(call);
        }
    }

    @Override
    public void onSucceed(T result, boolean cache) {
        // The cache flag is dropped so that a subclass overriding only onSucceed(T) receives
        // cached and network results alike.
        onSucceed(result);
    }

    @Override
    public void onSucceed(T result) {
        if (mListener != null) {
            mListener.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mListener != null) {
            mListener.onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        if (mListener != null) {
            mListener.onEnd(call);
        }
    }
}
