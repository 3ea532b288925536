/*
 * Plain row object for one friend request: a hash key that identifies it, a status, a last update
 * time kept as text, and a read flag. IFriendApplyManager stores these rows, updates a row's
 * status by hash key and returns all rows keyed by hash key.
 */
package com.alneno.jimsdk.db.entity;

import androidx.annotation.Keep;

/** A friend request (WCDB table binding: {@link DBFriendApplyEntity}). */
@Keep
public class FriendApplyEntity {

    /**
     * Identity of the request. getHashKeyMap keys its map by it, so two rows with one key cannot
     * both appear in that map.
     */
    String hashKey;
    /**
     * Boxed, so a row built with the empty constructor holds null here rather than 0.
     */
    Integer beStatus;
    String latestUpdateTime;
    Integer isRead;

    public FriendApplyEntity() {
    }

    /**
     * Takes primitives, so a row built this way never has a null status or read flag.
     */
    public FriendApplyEntity(String hashKey, int beStatus, String latestUpdateTime, int isRead) {
        this.hashKey = hashKey;
        this.beStatus = beStatus;
        this.latestUpdateTime = latestUpdateTime;
        this.isRead = isRead;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public Integer getBeStatus() {
        return beStatus;
    }

    public void setBeStatus(Integer beStatus) {
        this.beStatus = beStatus;
    }

    public String getLatestUpdateTime() {
        return latestUpdateTime;
    }

    public void setLatestUpdateTime(String latestUpdateTime) {
        this.latestUpdateTime = latestUpdateTime;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }
}
