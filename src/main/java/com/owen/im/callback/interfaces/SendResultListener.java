/*
 * Reports, for the id of a sent message, whether sending succeeded.
 */
package com.owen.im.callback.interfaces;

public interface SendResultListener {
    void onResult(String msgId, boolean success);
}
