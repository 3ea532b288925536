/*
 * Process-wide singleton, created lazily, that keeps history-loading state keyed by chat id in
 * four concurrent maps. Every setter ignores a null chat id, and every getter returns null for
 * one. Closing a chat through removeHistoryCallback clears the callback and both anchors but keeps
 * the synced id, so that id outlives the screen.
 */
package com.owen.im;

import android.util.Pair;

import com.owen.im.callback.interfaces.HistoryMessageCallback;
import com.owen.im.internal.connect.db.model.MsgBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-chat state of the history loading: the screen's callback, the first and last message of what was
 * loaded (the anchor for the next page, with the time it was set) and the id of the last message synced.
 */
public class OIMCenter {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to every thread.
     */
    private static volatile OIMCenter instance;

    private final Map<String, HistoryMessageCallback> historyCallbacks = new ConcurrentHashMap<>();
    /**
     * Each value pairs the time of the set call, in epoch milliseconds, with the message.
     */
    private final Map<String, Pair<Long, MsgBean>> lastHistoryMessages = new ConcurrentHashMap<>();
    private final Map<String, Pair<Long, MsgBean>> firstHistoryMessages = new ConcurrentHashMap<>();
    private final Map<String, String> lastSyncedMsgIds = new ConcurrentHashMap<>();

    /**
     * The first check avoids locking once the instance exists. The second check, made under the
     * class lock, stops two threads that both saw null from creating two instances.
     */
    public static OIMCenter getInstance() {
        if (instance == null) {
            synchronized (OIMCenter.class) {
                if (instance == null) {
                    instance = new OIMCenter();
                }
            }
        }
        return instance;
    }

    /**
     * A null chat id or callback is ignored. Registering again for the same chat replaces the
     * earlier callback.
     */
    public void addHistoryCallback(String chatId, HistoryMessageCallback callback) {
        if (chatId != null && callback != null) {
            historyCallbacks.put(chatId, callback);
        }
    }

    /**
     * Same as addHistoryCallback, with the same replace-on-repeat rule.
     */
    public void addHistoryMessageCallback(String chatId, HistoryMessageCallback callback) {
        addHistoryCallback(chatId, callback);
    }

    /** The chat screen is closed: its callback and anchors go. */
    public void removeHistoryCallback(String chatId) {
        // Only the callback and the anchors are removed. The lastSyncedMsgIds entry survives, and
        // getLastReadMsgId still returns it.
        if (chatId == null) {
            return;
        }
        historyCallbacks.remove(chatId);
        lastHistoryMessages.remove(chatId);
        firstHistoryMessages.remove(chatId);
    }

    public HistoryMessageCallback getHistoryCallback(String chatId) {
        return chatId == null ? null : historyCallbacks.get(chatId);
    }

    /**
     * Accepts any Object but stores only MsgBean instances. Anything else, including null, leaves
     * the earlier anchor in place.
     */
    public void setLastHistoryMessage(String chatId, Object message) {
        if (chatId != null && message instanceof MsgBean) {
            lastHistoryMessages.put(chatId, new Pair<>(System.currentTimeMillis(), (MsgBean) message));
        }
    }

    /**
     * Same rules as setLastHistoryMessage, but into the first-message map, which getHistoryAnchor
     * never reads.
     */
    public void setFirstHistoryMessage(String chatId, Object message) {
        if (chatId != null && message instanceof MsgBean) {
            firstHistoryMessages.put(chatId, new Pair<>(System.currentTimeMillis(), (MsgBean) message));
        }
    }

    /** The oldest loaded message of the chat (the next page starts before it) and when it was set. */
    public Pair<Long, MsgBean> getHistoryAnchor(String chatId) {
        // Returns exactly what setLastHistoryMessage stored. The Long is when it was stored, which
        // tells a caller how old the anchor is.
        return chatId == null ? null : lastHistoryMessages.get(chatId);
    }

    /**
     * A null message id is ignored, so this method can never clear a stored id.
     */
    public void setLastSyncedMsgId(String chatId, String msgId) {
        if (chatId != null && msgId != null) {
            lastSyncedMsgIds.put(chatId, msgId);
        }
    }

    /** The id of the newest message synchronised from the server for the chat. */
    public String getLastReadMsgId(String chatId) {
        // Reads the map filled by setLastSyncedMsgId. It returns null if nothing was synced for
        // the chat or if chatId is null.
        return chatId == null ? null : lastSyncedMsgIds.get(chatId);
    }
}
