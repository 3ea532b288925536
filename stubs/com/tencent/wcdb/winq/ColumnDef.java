// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.winq;

/** A column definition of a CREATE TABLE: name, type, constraints. */
public class ColumnDef {

    private final Column mColumn;
    private final ColumnType mType;
    private final StringBuilder mConstraints = new StringBuilder();

    public ColumnDef(Column column, ColumnType type) {
        mColumn = column;
        mType = type;
    }

    public ColumnDef constraint(ColumnConstraint constraint) {
        mConstraints.append(' ').append(constraint.getDescription());
        return this;
    }

    public String getDescription() {
        String type = mType.sqlName();
        return mColumn.getDescription() + (type.isEmpty() ? "" : " " + type) + mConstraints;
    }
}
