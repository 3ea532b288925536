// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.body;

import androidx.annotation.NonNull;

import com.hjq.gson.factory.GsonFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** A request body holding one JSON text. */
public class JsonBody extends RequestBody {

    private static final MediaType CONTENT_TYPE = MediaType.get("application/json; charset=utf-8");

    private final String mJson;
    private final byte[] mBytes;

    public JsonBody(Map<?, ?> map) {
        this(GsonFactory.getSingletonGson().toJson(map));
    }

    public JsonBody(List<?> list) {
        this(GsonFactory.getSingletonGson().toJson(list));
    }

    public JsonBody(String json) {
        mJson = json;
        mBytes = json.getBytes(StandardCharsets.UTF_8);
    }

    /** the JSON text */
    public String c() {
        return mJson;
    }

    @Override
    public MediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long contentLength() {
        return mBytes.length;
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        sink.write(mBytes);
    }

    @NonNull
    @Override
    public String toString() {
        return mJson;
    }
}
