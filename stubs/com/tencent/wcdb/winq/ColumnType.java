// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.winq;

public enum ColumnType {
    Null, Integer, Float, Text, BLOB;

    /** the SQL type name of a column of this type */
    public String sqlName() {
        return this == Null ? "" : name().toUpperCase(java.util.Locale.ROOT);
    }
}
