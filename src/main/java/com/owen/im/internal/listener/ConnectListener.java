/*
 * Two callbacks: one for an integer status change, one for a disconnect with a code and a reason.
 */
package com.owen.im.internal.listener;

/** Connection status of the IM link. */
public interface ConnectListener {
    void onStatusChange(int status);

    void onDisconnect(int code, String reason);
}
