/*
 * Static helpers that look up a column by name before reading it, so callers need not know column
 * positions and a missing column reads as a default instead of failing.
 */
package com.owen.im.internal.connect.db;

import android.database.Cursor;

/** Reads a column of the current row by name; a column the cursor doesn't have reads as 0 / null. */
public final class DBCursor {
    private DBCursor() {
    }

    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex gives -1 for a column the cursor lacks. The isNull check makes a SQL NULL
        // come back as Java null rather than whatever getString would give.
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? 0L : cursor.getLong(index);
    }
}
