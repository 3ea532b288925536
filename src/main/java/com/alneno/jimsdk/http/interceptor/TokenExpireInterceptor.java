/*
 * Detects expired login tokens on both plain OkHttp responses and responses that come back through
 * the TCP-carried HTTP channel, refreshes the token once, and replays the request with it. The
 * HTTP path proceeds first, buffers the body, then under the shared LockUtil.lockTokenFresh
 * monitor compares the request's token header with the stored login. If they differ it resends
 * with the stored token; if the response reports code 40035 it calls refreshToken synchronously. A
 * new token is saved by refreshToken, pushed into the EasyConfig global headers, the TcpHttpClient
 * headers and the IM client, and the request is replayed. The TCP path reads only the JSON body's
 * code field and replays through TcpHttpClient.request.
 */
package com.alneno.jimsdk.http.interceptor;

import android.content.ContextWrapper;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.hjq.http.EasyConfig;
import com.hjq.http.exception.CancelException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.exception.TimeoutException;
import com.hjq.http.model.ResponseClass;
import com.drasano.Logger;
import com.owen.im.OIM;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.owen.im.internal.connect.http.request.TcpHttpResponseInterceptor;
import com.owen.im.proto.message.RequestMessage;
import com.owen.im.proto.message.ResponseMessage;
import com.alneno.jimsdk.api.RefreshTokenApi;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.utils.LockUtil;
import com.alneno.jimsdk.utils.LoginUtils;
import com.alneno.jimsdk.utils.SpManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Token过期拦截器
 */
public class TokenExpireInterceptor implements Interceptor, TcpHttpResponseInterceptor {
    //Token过期，需要重新登录刷新Token
    public static final int CODE_TOKEN_EXPIRATION = 40035;
    //Auth Token被销毁
    public static final int AUTH_TOKEN_DESTROY = 40061;

    private Object lock = new Object();

    private static final String TOKEN_FRESH_NET_ERROR = "";
    private static final String TAG = "";


    /**
     * Blocks the calling thread on RefreshTokenApi with the stored token and user UID. Both
     * interceptors call it while already holding lockTokenFresh, and the method is also
     * synchronized on this instance. A non-empty token is written into the caller's LoginModel and
     * saved, so the caller's model and SharedPreferences agree afterwards.
     */
    public final synchronized String refreshToken(LoginModel loginModel) {
        HttpData<String> httpData = null;
        try {
            httpData = HttpEngine.syncRequest(
                    new RefreshTokenApi()
                            .setToken(loginModel.getToken())
                            .setUserUid(loginModel.getUserUID())
                    ,
                    new ResponseClass<HttpData<String>>() {
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + e.toString());
            // Cancellation, server, network and timeout errors take this return; every other
            // exception takes the one after it. In both cases no token comes back and nothing is
            // saved.
            if (e instanceof CancelException ||
                    e instanceof ServerException ||
                    e instanceof NetworkException ||
                    e instanceof TimeoutException) {
                return StringScrambler.scramble("").intern();
            }
            return StringScrambler.scramble("").intern();
        }

        // A null result also ends without touching the saved login.
        if (httpData == null) {
            Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            return StringScrambler.scramble("").intern();
        }
        String token = "";
        Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + httpData.getCode());
        // Only code 10000 yields a token. For example, code 10000 with data "abc" gives "abc",
        // while code 40035 leaves token as "" and nothing is stored.
        if (httpData.getCode() == 10000) {
            token = httpData.getData();
        }

        if (!TextUtils.isEmpty(token)) {
            loginModel.setToken(token);
            //重新存储到SharedPreferences中
            SpManager.getInstance().saveLoginInfo(loginModel);
        }

        return token;
    }

