package com.alneno.base.message.listener;

import com.alneno.jimsdk.jetim.model.MessageModel;

/**
 * Told by {@code MessageTranslateManage} how the translation of a message goes.
 */
public interface MessageTranslateStatusListener {

    /** The message's send status and translate status changed. */
    void onStatusChanged(MessageModel message, int sendStatus, int translateStatus);

    /** The translation failed with a server code and its text. */
    void onStatusWithText(MessageModel message, int sendStatus, int code, String text);

    /** The message (its translated content) was updated. */
    void onMessageUpdated(MessageModel message);

    /** A status with a text to show (e.g. an error message). */
    void onStatusText(MessageModel message, int status, String text);
}
