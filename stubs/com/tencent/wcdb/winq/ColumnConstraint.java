// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.winq;

/** A constraint of a column definition: F = primary key, G = not null. */
public class ColumnConstraint {

    private String mSql = "";

    public ColumnConstraint primaryKey() {
        mSql = "PRIMARY KEY";
        return this;
    }

    public ColumnConstraint F() {
        return primaryKey();
    }

    public ColumnConstraint notNull() {
        mSql = "NOT NULL";
        return this;
    }

    public ColumnConstraint G() {
        return notNull();
    }

    public String getDescription() {
        return mSql;
    }
}
