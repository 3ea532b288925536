// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.request;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.EasyUtils;
import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;
import com.hjq.http.model.ResponseClass;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request: GET or POST of an {@link IRequestApi} to the configured server over OkHttp. The parameters are the
 * Api object's fields (a JSON object by Gson for {@link BodyType#JSON}, form fields otherwise, query parameters
 * for GET); the headers are EasyConfig's plus the fields marked {@link HttpHeader}. The answer goes through the
 * configured {@link IRequestHandler}; listeners are called on the main thread while the lifecycle is not destroyed,
 * and the call is cancelled when it is.
 */
public class HttpRequest {

    private final LifecycleOwner mLifecycleOwner;
    private final String mMethod;
    private final IRequestHandler mHandler;
    private IRequestServer mServer;
    private IRequestApi mRequestApi;
    private IRequestClient mRequestClient;
    private IRequestType mRequestType;
    private IRequestCache mRequestCache;
    private Call mCall;
    private int mRetryCount;

    public HttpRequest(LifecycleOwner lifecycleOwner, String method) {
        mLifecycleOwner = lifecycleOwner != null ? lifecycleOwner : ApplicationLifecycle.getInstance();
        mMethod = method;
        EasyConfig config = EasyConfig.getInstance();
        mHandler = config.getHandler();
        mServer = config.getServer();
        mRequestClient = mServer;
        mRequestType = mServer;
        mRequestCache = mServer;
    }

