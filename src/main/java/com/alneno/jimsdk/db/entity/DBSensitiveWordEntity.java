/*
 * Maps SensitiveWordEntity objects to and from a seven-column WCDB table keyed by a numeric id.
 * The static block fills the shared Binding with the column types. bindField and extractObject
 * convert single fields by switching on the id given to each Field constant, so ids 1 to 7 must
 * match the cases in both methods. The key is an INTEGER column bound from a long, and the
 * database never assigns it.
 */
package com.alneno.jimsdk.db.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.wcdb.core.PreparedStatement;
import com.tencent.wcdb.orm.Binding;
import com.tencent.wcdb.orm.Field;
import com.tencent.wcdb.orm.TableBinding;
import com.tencent.wcdb.winq.ColumnConstraint;
import com.tencent.wcdb.winq.ColumnDef;
import com.tencent.wcdb.winq.ColumnType;

/**
 * WCDB table binding for {@link SensitiveWordEntity}.
 */
public class DBSensitiveWordEntity implements TableBinding<SensitiveWordEntity> {
     private static final Binding baseBinding = new Binding();
     /**
      * Initialised before the Field constants that take it as their owning binding; reordering
      * would give them null.
      */
     public static final DBSensitiveWordEntity INSTANCE = new DBSensitiveWordEntity();
     /**
      * The final true flag appears only on this field, the one declared primary key below.
      */
     public static final Field<SensitiveWordEntity> id = new Field<SensitiveWordEntity>(StringScrambler.scramble("").intern(), INSTANCE, 1, false, true);
     public static final Field<SensitiveWordEntity> filterType = new Field<SensitiveWordEntity>(StringScrambler.scramble("").intern(), INSTANCE, 2, false, false);
     public static final Field<SensitiveWordEntity> sceneType = new Field<SensitiveWordEntity>(StringScrambler.scramble("").intern(), INSTANCE, 3, false, false);
     public static final Field<SensitiveWordEntity> status = new Field<SensitiveWordEntity>(StringScrambler.scramble("").intern(), INSTANCE, 4, false, false);
     public static final Field<SensitiveWordEntity> updateTime = new Field<SensitiveWordEntity>(StringScrambler.scramble("").intern(), INSTANCE, 5, false, false);
     public static final Field<SensitiveWordEntity> wordText = new Field<SensitiveWordEntity>(StringScrambler.scramble("").intern(), INSTANCE, 6, false, false);
     public static final Field<SensitiveWordEntity> server = new Field<SensitiveWordEntity>(StringScrambler.scramble("").intern(), INSTANCE, 7, false, false);
     static {
        // id is INTEGER, PRIMARY KEY and NOT NULL. Because it is bound from a primitive long, it
        // is never bound as NULL, and an id holding 0 is written as key 0.
        ColumnDef idDef = new ColumnDef(id, ColumnType.Integer);
        idDef.constraint(new ColumnConstraint().primaryKey());
        idDef.constraint(new ColumnConstraint().notNull());
        baseBinding.addColumnDef(idDef);
        baseBinding.addColumnDef(new ColumnDef(filterType, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(sceneType, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(status, ColumnType.Integer));
        // updateTime is declared TEXT, not INTEGER, so bindField and extractObject move it as a
        // String.
        baseBinding.addColumnDef(new ColumnDef(updateTime, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(wordText, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(server, ColumnType.Text));
     }
     public static Field<SensitiveWordEntity>[] allFields() {
        return new Field[]{id, filterType, sceneType, status, updateTime, wordText, server};
     }
     @Override
     public Field<SensitiveWordEntity>[] allBindingFields() {
        return new Field[]{id, filterType, sceneType, status, updateTime, wordText, server};
     }
     @Override
     public Binding baseBinding() {
        return baseBinding;
     }
     @Override
     public boolean isAutoIncrement(SensitiveWordEntity object) {
        return false;
     }
     @Override
     public void setLastInsertRowId(SensitiveWordEntity object, long rowid) {}
     @Override
     public void bindField(SensitiveWordEntity object, Field<SensitiveWordEntity> field, int index, PreparedStatement statement) {
        switch (field.getFieldId()) {
        case 1: {
            long value = object.id;
            statement.bindInteger(value, index);
            break;
        }
        case 2: {
            int value = object.filterType;
            statement.bindInteger(value, index);
            break;
        }
        case 3: {
            int value = object.sceneType;
            statement.bindInteger(value, index);
            break;
        }
        case 4: {
            int value = object.status;
            statement.bindInteger(value, index);
            break;
        }
        case 5: {
            String value = object.updateTime;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        case 6: {
            String value = object.wordText;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        case 7: {
            String value = object.server;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        default: {
            break;
        }
        }
    }
    @Override
    public Class<SensitiveWordEntity> bindingType() {
        return SensitiveWordEntity.class;
    }
    @Override
    public <R extends SensitiveWordEntity> R extractObject(Field<SensitiveWordEntity>[] fields, PreparedStatement statement, Class<R> tClass) throws ReflectiveOperationException {
        // Requires an accessible no-argument constructor on tClass; reflective failures propagate
        // as the declared exception.
        final R object = tClass.newInstance();
        // index is the column position, advanced once per entry in fields, so the statement's
        // result columns must appear in the same order as that array.
        int index = 0;
        for (Field<SensitiveWordEntity> field : fields) {
            switch (field.getFieldId()) {
            case 1: {
                // Numeric columns are read with no NULL check, so whatever getLong or getInt
                // returns for a NULL is stored. id uses getLong to match its long field.
                final long value = statement.getLong(index);
                object.id = value;
                break;
            }
            case 2: {
                final int value = statement.getInt(index);
                object.filterType = value;
                break;
            }
            case 3: {
                final int value = statement.getInt(index);
                object.sceneType = value;
                break;
            }
            case 4: {
                final int value = statement.getInt(index);
                object.status = value;
                break;
            }
            case 5: {
                // Text columns that are NULL are skipped, leaving the field at its constructed
                // value.
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.updateTime = value;
                }
                break;
            }
            case 6: {
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.wordText = value;
                }
                break;
            }
            case 7: {
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.server = value;
                }
                break;
            }
            default: {
                break;
            }
            }
            // Advances even for ids with no case, keeping later fields aligned with their columns.
            ++index;
        }
        return object;
    }
}
