/*
 * Stores the group list in one WCDB table. Single groups are saved with insert-or-replace and
 * deleted by group id. Reads return one group, all groups, a set of ids or a keyword match over
 * the name and pinyin fields. Errors are printed and turned into null or a fresh empty list, so
 * callers never see an exception.
 */
package com.alneno.jimsdk.db.wcdb;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.db.entity.DBGroupListEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.db.interfaces.IGroupListManager;
import com.tencent.wcdb.core.Database;
import com.tencent.wcdb.core.Table;

import java.util.ArrayList;
import java.util.List;

public class GroupListManager implements IGroupListManager {
    public final Table<GroupListEntity> table;

    public GroupListManager(Database db) {
        this.table = db.getTable(StringScrambler.scramble("").intern(), DBGroupListEntity.INSTANCE);
    }

    @Override
    public void save(GroupListEntity entity) {
        if (entity == null) return;
        try {
            table.insertOrReplaceObject(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public GroupListEntity getGroup(String groupId) {
        if (groupId == null) return null;
        try {
            // Returns the first row with this group id, or null when none matches.
            return table.getFirstObject(DBGroupListEntity.groupId.eq(groupId));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<GroupListEntity> queryAll() {
        try {
            return table.getAllObjects();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public List<GroupListEntity> getGroupsByIds(List<String> groupIds) {
        // An empty id list returns early, so no IN query is built with nothing in it.
        if (groupIds == null || groupIds.isEmpty()) return new ArrayList<>();
        try {
            return table.getAllObjects(DBGroupListEntity.groupId.in(groupIds));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public List<GroupListEntity> searchGroups(String keyword) {
        if (keyword == null || keyword.isEmpty()) return new ArrayList<>();
        // The keyword becomes a contains pattern: "ab" turns into "%ab%", which matches any group
        // whose groupName, pinyin or jianpin holds "ab" anywhere.
        String pattern = "%" + keyword + "%";
        try {
            return table.getAllObjects(DBGroupListEntity.groupName.like(pattern)
                    .or(DBGroupListEntity.pinyin.like(pattern))
                    .or(DBGroupListEntity.jianpin.like(pattern)));
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public void deleteGroup(String groupId) {
        try {
            // Removes every row with this group id; an unknown id deletes nothing.
            table.deleteObjects(DBGroupListEntity.groupId.eq(groupId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
