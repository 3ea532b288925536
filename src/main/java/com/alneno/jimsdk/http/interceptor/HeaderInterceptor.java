/*
 * Stamps common identity headers on outgoing requests along two paths: interceptRequest fills a
 * mutable header map for the TCP-carried HTTP client, and intercept rebuilds OkHttp request
 * headers. Both add the user id, the URL-encoded manufacturer, the app version, a fresh request
 * id, the enterprise id unless direct connection is set, a session token and a stored device
 * token. When the client's default headers lack a token, the one saved with the login info is
 * copied into those defaults, so later requests find it there.
 */
package com.alneno.jimsdk.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.hjq.http.EasyConfig;
import com.owen.im.OIM;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.owen.im.internal.connect.http.request.TcpHttpInterceptor;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.utils.DeviceSecretManager;
import com.alneno.jimsdk.utils.SpManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor, TcpHttpInterceptor {
    private static final String TAG = "";
    /**
     * Enterprise id read from SpManager at construction; it stays as read until refreshServerId
     * runs.
     */
    private String serverId;

    public HeaderInterceptor() {
        serverId = SpManager.getInstance().getEnterpriseId();
        Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
    }

    @Override
    public void interceptRequest(String methodName, String path, String body, Map<String, String> headers) throws UnsupportedEncodingException {
        String uid = OIM.getInstance().getUserId();
        String device = DeviceUtils.getManufacturer();
        headers.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        headers.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        if (uid == null) uid = "";
        headers.put(StringScrambler.scramble("").intern(), uid);
        if (device == null) device = "";
        // An unsupported charset name makes encode throw, and this method passes that to its
        // caller, unlike intercept, which swallows it.
        headers.put(StringScrambler.scramble("").intern(), URLEncoder.encode(device, StringScrambler.scramble("").intern()));
        headers.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        String version = AppUtils.getAppVersionName() + StringScrambler.scramble("").intern() + AppUtils.getAppVersionCode();
        headers.put(StringScrambler.scramble("").intern(), version);
        headers.put(StringScrambler.scramble("").intern(), generateRequestId());

        // 附加服务器 ID
        if (!path.contains(StringScrambler.scramble("").intern()) && !TextUtils.isEmpty(serverId) && !SpManager.getInstance().isDirectConnect()) {
            headers.put(StringScrambler.scramble("").intern(), serverId);
        }

        // Token 处理
        String authKey = StringScrambler.scramble("").intern();
        Map<?, ?> defaultHeaders = TcpHttpClient.getDefaultHeaders();
        String token = (String) defaultHeaders.get(authKey);
        // Token fallback: when the client defaults hold no token, the saved login token is used
        // and written into those defaults after the old key is removed.
        if (TextUtils.isEmpty(token)) {
            LoginModel loginInfo = SpManager.getInstance().getLoginInfo();
            if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getToken())) {
                token = loginInfo.getToken();
                TcpHttpClient.removeDefaultHeader(authKey);
                TcpHttpClient.putDefaultHeader(authKey, token);
            }
        }
        // Adds the token only when the caller has not set one and a token was found, so an empty
        // token leaves the header out.
        if (!TextUtils.isEmpty(headers.get(authKey)) || TextUtils.isEmpty(token)) {
        } else {
            headers.put(authKey, token);
        }

        // Device Token 处理
        String deviceToken = DeviceSecretManager.getInstance().getStoredToken();
        String deviceKey = StringScrambler.scramble("").intern();
        // Same rule for the device token: a value the caller set wins, and an empty stored token
        // adds nothing.
        if (!TextUtils.isEmpty(headers.get(deviceKey)) || TextUtils.isEmpty(deviceToken)) {
        } else {
            headers.put(deviceKey, deviceToken);
        }
    }

    /**
     * Returns a lowercase random UUID with a fixed substring removed, so each call gives a new id.
     */
    public final String generateRequestId() {
        // 生成小写的 UUID 字符串作为请求标识
        UUID uuid = UUID.randomUUID();
        String uuidStr = uuid.toString().toLowerCase();
        uuidStr = uuidStr.replace(StringScrambler.scramble("").intern(), "");
        return uuidStr;
    }

    /**
     * Call after the stored enterprise id changes; both header paths read only the cached field.
     */
    public void refreshServerId() {
        this.serverId = SpManager.getInstance().getEnterpriseId();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Headers.Builder builder = request.headers().newBuilder();

        String userID = OIM.getInstance().getUserId();
        String deviceId = DeviceUtils.getManufacturer();
        if (deviceId == null) {
            deviceId = "";
        }
        String encodedDeviceId = "";
        try {
            encodedDeviceId = URLEncoder.encode(deviceId, StringScrambler.scramble("").intern());
        } catch (Exception e) {

        }
        if (userID == null) {
            userID = "";
        }
        builder.add(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        builder.add(StringScrambler.scramble("").intern(), userID);
        builder.add(StringScrambler.scramble("").intern(), encodedDeviceId);

        builder.add(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        String name = AppUtils.getAppVersionName();
        int code = AppUtils.getAppVersionCode();
        String version = name + StringScrambler.scramble("").intern() + code;
        builder.add(StringScrambler.scramble("").intern(), version);
        builder.add(StringScrambler.scramble("").intern(), generateRequestId());

        if (!TextUtils.isEmpty(serverId) && !SpManager.getInstance().isDirectConnect()) {
            builder.add(StringScrambler.scramble("").intern(), serverId);
        }

        String tokenKey = StringScrambler.scramble("").intern();
        HashMap<?, ?> defaultHeaders = EasyConfig.getInstance().getHeaders();
        String token = (String) defaultHeaders.get(tokenKey);
        // Same fallback as the TCP path, but checked against the request library's global headers.
        if (TextUtils.isEmpty(token)) {
            LoginModel loginInfo = SpManager.getInstance().getLoginInfo();
            if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getToken())) {
                token = loginInfo.getToken();
                EasyConfig.getInstance().removeHeader(tokenKey);
                EasyConfig.getInstance().addHeader(tokenKey, token);
            }
        }
        // builder.get also sees headers from the original request, so a token it already carries
        // is kept and none is added.
        if (!TextUtils.isEmpty(builder.get(tokenKey)) || TextUtils.isEmpty(token)) {
        } else {
            builder.add(tokenKey, token);
        }
        String deviceToken = DeviceSecretManager.getInstance().getStoredToken();
        String deviceKey = StringScrambler.scramble("").intern();
        if (TextUtils.isEmpty(builder.get(deviceKey)) && !TextUtils.isEmpty(deviceToken)) {
            builder.add(deviceKey, deviceToken);
        }
        Headers headers = builder.build();
        return chain.proceed(request.newBuilder().headers(headers).build());
    }
}
