// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.model;

/** When a request reads and writes its answer in the app's cache (IRequestHandler a()/b()). */
public enum CacheMode {
    /** HTTP's own caching only */
    DEFAULT,
    /** no caching at all */
    NO_CACHE,
    /** the cached answer if there is one, else the network (then written to the cache) */
    USE_CACHE_ONLY,
    /** the cached answer first, then the network refreshes the cache */
    USE_CACHE_FIRST,
    /** the network; the cached answer only when the network fails */
    USE_CACHE_AFTER_FAILURE
}
