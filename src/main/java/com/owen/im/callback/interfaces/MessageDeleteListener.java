/*
 * Single-method listener, so a lambda can implement it.
 */
package com.owen.im.callback.interfaces;

import java.util.List;

/** Result of deleting messages: the deleted messages and whether it succeeded. */
public interface MessageDeleteListener {
    void onResult(List deleted, boolean isSuccess);
}
