/*
 * Declares the events that message processing reports to the SDK. Processors that use other names
 * call the default methods, which forward to the core abstract ones, so an implementation only has
 * to write the abstract methods. Conversation events go through the separate nested interface
 * instead.
 */
package com.owen.im.internal.connect;

import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.model.message.call.ICallEvent;

/**
 * Events that the message processors raise towards the SDK (implemented by MessageManager); the second
 * group of names used by some processors hand on to the method that does the work.
 */
public interface IEventCallback {
    void onMessageReceived(MsgBean message);

    void onPushMessage(MsgBean message, boolean updateConversation);

    void onConfigChanged(int operation, Object data);

    void onAllConversationsRead();

    void onFriendStatusChanged(int bizType, String targetId);

    void onMessageEdited(MsgBean message);

    void onSingleTopMessageUpdated(String conversationId);

    void onRefreshLocalMsg();

    void onCallEvent(ICallEvent event);

    void onGroupMembersChanged(String groupId);

    void onReadStatusChanged(String srcId, String from, int dateType, long date, long timeout);

    void onSignalingReceived(String conversationId);

    void onGroupMemberMessageDeleted(String[] memberIds);

    void onGroupInfoChanged(GroupEntity entity);

    void onFriendInfoChanged(String conversationId, String json);

    void onGroupUpdated(GroupEntity entity);

    void onSubsetEvent(Object data);

    void onOnlineStatusChanged(String uid, boolean isOnline, String type);

    void onGroupTopMessageUpdated(String groupId);

    void onGroupStatusChanged(int bizType, String groupId);

    /**
     * The same as onMessageReceived; either name can be called.
     */
    default void onNewMessage(MsgBean message) {
        onMessageReceived(message);
    }

    default void notifyMessage(MsgBean message, boolean updateConversation) {
        onPushMessage(message, updateConversation);
    }

    /**
     * notifyMessage and refreshConversation both end in onPushMessage, so an implementation cannot
     * tell which one was called.
     */
    default void refreshConversation(MsgBean message, boolean updateConversation) {
        onPushMessage(message, updateConversation);
    }

    default void onDialogMessageTopChanged(String conversationId) {
        onSingleTopMessageUpdated(conversationId);
    }

    default void onGroupMessageTopChanged(String groupId) {
        onGroupTopMessageUpdated(groupId);
    }

    /**
     * userUid is dropped; the group's member set as a whole is reported as changed.
     */
    default void onGroupMemberUpdated(String groupId, String userUid) {
        onGroupMembersChanged(groupId);
    }

    /** Everything was synchronised again on the server: reload what is shown. */
    default void onFriendsChanged() {
        onRefreshLocalMsg();
    }

    /**
     * Empty by default, so these two events are ignored unless an implementation overrides them.
     */
    default void onSessionChanged(int type, String uid) {
    }

    default void onMemberActivePointsUpdated() {
    }

    /** Conversation events (implemented by ConversationManager). */
    interface ConversationEventCallback {
        /**
         * flag and entity are passed through unchanged by notifyConversationChanged.
         */
        void onConversationChanged(int flag, ConversationEntity entity);

        void onConversationUpdated(String conversationId, String draft);

        void onFail(int code, String msg);

        void onConversationCreate(String targetId, Boolean isGroup);

        default void notifyConversationChanged(int flag, ConversationEntity entity) {
            onConversationChanged(flag, entity);
        }

        /**
         * The boolean is boxed into the Boolean parameter, so this path never passes null.
         */
        default void createConversation(String targetId, boolean isGroup) {
            onConversationCreate(targetId, isGroup);
        }

        /**
         * Forwards the json as the second argument of onConversationUpdated, the one named draft.
         */
        default void onFriendInfoChanged(String conversationId, String json) {
            onConversationUpdated(conversationId, json);
        }
    }
}
