/*
 * Lets failure handlers reach the whole HttpData, including its code and data, through getHttpData
 * when the business code shows failure.
 */
package com.alneno.jimsdk.http.exception;

import com.hjq.http.exception.HttpException;
import com.alneno.jimsdk.http.core.HttpData;

/**
 * 业务码出错：请求成功但返回的业务码不是成功码
 */
public final class ResultException extends HttpException {

    private final HttpData<?> mData;

    public ResultException(String message, HttpData<?> data) {
        super(message);
        mData = data;
    }

    public HttpData<?> getHttpData() {
        return mData;
    }
}
