// Stand-in for WCDB 2 (com.tencent.wcdb, native-only, not served): runs over android.database.sqlite.
package com.tencent.wcdb.core;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.tencent.wcdb.base.Value;
import com.tencent.wcdb.orm.Field;
import com.tencent.wcdb.orm.TableBinding;
import com.tencent.wcdb.winq.Column;
import com.tencent.wcdb.winq.Expression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** A table of bound objects. */
public class Table<T> {

    private final Database mDatabase;
    private final String mName;
    private final TableBinding<T> mBinding;

    Table(Database database, String name, TableBinding<T> binding) {
        mDatabase = database;
        mName = name;
        mBinding = binding;
    }

    private String columns(Field<T>[] fields) {
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(fields[i].getDescription());
        }
        return sql.toString();
    }

    private static String where(Expression condition) {
        return condition == null ? "" : " WHERE " + condition.getDescription();
    }

    // ---------------------------------------------------------------- insert

    private void insert(Collection<? extends T> objects, String verb) {
        Field<T>[] fields = mBinding.allBindingFields();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            marks.append(i == 0 ? "?" : ", ?");
        }
        String sql = verb + " INTO " + Column.quote(mName) + " (" + columns(fields) + ") VALUES (" + marks + ")";
        mDatabase.run(sql, () -> {
            SQLiteDatabase db = mDatabase.getDb();
            SQLiteStatement statement = db.compileStatement(sql);
            db.beginTransaction();
            try {
                PreparedStatement prepared = new PreparedStatement(statement);
                for (T object : objects) {
                    statement.clearBindings();
                    boolean autoIncrement = mBinding.isAutoIncrement(object);
                    for (int i = 0; i < fields.length; i++) {
                        if (autoIncrement && fields[i].isAutoIncrement()) {
                            statement.bindNull(i + 1);
                        } else {
                            mBinding.bindField(object, fields[i], i + 1, prepared);
                        }
                    }
                    long rowId = statement.executeInsert();
                    if (autoIncrement) {
                        mBinding.setLastInsertRowId(object, rowId);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                statement.close();
            }
            return null;
        });
    }

    public void insertOrReplaceObject(T object) {
        insert(Collections.singletonList(object), "INSERT OR REPLACE");
    }

    public void insertOrReplaceObjects(Collection<? extends T> objects) {
        insert(objects, "INSERT OR REPLACE");
    }

    // ---------------------------------------------------------------- delete

    public void deleteObjects() {
        deleteObjects(null);
    }

    public void deleteObjects(Expression condition) {
        String sql = "DELETE FROM " + Column.quote(mName) + where(condition);
        mDatabase.run(sql, () -> {
            mDatabase.getDb().execSQL(sql, condition == null ? new Object[0] : condition.getArgs().toArray());
            return null;
        });
    }

    // ---------------------------------------------------------------- select

    private List<T> select(Expression condition, String limit) {
        Field<T>[] fields = mBinding.allBindingFields();
        String sql = "SELECT " + columns(fields) + " FROM " + Column.quote(mName) + where(condition) + limit;
        return mDatabase.run(sql, () -> {
            List<T> objects = new ArrayList<>();
            // Query arguments are passed as strings from getStringArgs(), while delete and update
            // pass the typed values from getArgs(); WCDB binds typed values in every case.
            try (Cursor cursor = mDatabase.getDb().rawQuery(sql,
                    condition == null ? null : condition.getStringArgs())) {
                PreparedStatement prepared = new PreparedStatement(cursor);
                while (cursor.moveToNext()) {
                    objects.add(mBinding.extractObject(fields, prepared, mBinding.bindingType()));
                }
            }
            return objects;
        });
    }

    public T getFirstObject(Expression condition) {
        List<T> objects = select(condition, " LIMIT 1");
        return objects.isEmpty() ? null : objects.get(0);
    }

    public List<T> getAllObjects() {
        return select(null, "");
    }

    public List<T> getAllObjects(Expression condition) {
        return select(condition, "");
    }

    // ---------------------------------------------------------------- update

    public void updateRow(Value[] values, Column[] columns, Expression condition) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(Column.quote(mName)).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? "" : ", ").append(columns[i].getDescription()).append(" = ?");
            args.add(values[i] == null ? null : values[i].getValue());
        }
        sql.append(where(condition));
        if (condition != null) {
            args.addAll(condition.getArgs());
        }
        String text = sql.toString();
        mDatabase.run(text, () -> {
            mDatabase.getDb().execSQL(text, args.toArray());
            return null;
        });
    }

    public void updateValue(long value, Column column, Expression condition) {
        updateRow(new Value[]{new Value(value)}, new Column[]{column}, condition);
    }

    public void updateValue(String value, Column column, Expression condition) {
        updateRow(new Value[]{new Value(value)}, new Column[]{column}, condition);
    }
}
