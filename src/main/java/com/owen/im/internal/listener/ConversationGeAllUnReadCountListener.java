/*
 * One callback taking the unread count as an int.
 */
package com.owen.im.internal.listener;

public interface ConversationGeAllUnReadCountListener {
    void onUnReadCount(int count);
}
