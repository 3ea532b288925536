/*
 * Runs one-off connectivity checks. A lazily created singleton queues each test on one background
 * thread, builds an OkHttp client with 10-second connect and read timeouts, wraps it with the
 * proxy settings through ProxyManager, sends a HEAD request and posts the outcome back to the main
 * thread. The executor has a single thread, so tests run one after another in call order, and a
 * slow test delays the next one.
 */
package com.alneno.base.racing.test;

import android.os.Handler;
import android.os.Looper;

import com.dradario.network.proxy.ProxyConfig;
import com.dradario.network.proxy.ProxyManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 连通测试: tries an address through a proxy configuration before the user saves it.
 */
public final class EnterpriseTestManager {

    public interface TestCallback {
        void onResult(boolean success, String message);
    }

    private static final long TIMEOUT_SECONDS = 10;

    /**
     * This field is volatile so that the double-checked locking in getInstance gives other threads
     * a fully built instance.
     */
    private static volatile EnterpriseTestManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EnterpriseTestManager getInstance() {
        if (instance == null) {
            synchronized (EnterpriseTestManager.class) {
                if (instance == null) {
                    instance = new EnterpriseTestManager();
                }
            }
        }
        return instance;
    }

    private EnterpriseTestManager() {
    }

    /**
     * Requests {@code testUrl} through the given proxy; the callback runs on the main thread with
     * success = the server answered (any HTTP status), and a message (status code or error).
     */
    public void testProxy(ProxyConfig config, String testUrl, TestCallback callback) {
        executor.execute(() -> {
            boolean success;
            String message;
            try {
                OkHttpClient base = new OkHttpClient.Builder()
                        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                        .build();
                OkHttpClient client = ProxyManager.getInstance().getOkHttpClientWithProxy(base, config);
                // HEAD asks only for headers, and try-with-resources closes the response; any
                // status, even 500, counts as success because the server answered.
                try (Response response = client.newCall(new Request.Builder().url(testUrl).head().build()).execute()) {
                    success = true;
                    message = String.valueOf(response.code());
                }
            } catch (Exception e) {
                success = false;
                message = e.toString();
            }
            // The values are copied into final locals because the posted lambda can only capture
            // effectively final variables.
            final boolean ok = success;
            final String msg = message;
            mainHandler.post(() -> callback.onResult(ok, msg));
        });
    }
}
