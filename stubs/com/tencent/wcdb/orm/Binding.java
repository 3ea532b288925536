// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.orm;

import com.tencent.wcdb.winq.ColumnDef;

import java.util.ArrayList;
import java.util.List;

/** The column definitions of a bound class; makes its CREATE TABLE. */
public class Binding {

    private final List<ColumnDef> mColumnDefs = new ArrayList<>();

    public void addColumnDef(ColumnDef def) {
        mColumnDefs.add(def);
    }

    public String createTableSql(String tableName) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(com.tencent.wcdb.winq.Column.quote(tableName)).append(" (");
        for (int i = 0; i < mColumnDefs.size(); i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(mColumnDefs.get(i).getDescription());
        }
        return sql.append(')').toString();
    }
}
