// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.base;

/** One value given to an update. */
public class Value {

    private final Object mValue;

    public Value(String value) {
        mValue = value;
    }

    public Value(long value) {
        mValue = value;
    }

    public Value(double value) {
        mValue = value;
    }

    /** the value as SQLite binds it (String, Long, Double or null) */
    public Object getValue() {
        return mValue;
    }
}
