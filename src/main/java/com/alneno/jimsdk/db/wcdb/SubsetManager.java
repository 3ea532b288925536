/*
 * Implements ISubsetManager on one WCDB table of subsets. Writes use insert-or-replace, and
 * deletes go by ugUuid or clear the whole table. Reads return all rows or one subset. Every
 * database error is printed and swallowed, turning into no change, null or an empty list.
 */
package com.alneno.jimsdk.db.wcdb;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.db.entity.DBSubsetEntity;
import com.alneno.jimsdk.db.entity.SubsetEntity;
import com.alneno.jimsdk.db.interfaces.ISubsetManager;
import com.tencent.wcdb.core.Database;
import com.tencent.wcdb.core.Table;

import java.util.ArrayList;
import java.util.List;

public class SubsetManager implements ISubsetManager {
    public final Table<SubsetEntity> table;

    public SubsetManager(Database db) {
        this.table = db.getTable(StringScrambler.scramble("").intern(), DBSubsetEntity.INSTANCE);
    }

    @Override
    public void save(SubsetEntity entity) {
        if (entity == null) return;
        try {
            table.insertOrReplaceObject(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insertAll(List<SubsetEntity> entities) {
        // Null or empty input returns before the table is touched.
        if (entities == null || entities.isEmpty()) return;
        try {
            table.insertOrReplaceObjects(entities);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void delete(String ugUuid) {
        try {
            table.deleteObjects(DBSubsetEntity.ugUuid.eq(ugUuid));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clear() {
        try {
            // Deleting with no condition removes every row in the table.
            table.deleteObjects();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<SubsetEntity> queryAll() {
        try {
            return table.getAllObjects();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @Override
    public SubsetEntity getSubset(String ugUuid) {
        try {
            if (ugUuid == null) {
                // A null uuid selects the first row with ugType 1; that row is the default subset
                // that ISubsetManager.getSubset documents for null, and contains() depends on this
                // by excluding null itself.
                return table.getFirstObject(DBSubsetEntity.ugType.eq(1));
            }
            return table.getFirstObject(DBSubsetEntity.ugUuid.eq(ugUuid));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