    /**
     * Token是否过期
     */
    public final boolean isTokenExpired(int responseCode,String responseStr) {
        //Token过期错误码时
        try {
            // Either the HTTP status or the body's code counts as expired. Status 200 with body
            // {"code":40035} gives true. An unparsable body, or a null parse result when the
            // status already differs, throws, is caught and gives false.
            HttpData httpData = GsonUtils.fromJson(responseStr, HttpData.class);
            return responseCode == CODE_TOKEN_EXPIRATION || httpData.getCode() == CODE_TOKEN_EXPIRATION ;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Token拦截器
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        // The body is read into a string once because an OkHttp body can be consumed only once.
        // Every response returned below is rebuilt from this string.
        Response originalResponse = chain.proceed(originalRequest);
        int httpCode = originalResponse.code();
        String responseBody = originalResponse.body().string();
        // The lock is held across the whole check, refresh and replay, network calls included.
        synchronized (LockUtil.lockTokenFresh){
            LoginModel loginModel = SpManager.getInstance().getLoginInfo();
            // Not logged in: the buffered original response is returned untouched.
            if(loginModel == null){//用户未登录
                return originalResponse
                        .newBuilder()
                        .body(ResponseBody.create(responseBody, null))
                        .code(httpCode)
                        .build();
            }

            //如果请求Header中携带的Token与sp中的Token不一致时，使用sp中最新的Token并直接发起请求
            String tokenFromRequest = originalRequest.header(StringScrambler.scramble("").intern());
            String tokenFromSp = loginModel.getToken();
            // If either token is empty, this step is skipped. Example: the header holds "t1" but
            // storage holds "t2", for instance after another request refreshed while this one
            // waited for the lock. The request is then resent with "t2", and that reply is
            // returned without any expiry check.
            if(!TextUtils.isEmpty(tokenFromRequest) && !TextUtils.isEmpty(tokenFromSp) && !tokenFromRequest.equals(tokenFromSp)){
                Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + originalRequest.url());
                Request.Builder builder = chain.request().newBuilder();
                // Removing before adding leaves the request with exactly one token header.
                builder.removeHeader(StringScrambler.scramble("").intern());
                builder.addHeader(StringScrambler.scramble("").intern(), tokenFromSp);
                Request requestTemp = builder.build();
                return chain.proceed(requestTemp);
            }

            boolean tokenExpired = isTokenExpired(httpCode,responseBody);
            if (tokenExpired) {//Token过期了
                Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + originalRequest.url());
                // refreshToken and the header updates below go through HttpEngine and
                // EasyConfig.getInstance(). So when EasyConfig is missing, the engine is
                // re-initialised from the app context, or the top activity, and the stored boot
                // URL.
                if(EasyConfig.getInstance() == null){
                    ContextWrapper context = Utils.getApp();
                    if(context == null){
                        context = ActivityUtils.getTopActivity();
                    }
                    //重新初始化easyHttp
                    HttpEngine.init(context,SpManager.getInstance().getBootInfo().getConfigInfo().getUrl());
                }
                // The result has three outcomes. If it equals the scrambled constant, it is only
                // logged and the original response is returned. If it is non-empty, the request is
                // replayed. If it is empty, the login listener is told.
                String newTokenString = refreshToken(loginModel);
                if(StringScrambler.scramble("").intern().equals(newTokenString)){
                    Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
                }
                else if(!TextUtils.isEmpty(newTokenString)){
                    Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
                    //在http请求头部添加相应的token，更新token
                    Request.Builder builder = chain.request().newBuilder();
                    builder.removeHeader(StringScrambler.scramble("").intern());
                    builder.addHeader(StringScrambler.scramble("").intern(), newTokenString);

                    Request newRequest = builder.build();
                    //更新请求头中的token
                    EasyConfig.getInstance().removeHeader(StringScrambler.scramble("").intern());
                    EasyConfig.getInstance().addHeader(StringScrambler.scramble("").intern(),newTokenString);

                    //更新TCPHTTP的Token ,增加对TCPHTTP支持
                    TcpHttpClient.removeHeader(StringScrambler.scramble("").intern());
                    TcpHttpClient.addHeader(StringScrambler.scramble("").intern(),newTokenString);
                    //更新IM的Token
                    OIM.getInstance().getClient().updateToken(newTokenString);

                    // The replayed response is returned as is and is not checked for expiry again.
                    return chain.proceed(newRequest);
                }
                else{
                    Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
                    // The top activity is handed to the login listener, and the original expired
                    // response still falls through below.
                    LoginUtils.getInstance().getLoginListener().onTokenInvalid(ActivityUtils.getTopActivity());
                }

            }
        }

        // This is reached when no expiry is found, when refresh fails, or after onTokenInvalid.
        return originalResponse
                .newBuilder()
                .body(ResponseBody.create(responseBody, null))
                .code(httpCode)
                .build();
    }

    /**
     * Null responses, empty bodies and any code other than 40035 skip the lock and pass through at
     * the end.
     */
    @Override
    public ResponseMessage interceptResponse(TcpChain chain) {
        RequestMessage realRequest = chain.getRequest();
        ResponseMessage responseMessage = chain.getResponse();
        if(responseMessage != null && !TextUtils.isEmpty(responseMessage.getBody())){
            JsonObject responseJsonObj = GsonUtils.fromJson(responseMessage.getBody(), JsonObject.class);
            if(responseJsonObj.get(StringScrambler.scramble("").intern()).getAsInt() ==  CODE_TOKEN_EXPIRATION){
                // The lock is taken only after expiry is seen, so passing responses never wait on
                // a refresh.
                synchronized (LockUtil.lockTokenFresh){
                    Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + realRequest.getPath());
                    LoginModel loginModel = SpManager.getInstance().getLoginInfo();
                    if(loginModel == null){//用户未登录
                        return chain.proceed(responseMessage);
                    }
                    //同步请求刷新token
                    String newTokenString = refreshToken(loginModel);
                    // Unlike the HTTP path, a failed refresh here does not notify the login
                    // listener. The expired response is passed on.
                    if(TextUtils.isEmpty(newTokenString) || StringScrambler.scramble("").intern().equals(newTokenString)){
                        return chain.proceed(responseMessage);
                    }
                    Logger.logWarnTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
                    //请求头部携带最新的Token
                    Map headers = new HashMap<>(realRequest.getHeadersMap());
                    headers.put(StringScrambler.scramble("").intern(),newTokenString);
                    //更新请求头中的token
                    EasyConfig.getInstance().removeHeader(StringScrambler.scramble("").intern());
                    EasyConfig.getInstance().addHeader(StringScrambler.scramble("").intern(),newTokenString);
                    //更新TCPHTTP的Token ,增加对TCPHTTP支持
                    TcpHttpClient.removeHeader(StringScrambler.scramble("").intern());
                    TcpHttpClient.addHeader(StringScrambler.scramble("").intern(),newTokenString);
                    //更新IM的Token
                    OIM.getInstance().getClient().updateToken(newTokenString);

                    try {
                        // The replay goes straight through TcpHttpClient.request with the original
                        // method, path and both bodies. Any exception falls back to the original
                        // expired response.
                        return TcpHttpClient.request(realRequest.getMethod(),realRequest.getPath(),realRequest.getBody(),realRequest.getBytesBody(),
                                headers);
                    }catch (Exception e) {
                        return chain.proceed(responseMessage);
                    }
                }

            }
        }
        // Responses that are not expired leave through the same chain call.
        return chain.proceed(responseMessage);
    }
}
