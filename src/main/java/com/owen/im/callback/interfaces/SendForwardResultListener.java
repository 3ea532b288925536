/*
 * Reports whether a forward succeeded, together with a result code and message.
 */
package com.owen.im.callback.interfaces;

public interface SendForwardResultListener {
    void onResult(boolean success, int code, String message);
}
