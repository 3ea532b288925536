/*
 * Receives the prepared MsgBean; SendMessageListener.onPreprocess is handed one alongside the
 * message.
 */
package com.owen.im.internal.listener;

import com.owen.im.internal.connect.db.model.MsgBean;

/** Called when a message has been prepared (uploaded, translated) and may be sent. */
public interface PreprocessingCallback {
    void onPreprocessed(MsgBean messageBean);
}
