// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.base;

/** A failure of the database; wraps the SQLite exception. */
public class WCDBException extends RuntimeException {

    private final String mPath;
    private final String mSql;

    public WCDBException(String message, Throwable cause, String path, String sql) {
        super(message, cause);
        mPath = path;
        mSql = sql;
    }

    public String getPath() {
        return mPath;
    }

    /** one line for the log: message, path and statement */
    public String toStringForLog() {
        return "[WCDB] " + getMessage() + ", Path: " + mPath + ", SQL: " + mSql;
    }
}
