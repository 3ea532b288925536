/*
 * Contract that stores friend requests, changes one request's status by hash key, and reads the
 * unread count and all requests keyed by hash key.
 */
package com.alneno.jimsdk.db.interfaces;

import com.alneno.jimsdk.db.entity.FriendApplyEntity;

import java.util.List;
import java.util.Map;

/** Friend requests in the business store. */
public interface IFriendApplyManager {
    void insert(FriendApplyEntity entity);

    void insertAll(List<FriendApplyEntity> entities);

    /**
     * The status comes first and the hash key second.
     */
    void updateStatus(int beStatus, String hashKey);

    /** Number of requests not yet read. */
    int getUnreadCount();

    /** Every stored request by its hash key. */
    Map<String, FriendApplyEntity> getHashKeyMap();
}
