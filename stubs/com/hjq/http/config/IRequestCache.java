// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.config;

import com.hjq.http.model.CacheMode;

/**
 * Cache settings of a request or server. The code implements these under two names:
 * {@code a()}/{@code c()} (the short names) or {@code getCacheMode()}/{@code getCacheTime()};
 * the request reads the short names, which fall back to the long ones.
 */
public interface IRequestCache {

    default CacheMode a() {
        return getCacheMode();
    }

    default long c() {
        return getCacheTime();
    }

    default CacheMode getCacheMode() {
        return CacheMode.DEFAULT;
    }

    default long getCacheTime() {
        return Long.MAX_VALUE;
    }
}
