/*
 * Collapses the four MessageTranslateStatusListener callbacks into one abstract hook, so a
 * subclass implements a single method.
 */
package com.alneno.base.message.listener;

import com.alneno.jimsdk.jetim.model.MessageModel;

/**
 * A {@link MessageTranslateStatusListener} for screens that only need to know that a message's
 * translation state changed, whatever the change.
 */
public abstract class SimpleMessageTranslateStatusListener implements MessageTranslateStatusListener {

    /**
     * Receives only the message; the statuses, codes and texts of the original callback are
     * dropped, so the subclass reads any state it needs from the message itself.
     */
    public abstract void onTranslateStatusChange(MessageModel message);

    @Override
    public void onStatusChanged(MessageModel message, int sendStatus, int translateStatus) {
        onTranslateStatusChange(message);
    }

    @Override
    public void onStatusWithText(MessageModel message, int sendStatus, int code, String text) {
        onTranslateStatusChange(message);
    }

    @Override
    public void onMessageUpdated(MessageModel message) {
        onTranslateStatusChange(message);
    }

    @Override
    public void onStatusText(MessageModel message, int status, String text) {
        onTranslateStatusChange(message);
    }
}
