/*
 * Every method has a default, most of them no-ops. Several forward to others, so one override also
 * serves calls made under other names and overloads.
 */
package com.owen.im.callback.interfaces;

import java.util.List;

/** Pages of chat history; each screen overrides the calls it handles. */
public interface HistoryMessageCallback {
    default void onLoadStart() {
    }

    default void onHistoryLoaded(List messages, boolean isReset) {
    }

    default void onHistoryMessages(List messages, boolean isNew) {
    }

    default void onMessageCount(List messages, int totalCount) {
    }

    default void onFailed() {
    }

    default void onMessagesLoaded(List messages, int page) {
    }

    /**
     * Boolean overload: initial is passed as isReset to onHistoryLoaded, then as isNew to
     * onHistoryMessages. Passing an int instead selects onMessagesLoaded(List, int), which does
     * nothing by default.
     */
    default void onMessagesLoaded(List messages, boolean initial) {
        onHistoryLoaded(messages, initial);
        onHistoryMessages(messages, initial);
    }

    default void onNoMoreMessages() {
    }

    /**
     * Calls the int overload of onMessagesLoaded, then passes pages to onMessageCount as
     * totalCount.
     */
    default void onSyncFinished(List messages, int pages) {
        onMessagesLoaded(messages, pages);
        onMessageCount(messages, pages);
    }

    /**
     * Int overload: unlike onHistoryMessages(List, boolean), this one runs the onSyncFinished
     * chain. For example, onHistoryMessages(list, 3) reaches onMessagesLoaded(list, 3) and
     * onMessageCount(list, 3).
     */
    default void onHistoryMessages(List messages, int pages) {
        onSyncFinished(messages, pages);
    }
}
