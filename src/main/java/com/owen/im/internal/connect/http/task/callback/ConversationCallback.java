/*
 * Implementors write only onLoaded and onChanged. Deletions arrive through onChanged exactly like
 * updates, with nothing marking which one happened.
 */
package com.owen.im.internal.connect.http.task.callback;

import com.owen.im.internal.connect.db.model.ConversationEntity;

import java.util.List;

/** Conversations loaded (onLoaded) or changed by a sync (onChanged); the tasks' other names hand on to these. */
public interface ConversationCallback {
    void onLoaded(List<ConversationEntity> list);

    void onChanged(List<ConversationEntity> list);

    default void onConversationList(List<ConversationEntity> list) {
        onLoaded(list);
    }

    default void onConversationsUpdated(List<ConversationEntity> list) {
        onChanged(list);
    }

    default void onConversationsDeleted(List<ConversationEntity> list) {
        onChanged(list);
    }
}
