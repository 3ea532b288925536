/*
 * Works like LoggingResponseCallback but without logging. A non-2xx status fails before the body
 * is read, and a 2xx body is decoded by HttpClient into the callback's generic type.
 */
package com.owen.im.internal.connect.http.request;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.exception.FailHttpCodeException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ResponseCallback implements Callback {
    /**
     * Must be set before the call is enqueued; the first generic interface of its class fixes the
     * decode type.
     */
    public HttpClient.Callback callback;

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            callback.onFailure(new IOException(StringScrambler.scramble("").intern() + response));
            return;
        }
        String responseBody = response.body().string();
        try {
            Type callbackType = HttpClient.getCallbackType(callback);
            Object data = HttpClient.decodeResponse(responseBody, callbackType);
            callback.onSuccess(data);
        } catch (FailHttpCodeException failHttpCodeException) {
            callback.onFailure(failHttpCodeException);
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

}
