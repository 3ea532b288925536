// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.config;

import com.hjq.http.EasyUtils;
import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Turns responses into results and exceptions into the app's exceptions. The app implements it under the
 * short names: a = read cache, b = write cache, c = parse a response, d = result type of a listener,
 * e = request failed, f = download failed.
 */
public interface IRequestHandler {

    /** reads a cached result, or null */
    default Object a(HttpRequest httpRequest, Type type, long cacheTime) {
        return null;
    }

    /** writes a result to the cache */
    default boolean b(HttpRequest httpRequest, Response response, Object result) {
        return false;
    }

    /** parses a response into a result of the given type */
    Object c(HttpRequest httpRequest, Response response, Type type) throws Exception;

    /** the result type that a listener or ResponseClass expects */
    default Type d(Object object) {
        return EasyUtils.getGenericType(object);
    }

    /** converts a failure of a request */
    Exception e(HttpRequest httpRequest, Exception exception);

    /** converts a failure of a download */
    default Exception f(HttpRequest httpRequest, Exception exception) {
        return e(httpRequest, exception);
    }
}
