/*
 * Thin wrappers over the SQLiteDatabase held in the database field, shared by table helper
 * subclasses that also inherit transaction helpers from DBTransaction. When database is null, each
 * wrapper returns a fixed value instead of touching SQLite. Write methods return -1, execSql and
 * execSqlWithArgs return 0, and query methods return null. Some wrappers catch and log exceptions,
 * while others let them propagate.
 */
package com.owen.im.internal.connect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.transaction.DBTransaction;
import com.owen.im.logger.SDKLogger;

class DBSql extends DBTransaction {
    public SQLiteDatabase database;
    public IMCore core;

    public DBSql(SQLiteDatabase database, IMCore core) {
        this.database = database;
        this.core = core;
    }

    /**
     * Close errors are swallowed, so callers can always use this in finally blocks.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the number of rows deleted, or -1 without a database; SQLite exceptions propagate.
     */
    public int deleteRows(String tableName, String whereClause, String[] whereArgs) {
        if (database == null) {
            return -1;
        }
        return database.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Returns 1 on success and 0 on failure, so 0 does not tell a missing database apart from a
     * failed statement.
     */
    public int execSql(String command) {
        if (database == null) {
            return 0;
        }

        try {
            database.execSQL(command);
            return 1;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            return 0;
        }
    }

    public int execSqlWithArgs(String command, Object[] arguments) {
        if (database == null) {
            return 0;
        }

        try {
            database.execSQL(command, arguments);
            return 1;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            return 0;
        }
    }

    /**
     * CONFLICT_NONE applies no conflict algorithm, so a constraint violation surfaces as an error
     * instead of replacing a row; the result is the new row id.
     */
    public long insert(String tableName, ContentValues values) {
        if (database == null) {
            return -1;
        }
        return database.insertWithOnConflict(tableName, "", values, SQLiteDatabase.CONFLICT_NONE);
    }

    public long insertOrReplace(String tableName, ContentValues values) {
        if (database == null) {
            return -1;
        }
        // CONFLICT_REPLACE removes rows that conflict with the new one before inserting it.
        return database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The caller owns the returned cursor and must close it, for example with closeCursor.
     */
    public Cursor queryTable(String tableName, String[] columns, String selection,
                             String[] selectionArgs, String groupBy, String having, String orderBy) {
        if (database == null) {
            return null;
        }
        return database.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor queryTableWithLimit(String table, String[] columns,
                                      String selection, String[] selectionArgs,
                                      String groupBy, String having,
                                      String orderBy, String limit) {
        if (database == null) {
            return null;
        }
        return database.query(table, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
    }

    /**
     * The SQL runs with no bound arguments, so any values must already be in the string.
     */
    public Cursor rawQuery(String sql) {
        if (database == null) {
            return null;
        }

        return database.rawQuery(sql, null);
    }

    public Cursor rawQueryWithArgs(String sql, String[] selectionArgs) {
        if (database == null) {
            return null;
        }

        return database.rawQuery(sql, selectionArgs);
    }

    /**
     * Selects all columns; a query error is logged and turns into null, the same value as a
     * missing database.
     */
    public Cursor queryOrdered(String tableName, String selection,
                               String[] selectionArgs, String sortOrder) {
        if (database == null) {
            return null;
        }

        try {
            return database.query(tableName, null, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            return null;
        }
    }

    /**
     * Returns the number of changed rows, which is 0 when nothing matched; it returns -1 without a
     * database or after a logged exception.
     */
    public int updateRows(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        int rowCount = -1;
        if (database == null) {
            return rowCount;
        }

        try {
            rowCount = database.update(tableName, values, whereClause, whereArgs);
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
        }
        return rowCount;
    }
}
