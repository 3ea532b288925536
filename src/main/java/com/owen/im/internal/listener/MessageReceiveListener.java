/*
 * Implement onReceived; onMessageReceived passes the message and chat id straight to it.
 */
package com.owen.im.internal.listener;

import com.owen.im.internal.connect.db.model.MsgBean;

public interface MessageReceiveListener {
    void onReceived(MsgBean message, String chatId);

    default void onMessageReceived(MsgBean message, String chatId) {
        onReceived(message, chatId);
    }
}
