/*
 * Sets the process-wide default socket factory of HttpsURLConnection from the platform's default
 * SSLContext, once per process. The flag is set only on success, so a failed call can be retried.
 */
package com.alneno.base.utils;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 第三方 SDK 使用 HttpsURLConnection 时的默认 TLS 配置
 */
public final class ThirdPartHttpsUtil {

    private static boolean initialized;

    private ThirdPartHttpsUtil() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        try {
            SSLContext context = SSLContext.getDefault();
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            initialized = true;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
