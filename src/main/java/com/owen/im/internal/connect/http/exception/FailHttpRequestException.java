/*
 * Wraps a failed tunnelled request so callers get either the response that came back or the
 * underlying cause.
 */
package com.owen.im.internal.connect.http.exception;

import com.owen.im.proto.message.ResponseMessage;

/** A tunnelled request that failed: the response it got (may be null) or the cause. */
public class FailHttpRequestException extends Exception {
    private ResponseMessage response;

    public FailHttpRequestException(String message, ResponseMessage response) {
        super(message);
        // Stored as given, possibly null.
        this.response = response;
    }

    /**
     * This constructor leaves response null, so getResponse returns null for failures built from a
     * cause.
     */
    public FailHttpRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public ResponseMessage getResponse() {
        return response;
    }
}
