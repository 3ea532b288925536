/*
 * Holds upload settings fixed once through Builder, the interceptors run before each upload, one
 * dispatcher, and a map of in-flight exchanges keyed by object key that Upload2SeverInterceptor
 * drains. newTask hands this client and a model to RealBaseUploader.create, so every task shares
 * these settings.
 */
package com.alneno.base.oss.core;

import com.alneno.base.oss.core.internal.Exchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 上传客户端：超时/重试配置、拦截器、调度器，以及正在进行的任务（按 objectKey）
 */
public class UploadClient {

    private final int connectTimeout;
    private final int readTimeout;
    private final int maxRetries;
    private final List<UploadInterceptor> interceptors;
    private final UploadDispatcher dispatcher = new UploadDispatcher();
    /**
     * A ConcurrentHashMap, so exchanges can be registered and removed from different threads; each
     * entry is removed when its upload starts.
     */
    private final Map<String, Exchange> exchanges = new ConcurrentHashMap<>();

    /**
     * Copies the builder's list into an unmodifiable one, so interceptors added to the builder
     * after build() do not reach this client, and callers cannot change the list.
     */
    UploadClient(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.maxRetries = builder.maxRetries;
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }

    public Uploader newTask(UploadModel model) {
        return RealBaseUploader.create(this, model);
    }

    public UploadDispatcher dispatcher() {
        return dispatcher;
    }

    public Map<String, Exchange> exchanges() {
        return exchanges;
    }

    public List<UploadInterceptor> interceptors() {
        return interceptors;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Alias of getConnectTimeout; likewise getMaxErrorRetry returns maxRetries and
     * getSocketTimeout returns readTimeout.
     */
    public int getConnectionTimeout() {
        return connectTimeout;
    }

    public int getSocketTimeout() {
        return readTimeout;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getMaxErrorRetry() {
        return maxRetries;
    }

    public static class Builder {
        /**
         * Defaults are 15000 ms for both timeouts and 3 retries; nothing checks for zero or
         * negative values.
         */
        private int connectTimeout = 15000;
        private int readTimeout = 15000;
        private int maxRetries = 3;
        private final List<UploadInterceptor> interceptors = new ArrayList<>();

        public Builder connectTimeout(int millis) {
            this.connectTimeout = millis;
            return this;
        }

        public Builder readTimeout(int millis) {
            this.readTimeout = millis;
            return this;
        }

        public Builder maxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder addInterceptor(UploadInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public UploadClient build() {
            return new UploadClient(this);
        }
    }
}
