/*
 * Unchecked, so callers need no throws clause, and it carries only a message.
 */
package com.owen.im.net.listener.util;

/** Misuse of the network listener (e.g. registering before {@code NetworkManager.init}). */
public class NetworkException extends RuntimeException {
    public NetworkException(String message) {
        super(message);
    }
}
