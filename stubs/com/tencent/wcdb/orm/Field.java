// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.orm;

import com.tencent.wcdb.winq.Column;

/** A column of a bound class, with its field id in the class's TableBinding. */
public class Field<T> extends Column {

    private final TableBinding<T> mBinding;
    private final int mFieldId;
    private final boolean mAutoIncrement;
    private final boolean mPrimaryKey;

    public Field(String name, TableBinding<T> binding, int fieldId, boolean isAutoIncrement, boolean isPrimaryKey) {
        super(name);
        mBinding = binding;
        mFieldId = fieldId;
        mAutoIncrement = isAutoIncrement;
        mPrimaryKey = isPrimaryKey;
    }

    public int getFieldId() {
        return mFieldId;
    }

    public boolean isAutoIncrement() {
        return mAutoIncrement;
    }
}
