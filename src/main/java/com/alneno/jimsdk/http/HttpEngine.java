/*
 * Sends API requests either through a TCP-backed client or through EasyHttp on OkHttp, choosing
 * per call with HttpClient.getUseTcp(). initConfig builds one OkHttpClient with a fixed
 * interceptor chain, hands it to EasyConfig and OIM, and registers the same interceptor instances
 * on TcpHttpClient; initDefault sets up only the TCP side. The interceptors are static and created
 * lazily, so repeated setup reuses them. Before each HTTP request a reflective check tells whether
 * EasyConfig is set up; if not, ensureInitialized rebuilds it from the saved or stored base URL
 * and reapplies the saved login token. On the TCP path buildParams turns an IRequestApi's fields
 * into RequestParams, and HttpListenerAdapter turns results into callback calls on the UI thread.
 */
package com.alneno.jimsdk.http;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyUtils;
import com.hjq.http.annotation.HttpHeader;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.config.RequestServer;
import com.hjq.http.lifecycle.ApplicationLifecycle;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.ResponseClass;
import com.owen.im.OIM;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.alneno.imsdk.BuildConfig;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.core.RequestHandler;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.http.interceptor.HeaderInterceptor;
import com.alneno.jimsdk.http.interceptor.RequestFailInterceptor;
import com.alneno.jimsdk.http.interceptor.ResponseInterceptor;
import com.alneno.jimsdk.http.interceptor.SignInterceptor;
import com.alneno.jimsdk.http.interceptor.TokenExpireInterceptor;
import com.alneno.jimsdk.http.interceptor.UpdateHostInterceptor;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.model.BootInfo;
import com.alneno.jimsdk.utils.BusinessCodeManager;
import com.alneno.jimsdk.utils.DeviceSecretManager;
import com.alneno.jimsdk.utils.LatMHttpUtils;
import com.alneno.jimsdk.utils.SpManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpEngine {

    /**
     * Holds the caller's baseUrl from the last initConfig that got past its early return, so it
     * may be empty when TCP mode used its own server URL; ensureInitialized reads it first and OIM
     * receives it as the server URL.
     */
    private static String sBaseUrl;

    /**
     * Application context saved by initConfig or initDefault; ensureInitialized falls back to
     * Utils.getApp() while this is still null.
     */
    private static Application sContext;

    
    /**
     * Asynchronous GET. On TCP the request never reaches EasyHttp: the adapter's reflected generic
     * type of the callback tells TcpHttpClient what to parse into. On HTTP the configuration is
     * rebuilt first when the reflective check says it is missing.
     */
    public static void requestGet(@NonNull LifecycleOwner lifecycle,
                                  @NonNull IRequestApi api, @Nullable SimpleHttpCallback simpleHttpCallback) {
        if (HttpClient.getUseTcp()) {
            RequestParams params = buildParams(api);
            final HttpListenerAdapter<Object> httpListenerAdapter = new HttpListenerAdapter<>(simpleHttpCallback);
            TcpHttpClient.executeAsyncQuery(params, httpListenerAdapter, false,
                    httpListenerAdapter.getReflectType(), lifecycle);
            return;
        }
        if (!isConfigInitialized()) {
            ensureInitialized();
        }
        EasyHttp.get(lifecycle).api(api).request(simpleHttpCallback);

    }

    /**
     * Binds the request to the application-wide lifecycle, so it is not cancelled with any single
     * screen.
     */
    public static void requestGetAppLifecycle(@NonNull IRequestApi api, @Nullable SimpleHttpCallback simpleHttpCallback) {
        requestGet(ApplicationLifecycle.getInstance(), api, simpleHttpCallback);
    }

    /**
     * Blocking GET that returns the parsed result or throws. On TCP, url must be an anonymous
     * subclass such as new ResponseClass<Foo>(){}, so that its generic superclass is a
     * ParameterizedType whose first argument, Foo, becomes the TypeToken; a direct instance has a
     * plain Class as superclass and fails the cast.
     */
    @SuppressWarnings("rawtypes")
    public static <T> T getBlocking(@NonNull LifecycleOwner lifecycle, @NonNull IRequestApi api,
                                     final ResponseClass<T> url) throws Exception {

        if (HttpClient.getUseTcp()) {
            RequestParams params = buildParams(api);
            Type type = url.getClass().getGenericSuperclass();
            ParameterizedType mParameterizedType = (ParameterizedType) type;
            Type[] mTypes = mParameterizedType.getActualTypeArguments();
            return (T) HttpClient.executeSync(params, TypeToken.get(mTypes[0]), false);
        }
        if (!isConfigInitialized()) {
            ensureInitialized();
        }
        return EasyHttp.get(lifecycle).api(api).execute(url);
    }

    /**
     * When baseUrl is empty the method does nothing unless TCP mode is on; in that mode a built-in
     * server string goes to EasyConfig while sBaseUrl still keeps the empty value.
     */
    public static void initConfig(Context context, String baseUrl) {
        String serverUrl;
        if (TextUtils.isEmpty(baseUrl)) {
            if (HttpClient.getUseTcp()) {
                serverUrl = StringScrambler.scramble("").intern();
            } else {
                return;
            }
        } else {
            serverUrl = baseUrl;
        }
        sBaseUrl = baseUrl;
        sContext = (Application) context.getApplicationContext();
        // Each interceptor is created once and kept, so the OkHttp chain and the TCP lists built
        // below share the same instances across repeated calls.
        if (requestFailInterceptor == null) {
            requestFailInterceptor = new RequestFailInterceptor();
        }
        if (tokenInterceptor == null) {
            tokenInterceptor = new TokenExpireInterceptor();
        }
        if (signInterceptor == null) {
            signInterceptor = new SignInterceptor();
        }
        if (responseInterceptor == null) {
            responseInterceptor = new ResponseInterceptor();
        }
        if (headerInterceptor == null) {
            headerInterceptor = new HeaderInterceptor();
        }

        // A request passes the interceptors in the order added (header, token, sign, response,
        // optional host update, fail) and the response passes them in reverse; the read timeout is
        // 20 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(tokenInterceptor)
                .addInterceptor(signInterceptor)
                .addInterceptor(responseInterceptor);

        // The host-updating interceptor is added only when stored boot info has OSS info marked as
        // merged; because this is read here, a later change in boot info only takes effect on the
        // next initConfig.
        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        if (bootInfo != null && bootInfo.getOssInfo() != null && bootInfo.getOssInfo().isMerge()) {
            builder.addInterceptor(new UpdateHostInterceptor());
        }

        builder.addInterceptor(requestFailInterceptor);

        // A build flag can force direct connections that ignore any system proxy.
        if (BuildConfig.USE_NO_PROXY) {
            builder.proxy(Proxy.NO_PROXY);
        }

        OkHttpClient okHttpClient = builder.build();
        // Logging is on and retries are fixed at 3; RequestHandler gets the application context.
        EasyConfig config = EasyConfig.with(okHttpClient)
                .setLogEnabled(true)
                .setServer(new RequestServer(serverUrl))
                .setHandler(new RequestHandler((Application) context.getApplicationContext()))
                .setRetryCount(3);
        OIM.getInstance().setHttpClient(okHttpClient);
        OIM.getInstance().setServerUrl(sBaseUrl);
        // into() installs this configuration globally, and later EasyHttp calls use it.
        config.into();
        // Both TCP lists are cleared first so that a repeated setup does not register the same
        // interceptor twice. Header and sign act on TCP requests, while token, fail and response
        // act on TCP responses in that order, which differs from the OkHttp order.
        TcpHttpClient.clearRequestInterceptors();
        TcpHttpClient.clearResponseInterceptors();
        TcpHttpClient.addRequestInterceptor("", headerInterceptor);
        TcpHttpClient.addRequestInterceptor("", signInterceptor);
        TcpHttpClient.addResponseInterceptor(tokenInterceptor);
        TcpHttpClient.addResponseInterceptor(requestFailInterceptor);
        TcpHttpClient.addResponseInterceptor(responseInterceptor);

    }

    /**
     * Shared by initConfig, initDefault and the TCP client lists; each is null until one of the
     * init methods runs, and releaseResources clears only headerInterceptor.
     */
    private static RequestFailInterceptor requestFailInterceptor;
    private static TokenExpireInterceptor tokenInterceptor;
    private static SignInterceptor signInterceptor;
    private static ResponseInterceptor responseInterceptor;
    private static HeaderInterceptor headerInterceptor;

    /**
     * Sets up only the TCP interceptor lists, using Utils.getApp() as context; EasyConfig and
     * sBaseUrl are left untouched, so later HTTP calls still pass through ensureInitialized.
     */
    public static void initDefault() {
        sContext = Utils.getApp();
        if (requestFailInterceptor == null) {
            requestFailInterceptor = new RequestFailInterceptor();
        }
        if (tokenInterceptor == null) {
            tokenInterceptor = new TokenExpireInterceptor();
        }
        if (signInterceptor == null) {
            signInterceptor = new SignInterceptor();
        }
        if (responseInterceptor == null) {
            responseInterceptor = new ResponseInterceptor();
        }
        if (headerInterceptor == null) {
            headerInterceptor = new HeaderInterceptor();
        }
        TcpHttpClient.clearRequestInterceptors();
        TcpHttpClient.clearResponseInterceptors();
        TcpHttpClient.addRequestInterceptor(StringScrambler.scramble("").intern(), headerInterceptor);
        TcpHttpClient.addRequestInterceptor(StringScrambler.scramble("").intern(), signInterceptor);
        TcpHttpClient.addResponseInterceptor(tokenInterceptor);
        TcpHttpClient.addResponseInterceptor(requestFailInterceptor);
        TcpHttpClient.addResponseInterceptor(responseInterceptor);

    }

    // Reflectively checks whether a static field of EasyConfig has been set
    public static boolean isConfigInitialized() {
        // Returns false both when the field is null and when reflection throws, so a reflection
        // failure makes every HTTP call run ensureInitialized again.
        try {
            Class<EasyConfig> mClass = EasyConfig.class;
            Field mField = mClass.getDeclaredField(StringScrambler.scramble("").intern());
            mField.setAccessible(true);
            return mField.get(null) != null;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asynchronous POST, following the same TCP-or-HTTP split as requestGet but using
     * TcpHttpClient.executeAsync.
     */
    public static void postRequest(@NonNull LifecycleOwner lifecycle,
                                   @NonNull IRequestApi api, @Nullable SimpleHttpCallback simpleHttpCallback) {
        if (HttpClient.getUseTcp()) {
            RequestParams params = buildParams(api);
            final HttpListenerAdapter<Object> httpListenerAdapter = new HttpListenerAdapter<>(simpleHttpCallback);
            TcpHttpClient.executeAsync(params, httpListenerAdapter, false,
                    httpListenerAdapter.getReflectType(), lifecycle);
            return;
        }
        if (!isConfigInitialized()) {
            ensureInitialized();
        }
        EasyHttp.post(lifecycle).api(api).request(simpleHttpCallback);
    }

    public static void postRequestAppLifecycle(@NonNull IRequestApi api, @Nullable SimpleHttpCallback simpleHttpCallback) {
        postRequest(ApplicationLifecycle.getInstance(), api, simpleHttpCallback);
    }

    /**
     * An api that implements IRequestServer is rejected before sending when its host is empty or
     * starts with neither of two expected prefixes; onFail then receives an IOException carrying
     * the host, or nothing happens when the callback is null. Unlike postRequest, this method
     * never takes the TCP path.
     */
    public static void postRequestChecked(@NonNull LifecycleOwner lifecycle,
                                          @NonNull IRequestApi api, @Nullable SimpleHttpCallback simpleHttpCallback) {
        if (api instanceof IRequestServer) {
            String url = ((IRequestServer) api).getHost();
            if (TextUtils.isEmpty(url) || (!url.startsWith(StringScrambler.scramble("").intern())
                    && !url.startsWith(StringScrambler.scramble("").intern()))) {
                if (simpleHttpCallback != null) {
                    simpleHttpCallback.onFail(new IOException(StringScrambler.scramble("").intern() + url));
                }
                return;
            }
        }
        if (!isConfigInitialized()) {
            ensureInitialized();
        }

        EasyHttp.post(lifecycle).api(api).request(simpleHttpCallback);
    }




    /**
     * Blocking POST; on TCP, url must be an anonymous ResponseClass subclass for the same
     * generic-type reason as in getBlocking.
     */
    @SuppressWarnings("rawtypes")
    public static <T> T postBlocking(@NonNull LifecycleOwner lifecycle, @NonNull IRequestApi api,
                                      @NonNull ResponseClass<T> url) throws Exception {
        if (HttpClient.getUseTcp()) {
            RequestParams params = buildParams(api);
            Type type = url.getClass().getGenericSuperclass();
            ParameterizedType mParameterizedType = (ParameterizedType) type;
            Type[] mTypes = mParameterizedType.getActualTypeArguments();
            return (T) TcpHttpClient.executeSync(params, TypeToken.get(mTypes[0]), false);
        }
        if (!isConfigInitialized()) {
            ensureInitialized();
        }
        return EasyHttp.post(lifecycle).api(api).execute(url);
    }


    @SuppressWarnings("rawtypes")
    public static <T> T postBlockingAppLifecycle(@NonNull IRequestApi api,
                                                  @NonNull ResponseClass<T> url) throws Exception {
        return postBlocking(ApplicationLifecycle.getInstance(), api, url);
    }

    /**
     * The base URL comes from sBaseUrl, or else from the config URL in stored boot info. After
     * setup, the saved login token, or an empty string when no login is stored, is set under the
     * same header name on both EasyConfig and TcpHttpClient, so both transports send it.
     */
    public static void ensureInitialized() {
        String baseUrl = sBaseUrl;
        if (TextUtils.isEmpty(baseUrl)) {
            BootInfo bootInfo = SpManager.getInstance().getBootInfo();
            if (bootInfo != null && bootInfo.getConfigInfo() != null) {
                baseUrl = bootInfo.getConfigInfo().getUrl();
            }
        }
        initConfig(sContext == null ? Utils.getApp() : sContext, baseUrl);
        LoginModel loginModel = SpManager.getInstance().getLoginInfo();
        EasyConfig.getInstance().addHeader(StringScrambler.scramble("").intern(),
                loginModel != null ? loginModel.getToken() : "");
        TcpHttpClient.putDefaultHeader(StringScrambler.scramble("").intern(),
                loginModel != null ? loginModel.getToken() : "");

        DeviceSecretManager.getInstance().restoreLoginInfo();
    }

    private static final String PLACEHOLDER_BASE_URL = "";
    private static final String TAG = "";

    /**
     * Bridges a SimpleHttpCallback to TcpHttpClient.Callback. The constructor reads the callback's
     * generic type with EasyUtils.getGenericType, and requestGet and postRequest pass that type to
     * TcpHttpClient for parsing.
     */
    public static class HttpListenerAdapter<T> extends HttpListener<T> implements TcpHttpClient.Callback<T> {

        private Type mReflectType;
        private final SimpleHttpCallback<T> mCallback;

        public HttpListenerAdapter(SimpleHttpCallback<T> callback) {
            mCallback = callback;
            mReflectType = EasyUtils.getGenericType(callback);
        }

        public Type getReflectType() {
            return mReflectType;
        }

        /**
         * A String result passes straight through. An HttpData result with code 40015, 40029 or
         * 40030 reaches onSucceed even when isSuccess() is false. Any other HttpData reaches
         * onSucceed only when successful; otherwise it becomes a ResultException with the message
         * from BusinessCodeManager. Any other type, including null, fails with a ResultException
         * that carries no data. Every callback runs on the UI thread and is skipped when the
         * wrapped callback is null.
         */
        @Override
        public void onSuccess(Object value) {
            @SuppressWarnings("unchecked") final T result = (T) value;
            if (result instanceof String) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onSucceed(result);
                        }
                    }
                });
                return;
            }

            if (result instanceof HttpData) {
                HttpData httpData = (HttpData) result;

                if (httpData.getCode() == 40015 || httpData.getCode() == 40029 || httpData.getCode() == 40030) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onSucceed(result);
                            }
                        }
                    });
                } else {

                    if (httpData.isSuccess()) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallback != null) {
                                    mCallback.onSucceed(result);
                                }
                            }
                        });
                    } else {
                        String msg = BusinessCodeManager.getInstance().getFormattedMessage(httpData.getCode(), httpData.getMessage());
                        onFailure(new ResultException(msg, httpData));
                    }
                }
            } else {
                onFailure(new ResultException(StringScrambler.scramble("").intern(), null));
            }

        }

        /**
         * Posts the failure to the UI thread and drops it when no callback was given.
         */
        @Override
        public void onFailure(final Exception throwable) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onFail(throwable);
                    }
                }
            });

        }

        /**
         * Overrides HttpListener.onFail, so failures here go only to the wrapped callback and
         * never to the IMCenter error listener.
         */
        @Override
        public void onFail(Exception e) {
            onFailure(e);
        }
    }

    /**
     * Does nothing before init or after releaseResources has nulled the interceptor.
     */
    public static void refreshHeaderInterceptor() {
        if (headerInterceptor != null) {
            headerInterceptor.refreshServerId();
        }
    }

    public static void prepareDeviceSecret() {
        DeviceSecretManager.getInstance().clearSecretConfig();
    }

    /**
     * Removes one named header from both the EasyConfig headers and the TCP default headers, so
     * neither transport sends it afterwards.
     */
    public static void setupHeaderName() {
        String headerName = StringScrambler.scramble("").intern();
        EasyConfig.getInstance().removeHeader(headerName);
        TcpHttpClient.removeDefaultHeader(headerName);
    }

    /**
     * Only the static reference is nulled; the OkHttpClient and the TCP lists keep the old
     * instance until the next init, which creates a new one.
     */
    public static void releaseResources() {
        if (headerInterceptor != null) {
            headerInterceptor = null;
        }
        LatMHttpUtils.getInstance().clearTenantCode();
    }

    /**
     * A Map value is flattened into one entry per pair whose key and value are both non-null, and
     * the given key is ignored; e.g. key "h" with value {a=1, b=null} adds only a="1". Any other
     * value is stored under key through String.valueOf.
     */
    public static void putValueOrMap(Map<String, String> mMap, String key, Object value) {
        if (value instanceof Map) {
            for (Object entryKey : ((Map<?, ?>) value).keySet()) {
                if (entryKey == null || ((Map<?, ?>) value).get(entryKey) == null) {
                    continue;
                }
                mMap.put(String.valueOf(entryKey), String.valueOf(((Map<?, ?>) value).get(entryKey)));
            }
        } else {
            mMap.put(key, String.valueOf(value));
        }
    }

    /**
     * A null api gives the empty params from RequestParams.obtain(). The body is JSON only when
     * the api implements IRequestType and reports JSON; otherwise it is FORM.
     */
    public static RequestParams buildParams(IRequestApi api) {
        RequestParams params = RequestParams.obtain();
        if (api == null) {
            return params;
        }
        params.setPath(api.getApi());
        BodyType requestBodyType = null;
        if (api instanceof IRequestType) {
            IRequestType requestType = (IRequestType) api;
            requestBodyType = requestType.getBodyType();
        }
        if (BodyType.JSON == requestBodyType) {
            params.setParaType(ParamType.JSON);
        } else {
            params.setParaType(ParamType.FORM);
        }
        List<Field> fields = EasyUtils.g(api.getClass());
        for (Field field : fields) {
            // 设置私有字段也能访问
            field.setAccessible(true);

            if (EasyUtils.n(field)) {
                continue;
            }

            try {
                // 字段名称
                String key;
                // 字段值
                Object value = field.get(api);

                // HttpRename supplies the key; without it the field name is used, and names that
                // match a pattern or equal a fixed name are skipped. This filter applies only to
                // fields without HttpRename.
                HttpRename rename = field.getAnnotation(HttpRename.class);
                if (rename != null) {
                    key = rename.value();
                } else {
                    key = field.getName();
                    if (key.matches(StringScrambler.scramble("").intern()) || StringScrambler.scramble("").intern().equals(key)) {
                        continue;
                    }
                }

                // HttpIgnore also removes any entry already stored under the same key, from the
                // headers or the params, so it overrides an earlier field with that key.
                if (field.isAnnotationPresent(HttpIgnore.class)) {
                    if (field.isAnnotationPresent(HttpHeader.class)) {
                        params.getHeaders().remove(key);
                    } else {
                        params.getParams().remove(key);
                    }
                    continue;
                }

                // Null fields are left out, so unset fields are not sent.
                if (value == null) {
                    continue;
                }

                // Header fields go through putValueOrMap, so a Map field expands into several
                // headers; other fields are passed to addParam as the raw object.
                if (field.isAnnotationPresent(HttpHeader.class)) {
                    putValueOrMap(params.getHeaders(), key, value);
                } else {
                    params.addParam(key, value);
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    // Names the callers use, each joined to the method that does that work

    public static void init(Context context, String baseUrl) {
        initConfig(context, baseUrl);
    }

    /**
     * Only refreshes the header interceptor's server id; the HTTP configuration is not rebuilt.
     */
    public static void reset() {
        refreshHeaderInterceptor();
    }

    /**
     * Despite the generic name, this sends a POST.
     */
    public static void request(@NonNull LifecycleOwner lifecycle,
                               @NonNull IRequestApi api, @Nullable SimpleHttpCallback simpleHttpCallback) {
        postRequest(lifecycle, api, simpleHttpCallback);
    }

    public static void request(@NonNull IRequestApi api, @Nullable SimpleHttpCallback simpleHttpCallback) {
        postRequestAppLifecycle(api, simpleHttpCallback);
    }

    public static void requestWithOwner(@NonNull LifecycleOwner lifecycle,
                                        @NonNull IRequestApi api, @Nullable SimpleHttpCallback simpleHttpCallback) {
        postRequest(lifecycle, api, simpleHttpCallback);
    }

    public static void requestWithoutLifecycle(@NonNull IRequestApi api, @Nullable SimpleHttpCallback simpleHttpCallback) {
        postRequestAppLifecycle(api, simpleHttpCallback);
    }

    public static void post(@NonNull LifecycleOwner lifecycle,
                            @NonNull IRequestApi api, @Nullable SimpleHttpCallback simpleHttpCallback) {
        postRequest(lifecycle, api, simpleHttpCallback);
    }

    /**
     * Maps to requestGet and, like the other aliases, adds no behaviour of its own.
     */
    public static void get(@NonNull LifecycleOwner lifecycle,
                           @NonNull IRequestApi api, @Nullable SimpleHttpCallback simpleHttpCallback) {
        requestGet(lifecycle, api, simpleHttpCallback);
    }

    public static void getRequest(@NonNull LifecycleOwner lifecycle,
                                  @NonNull IRequestApi api, @Nullable SimpleHttpCallback simpleHttpCallback) {
        requestGet(lifecycle, api, simpleHttpCallback);
    }

    /**
     * Blocking POST bound to the application lifecycle, with the same ResponseClass requirement as
     * postBlocking.
     */
    public static <T> T execute(@NonNull IRequestApi api, @NonNull ResponseClass<T> responseClass) throws Exception {
        return postBlockingAppLifecycle(api, responseClass);
    }

    public static <T> T syncRequest(@NonNull IRequestApi api, @NonNull ResponseClass<T> responseClass) throws Exception {
        return postBlockingAppLifecycle(api, responseClass);
    }
}
