/*
 * Adapts an asynchronous OkHttp call to an HttpClient.Callback. It logs each response body against
 * url and decodes successful ones into the type given by the callback's generic argument.
 */
package com.owen.im.internal.connect.http.request;

import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class LoggingResponseCallback implements Callback {
    /**
     * Both fields must be set before the call is enqueued; url is used only in log lines.
     */
    public HttpClient.Callback callback;
    public String url;

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = "";
        if (response.body() != null) {
            body = response.body().string();
        }

        if (response.isSuccessful()) {
            try {
                // Parsing the body for the log also throws on non-JSON text, so such a 2xx
                // response reaches onFailure instead of onSuccess, the same as envelope errors
                // raised by decodeResponse.
                Log.i(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), url, HttpClient.prettyGson.toJson(JsonParser.parseString(body))));
                Type callbackType = HttpClient.getCallbackType(callback);
                Object data = HttpClient.decodeResponse(body, callbackType);
                callback.onSuccess(data);
            } catch (Exception e) {
                callback.onFailure(e);
            }
        } else {
            Log.i(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), url, body));
            callback.onFailure(new IOException(StringScrambler.scramble("").intern() + response));
        }
    }

}
