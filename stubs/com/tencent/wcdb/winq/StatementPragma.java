// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.winq;

/** PRAGMA name [= value]. */
public class StatementPragma {

    private Pragma mPragma;
    private String mValue;

    public StatementPragma pragma(Pragma pragma) {
        mPragma = pragma;
        return this;
    }

    public StatementPragma toValue(long value) {
        mValue = String.valueOf(value);
        return this;
    }

    public String getDescription() {
        return "PRAGMA " + mPragma.getName() + (mValue == null ? "" : " = " + mValue);
    }
}
