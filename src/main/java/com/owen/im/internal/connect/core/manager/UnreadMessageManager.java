/*
 * Holds messages by the message id of their chat message until someone fetches them once. Messages
 * without a chat message are dropped, and a second add with the same id replaces the first.
 */
package com.owen.im.internal.connect.core.manager;

import com.owen.im.proto.message.IMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Read receipts sent and waiting for their ACK, by msgId. */
public class UnreadMessageManager {
    private final Map<String, IMMessage> messages = new ConcurrentHashMap<>();

    public void add(IMMessage message) {
        if (message != null && message.getChatMessage() != null) {
            messages.put(message.getChatMessage().getMsgId(), message);
        }
    }

    public IMMessage get(String msgId) {
        // Uses remove, not get, so each message is handed out at most once; a second call with the
        // same id returns null.
        return msgId == null ? null : messages.remove(msgId);
    }
}
