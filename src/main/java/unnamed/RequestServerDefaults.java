/*
 * Static defaults for IRequestServer that ignore the server except to pass it on; the two cache
 * getters delegate to RequestCacheDefaults, so a change to those values there changes them here
 * too.
 */
package unnamed;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;

public abstract class RequestServerDefaults {
    // IRequestServer's defaults: form body, default cache mode, no expiry.
    public static BodyType getBodyType(IRequestServer requestServer) {
        return BodyType.FORM;
    }

    public static CacheMode getCacheMode(IRequestServer requestServer) {
        // Passing an IRequestServer where an IRequestCache is taken compiles only because
        // IRequestServer is a subtype of IRequestCache.
        return RequestCacheDefaults.getCacheMode(requestServer);
    }

    public static long getCacheTime(IRequestServer requestServer) {
        return RequestCacheDefaults.getCacheTime(requestServer);
    }
}