    /** sets the request; an Api object that is also a server, client, body type or cache setting overrides those */
    public HttpRequest api(IRequestApi api) {
        mRequestApi = api;
        if (api instanceof IRequestServer) {
            mServer = (IRequestServer) api;
        }
        if (api instanceof IRequestClient) {
            mRequestClient = (IRequestClient) api;
        }
        if (api instanceof IRequestType) {
            mRequestType = (IRequestType) api;
        }
        if (api instanceof IRequestCache) {
            mRequestCache = (IRequestCache) api;
        }
        return this;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    public IRequestServer getRequestServer() {
        return mServer;
    }

    /** short name of {@link #getRequestServer()} */
    public IRequestServer o() {
        return getRequestServer();
    }

    /** "GET" or "POST" */
    public String getRequestMethod() {
        return mMethod;
    }

    // ---------------------------------------------------------------- building

    /** the OkHttp request that this object sends */
    public Request createRequest() {
        String url = mServer.getHost() + mRequestApi.getApi();
        Map<String, String> headers = new LinkedHashMap<>(EasyConfig.getInstance().copyHeaders());
        Map<String, Object> params = new LinkedHashMap<>();
        for (Field field : EasyUtils.g(mRequestApi.getClass())) {
            if (EasyUtils.n(field)) {
                continue;
            }
            field.setAccessible(true);
            HttpRename rename = field.getAnnotation(HttpRename.class);
            String key = rename != null ? rename.value() : field.getName();
            boolean header = field.isAnnotationPresent(HttpHeader.class);
            if (field.isAnnotationPresent(HttpIgnore.class)) {
                if (header) {
                    headers.remove(key);
                } else {
                    params.remove(key);
                }
                continue;
            }
            Object value;
            try {
                value = field.get(mRequestApi);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                continue;
            }
            if (header) {
                if (value instanceof Map) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            headers.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                } else {
                    headers.put(key, String.valueOf(value));
                }
            } else {
                params.put(key, value);
            }
        }

        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        if (mRequestCache.getCacheMode() == CacheMode.NO_CACHE) {
            builder.cacheControl(new CacheControl.Builder().noCache().noStore().build());
        }

        if ("GET".equals(mMethod)) {
            HttpUrl httpUrl = HttpUrl.get(url);
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), paramText(entry.getValue()));
            }
            builder.url(urlBuilder.build()).get();
        } else {
            builder.url(url).method(mMethod, createBody(params));
        }
        builder.tag(HttpRequest.class, this);
        Request request = builder.build();
        EasyLog.printLog(this, mMethod + " " + request.url());
        return request;
    }

    private RequestBody createBody(Map<String, Object> params) {
        BodyType bodyType = mRequestType != null ? mRequestType.getBodyType() : BodyType.FORM;
        boolean hasFile = false;
        for (Object value : params.values()) {
            if (value instanceof File) {
                hasFile = true;
                break;
            }
        }
        if (hasFile) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(file, MediaType.get("application/octet-stream")));
                } else {
                    multipart.addFormDataPart(entry.getKey(), paramText(value));
                }
            }
            return multipart.build();
        }
        if (bodyType == BodyType.JSON) {
            JsonBody body = new JsonBody(params);
            EasyLog.printJson(this, body.c());
            return body;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.add(entry.getKey(), paramText(entry.getValue()));
        }
        return form.build();
    }

    private static String paramText(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return GsonFactory.getSingletonGson().toJson(value);
    }

    // ---------------------------------------------------------------- lifecycle

    private boolean isLifecycleActive() {
        return mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    /** cancels the call when the lifecycle is destroyed (observer added on the main thread) */
    private void bindLifecycle(Call call) {
        if (mLifecycleOwner instanceof ApplicationLifecycle) {
            return;
        }
        EasyUtils.post(() -> {
            Lifecycle lifecycle = mLifecycleOwner.getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                call.cancel();
                return;
            }
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        call.cancel();
                    }
                }
            });
        });
    }

    // ---------------------------------------------------------------- asynchronous

    /** sends the request; the listener (may be null) gets its events on the main thread */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void request(OnHttpListener listener) {
        if (!isLifecycleActive()) {
            return;
        }
        Type type = mHandler.d(listener);
        Request request;
        try {
            request = createRequest();
        } catch (RuntimeException e) {
            // a request that can't be built (e.g. no valid server address) fails like a sent one
            Exception converted = mHandler.e(this, e);
            EasyUtils.post(() -> {
                if (isLifecycleActive() && listener != null) {
                    listener.onFail(converted);
                    listener.onEnd(null);
                }
            });
            return;
        }
        mCall = mRequestClient.getOkHttpClient().newCall(request);
        final Call startCall = mCall;
        bindLifecycle(startCall);
        CacheMode cacheMode = mRequestCache.getCacheMode();

        if (cacheMode == CacheMode.USE_CACHE_ONLY || cacheMode == CacheMode.USE_CACHE_FIRST) {
            Object cached = readCache(type);
            if (cached != null) {
                EasyUtils.post(() -> {
                    if (!isLifecycleActive() || listener == null) {
                        return;
                    }
                    listener.onStart(startCall);
                    listener.onSucceed(cached, true);
                    listener.onEnd(startCall);
                });
                if (cacheMode == CacheMode.USE_CACHE_FIRST) {
                    // refreshes the cache from the network without telling the listener again
                    enqueue(null, type, cacheMode);
                }
                return;
            }
        }
        EasyUtils.post(() -> {
            if (isLifecycleActive() && listener != null) {
                listener.onStart(startCall);
            }
        });
        enqueue(listener, type, cacheMode);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void enqueue(OnHttpListener listener, Type type, CacheMode cacheMode) {
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Object result;
                try {
                    result = mHandler.c(HttpRequest.this, response, type);
                } catch (Exception e) {
                    response.close();
                    fail(call, e);
                    return;
                }
                writeCache(cacheMode, response, result);
                EasyUtils.post(() -> {
                    if (!isLifecycleActive() || listener == null) {
                        return;
                    }
                    listener.onSucceed(result, false);
                    listener.onEnd(call);
                });
            }

            private void fail(Call call, Exception e) {
                if (e instanceof SocketTimeoutException && !call.isCanceled()
                        && mRetryCount < EasyConfig.getInstance().getRetryCount()) {
                    mRetryCount++;
                    EasyUtils.postDelayed(() -> {
                        if (!isLifecycleActive()) {
                            return;
                        }
                        mCall = call.clone();
                        bindLifecycle(mCall);
                        mCall.enqueue(this);
                    }, EasyConfig.getInstance().getRetryTime());
                    return;
                }
                if (e instanceof IOException && cacheMode == CacheMode.USE_CACHE_AFTER_FAILURE) {
                    Object cached = readCache(type);
                    if (cached != null) {
                        EasyUtils.post(() -> {
                            if (!isLifecycleActive() || listener == null) {
                                return;
                            }
                            listener.onSucceed(cached, true);
                            listener.onEnd(call);
                        });
                        return;
                    }
                }
                Exception converted = mHandler.e(HttpRequest.this, e);
                EasyUtils.post(() -> {
                    if (!isLifecycleActive() || listener == null) {
                        return;
                    }
                    listener.onFail(converted);
                    listener.onEnd(call);
                });
            }
        });
    }

    private Object readCache(Type type) {
        try {
            return mHandler.a(this, type, mRequestCache.getCacheTime());
        } catch (Exception e) {
            EasyLog.printLog(this, String.valueOf(e));
            return null;
        }
    }

    private void writeCache(CacheMode cacheMode, Response response, Object result) {
        if (cacheMode != CacheMode.USE_CACHE_ONLY && cacheMode != CacheMode.USE_CACHE_FIRST
                && cacheMode != CacheMode.USE_CACHE_AFTER_FAILURE) {
            return;
        }
        try {
            mHandler.b(this, response, result);
        } catch (Exception e) {
            EasyLog.printLog(this, String.valueOf(e));
        }
    }

    // ---------------------------------------------------------------- blocking

    /** sends the request on the calling thread and returns the handler's result of the ResponseClass's type */
    @SuppressWarnings("unchecked")
    public <Bean> Bean execute(ResponseClass<Bean> responseClass) throws Exception {
        Type type = mHandler.d(responseClass);
        CacheMode cacheMode = mRequestCache.getCacheMode();
        if (cacheMode == CacheMode.USE_CACHE_ONLY || cacheMode == CacheMode.USE_CACHE_FIRST) {
            Object cached = readCache(type);
            if (cached != null) {
                return (Bean) cached;
            }
        }
        try {
            mCall = mRequestClient.getOkHttpClient().newCall(createRequest());
        } catch (RuntimeException e) {
            throw mHandler.e(this, e);
        }
        bindLifecycle(mCall);
        while (true) {
            try {
                Response response = mCall.execute();
                Object result;
                try {
                    result = mHandler.c(this, response, type);
                } catch (Exception e) {
                    response.close();
                    throw e;
                }
                writeCache(cacheMode, response, result);
                return (Bean) result;
            } catch (Exception e) {
                if (e instanceof SocketTimeoutException && mRetryCount < EasyConfig.getInstance().getRetryCount()) {
                    mRetryCount++;
                    Thread.sleep(EasyConfig.getInstance().getRetryTime());
                    mCall = mCall.clone();
                    continue;
                }
                if (e instanceof IOException && cacheMode == CacheMode.USE_CACHE_AFTER_FAILURE) {
                    Object cached = readCache(type);
                    if (cached != null) {
                        return (Bean) cached;
                    }
                }
                throw mHandler.e(this, e);
            }
        }
    }
}
