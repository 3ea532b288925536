/*
 * Only onPreprocess is abstract, and it receives the callback used to hand back the prepared
 * message. The onSend* defaults forward to onSuccess and onFailed, which do nothing unless
 * overridden.
 */
package com.owen.im.internal.listener;

import com.owen.im.internal.connect.db.model.MsgBean;

/** Progress of one outgoing message; implementors override either the onSend* or the short names. */
public interface SendMessageListener {
    void onPreprocess(MsgBean message, PreprocessingCallback callback);

    default void onSendSuccess(MsgBean message) {
        onSuccess(message);
    }

    default void onSendFailed(MsgBean message, Throwable throwable) {
        onFailed(message, throwable);
    }

    default void onSuccess(MsgBean message) {
    }

    default void onFailed(MsgBean message, Throwable throwable) {
    }
}
