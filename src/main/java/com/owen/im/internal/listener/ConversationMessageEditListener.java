/*
 * One callback receiving an edited MsgBean, the same shape as ChatMessageEditListener.
 */
package com.owen.im.internal.listener;

import com.owen.im.internal.connect.db.model.MsgBean;

public interface ConversationMessageEditListener {
    void onMessageEdited(MsgBean message);
}
