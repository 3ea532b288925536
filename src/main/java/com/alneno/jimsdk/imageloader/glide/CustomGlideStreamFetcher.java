/*
 * Glide DataFetcher that downloads an image with OkHttp and hands Glide a decoded stream instead
 * of the raw body. loadData builds the request from the GlideUrl and its headers, stores Glide's
 * callback and enqueues the call with this object as the OkHttp Callback. OkHttp then calls
 * onFailure or onResponse on its own thread, and both report through the stored callback. cleanup
 * closes the stream and body and drops the callback, and cancel stops an in-flight call. loadData
 * must therefore run before any response arrives, and the callback is only usable until cleanup.
 */
package com.alneno.jimsdk.imageloader.glide;

import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;
import com.drasano.LoganHelper;
import com.drasano.RecordHelper;
import com.alneno.jimsdk.utils.XORCipherUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CustomGlideStreamFetcher implements DataFetcher<InputStream>, Callback {
    public final Call.Factory callFactory;
    public final GlideUrl glideUrl;
    /**
     * Volatile because cancel may run on a different thread from loadData; cancel copies it into a
     * local so the null check and the call use the same value.
     */
    public volatile Call call;
    public InputStream stream;
    public ResponseBody responseBody;
    public DataCallback callback;
    public CustomGlideStreamFetcher(Call.Factory callFactory, GlideUrl url) {
        this.callFactory = callFactory;
        this.glideUrl = url;
    }
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    /**
     * The stream is closed first, and an IOException from it is ignored so that the response body
     * still gets closed.
     */
    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }

        callback = null;
    }

    @Override
    public void cancel() {
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        this.callback = callback;
        // The call is stored before enqueue so that cancel can reach it as soon as it is queued.
        call = callFactory.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void onFailure(Call call,IOException e) {
        String TAG = StringScrambler.scramble("").intern();
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, StringScrambler.scramble("").intern(), e);
        }
        // Network-level failures, including a cancelled call, are passed to Glide unchanged.
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is kept even for unsuccessful responses so that cleanup still closes it.
        responseBody = response.body();
        if (response.isSuccessful()) {
            // 数据解密
            long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            InputStream is;
            try {
                is = XORCipherUtil.openDecodingStream(stream,contentLength);
            } catch (final Exception e) {
                // When the decoder cannot be set up, Glide gets the failure first, then the error
                // is logged and reported together with the URL and content length, and the method
                // returns without onDataReady; the raw stream stays in its field for cleanup.
                callback.onLoadFailed(e);
                // 日志记录
                final String LOG_FORMAT = StringScrambler.scramble("").intern();
                final String logTag = StringScrambler.scramble("").intern();
                LoganHelper.getInstance().writeCustomLog(logTag,
                        String.format(LOG_FORMAT,CustomGlideStreamFetcher.class.getSimpleName(),e));
                final String reportPrefix = StringScrambler.scramble("").intern();
                RecordHelper.getInstance().reportImage(glideUrl.toStringUrl(),
                        reportPrefix + contentLength + StringScrambler.scramble("").intern() +
                        e,e);
                return;
            }
            callback.onDataReady(is);
        } else {
            // A non-2xx status such as 404 becomes an HttpException carrying the server's message
            // and code.
            HttpException ex = new HttpException(response.message(), response.code());
            callback.onLoadFailed(ex);
        }
    }
}
