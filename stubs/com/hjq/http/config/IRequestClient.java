// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.config;

import com.hjq.http.EasyConfig;

import okhttp3.OkHttpClient;

/** The OkHttpClient a request goes through. */
public interface IRequestClient {

    default OkHttpClient getOkHttpClient() {
        return EasyConfig.getInstance().getClient();
    }
}
