/*
 * Three abstract callbacks. The defaults onConversationListChanged and onConversationUpdated pass
 * their arguments straight to onConversationUpdate and onContactUpdate, so implementors override
 * only the abstract ones.
 */
package com.owen.im.internal.listener;

import com.owen.im.internal.connect.db.model.ConversationEntity;

import java.util.List;

/** Changes of the conversation list; the SDK calls the onConversation* names. */
public interface ConversationUpdateListener {
    void onConversationUpdate(int type, List<ConversationEntity> list);

    void onContactUpdate(String fromUGUid, String fromUserUid);

    void onFail(int code, String message);

    default void onConversationListChanged(int type, List<ConversationEntity> list) {
        onConversationUpdate(type, list);
    }

    default void onConversationUpdated(String fromUGUid, String fromUserUid) {
        onContactUpdate(fromUGUid, fromUserUid);
    }
}
