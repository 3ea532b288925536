/*
 * Three abstract callbacks keyed by user id. The four defaults forward to them: a removal goes to
 * onFriendDelete and a request to onFriendApply.
 */
package com.owen.im.internal.listener;

/** Friend events pushed by the server. */
public interface FriendStatusChangeListener {
    void onFriendDelete(String uid);

    void onFriendApply(String uid);

    void onFriendInfoChange(String uid);

    /** A new friend: its details are fetched like a changed friend's. */
    default void onFriendAdded(String uid) {
        onFriendInfoChange(uid);
    }

    default void onFriendRemoved(String uid) {
        onFriendDelete(uid);
    }

    default void onFriendRequest(String uid) {
        onFriendApply(uid);
    }

    /**
     * userConfig is dropped; only the uid reaches onFriendInfoChange.
     */
    default void onFriendInfoChanged(String uid, String userConfig) {
        onFriendInfoChange(uid);
    }
}
