// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http;

import com.hjq.http.config.ILogStrategy;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.RequestServer;

import java.util.HashMap;

import okhttp3.OkHttpClient;

/**
 * The one configuration of all requests: client, server, response handler, common headers, retries, logging.
 * Built with {@code with(client)...}, made current with {@code into()}.
 */
public final class EasyConfig {

    private static volatile EasyConfig sConfig;

    private OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    /**
     * Log strategy, tag and retry time have no setters in this stub, so they keep these defaults,
     * while the library offers setLogStrategy, setLogTag and setRetryTime.
     */
    private ILogStrategy mLogStrategy;
    private boolean mLogEnabled = true;
    private String mLogTag = "EasyHttp";
    private int mRetryCount;
    private long mRetryTime = 2000;
    private final HashMap<String, String> mHeaders = new HashMap<>();

    private EasyConfig(OkHttpClient client) {
        mClient = client;
    }

    /** the current configuration; throws IllegalStateException before {@link #into()} was called */
    public static EasyConfig getInstance() {
        if (sConfig == null) {
            throw new IllegalStateException("EasyConfig is not initialized");
        }
        return sConfig;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public EasyConfig setServer(String host) {
        return setServer(new RequestServer(host));
    }

    public EasyConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public EasyConfig setClient(OkHttpClient client) {
        mClient = client;
        return this;
    }

    public EasyConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    public EasyConfig setRetryCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException("retry count must be >= 0");
        }
        mRetryCount = count;
        return this;
    }

    /** adds a header that every request sends */
    public EasyConfig addHeader(String key, String value) {
        if (key != null && value != null) {
            synchronized (mHeaders) {
                mHeaders.put(key, value);
            }
        }
        return this;
    }

    public EasyConfig removeHeader(String key) {
        if (key != null) {
            synchronized (mHeaders) {
                mHeaders.remove(key);
            }
        }
        return this;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    /** a copy of the common headers, taken under their lock */
    public HashMap<String, String> copyHeaders() {
        synchronized (mHeaders) {
            return new HashMap<>(mHeaders);
        }
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public ILogStrategy getLogStrategy() {
        return mLogStrategy;
    }

    public boolean isLogEnabled() {
        return mLogEnabled && mLogStrategy != null;
    }

    public String getLogTag() {
        return mLogTag;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public long getRetryTime() {
        return mRetryTime;
    }

    /** makes this configuration the current one */
    public void into() {
        if (mClient == null) {
            throw new IllegalArgumentException("The OkHttp client object cannot be empty");
        }
        if (mServer == null) {
            throw new IllegalArgumentException("The host configuration cannot be empty");
        }
        if (mHandler == null) {
            throw new IllegalArgumentException("The object being processed by the request cannot be empty");
        }
        if (mLogStrategy == null) {
            mLogStrategy = (log, tag) -> android.util.Log.d(tag == null || tag.isEmpty() ? mLogTag : tag, log);
        }
        sConfig = this;
    }
}
