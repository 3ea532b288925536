// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.winq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A condition: SQL text with ? placeholders and their values. */
public class Expression extends ExpressionOperable {

    private final String mSql;
    private final List<Object> mArgs;

    public Expression(String sql, List<Object> args) {
        mSql = sql;
        mArgs = args == null ? Collections.emptyList() : args;
    }

    @Override
    public String getDescription() {
        return mSql;
    }

    @Override
    public List<Object> getArgs() {
        return mArgs;
    }

    /** the values as strings, for queries */
    public String[] getStringArgs() {
        String[] args = new String[mArgs.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = mArgs.get(i);
            args[i] = value == null ? null : String.valueOf(value);
        }
        return args;
    }

    static List<Object> join(List<Object> first, List<Object> second) {
        List<Object> args = new ArrayList<>(first);
        args.addAll(second);
        return args;
    }
}
