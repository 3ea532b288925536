// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.orm;

import com.tencent.wcdb.core.PreparedStatement;

/** The generated binding of a class to a table (the DB*Entity classes implement it). */
public interface TableBinding<T> {

    Field<T>[] allBindingFields();

    Binding baseBinding();

    Class<T> bindingType();

    /** binds one field of an object at a 1-based index */
    void bindField(T object, Field<T> field, int index, PreparedStatement statement);

    /** reads an object from the current row; columns in the order of the fields, 0-based */
    <R extends T> R extractObject(Field<T>[] fields, PreparedStatement statement, Class<R> cls)
            throws ReflectiveOperationException;

    boolean isAutoIncrement(T object);

    void setLastInsertRowId(T object, long lastInsertRowId);
}
