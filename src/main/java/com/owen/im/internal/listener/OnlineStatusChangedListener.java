/*
 * One callback with a user id, an online flag and an extra data string.
 */
package com.owen.im.internal.listener;

public interface OnlineStatusChangedListener {
    void onOnlineStatusChanged(String uid, boolean isOnline, String extraData);
}
