/*
 * Static forms of IRequestCache's default getters; both ignore the cache passed in and return
 * fixed values, and RequestServerDefaults reuses them.
 */
package unnamed;

import com.hjq.http.config.IRequestCache;
import com.hjq.http.model.CacheMode;

public abstract class RequestCacheDefaults {
    // IRequestCache's defaults: default cache mode, no expiry.
    public static CacheMode getCacheMode(IRequestCache requestCache) {
        return CacheMode.DEFAULT;
    }

    public static long getCacheTime(IRequestCache requestCache) {
        return Long.MAX_VALUE;
    }
}
