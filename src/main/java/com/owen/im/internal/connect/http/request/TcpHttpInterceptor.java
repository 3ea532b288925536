/*
 * Hook called for each tunnelled request with its method, path, body text and header map.
 */
package com.owen.im.internal.connect.http.request;

import java.util.Map;

/** Sees (and may add headers to) every request that {@link TcpHttpClient} sends through the IM connection. */
public interface TcpHttpInterceptor {
    /**
     * Declares Exception, so an implementation can stop a request by throwing.
     */
    void interceptRequest(String method, String path, String body, Map<String, String> headers) throws Exception;

    /**
     * Only delegates; implementations override interceptRequest.
     */
    default void intercept(String method, String path, String body, Map<String, String> headers) throws Exception {
        interceptRequest(method, path, body, headers);
    }
}
