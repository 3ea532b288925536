/*
 * Keeps one MsgTimeoutTimer per chat message id, in a concurrent map, while that message's ACK is
 * pending. add registers a message. remove cancels its timer when the ACK arrives and returns the
 * message. onResetConnected sends every pending message again after a reconnect.
 */
package com.owen.im.internal.connect.core.manager;

import com.owen.im.internal.connect.core.client.ImClient;
import com.owen.im.internal.connect.core.manager.schedule.MsgTimeoutTimer;
import com.owen.im.proto.message.IMMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Chat messages waiting for their ACK: each has a timer that resends it and finally reports it failed. */
public class SendMessageTimeoutManager {
    private final ImClient client;
    private final Map<String, MsgTimeoutTimer> timers = new ConcurrentHashMap<>();
    private final ActiveTriggerPingManager msgSendFailPingManager;

    public SendMessageTimeoutManager(ImClient client) {
        this.client = client;
        // Its own ActiveTriggerPingManager, built on the same client.
        this.msgSendFailPingManager = new ActiveTriggerPingManager(client);
    }

    public void add(IMMessage message) {
        if (message == null || message.getChatMessage() == null) {
            return;
        }
        String msgId = message.getChatMessage().getMsgId();
        // A message that is already waiting keeps its first timer; adding it again restarts
        // nothing.
        if (!timers.containsKey(msgId)) {
            timers.put(msgId, new MsgTimeoutTimer(client, message));
        }
    }

    /** Stops waiting for the message's ACK; returns the message, or null if it wasn't waiting. */
    public IMMessage remove(String msgId) {
        if (msgId == null) {
            return null;
        }
        MsgTimeoutTimer timer = timers.remove(msgId);
        if (timer == null) {
            return null;
        }
        // Cancelling first stops the timer, so it no longer acts on a message that has been
        // answered.
        timer.cancel();
        return timer.getMsg();
    }

    /** After a new authenticated connection: send every message still waiting again. */
    public void onResetConnected() {
        for (MsgTimeoutTimer timer : timers.values()) {
            // The timers stay in the map; only remove takes them out.
            timer.sendMsg();
        }
    }

    public ActiveTriggerPingManager getMsgSendFailPingManager() {
        return msgSendFailPingManager;
    }
}
