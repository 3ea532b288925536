/*
 * Signals a failed send and whether retrying it is pointless.
 */
package com.owen.im.internal.connect.core.exception;

/** A chat message that could not be sent; {@code permanent} when resending can't help (e.g. not a friend). */
public class SendErrorException extends Exception {
    private final boolean permanent;

    public SendErrorException(String message) {
        // The message-only form marks the failure as temporary, so it may be retried.
        this(message, false);
    }

    public SendErrorException(String message, boolean permanent) {
        super(message);
        this.permanent = permanent;
    }

    public boolean isPermanent() {
        return permanent;
    }
}
