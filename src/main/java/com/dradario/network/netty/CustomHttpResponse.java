/*
 * Immutable response made of the status code, the reason phrase and the body, which
 * NettyHttpClient decodes as UTF-8 and caps at 1 MiB.
 */
package com.dradario.network.netty;

/**
 * NettyHttpClient 返回的响应：状态码、状态描述和正文
 */
public class CustomHttpResponse {

    private final int statusCode;
    private final String statusMessage;
    private final String content;

    public CustomHttpResponse(int statusCode, String statusMessage, String content) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getContent() {
        return content;
    }
}
