/*
 * Single-method callback reporting a user's uid together with their new online flag.
 */
package com.alneno.jimsdk.jetim.callback.interfaces;

/**
 * 好友在线状态变化回调
 */
public interface OnlineStatusCallback {
    void onStatusChanged(boolean isOnline, String uid);
}
