/*
 * Runs a list of response interceptors as a chain. Each chain object holds a position, and proceed
 * gives the interceptor at that position a new chain one step further on, which carries the
 * response passed in. Past the end, or with a null list, proceed returns its argument unchanged.
 */
package com.owen.im.internal.connect.http.request;

import com.owen.im.proto.message.RequestMessage;
import com.owen.im.proto.message.ResponseMessage;

import java.util.List;

/** Runs the response interceptors one after the other; the last one's result is the response. */
public class TcpResponseChain implements TcpHttpResponseInterceptor.TcpChain {
    private final int index;
    private final RequestMessage request;
    private final ResponseMessage response;
    private final List<TcpHttpResponseInterceptor> interceptors;

    public TcpResponseChain(int index, RequestMessage request, ResponseMessage response,
                            List<TcpHttpResponseInterceptor> interceptors) {
        this.index = index;
        this.request = request;
        this.response = response;
        this.interceptors = interceptors;
    }

    @Override
    public RequestMessage getRequest() {
        return request;
    }

    @Override
    public ResponseMessage getResponse() {
        return response;
    }

    @Override
    public ResponseMessage proceed(ResponseMessage response) {
        // Example with two interceptors, starting at index 0: proceed(r) calls interceptor 0 with
        // a chain at 1. If that interceptor calls proceed(r2), interceptor 1 gets a chain at 2,
        // whose proceed returns its argument.
        if (interceptors == null || index >= interceptors.size()) {
            return response;
        }
        TcpResponseChain next = new TcpResponseChain(index + 1, request, response, interceptors);
        return interceptors.get(index).interceptResponse(next);
    }
}
