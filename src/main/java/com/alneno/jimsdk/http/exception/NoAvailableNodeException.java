/*
 * Being an IOException, it can be thrown from OkHttp interceptors and arrive at the caller as a
 * request failure.
 */
package com.alneno.jimsdk.http.exception;

import java.io.IOException;

/**
 * 没有可用的节点可以替换请求主机
 */
public final class NoAvailableNodeException extends IOException {

    public NoAvailableNodeException(String message) {
        super(message);
    }
}
