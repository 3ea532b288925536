/*
 * Notification contract in which onNotification forwards the message to onMessage, so implementers
 * only need to supply onMessage and onLanguageChange.
 */
package com.alneno.jimsdk.jetim.callback.interfaces;

import com.alneno.jimsdk.jetim.model.MessageModel;

/** Shows the notification of a new message (and is told when the app language changes). */
public interface NotificationCallback {
    void onMessage(MessageModel message);

    void onLanguageChange();

    default void onNotification(MessageModel message) {
        onMessage(message);
    }
}
