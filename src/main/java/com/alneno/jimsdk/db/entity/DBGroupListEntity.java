/*
 * Maps GroupListEntity objects to and from rows of a ten-column WCDB table. The static block
 * builds one shared Binding that declares each column's type and marks groupId as a NOT NULL
 * primary key. bindField writes one object field into a prepared-statement parameter, and
 * extractObject rebuilds an object from a result row. Both methods dispatch on the numeric id
 * given to each Field, so ids 1 to 10 must stay in step with the switch cases. No row id is
 * generated or copied back, so callers supply groupId themselves.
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
 * WCDB table binding for {@link GroupListEntity}.
 */
public class DBGroupListEntity implements TableBinding<GroupListEntity> {
     /**
      * Shared column schema returned by baseBinding(). It stays empty until the static block below
      * has added all ten column definitions.
      */
     private static final Binding baseBinding = new Binding();
     /**
      * Declared before the Field constants because each of them passes INSTANCE to its
      * constructor. Static fields initialise in text order, so moving this line below them would
      * hand them null.
      */
     public static final DBGroupListEntity INSTANCE = new DBGroupListEntity();
     /**
      * Field id 1 is the value both switch statements match on. The final true flag is set only
      * here, on the column the static block declares primary key.
      */
     public static final Field<GroupListEntity> groupId = new Field<GroupListEntity>(StringScrambler.scramble("").intern(), INSTANCE, 1, false, true);
     public static final Field<GroupListEntity> groupName = new Field<GroupListEntity>(StringScrambler.scramble("").intern(), INSTANCE, 2, false, false);
     public static final Field<GroupListEntity> groupAvatar = new Field<GroupListEntity>(StringScrambler.scramble("").intern(), INSTANCE, 3, false, false);
     public static final Field<GroupListEntity> pinyin = new Field<GroupListEntity>(StringScrambler.scramble("").intern(), INSTANCE, 4, false, false);
     public static final Field<GroupListEntity> jianpin = new Field<GroupListEntity>(StringScrambler.scramble("").intern(), INSTANCE, 5, false, false);
     public static final Field<GroupListEntity> word = new Field<GroupListEntity>(StringScrambler.scramble("").intern(), INSTANCE, 6, false, false);
     public static final Field<GroupListEntity> groupStatus = new Field<GroupListEntity>(StringScrambler.scramble("").intern(), INSTANCE, 7, false, false);
     public static final Field<GroupListEntity> msgTop = new Field<GroupListEntity>(StringScrambler.scramble("").intern(), INSTANCE, 8, false, false);
     public static final Field<GroupListEntity> msgNoPromt = new Field<GroupListEntity>(StringScrambler.scramble("").intern(), INSTANCE, 9, false, false);
     public static final Field<GroupListEntity> leaveGroupStatus = new Field<GroupListEntity>(StringScrambler.scramble("").intern(), INSTANCE, 10, false, false);
     static {
        // Runs after every Field above exists, since each ColumnDef is built from one. groupId is
        // TEXT, PRIMARY KEY and NOT NULL, so SQLite rejects a row whose groupId binds as NULL.
        ColumnDef groupIdDef = new ColumnDef(groupId, ColumnType.Text);
        groupIdDef.constraint(new ColumnConstraint().primaryKey());
        groupIdDef.constraint(new ColumnConstraint().notNull());
        baseBinding.addColumnDef(groupIdDef);
        baseBinding.addColumnDef(new ColumnDef(groupName, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(groupAvatar, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(pinyin, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(jianpin, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(word, ColumnType.Text));
        // The last four columns are INTEGER and hold int fields, which bindField writes
        // unconditionally and never as NULL.
        baseBinding.addColumnDef(new ColumnDef(groupStatus, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(msgTop, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(msgNoPromt, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(leaveGroupStatus, ColumnType.Integer));
     }
     /**
      * Returns a new array on each call, in the same order as the column definitions, so a caller
      * may change it without affecting other callers.
      */
     public static Field<GroupListEntity>[] allFields() {
        return new Field[]{groupId, groupName, groupAvatar, pinyin, jianpin, word, groupStatus, msgTop, msgNoPromt, leaveGroupStatus};
     }
     @Override
     public Field<GroupListEntity>[] allBindingFields() {
        return new Field[]{groupId, groupName, groupAvatar, pinyin, jianpin, word, groupStatus, msgTop, msgNoPromt, leaveGroupStatus};
     }
     @Override
     public Binding baseBinding() {
        return baseBinding;
     }
     @Override
     public boolean isAutoIncrement(GroupListEntity object) {
        return false;
     }
     @Override
     public void setLastInsertRowId(GroupListEntity object, long rowid) {}
     @Override
     public void bindField(GroupListEntity object, Field<GroupListEntity> field, int index, PreparedStatement statement) {
        switch (field.getFieldId()) {
        case 1: {
            String value = object.groupId;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        case 2: {
            String value = object.groupName;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        case 3: {
            String value = object.groupAvatar;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        case 4: {
            String value = object.pinyin;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        case 5: {
            String value = object.jianpin;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        case 6: {
            String value = object.word;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        case 7: {
            int value = object.groupStatus;
            statement.bindInteger(value, index);
            break;
        }
        case 8: {
            int value = object.msgTop;
            statement.bindInteger(value, index);
            break;
        }
        case 9: {
            int value = object.msgNoPromt;
            statement.bindInteger(value, index);
            break;
        }
        case 10: {
            int value = object.leaveGroupStatus;
            statement.bindInteger(value, index);
            break;
        }
        // An id with no case binds nothing, so that parameter gets no value from this call.
        default: {
            break;
        }
        }
    }
    @Override
    public Class<GroupListEntity> bindingType() {
        return GroupListEntity.class;
    }
    @Override
    public <R extends GroupListEntity> R extractObject(Field<GroupListEntity>[] fields, PreparedStatement statement, Class<R> tClass) throws ReflectiveOperationException {
        // Needs an accessible no-argument constructor on tClass. A reflective failure here is
        // thrown to the caller as the declared ReflectiveOperationException.
        final R object = tClass.newInstance();
        // index tracks the result column matching each entry of fields, so the statement's columns
        // must come in the same order as the array. For fields {groupName, groupId}, column 0 goes
        // to groupName and column 1 to groupId.
        int index = 0;
        for (Field<GroupListEntity> field : fields) {
            switch (field.getFieldId()) {
            case 1: {
                // A NULL text column is skipped, so the field keeps whatever value the new object
                // was constructed with.
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.groupId = value;
                }
                break;
            }
            case 2: {
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.groupName = value;
                }
                break;
            }
            case 3: {
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.groupAvatar = value;
                }
                break;
            }
            case 4: {
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.pinyin = value;
                }
                break;
            }
            case 5: {
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.jianpin = value;
                }
                break;
            }
            case 6: {
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.word = value;
                }
                break;
            }
            case 7: {
                // Integer columns are read without a NULL check, so whatever getInt returns for a
                // NULL column is stored.
                final int value = statement.getInt(index);
                object.groupStatus = value;
                break;
            }
            case 8: {
                final int value = statement.getInt(index);
                object.msgTop = value;
                break;
            }
            case 9: {
                final int value = statement.getInt(index);
                object.msgNoPromt = value;
                break;
            }
            case 10: {
                final int value = statement.getInt(index);
                object.leaveGroupStatus = value;
                break;
            }
            default: {
                break;
            }
            }
            // Incremented for every entry, including ids with no case, so later fields stay
            // aligned with their columns.
            ++index;
        }
        return object;
    }
}
