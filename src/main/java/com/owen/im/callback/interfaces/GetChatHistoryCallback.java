/*
 * Delivers one batch of chat history together with the isSelf and isOver flags.
 */
package com.owen.im.callback.interfaces;

import java.util.List;

public interface GetChatHistoryCallback {
    void onHistory(List messages, boolean isSelf, boolean isOver);
}
