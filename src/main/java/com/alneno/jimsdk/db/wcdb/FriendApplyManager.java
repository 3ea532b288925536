/*
 * Persists friend applications in one WCDB table: rows are written with insert-or-replace, their
 * status is updated by hash key, and reads count unread rows or index every row by hash key. Every
 * database error is printed and swallowed, so callers get a no-op write, a zero count or an empty
 * or partial map instead of an exception.
 */
package com.alneno.jimsdk.db.wcdb;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.db.entity.DBFriendApplyEntity;
import com.alneno.jimsdk.db.entity.FriendApplyEntity;
import com.alneno.jimsdk.db.interfaces.IFriendApplyManager;
import com.tencent.wcdb.core.Database;
import com.tencent.wcdb.core.Table;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendApplyManager implements IFriendApplyManager {
    public final Table<FriendApplyEntity> table;

    public FriendApplyManager(Database db) {
        this.table = db.getTable(StringScrambler.scramble("").intern(), DBFriendApplyEntity.INSTANCE);
    }

    @Override
    public void insert(FriendApplyEntity entity) {
        if (entity == null) return;
        try {
            table.insertOrReplaceObject(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insertAll(List<FriendApplyEntity> entities) {
        if (entities == null || entities.isEmpty()) return;
        try {
            table.insertOrReplaceObjects(entities);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateStatus(int beStatus, String hashKey) {
        try {
            // Writes beStatus into every row whose hashKey equals the argument; when no row
            // matches, nothing changes.
            table.updateValue(beStatus, DBFriendApplyEntity.beStatus, DBFriendApplyEntity.hashKey.eq(hashKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getUnreadCount() {
        try {
            // Rows with isRead 0 are loaded and counted in memory; for example, three unread
            // applications give 3.
            return table.getAllObjects(DBFriendApplyEntity.isRead.eq(0)).size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Map<String, FriendApplyEntity> getHashKeyMap() {
        Map<String, FriendApplyEntity> map = new HashMap<>();
        try {
            for (FriendApplyEntity entity : table.getAllObjects()) {
                // When two rows share a hash key, the one read later replaces the earlier one in
                // the map.
                map.put(entity.getHashKey(), entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
