// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.winq;

/** A column of a table, by name. */
public class Column extends ExpressionOperable {

    private final String mName;

    public Column(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String getDescription() {
        return quote(mName);
    }

    /** a quoted SQL identifier */
    public static String quote(String name) {
        return "\"" + (name == null ? "" : name.replace("\"", "\"\"")) + "\"";
    }
}
