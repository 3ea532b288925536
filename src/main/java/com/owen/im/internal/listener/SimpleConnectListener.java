/*
 * Declared abstract with no abstract methods, so it can only be used through a subclass, even an
 * empty one.
 */
package com.owen.im.internal.listener;

/** {@link ConnectListener} with empty bodies: override what you need. */
public abstract class SimpleConnectListener implements ConnectListener {
    @Override
    public void onStatusChange(int status) {
    }

    @Override
    public void onDisconnect(int code, String reason) {
    }
}
