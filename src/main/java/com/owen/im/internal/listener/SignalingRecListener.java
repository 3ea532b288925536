/*
 * Its one method takes the id of the conversation the signalling belongs to.
 */
package com.owen.im.internal.listener;

public interface SignalingRecListener {
    /** Nothing by default: the app registers for signalling without handling it. */
    default void onSignalingReceived(String conversationId) {
    }
}
