/*
 * Fixed responses for a SupportSQLiteDatabase: isAllowed reports false and execSql throws
 * UnsupportedOperationException.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class SqliteDatabaseHelper {
    public static boolean isAllowed(SupportSQLiteDatabase supportSQLiteDatabase) {
        return false;
    }

    public static void execSql(SupportSQLiteDatabase supportSQLiteDatabase, String sql, Object[] bindArgs) {
        // Thrown on every call; the SQL and bind arguments are never read.
        throw new UnsupportedOperationException();
    }
}
