/*
 * Checked exception that NettyHttpClient throws when it sees the cancelled flag before connecting,
 * after connecting or after the wait.
 */
package com.dradario.network.netty;

/**
 * 请求在完成前被取消
 */
public class RequestCancelledException extends Exception {

    public RequestCancelledException(String message) {
        super(message);
    }
}
