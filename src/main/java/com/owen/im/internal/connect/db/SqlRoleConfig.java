/*
 * Stores role configurations and caches them by role id in an LRU cache guarded by a lock.
 * saveAllRoles replaces the whole set: it clears the cache, runs one fixed statement, and caches
 * every entry. It then inserts each entry with bound arguments inside a transaction. loadRole
 * answers from the cache when it can and otherwise reads one row and caches it. loadAllRoles
 * always reads the table directly.
 */
package com.owen.im.internal.connect.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.LruCache;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.owen.im.logger.SDKLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SqlRoleConfig extends DBSql {
    /**
     * Guards every access to the cache, since LruCache is reached from several methods.
     */
    public final Lock lock = new ReentrantLock();
    /**
     * With the default entry size of 1, this holds at most 100 roles, and the least recently used
     * role is evicted first.
     */
    public final LruCache cache = new LruCache(100);

    public SqlRoleConfig(SQLiteDatabase db, IMCore top) {
        super(db, top);
    }

    public void clearCache() {
        lock.lock();
        try {
            cache.evictAll();
        } finally {
            lock.unlock();
        }
    }

    public void saveAllRoles(final List list) {
        if (database == null) {
            return;
        }

        // The cache is cleared before the fixed statement runs and is refilled from the list, not
        // from the database.
        clearCache();
        database.execSQL(StringScrambler.scramble("").intern());
        // Each item must be a RoleConfigEntity or the cast throws; with duplicate role ids, the
        // later entry wins in the cache.
        for (Object item : list) {
            RoleConfigEntity config = (RoleConfigEntity) item;
            // Entries are cached before the inserts run, so loadRole returns them even if an
            // insert later fails.
            putCachedRole(config.getRoleId(), config);
        }

        tryExecuteInTransaction(database,
                () -> SqlRoleConfig.this.insertAllRoles(list));
    }

    public final Void insertAllRoles(List list) {
        for (Object item : list) {
            RoleConfigEntity config = (RoleConfigEntity) item;
            // Each execSqlWithArgs failure is logged and returns 0, so one bad row does not stop
            // the loop.
            execSqlWithArgs(StringScrambler.scramble("").intern(), toValues(config));
        }
        return null;
    }

    /**
     * The order enName, roleId, roleName, showRoleName must match the placeholder order of the
     * insert statement.
     */
    public final Object[] toValues(RoleConfigEntity config) {
        return new Object[]{
                config.getEnName(),
                config.getRoleId(),
                config.getRoleName(),
                config.getShowRoleName()
        };
    }

    public RoleConfigEntity loadRole(int roleId) {
        RoleConfigEntity value = getCachedRole(roleId);
        if (value != null) {
            return value;
        }

        // A role absent from the cache is read from the database; only a found row gets cached.
        RoleConfigEntity config = null;
        Cursor cursor = null;
        try {
            cursor = queryOrdered(
                    StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern(),
                    new String[]{String.valueOf(roleId)},
                    null
            );
            // A null cursor means there is no database or the query failed; nothing is cached in
            // that case.
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                config = readRole(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        // putCachedRole ignores null, so a role that was not found is queried again on every call.
        putCachedRole(roleId, config);
        return config;
    }

    public List loadAllRoles() {
        List roles = new ArrayList();
        String sql = StringScrambler.scramble("").intern();
        // try-with-resources closes the cursor and accepts a null one; an empty list comes back on
        // failure.
        try (Cursor cursor = rawQueryWithArgs(sql, null)) {
            if (cursor == null) {
                return roles;
            }
            roles = readRoles(cursor);
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        }
        return roles;
    }

    public final RoleConfigEntity readRole(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }

        RoleConfigEntity config = new RoleConfigEntity();
        // The columns are read by name through DBCursor.
        config.setEnName(DBCursor.getString(cursor,
                StringScrambler.scramble("").intern()));
        config.setRoleId(DBCursor.getInt(cursor,
                StringScrambler.scramble("").intern()));
        config.setRoleName(DBCursor.getString(cursor,
                StringScrambler.scramble("").intern()));
        // The column is stored as an int: only 1 maps to true, so 0 and 2 both give false.
        config.setShowRoleName(DBCursor.getInt(cursor,
                StringScrambler.scramble("").intern()) == 1);
        return config;
    }

    public final List readRoles(Cursor cursor) {
        List roles = new ArrayList();
        if (cursor == null) {
            return roles;
        }
        // On an empty cursor, moveToFirst fails and isAfterLast is true, so the loop adds nothing
        // and the list stays empty.
        cursor.moveToFirst();
        while (cursor.isAfterLast() == false) {
            roles.add(readRole(cursor));
            cursor.moveToNext();
        }
        return roles;
    }

    /**
     * Takes an Integer so that the int role ids from loadRole autobox into the same keys used by
     * putCachedRole.
     */
    public final RoleConfigEntity getCachedRole(Integer roleId) {
        if (roleId == null) {
            return null;
        }
        lock.lock();
        try {
            return (RoleConfigEntity) cache.get(roleId);
        } finally {
            lock.unlock();
        }
    }

    public final void putCachedRole(Integer roleId, RoleConfigEntity config) {
        if (roleId == null || config == null) {
            return;
        }

        lock.lock();
        try {
            cache.put(roleId, config);
        } finally {
            lock.unlock();
        }
    }
}
