/*
 * Two abstract callbacks: one for a subset itself, one for a friend's membership in a subset. Each
 * has three flags for deleted, added and updated. The defaults pass every argument straight
 * through, and onSubsetMemberUpdated's userUid becomes friendUid.
 */
package com.owen.im.internal.listener;

/** Friend subset (user group) events pushed by the server. */
public interface SubsetUpdatedListener {
    void onSubsetChange(String ugUuid, String ugName, long ugOrder, int ugType, boolean deleted, boolean added, boolean updated);

    void onFriendSubsetChange(String friendUid, String ugUuid, boolean deleted, boolean added, boolean updated);

    default void onSubsetUpdated(String ugUuid, String ugName, long ugOrder, int ugType, boolean deleted, boolean added, boolean updated) {
        onSubsetChange(ugUuid, ugName, ugOrder, ugType, deleted, added, updated);
    }

    default void onSubsetMemberUpdated(String userUid, String ugUuid, boolean deleted, boolean added, boolean updated) {
        onFriendSubsetChange(userUid, ugUuid, deleted, added, updated);
    }
}
