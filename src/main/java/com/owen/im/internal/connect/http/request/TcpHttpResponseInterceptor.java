/*
 * Chain-style hook for tunnelled responses: each interceptor gets a chain holding the request and
 * the current response, and passes a response on through proceed.
 */
package com.owen.im.internal.connect.http.request;

import com.owen.im.proto.message.RequestMessage;
import com.owen.im.proto.message.ResponseMessage;

/** Sees every response of a tunnelled request; hands it on (possibly changed) with {@link TcpChain#proceed}. */
public interface TcpHttpResponseInterceptor {
    /**
     * Returns the response that the caller goes on with.
     */
    ResponseMessage interceptResponse(TcpChain chain);

    interface TcpChain {
        RequestMessage getRequest();

        ResponseMessage getResponse();

        /**
         * Passes the given response, changed or not, to the next step and returns what that step
         * gives back.
         */
        ResponseMessage proceed(ResponseMessage response);
    }
}
