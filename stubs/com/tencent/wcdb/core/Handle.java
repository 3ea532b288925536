// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.wcdb.winq.StatementPragma;

/** A connection of a Database (handed to its configs). */
public class Handle {

    private final Database mDatabase;
    private final SQLiteDatabase mDb;

    Handle(Database database, SQLiteDatabase db) {
        mDatabase = database;
        mDb = db;
    }

    /** runs a PRAGMA (its answer row, if any, is read and dropped) */
    public void execute(StatementPragma statement) {
        String sql = statement.getDescription();
        mDatabase.run(sql, () -> {
            Cursor cursor = mDb.rawQuery(sql, null);
            try {
                cursor.moveToFirst();
            } finally {
                cursor.close();
            }
            return null;
        });
    }
}
