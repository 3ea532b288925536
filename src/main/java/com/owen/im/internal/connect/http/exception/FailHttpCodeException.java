/*
 * Carries both the numeric code and the message from a failed answer, so callers can branch on the
 * code.
 */
package com.owen.im.internal.connect.http.exception;

/** A request that the server answered with a failure code and message. */
public class FailHttpCodeException extends Exception {
    private final int code;
    private final String msg;

    public FailHttpCodeException(int code, String msg) {
        // The same text goes to the Exception message, so getMessage and getMsg return equal
        // strings.
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
