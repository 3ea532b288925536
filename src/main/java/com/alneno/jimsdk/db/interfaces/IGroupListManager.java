/*
 * Contract for the group store: abstract save, lookup, list, batch, search and delete methods,
 * plus default methods that only forward to them under other names.
 */
package com.alneno.jimsdk.db.interfaces;

import com.alneno.jimsdk.db.entity.GroupListEntity;

import java.util.List;

/** The user's groups in the business store. */
public interface IGroupListManager {
    void save(GroupListEntity entity);

    GroupListEntity getGroup(String groupId);

    List<GroupListEntity> queryAll();

    List<GroupListEntity> getGroupsByIds(List<String> groupIds);

    List<GroupListEntity> searchGroups(String keyword);

    default GroupListEntity getGroupById(String groupId) {
        return getGroup(groupId);
    }

    default GroupListEntity findGroup(String groupId) {
        return getGroup(groupId);
    }

    default GroupListEntity queryGroup(String groupId) {
        return getGroup(groupId);
    }

    default GroupListEntity queryByGroupId(Object groupId) {
        // Accepts any id object and uses its toString, so a Long 42 looks up "42". Null returns
        // null without a lookup.
        return groupId == null ? null : getGroup(groupId.toString());
    }

    default List<GroupListEntity> queryAllGroups() {
        return queryAll();
    }

    void deleteGroup(String groupId);

    default void updateGroup(GroupListEntity entity) {
        // An update is a save of the whole entity.
        save(entity);
    }
}
