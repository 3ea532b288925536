/*
 * Keeps pending auth messages in a concurrent map keyed by msgId.
 */
package com.owen.im.internal.connect.core.manager;

import com.owen.im.proto.message.IMAuthMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Authentication messages sent and not yet answered, by msgId (the answer's ACK names the msgId). */
public class AuthMessageManager {
    private final Map<String, IMAuthMessage> messages = new ConcurrentHashMap<>();

    public void add(IMAuthMessage message) {
        if (message != null) {
            // A second message with the same msgId replaces the first.
            messages.put(message.getMsgId(), message);
        }
    }

    public IMAuthMessage get(String msgId) {
        // Reading removes the entry, so each answer is matched only once, and a repeated ACK gets
        // null.
        return msgId == null ? null : messages.remove(msgId);
    }
}
