/*
 * Holds the base address that the request library uses for its calls and answers its configuration
 * queries: JSON bodies, this host, and a client and cache policy taken from shared default helpers
 * passed this instance. The constructor normalises the address and sets up remote HTTPS
 * certificates before the instance is used.
 */
package com.alneno.jimsdk.http.core;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;
import com.dradario.network.https.HttpsManager;
import com.drasano.Logger;

import okhttp3.OkHttpClient;

import unnamed.RequestCacheDefaults;
import unnamed.RequestClientDefaults;

public class RequestServer implements IRequestServer {
    private final String REGEX_IP = StringScrambler.scramble("").intern();
    // 请求基本路径
    private String mBaseUrl;

    public RequestServer(String baseUrl) {
        // The address gets a fixed prefix only when it starts with neither accepted prefix, and a
        // null address throws here.
        if (!baseUrl.startsWith(StringScrambler.scramble("").intern())
                && !baseUrl.startsWith(StringScrambler.scramble("").intern())) {
            baseUrl = StringScrambler.scramble("").intern() + baseUrl;
        }

        // A certificate setup failure is only logged, so the server is still built and the address
        // is still saved.
        try {
            // 初始化远程 Https 证书
            HttpsManager.getInstance().initRemoteCertificate();
        } catch (Exception e) {
            Logger.i(StringScrambler.scramble("").intern() + baseUrl + StringScrambler.scramble("").intern() + e);
        }

        // 保存请求基本路径
        mBaseUrl = baseUrl;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getHost() {
        return mBaseUrl;
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        // 沿用接口默认实现
        return RequestClientDefaults.getOkHttpClient(this);
    }

    @Override
    public CacheMode getCacheMode() {
        return RequestCacheDefaults.getCacheMode(this);
    }

    @Override
    public long getCacheTime() {
        return RequestCacheDefaults.getCacheTime(this);
    }
}
