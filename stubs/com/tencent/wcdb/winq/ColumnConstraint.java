// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.winq;

/** A constraint of a column definition: primary key or not null. */
public class ColumnConstraint {

    private String mSql = "";

    public ColumnConstraint primaryKey() {
        mSql = "PRIMARY KEY";
        return this;
    }

    public ColumnConstraint notNull() {
        mSql = "NOT NULL";
        return this;
    }

    public String getDescription() {
        return mSql;
    }
}
