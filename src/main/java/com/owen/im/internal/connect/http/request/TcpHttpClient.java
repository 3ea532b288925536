/*
 * Sends HTTP-style requests over the IM long connection and blocks a worker thread until the
 * matching reply arrives. Each call captures the path, body or query string and merged headers
 * from a RequestParams. sendRequestBound then registers a ResponseFuture under a fresh UUID in
 * pendingFutures, sends an IMMessage and waits. On the receive side, dispatchResponse completes
 * that future on dispatchExecutor. The reply passes through response interceptors and a status
 * check, and Gson decodes it, optionally unwrapping a code-and-data envelope. All state is static,
 * so setImCore must run before any request. A lifecycle owner can cancel its waiting requests,
 * which then wake with status 499.
 */
package com.owen.im.internal.connect.http.request;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.ByteString;
import com.hjq.gson.factory.GsonFactory;
import com.owen.im.OIM;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.http.exception.FailHttpCodeException;
import com.owen.im.internal.connect.http.exception.FailHttpRequestException;
import com.owen.im.internal.tool.TimeUtils;
import com.owen.im.net.listener.util.NetworkUtils;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.RequestMessage;
import com.owen.im.proto.message.ResponseMessage;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通过 IM 长连接收发 RequestMessage / ResponseMessage 的 HTTP 风格客户端。 功能：
 * - 请求构建：path/method/body/bytesBody/headers → RequestMessage → IMMessage 发送
 * - 响应分发：按 requestId 路由到对应的 ResponseFuture
 * - 响应解析：Gson 反序列化为指定类型
 * - 同步请求阻塞调用线程等待响应；异步请求在 cachedExecutor 中执行，回调在该线程触发
 * - 可与生命周期持有者绑定，按持有者取消未完成的请求
 */
public class TcpHttpClient {
    /**
     * Shared Gson used for request bodies and every response decode; prettyGson below only formats
     * params for the request log line.
     */
    public static final Gson gson = GsonFactory.getSingletonGson();
    public static Gson prettyGson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Every execute method checks this field and its client first; while either is null, requests
     * fail at once without sending anything.
     */
    public static IMCore imCore;
    public static String baseUrl;

    // ---- requestId → ResponseFuture 映射 ----
    public static final ConcurrentHashMap<String, ResponseFuture> pendingFutures = new ConcurrentHashMap<>();

