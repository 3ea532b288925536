/*
 * JSON-RPC 2.0 request with a method, its params and an id that is unique within the process.
 */
package com.dradario.network.entity;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * JSON-RPC 2.0 请求体
 */
public class RpcRequest {

    /**
     * One counter shared by all instances and threads: ids start at 1 and rise by one per request,
     * and after Integer.MAX_VALUE they wrap to negative values.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String jsonrpc = "2.0";
    private final String method;
    private final List<Object> params;
    private final int id;

    public RpcRequest(String method, List<Object> params) {
        this.method = method;
        this.params = params;
        this.id = NEXT_ID.getAndIncrement();
    }

    public String getMethod() {
        return method;
    }

    public List<Object> getParams() {
        return params;
    }

    public int getId() {
        return id;
    }
}
