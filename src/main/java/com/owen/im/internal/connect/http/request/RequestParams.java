/*
 * Describes one request as a mutable builder whose setters return this for chaining. obtain and
 * recycle share a static pool guarded by its own lock. After recycle the caller must drop the
 * object, because a later obtain may return it to someone else.
 */
package com.owen.im.internal.connect.http.request;

import com.google.protobuf.ByteString;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * One HTTP-style request (sent through the IM connection by {@link TcpHttpClient} or over HTTP by
 * {@link HttpClient}): path, parameters, headers and an optional body. Plain instances come from a small
 * pool ({@link #obtain()}) and go back to it with {@link #recycle()}; API subclasses are not pooled.
 */
public class RequestParams {
    /**
     * At most 16 idle instances are kept; any more that are recycled are left to the garbage
     * collector.
     */
    private static final int MAX_POOL_SIZE = 16;
    private static final ArrayDeque<RequestParams> POOL = new ArrayDeque<>();

    private String path;
    private ParamType paramType = ParamType.JSON;
    /**
     * LinkedHashMap keeps parameters in the order they were added.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private RequestBody body;
    private ByteString bytesBody;

    public RequestParams() {
    }

    public static RequestParams obtain() {
        synchronized (POOL) {
            // poll and push both work at the head, so the most recently recycled instance is
            // handed out first.
            RequestParams params = POOL.poll();
            return params != null ? params : new RequestParams();
        }
    }

    public void recycle() {
        // Subclasses are never pooled: the reset below clears only the fields of this class, and
        // obtain must return the plain type.
        if (getClass() != RequestParams.class) {
            return;
        }
        // Every field goes back to its state in a new instance, so an instance from the pool looks
        // new.
        path = null;
        paramType = ParamType.JSON;
        params.clear();
        headers.clear();
        body = null;
        bytesBody = null;
        synchronized (POOL) {
            if (POOL.size() < MAX_POOL_SIZE) {
                POOL.push(this);
            }
        }
    }

    public String getPath() {
        return path;
    }

    public RequestParams setPath(String path) {
        this.path = path;
        return this;
    }

    public ParamType getParamType() {
        return paramType;
    }

    public RequestParams setParaType(ParamType paramType) {
        this.paramType = paramType;
        return this;
    }

    /**
     * Returns the live map, so changes made through it change the request.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public RequestParams addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Headers have no add method; they are added through this live map.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public RequestParams setBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public ByteString getBytesBody() {
        return bytesBody;
    }

    public RequestParams setBytesBody(ByteString bytesBody) {
        this.bytesBody = bytesBody;
        return this;
    }
}