    // ---- 线程池：异步请求执行 / 响应分发 ----
    public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();
    /**
     * Pool size is max(4, 2 × processors): 8 cores give 16 threads, and a single core still gets
     * 4. Only completeFuture runs here, so these threads never wait on the network.
     */
    public static ExecutorService dispatchExecutor = Executors.newFixedThreadPool(
            Math.max(4, 2 * Runtime.getRuntime().availableProcessors()),
            new ThreadFactory() {
                // The counter starts at 1 for this factory, so threads get suffixes 1, 2, 3 in
                // creation order, appended to a fixed prefix.
                public final AtomicInteger threadCounter = new AtomicInteger(1);

                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(
                            r,
                            StringScrambler.scramble("").intern()
                                    + threadCounter.getAndIncrement()
                    );
                    // NORM_PRIORITY + 1 is 6, so response completion is scheduled slightly ahead
                    // of ordinary threads.
                    thread.setPriority(Thread.NORM_PRIORITY + 1);
                    return thread;
                }
            }
    );

    // ---- 超时配置 ----
    public static long timeoutMillis = 15_000;
    public static int maxRetries = 3;
    public static long retryDelayMillis = 1000;

    // ---- 默认请求头与拦截器 ----
    public static final Map<String, String> defaultHeaders = new HashMap<>();
    /**
     * Keyed by name, so registering a second interceptor under the same name replaces the first;
     * iteration follows HashMap order, not registration order.
     */
    public static final Map<String, TcpHttpInterceptor> requestInterceptors = new HashMap<>();
    /**
     * Applied in list order through TcpResponseChain starting at index 0; the same interceptor may
     * be added more than once, since addResponseInterceptor does not check.
     */
    public static final List<TcpHttpResponseInterceptor> responseInterceptors = new java.util.ArrayList<>();

    // ---- 生命周期绑定 ----
    public static final ConcurrentHashMap<String, LifecycleBinding> lifecycleBindings
            = new ConcurrentHashMap<>();

    // ---- 回调接口 ----
    public interface Callback<T> {
        /**
         * Takes Object rather than T; the type argument is only read by resolveTypeArgument to
         * pick the Gson target when no callbackType is given.
         */
        void onSuccess(Object result);

        void onFailure(Exception e);
    }

    // ==================== Public API ====================
    /**
     * 同步请求，返回解析后的对象
     */
    public static Object execute(RequestParams req, TypeToken typeToken) throws Exception {
        // Always unwraps the envelope; call executeSync with false to decode the whole body
        // instead.
        return executeSync(req, typeToken, true);
    }

    /**
     * 异步请求（可绑定生命周期 + 指定返回类型），回调在执行请求的后台线程触发
     */
    public static void executeAsync(final RequestParams req, final Callback callback,
                                    final boolean unwrapCode, final Type callbackType, final LifecycleOwner lifecycleOwner) {
        // Without a client, the callback fails on the caller's own thread before anything is
        // queued; with a null callback the call just returns.
        if (imCore == null || imCore.getClient() == null) {
            if (callback != null) {
                // When OIM has an exception handler, each failure handed to a callback is first
                // replaced by what handleException returns for the request path.
                if (OIM.getInstance().getExceptionHandler() != null) {
                    callback.onFailure(OIM.getInstance().getExceptionHandler().handleException(new IllegalArgumentException(
                            StringScrambler.scramble("").intern()), req.getPath()));
                } else {
                    callback.onFailure(new IllegalArgumentException(
                            StringScrambler.scramble("").intern()
                    ));
                }
            }
            return;
        }
        // normalizePath returns its input, so the path is sent exactly as given.
        final String path = normalizePath(req.getPath());
        String paramsJson = prettyGson.toJson(req.getParams());
        String logInfo = String.format(
                StringScrambler.scramble("").intern(),
                path,  paramsJson
        );
        Log.i(StringScrambler.scramble("").intern(), logInfo);

        final String body;
        // The body is chosen in this order: FORM params are form-encoded, otherwise an explicit
        // body is used via toString, otherwise params become JSON. With no params and no body the
        // result is the empty string, never null.
        if (req.getParamType() == ParamType.FORM) {
            body = encodeForm(req.getParams());
        } else if (req.getBody() != null) {
            body = req.getBody().toString();
        } else {
            body = req.getParams().isEmpty() ? "" : gson.toJson(req.getParams());
        }
        final ByteString bytesBody = req.getBytesBody() != null ? req.getBytesBody() : null;
        // Per-request headers win over defaults for the same key.
        final Map<String, String> headers = mergeHeaders(req.getHeaders());
        final String method = StringScrambler.scramble("").intern();
        final LifecycleOwner owner = lifecycleOwner;

        // Everything the worker needs is already captured in final locals above, so req is not
        // read after recycle().
        req.recycle();

        // The whole blocking round trip runs on a cachedExecutor thread; onSuccess and onFailure
        // are called from that thread, not the caller's.
        cachedExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ResponseMessage resp = sendRequestBound(
                            method, path, body, bytesBody, headers, owner);
                    // sendRequestBound already throws for any status outside 200–299, so only 2xx
                    // arrives here. A 204, for example, still takes the else branch as
                    // FailHttpRequestException.
                    if (200 == resp.getStatus()) {
                        try {
                            // An explicit callbackType wins; otherwise the type comes from the
                            // callback's generic declaration, and a null callback yields
                            // Void.class.
                            Object result = callbackType != null
                                    ? parseResponse(resp, callbackType, unwrapCode)
                                    : parseResponse(resp, getCallbackType(callback), unwrapCode);
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                if (OIM.getInstance().getExceptionHandler() != null) {
                                    callback.onFailure(OIM.getInstance().getExceptionHandler().handleException(e, path));
                                } else {
                                    callback.onFailure(e);
                                }
                            }
                        }
                    } else {
                        if (callback != null) {
                            if (OIM.getInstance().getExceptionHandler() != null) {
                                callback.onFailure(OIM.getInstance().getExceptionHandler().handleException(
                                        new FailHttpRequestException(StringScrambler.scramble("").intern() + resp.getStatus(), resp), path));
                            } else {
                                callback.onFailure(new FailHttpRequestException(StringScrambler.scramble("").intern() + resp.getStatus(), resp));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reached for ConnectException, timeouts, non-2xx codes thrown by
                    // sendRequestBound, and cancellation, whose 499 status is thrown there as
                    // FailHttpCodeException.
                    SentryLogcatAdapter.e(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), e);
                    if (callback != null) {
                        if (OIM.getInstance().getExceptionHandler() != null) {
                            callback.onFailure(OIM.getInstance().getExceptionHandler().handleException(e, path));
                        } else {
                            callback.onFailure(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * 异步请求，params 拼接为 query 参数附在路径后面
     */
    public static void executeAsyncQuery(final RequestParams req, final Callback callback,
                                         final boolean unwrapCode, final Type callbackType, final LifecycleOwner lifecycleOwner) {
        // Same guard as executeAsync, except that the failure message here is an empty string.
        if (imCore == null || imCore.getClient() == null) {
            if (callback != null) {
                if (OIM.getInstance().getExceptionHandler() != null) {
                    callback.onFailure(OIM.getInstance().getExceptionHandler().handleException(new IllegalArgumentException(
                            ""), req.getPath()));
                } else {
                    callback.onFailure(new IllegalArgumentException(
                            ""
                    ));
                }
            }
            return;
        }
        final String path = normalizePath(req.getPath());
        String paramsJson = prettyGson.toJson(req.getParams());
        String logInfo = String.format(
                StringScrambler.scramble("").intern(),
                path,  paramsJson
        );
        Log.i(StringScrambler.scramble("").intern(), logInfo);
        // 构建 URL + query 参数
        final String url = appendQuery(path, req.getParams());
        // Query requests carry no text body; only bytesBody, if set, travels alongside the url.
        final ByteString bytesBody = req.getBytesBody() != null ? req.getBytesBody() : null;
        final Map<String, String> headers = mergeHeaders(req.getHeaders());
        final String method = StringScrambler.scramble("").intern();
        final LifecycleOwner owner = lifecycleOwner;

        req.recycle();

        cachedExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The url with its query is passed as the path, so request interceptors and
                    // the RequestMessage path field both see the appended parameters.
                    ResponseMessage resp = sendRequestBound(
                            method, url, null, bytesBody, headers, owner);
                    if (200 == resp.getStatus()) {
                        try {
                            Object result = callbackType != null
                                    ? parseResponse(resp, callbackType, unwrapCode)
                                    : parseResponse(resp, getCallbackType(callback), unwrapCode);
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        } catch (Exception e) {
                            if (callback != null) {
                                if (OIM.getInstance().getExceptionHandler() != null) {
                                    callback.onFailure(OIM.getInstance().getExceptionHandler().handleException(e, url));
                                } else {
                                    callback.onFailure(e);
                                }
                            }
                        }
                    } else {
                        if (callback != null) {
                            if (OIM.getInstance().getExceptionHandler() != null) {
                                callback.onFailure(OIM.getInstance().getExceptionHandler().handleException(
                                        new FailHttpRequestException(StringScrambler.scramble("").intern() + resp.getStatus(), resp), url));
                            } else {
                                callback.onFailure(new FailHttpRequestException(StringScrambler.scramble("").intern() + resp.getStatus(), resp));
                            }
                        }
                    }
                } catch (Exception e) {
                    SentryLogcatAdapter.e(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), e);
                    if (callback != null) {
                        if (OIM.getInstance().getExceptionHandler() != null) {
                            callback.onFailure(OIM.getInstance().getExceptionHandler().handleException(e, url));
                        } else {
                            callback.onFailure(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * 同步请求，params 拼接为 query 参数
     */
    public static Object executeQuery(RequestParams req, TypeToken typeToken,
                                      boolean unwrapCode) throws Exception {
        // The sync variants throw instead of calling back; the exception handler, when present,
        // decides which exception is thrown.
        if (imCore == null || imCore.getClient() == null) {
            if (OIM.getInstance().getExceptionHandler() != null) {
                throw OIM.getInstance().getExceptionHandler().handleException(new IllegalArgumentException(
                        StringScrambler.scramble("").intern()), req.getPath());
            }
            throw new IllegalArgumentException(
                    StringScrambler.scramble("").intern()
            );
        }
        String path = normalizePath(req.getPath());
        String paramsJson = prettyGson.toJson(req.getParams());
        String logInfo = String.format(
                StringScrambler.scramble("").intern(),
                path,  paramsJson
        );
        Log.i(StringScrambler.scramble("").intern(), logInfo);

        // appendQuery returns the path unchanged when params is empty or when a value cannot be
        // turned into text.
        String url = appendQuery(path, req.getParams());
        ByteString bytesBody = req.getBytesBody() != null ? req.getBytesBody() : null;
        Map<String, String> headers = mergeHeaders(req.getHeaders());
        String method = StringScrambler.scramble("").intern();

        req.recycle();

        // Sync calls pass no lifecycle owner, so cancelByOwner cannot reach them; they end by
        // reply, error or timeout.
        ResponseMessage resp = sendRequest(method, url, null, bytesBody, headers);

        // Only exactly 200 passes here; other 2xx codes accepted by sendRequestBound are thrown as
        // FailHttpRequestException carrying the response.
        if (200 != resp.getStatus()) {
            if (OIM.getInstance().getExceptionHandler() != null) {
                throw OIM.getInstance().getExceptionHandler().handleException(new FailHttpRequestException(StringScrambler.scramble("").intern() + resp.getStatus(), resp), url);
            }
            throw new FailHttpRequestException(StringScrambler.scramble("").intern() + resp.getStatus(), resp);
        }
        // A decode failure, including an envelope code other than 10000, becomes a null return
        // rather than an exception.
        try {
            return decodeResponse(resp, typeToken.getType(), unwrapCode);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * 同步请求，params 按参数类型编码为 body
     */
    public static Object executeSync(RequestParams req, TypeToken typeToken,
                                     boolean unwrapCode) throws Exception {
        if (imCore == null || imCore.getClient() == null) {
            if (OIM.getInstance().getExceptionHandler() != null) {
                throw OIM.getInstance().getExceptionHandler().handleException(new IllegalArgumentException(
                        StringScrambler.scramble("").intern()), req.getPath());
            }
            throw new IllegalArgumentException(
                    StringScrambler.scramble("").intern()
            );
        }
        // Same steps as executeAsync, but the calling thread itself blocks for up to
        // timeoutMillis.
        String path = normalizePath(req.getPath());
        String paramsJson = prettyGson.toJson(req.getParams());
        String logInfo = String.format(
                StringScrambler.scramble("").intern(),
                path, paramsJson
        );
        Log.i(StringScrambler.scramble("").intern(), logInfo);

        String body;
        if (req.getParamType() == ParamType.FORM) {
            body = encodeForm(req.getParams());
        } else if (req.getBody() != null) {
            body = req.getBody().toString();
        } else {
            body = req.getParams().isEmpty() ? "" : gson.toJson(req.getParams());
        }
        ByteString bytesBody = req.getBytesBody() != null ? req.getBytesBody() : null;
        Map<String, String> headers = mergeHeaders(req.getHeaders());
        String method = StringScrambler.scramble("").intern();

        req.recycle();

        // Params travel in the body; the path is sent without a query.
        ResponseMessage resp = sendRequest(method, path, body, bytesBody, headers);

        if (200 != resp.getStatus()) {
            if (OIM.getInstance().getExceptionHandler() != null) {
                throw OIM.getInstance().getExceptionHandler().handleException(new FailHttpRequestException(StringScrambler.scramble("").intern() + resp.getStatus(), resp), path);
            }
            throw new FailHttpRequestException(StringScrambler.scramble("").intern() + resp.getStatus(), resp);
        }
        try {
            return decodeResponse(resp, typeToken.getType(), unwrapCode);
        } catch (Exception ignored) {
            return null;
        }
    }

    // ==================== 初始化 ====================
    /**
     * 注入 IM 连接信息
     */
    public static void setImCore(IMCore core) {
        // Must be set before any request is made; each execute method reads this field at call
        // time.
        imCore = core;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    // ==================== 默认请求头 ====================
    public static void addDefaultHeader(String key, String value) {
        // A null key or value is ignored without error.
        if (key != null && value != null) {
            defaultHeaders.put(key, value);
        }
    }

    public static void removeDefaultHeader(String key) {
        if (key != null) {
            defaultHeaders.remove(key);
        }
    }

    public static Map<String, String> getDefaultHeaders() {
        // Returns the live map, so edits made through it affect every later mergeHeaders call.
        return defaultHeaders;
    }

    // ==================== 拦截器注册 ====================
    public static void addRequestInterceptor(String name, TcpHttpInterceptor interceptor) {
        if (name != null && interceptor != null) {
            requestInterceptors.put(name, interceptor);
        }
    }

    public static void addResponseInterceptor(TcpHttpResponseInterceptor interceptor) {
        if (interceptor != null) {
            responseInterceptors.add(interceptor);
        }
    }

    public static void clearRequestInterceptors() {
        requestInterceptors.clear();
    }

    public static void clearResponseInterceptors() {
        responseInterceptors.clear();
    }

    // ==================== 内部发送 ====================
    public static String normalizePath(String path) {
        // Identity: the path is returned unchanged.
        return path;
    }

    public static Map<String, String> mergeHeaders(Map<String, String> headers) {
        // The defaults are copied, so per-request headers never leak into defaultHeaders. Example:
        // default A=1 and request A=2 give merged A=2, while the defaults keep A=1.
        Map<String, String> merged = new HashMap<>(defaultHeaders);
        if (headers != null) {
            merged.putAll(headers);
        }
        return merged;
    }

    public static ResponseMessage sendRequest(String method, String path, String body,
                                              ByteString bytesBody, Map<String, String> headers) throws Exception {
        // Unbound form: no lifecycle owner, so only a reply, an error or the timeout ends the
        // wait.
        return sendRequestBound(method, path, body, bytesBody, headers, null);
    }

    public static ResponseMessage sendRequestBound(String method, String path, String body,
                                                   ByteString bytesBody, Map<String, String> headers, LifecycleOwner lifecycleOwner) throws Exception {
        // This random id pairs the request with its reply; dispatchResponse and cancelRequest both
        // look futures up by it.
        final String requestId = UUID.randomUUID().toString();

        // 请求拦截器
        runRequestInterceptors(method, path, body, headers);

        // 1. 构建 RequestMessage
        RequestMessage.Builder builder = RequestMessage.newBuilder()
                .setPath(path)
                .setMethod(method)
                .setRequestId(requestId);
        // Protobuf builder setters reject null, so each optional part is set only when present.
        if (body != null) builder.setBody(body);
        if (bytesBody != null) builder.setBytesBody(bytesBody);
        if (headers != null) builder.putAllHeaders(headers);
        // Request interceptors ran before this build, so changes they make to the headers map end
        // up in the message.
        RequestMessage request = builder.build();

        // 2. 包装为 IMMessage
        IMMessage imMessage = IMMessage.newBuilder()
                .setDataType(IMMessage.DataType.RequestMessage)
                .setRequestMessage(request)
                .build();

        // 连接状态不为 1 时直接失败
        if (OIM.getInstance().getConnectionManager() == null || OIM.getInstance().getConnectionManager().getConnectStatus() != 1) {
            // Checked after interceptors ran but before the future is registered, so a refused
            // send leaves nothing in pendingFutures; 1 is the only status that lets the send
            // proceed.
            throw new ConnectException();
        }
        // 3. 注册 ResponseFuture
        ResponseFuture future = new ResponseFuture();
        // Registered before sendMessage so a fast reply cannot arrive while no future is waiting
        // for its id.
        pendingFutures.put(requestId, future);
        // 生命周期绑定：与页面生命周期绑定
        if (lifecycleOwner != null) {
            // onDetach only logs; it runs from releaseBinding when this request finishes, unless
            // cancelRequest removed the binding first.
            final String reqId = requestId;
            bindLifecycle(requestId, lifecycleOwner,
                    new Runnable() {
                        @Override
                        public void run() {
                            logRequestDetached(reqId);
                        }
                    });
        }
        // The finally below releases the binding and removes the future on every exit: success,
        // error status, timeout or cancellation.
        try {
            // 4. 发送
            imCore.getClient().sendMessage(imMessage, false);

            // 5. 阻塞等待响应
            ResponseMessage resp = future.awaitResponse(timeoutMillis, TimeUnit.MILLISECONDS);
            // 6. 响应拦截器
            resp = applyResponseInterceptors(request, resp);
            // Accepts 200 through 299 inclusive; a 404 from the server, or the 499 produced by
            // cancelRequest, throws FailHttpCodeException with the status and body.
            if (resp.getStatus() >= 200 && resp.getStatus() <= 299) {
                // 成功，返回 resp
            } else {
                if (OIM.getInstance().getExceptionHandler() != null) {
                    throw OIM.getInstance().getExceptionHandler().handleException(
                            new FailHttpCodeException(resp.getStatus(), resp.getBody()), path);
                } else {
                    throw new FailHttpCodeException(
                            resp.getStatus(), resp.getBody());
                }
            }
            return resp;
        } catch (TimeoutException e) {
            // With an exception handler, the timeout is wrapped as FailHttpRequestException.
            // Without one, a new TimeoutException carries the timeout value followed by the
            // request id.
            if (OIM.getInstance().getExceptionHandler() != null) {
                throw OIM.getInstance().getExceptionHandler().handleException(
                        new FailHttpRequestException(
                                "" + timeoutMillis + "", e), path);
            } else {
                throw new TimeoutException("" + timeoutMillis + ""
                        + requestId);
            }
        } finally {
            // After this removal, a late reply for the id finds no future and is dropped by
            // completeFuture.
            releaseBinding(requestId);
            pendingFutures.remove(requestId);
        }
    }

    // ==================== 响应处理 ====================
    /**
     * 根据 requestId 将收到的响应分发给对应的 ResponseFuture
     */
    public static void dispatchResponse(ResponseMessage resp) {
        // Completion is handed to dispatchExecutor, so this method returns without waiting for the
        // future lookup.
        final String requestId = resp.getRequestId();
        dispatchExecutor.submit(() -> completeFuture(requestId, resp));
    }

    /**
     * 按 requestId 查找并完成对应的 ResponseFuture
     */
    public static void completeFuture(String requestId, ResponseMessage resp) {
        try {
            // A missing future means the request already ended by timeout, cancellation or error,
            // or the id is unknown; the reply is then dropped.
            ResponseFuture future = pendingFutures.get(requestId);
            if (future != null) {
                // complete stores the reply and wakes the thread blocked in awaitResponse for this
                // id.
                future.complete(resp);
            }
        } catch (Exception e) {
            SentryLogcatAdapter.e(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e.getMessage(),
                    e);
        }
    }

    /**
     * 将响应 body 解析为指定类型
     */
    public static Object decodeResponse(ResponseMessage resp, Type type,
                                        boolean unwrapCode) throws Exception {
        // A null response or null body decodes to null before the extension is read.
        if (resp == null || resp.getBody() == null) {
            return null;
        }
        // 从 extension 中取出值，非空时交给 TimeUtils 保存
        String nmsgid = null;
        // The extension is read before the String shortcut below, so the time offset is saved even
        // when the caller wants the raw body.
        String extension = resp.getExtension();
        if (!TextUtils.isEmpty(extension)) {
            // The extension must be a flat JSON object of strings; the value under one fixed key
            // goes to TimeUtils.saveTimeOffset and later to injectIdentity.
            Map<String, String>  msg = gson.fromJson(extension, new TypeToken<Map<String, String>>() {
            }.getType());
            nmsgid = msg.get(StringScrambler.scramble("").intern());
            if(!TextUtils.isEmpty(nmsgid)){
                TimeUtils.saveTimeOffset(nmsgid);
            }
        }
        String bodyStr = resp.getBody();
        // The raw body is returned without parsing or an envelope check, and injectIdentity is
        // skipped.
        if (String.class.equals(type)) {
            return bodyStr;
        }
        // Without unwrapping, the whole body is mapped onto the requested type.
        if (!unwrapCode) {
            Object result = gson.fromJson(bodyStr, type);
            injectIdentity(result, nmsgid);
            return result;
        }
        // 统一响应包装：状态码为 10000 时解包数据字段
        JsonObject json = gson.fromJson(bodyStr, JsonObject.class);
        // The envelope code is read as an int. For example, code 10000 continues, while code 20001
        // throws FailHttpCodeException(20001, message field).
        int code = json.get(StringScrambler.scramble("").intern()).getAsInt();
        if (code != 10000) {
            String msg = json.get(StringScrambler.scramble("").intern()).getAsString();
            if (OIM.getInstance().getExceptionHandler() != null) {
                // The context passed to the handler here is a fixed string, not the request path.
                throw OIM.getInstance().getExceptionHandler().handleException(new FailHttpCodeException(code, msg), StringScrambler.scramble("").intern());
            }
            throw new FailHttpCodeException(code, msg);
        }
        String bodyKey = StringScrambler.scramble("").intern();
        Object result;
        // If the data field is present, a JSON null returns null without injectIdentity, and
        // anything else is mapped to the type. If it is absent, the type is parsed from a fixed
        // string instead.
        if (json.has(bodyKey)) {
            JsonElement elem = json.get(bodyKey);
            if (elem.isJsonNull()) return null;
            result = gson.fromJson(elem, type);
        } else {
            result = gson.fromJson(StringScrambler.scramble("").intern(), type);
        }
        injectIdentity(result, nmsgid);
        return result;
    }

    /**
     * 按给定类型解析响应
     */
    public static Object parseResponse(ResponseMessage resp, Type type, boolean unwrapCode) throws Exception {
        // Thin alias used by the async paths; it adds no behaviour over decodeResponse.
        return decodeResponse(resp, type, unwrapCode);
    }

    // ==================== 反射注入 ====================
    /**
     * 目标对象的类名和包名匹配时，通过反射调用其 String 参数的方法写入 nmsgid
     */
    public static void injectIdentity(Object target, String nmsgid) {
        String tag = StringScrambler.scramble("").intern();
        // Nothing is written without a target object and a non-empty id.
        if (target == null || TextUtils.isEmpty(nmsgid)) {
            return;
        }
        try {
            Class<?> clazz = target.getClass();
            String simpleName = clazz.getSimpleName();
            String clazzPackage = clazz.getPackage().getName();
            // Returns early unless the simple class name equals one fixed name and the package
            // equals one of two fixed names.
            if (!StringScrambler.scramble("").intern().equals(simpleName)
                    || (!clazzPackage.equals(StringScrambler.scramble("").intern())
                            && !clazzPackage.equals(StringScrambler.scramble("").intern()))) {
                return;
            }
            // getMethod only finds public methods, inherited ones included, that take a single
            // String; any reflection failure is logged as a warning and never thrown.
            Method setMethod = clazz.getMethod(StringScrambler.scramble("").intern(), String.class);
            setMethod.invoke(target, nmsgid);
            Log.d(tag, StringScrambler.scramble("").intern() + nmsgid
                    + StringScrambler.scramble("").intern() + clazzPackage + StringScrambler.scramble("").intern());
        } catch (Exception e) {
            SentryLogcatAdapter.w(tag, StringScrambler.scramble("").intern() + e.getMessage());
        }
    }

    // ==================== 响应拦截器 ====================
    /**
     * 触发响应拦截（链式调用，可修改响应）
     */
    public static ResponseMessage applyResponseInterceptors(RequestMessage origin, ResponseMessage resp) {
        // An empty list returns resp as is, without building a chain.
        if (responseInterceptors.isEmpty()) {
            return resp;
        }
        // The chain starts at index 0 and holds the original request; whatever proceed returns
        // replaces the server's response for the status check.
        TcpResponseChain chain = new TcpResponseChain(
                0, origin, resp, responseInterceptors);
        return chain.proceed(resp);
    }

    // ==================== 请求拦截器 ====================
    public static void runRequestInterceptors(String method, String path, String body,
                                              Map<String, String> headers) {
        // Runs in HashMap order over the registered names, on the sending thread, before the
        // message is built.
        for (TcpHttpInterceptor interceptor : requestInterceptors.values()) {
            try {
                // An exception from one interceptor is logged and the rest still run; the request
                // itself goes on.
                interceptor.intercept(method, path, body, headers);
            } catch (Exception e) {
                SentryLogcatAdapter.w(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e.getMessage());
            }
        }
    }

    // ==================== 生命周期绑定 ====================
    /**
     * 将请求与生命周期持有者绑定（弱引用持有，防内存泄漏）
     */
    public static void bindLifecycle(String requestId, Object lifecycleOwner, Runnable onDetach) {
        // A null id or owner is ignored; binding an id again replaces the earlier binding.
        if (requestId == null || lifecycleOwner == null) return;
        LifecycleBinding binding = new LifecycleBinding(requestId, lifecycleOwner, onDetach);
        lifecycleBindings.put(requestId, binding);
        Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + requestId);
    }

    public static void releaseBinding(String requestId) {
        if (requestId == null) return;
        // The cleanup runs only if a binding still existed, so a request already removed by
        // cancelRequest does not run its cleanup here.
        LifecycleBinding binding = lifecycleBindings.remove(requestId);
        Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + requestId);
        if (binding != null) {
            binding.release();
        }
    }

    /**
     * 取消与指定持有者绑定的全部请求
     */
    public static void cancelByOwner(Object owner) {
        if (owner == null) {
            return;
        }
        // ConcurrentHashMap iterators are weakly consistent, so removing entries during the walk
        // is allowed; bindings added meanwhile may or may not be seen.
        Iterator<Map.Entry<String, LifecycleBinding>> iterator = lifecycleBindings.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LifecycleBinding> entry = iterator.next();
            // Compared by identity; a collected owner reads as null and never matches a non-null
            // owner.
            if (entry.getValue().ownerRef.get() == owner) {
                cancelRequest(entry.getKey());
                iterator.remove();
            }
        }
    }

    /**
     * 取消单个请求：移除绑定，并以 499 状态唤醒等待中的 ResponseFuture
     */
    public static void cancelRequest(String requestId) {
        if (requestId == null) {
            return;
        }
        String logInfo = StringScrambler.scramble("").intern() + requestId;
        String tag = StringScrambler.scramble("").intern();
        Log.d(tag, logInfo);
        lifecycleBindings.remove(requestId);
        // Removing the future first means any later server reply for this id is dropped by
        // completeFuture.
        ResponseFuture future = pendingFutures.remove(requestId);
        if (future != null) {
            // The 499 reply wakes awaitResponse. sendRequestBound then runs the response
            // interceptors on it and, since 499 is outside 200–299, throws FailHttpCodeException,
            // so the caller fails rather than succeeds.
            future.complete(ResponseMessage.newBuilder().setRequestId(requestId).setStatus(499)
                    .setBody(StringScrambler.scramble("").intern()).build());
            Log.d(tag, StringScrambler.scramble("").intern() + requestId);
        }
    }

    /**
     * 移除持有者已被回收的绑定
     */
    public static void cleanupStaleBindings() {
        // Only bindings whose owner has been garbage collected are dropped; their futures stay, so
        // the waiters still end by reply or timeout.
        Iterator<Map.Entry<String, LifecycleBinding>> iterator = lifecycleBindings.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, LifecycleBinding> entry = iterator.next();
            if (entry.getValue().ownerRef.get() == null) {
                String logInfo = StringScrambler.scramble("").intern() + entry.getKey();
                Log.d(StringScrambler.scramble("").intern(), logInfo);
                iterator.remove();
            }
        }
    }

    /**
     * Passed as the onDetach runnable for bound requests, so it runs once when the request
     * finishes through releaseBinding.
     */
    public static void logRequestDetached(String requestId) {
        String logInfo = StringScrambler.scramble("").intern() + requestId;
        Log.d(StringScrambler.scramble("").intern(), logInfo);
    }

    // ==================== 辅助方法 ====================
    public static String encodeForm(Map<String, Object> params) {
        // A null or empty map gives "", matching the empty body used when a request has no params.
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!first) {
                sb.append(StringScrambler.scramble("").intern());
            }
            // StringBuilder.append(Object) uses String.valueOf, so a null value is written as the
            // text "null".
            sb.append(entry.getKey()).append(StringScrambler.scramble("").intern()).append(entry.getValue());
            first = false;
        }
        return sb.toString();
    }

    // ==================== 公共辅助方法 ====================
    /**
     * 将 params Map 拼接到 URL 后面作为 query 参数
     */
    public static String appendQuery(String url, Map<String, Object> params) {
        String querySeparator = StringScrambler.scramble("").intern();
        // Empty or null params return the url unchanged.
        if (params == null || params.isEmpty()) return url;
        try {
            StringBuilder sb = new StringBuilder(url);
            // With no query separator yet, one is added first. If one is already present and the
            // url does not end in either separator, a parameter separator is added before the new
            // pairs.
            boolean hasQuery = url.contains(querySeparator);
            String paramSeparator = StringScrambler.scramble("").intern();
            if (!hasQuery) {
                sb.append(querySeparator);
            } else if (!url.endsWith(paramSeparator) && !url.endsWith(querySeparator)) {
                sb.append(paramSeparator);
            }
            boolean first = true;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (!first) sb.append(paramSeparator);
                sb.append(entry.getKey())
                        .append(StringScrambler.scramble("").intern())
                        .append(entry.getValue().toString());
                first = false;
            }
            return sb.toString();
        } catch (Exception e) {
            SentryLogcatAdapter.w(StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern(), e);
            return url;
        }
    }

    public static Type getCallbackType(Callback callback) {
        return resolveTypeArgument(callback);
    }

    /**
     * 从 Callback 的泛型接口中提取实际类型
     */
    public static Type resolveTypeArgument(Callback callback) {
        // A null callback gives Void.class, which is then passed to decodeResponse as the target
        // type.
        if (callback == null) {
            return Void.class;
        }
        Type[] interfaces = callback.getClass().getGenericInterfaces();
        if (interfaces.length > 0) {
            // For example, new Callback<User>(){} has Callback<User> as its first generic
            // interface, giving User; only the first interface's first argument is read.
            return ((java.lang.reflect.ParameterizedType) interfaces[0])
                    .getActualTypeArguments()[0];
        }
        // Reached only when the class implements no interface directly, such as a subclass of a
        // generic base class; the base class's first type argument is used.
        Type superClass = callback.getClass().getGenericSuperclass();
        if (!(superClass instanceof java.lang.reflect.ParameterizedType)) {
            return Void.class;
        }
        Type[] types = ((java.lang.reflect.ParameterizedType) superClass).getActualTypeArguments();
        if (types.length == 0) {
            return Void.class;
        }
        return types[0];
    }

    // ==================== 响应等待 ====================
    public static class ResponseFuture {
        /**
         * Volatile fields are written under lock in complete and read under the same lock in
         * awaitResponse.
         */
        public volatile ResponseMessage response;
        public volatile boolean done = false;
        public final Object lock = new Object();

        /**
         * The constructor is private, so futures are only created by the enclosing class, in
         * sendRequestBound.
         */
        private ResponseFuture() {}

        public ResponseMessage awaitResponse(long timeout, TimeUnit unit) throws InterruptedException, ConnectException, TimeoutException {
            // The deadline is fixed before the network check, so the full timeout is measured from
            // the moment of the call.
            long deadline = System.currentTimeMillis() + unit.toMillis(timeout);
            // 网络是否可用
            if (!NetworkUtils.isNetworkConnected()) {
                // Fails at once with ConnectException when the device reports no network, instead
                // of waiting out the timeout.
                throw new ConnectException();
            }
            synchronized (lock) {
                // The loop re-checks after every wake, so a spurious wakeup does not end the wait
                // early. For example, with a 15000 ms timeout, a wake after 4000 ms without done
                // waits again for about 11000 ms.
                while (!done && System.currentTimeMillis() < deadline) {
                    lock.wait(deadline - System.currentTimeMillis());
                }
                if (!done) {
                    throw new TimeoutException();
                }
                return response;
            }
        }

        public void complete(ResponseMessage resp) {
            synchronized (lock) {
                // Both fields are set under the lock before notifyAll, so a woken waiter sees done
                // and the response together.
                this.response = resp;
                this.done = true;
                lock.notifyAll();
            }
        }
    }

    // ==================== 生命周期绑定记录 ====================
    public static class LifecycleBinding {
        public final String requestId;
        /**
         * A weak reference, so a binding does not keep its owner alive; cleanupStaleBindings later
         * drops bindings whose owner is gone.
         */
        public final WeakReference<Object> ownerRef;
        public final Runnable cleanup;

        public LifecycleBinding(String requestId, Object owner, Runnable cleanup) {
            this.requestId = requestId;
            this.ownerRef = new WeakReference<>(owner);
            this.cleanup = cleanup;
        }

        public void release() {
            // A binding created without a cleanup runnable releases silently.
            if (cleanup != null) {
                cleanup.run();
            }
        }
    }

    /** Drops every request-to-lifecycle binding (on logout). */
    public static void clearCollectedBindings() {
        // Pending futures are left in place, so requests already waiting still end by reply or
        // timeout.
        lifecycleBindings.clear();
    }

    // ---- other names that the HTTP layer and the screens use ----

    public static void putDefaultHeader(String key, String value) {
        // Alias of addDefaultHeader; null keys or values are ignored the same way.
        addDefaultHeader(key, value);
    }

    public static void addHeader(String key, String value) {
        addDefaultHeader(key, value);
    }

    public static void putHeader(String key, String value) {
        addDefaultHeader(key, value);
    }

    public static void removeHeader(String key) {
        removeDefaultHeader(key);
    }

    /** The owner (a screen) is gone: its pending requests are cancelled. */
    public static void unbindLifecycle(Object owner) {
        // Cancels, by identity match, every bound request of this owner, which then fails with
        // status 499.
        cancelByOwner(owner);
    }

    public static Object syncRequest(RequestParams req, TypeToken typeToken, boolean unwrapCode) throws Exception {
        // Same as executeSync; the unwrapCode flag is passed through unchanged.
        return executeSync(req, typeToken, unwrapCode);
    }

    public static ResponseMessage request(String method, String path, String body, ByteString bytesBody,
                                          Map<String, String> headers) throws Exception {
        // Blocking send with no lifecycle owner; it returns the response only for status 200–299
        // and throws otherwise.
        return sendRequest(method, path, body, bytesBody, headers);
    }
}
