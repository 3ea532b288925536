// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.winq;

/** PRAGMA name [= value]. G = pragma, H = toValue. */
public class StatementPragma {

    private Pragma mPragma;
    private String mValue;

    public StatementPragma pragma(Pragma pragma) {
        mPragma = pragma;
        return this;
    }

    public StatementPragma G(Pragma pragma) {
        return pragma(pragma);
    }

    public StatementPragma toValue(long value) {
        mValue = String.valueOf(value);
        return this;
    }

    public StatementPragma H(int value) {
        return toValue(value);
    }

    public String getDescription() {
        return "PRAGMA " + mPragma.getName() + (mValue == null ? "" : " = " + mValue);
    }
}
