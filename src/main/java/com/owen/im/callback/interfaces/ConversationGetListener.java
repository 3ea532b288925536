/*
 * Listener whose onLoaded and onLoadFailed forward to onSuccess and onError, so overriding
 * onSuccess and onError is enough to receive both kinds of call.
 */
package com.owen.im.callback.interfaces;

import java.util.List;

/** Recent conversations; implementors override onLoaded or onSuccess, and onError. */
public interface ConversationGetListener {
    default void onError() {
    }

    default void onSuccess(int type, List list) {
    }

    default void onLoaded(int type, List list) {
        onSuccess(type, list);
    }

    default void onLoadFailed() {
        onError();
    }
}
