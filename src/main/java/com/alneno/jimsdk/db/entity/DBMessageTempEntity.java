/*
 * Maps MessageTempEntity objects to and from a two-column WCDB table, following the same pattern
 * as the other bindings. A shared Binding is built in the static block, bindField writes a field
 * into a statement parameter, and extractObject reads a row back, with both methods switching on
 * field id. The primary key is fp, the second column, while chatId is a plain TEXT column that may
 * hold NULL.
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
 * WCDB table binding for {@link MessageTempEntity}.
 */
public class DBMessageTempEntity implements TableBinding<MessageTempEntity> {
     private static final Binding baseBinding = new Binding();
     /**
      * Must stay above the two Field constants, which receive it while static fields are still
      * initialising in text order.
      */
     public static final DBMessageTempEntity INSTANCE = new DBMessageTempEntity();
     public static final Field<MessageTempEntity> chatId = new Field<MessageTempEntity>(StringScrambler.scramble("").intern(), INSTANCE, 1, false, false);
     /**
      * Id 2 is matched by both switches. The final true flag marks this as the primary-key field,
      * in step with the constraints added below.
      */
     public static final Field<MessageTempEntity> fp = new Field<MessageTempEntity>(StringScrambler.scramble("").intern(), INSTANCE, 2, false, true);
     static {
        baseBinding.addColumnDef(new ColumnDef(chatId, ColumnType.Text));
        // fp is TEXT, PRIMARY KEY and NOT NULL, so binding a null fp writes NULL and SQLite
        // rejects the row.
        ColumnDef fpDef = new ColumnDef(fp, ColumnType.Text);
        fpDef.constraint(new ColumnConstraint().primaryKey());
        fpDef.constraint(new ColumnConstraint().notNull());
        baseBinding.addColumnDef(fpDef);
     }
     public static Field<MessageTempEntity>[] allFields() {
        return new Field[]{chatId, fp};
     }
     @Override
     public Field<MessageTempEntity>[] allBindingFields() {
        return new Field[]{chatId, fp};
     }
     @Override
     public Binding baseBinding() {
        return baseBinding;
     }
     @Override
     public boolean isAutoIncrement(MessageTempEntity object) {
        return false;
     }
     @Override
     public void setLastInsertRowId(MessageTempEntity object, long rowid) {}
     @Override
     public void bindField(MessageTempEntity object, Field<MessageTempEntity> field, int index, PreparedStatement statement) {
        switch (field.getFieldId()) {
        case 1: {
            String value = object.chatId;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        case 2: {
            String value = object.fp;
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
    public Class<MessageTempEntity> bindingType() {
        return MessageTempEntity.class;
    }
    @Override
    public <R extends MessageTempEntity> R extractObject(Field<MessageTempEntity>[] fields, PreparedStatement statement, Class<R> tClass) throws ReflectiveOperationException {
        final R object = tClass.newInstance();
        // Column position follows the order of fields, not the field ids. With fields {fp,
        // chatId}, column 0 fills fp and column 1 fills chatId. NULL columns are skipped, leaving
        // the constructor's value in place.
        int index = 0;
        for (Field<MessageTempEntity> field : fields) {
            switch (field.getFieldId()) {
            case 1: {
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.chatId = value;
                }
                break;
            }
            case 2: {
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.fp = value;
                }
                break;
            }
            default: {
                break;
            }
            }
            ++index;
        }
        return object;
    }
}
