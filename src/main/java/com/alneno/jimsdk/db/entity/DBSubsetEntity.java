/*
 * Maps SubsetEntity objects to and from a six-column WCDB table keyed by the text column ugUuid.
 * One shared Binding, filled by the static block, holds the schema. bindField writes one field
 * into a statement parameter, and extractObject rebuilds an object from a result row. Both choose
 * the entity field by the numeric id carried by each Field constant, so ids 1 to 6 must match the
 * switch cases. The column definitions are added in the same order as allFields returns them.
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
 * WCDB table binding for {@link SubsetEntity}.
 */
public class DBSubsetEntity implements TableBinding<SubsetEntity> {
     private static final Binding baseBinding = new Binding();
     /**
      * Must be initialised before the Field constants below, which pass it to their constructors
      * during static initialisation.
      */
     public static final DBSubsetEntity INSTANCE = new DBSubsetEntity();
     /**
      * The final true flag is set only here, matching the PRIMARY KEY constraint the static block
      * adds for this column.
      */
     public static final Field<SubsetEntity> ugUuid = new Field<SubsetEntity>(StringScrambler.scramble("").intern(), INSTANCE, 1, false, true);
     public static final Field<SubsetEntity> ugName = new Field<SubsetEntity>(StringScrambler.scramble("").intern(), INSTANCE, 2, false, false);
     public static final Field<SubsetEntity> ugUpdateDateTime = new Field<SubsetEntity>(StringScrambler.scramble("").intern(), INSTANCE, 3, false, false);
     public static final Field<SubsetEntity> ugOrder = new Field<SubsetEntity>(StringScrambler.scramble("").intern(), INSTANCE, 4, false, false);
     public static final Field<SubsetEntity> ugType = new Field<SubsetEntity>(StringScrambler.scramble("").intern(), INSTANCE, 5, false, false);
     public static final Field<SubsetEntity> delFlag = new Field<SubsetEntity>(StringScrambler.scramble("").intern(), INSTANCE, 6, false, false);
     static {
        // ugUuid is TEXT, PRIMARY KEY and NOT NULL. bindField binds a null ugUuid as NULL, which
        // SQLite rejects for this column.
        ColumnDef ugUuidDef = new ColumnDef(ugUuid, ColumnType.Text);
        ugUuidDef.constraint(new ColumnConstraint().primaryKey());
        ugUuidDef.constraint(new ColumnConstraint().notNull());
        baseBinding.addColumnDef(ugUuidDef);
        baseBinding.addColumnDef(new ColumnDef(ugName, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(ugUpdateDateTime, ColumnType.Text));
        // ugOrder is INTEGER but held as a long, so it goes through bindInteger and getLong;
        // ugType and delFlag are int.
        baseBinding.addColumnDef(new ColumnDef(ugOrder, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(ugType, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(delFlag, ColumnType.Integer));
     }
     public static Field<SubsetEntity>[] allFields() {
        return new Field[]{ugUuid, ugName, ugUpdateDateTime, ugOrder, ugType, delFlag};
     }
     @Override
     public Field<SubsetEntity>[] allBindingFields() {
        return new Field[]{ugUuid, ugName, ugUpdateDateTime, ugOrder, ugType, delFlag};
     }
     @Override
     public Binding baseBinding() {
        return baseBinding;
     }
     @Override
     public boolean isAutoIncrement(SubsetEntity object) {
        return false;
     }
     @Override
     public void setLastInsertRowId(SubsetEntity object, long rowid) {}
     @Override
     public void bindField(SubsetEntity object, Field<SubsetEntity> field, int index, PreparedStatement statement) {
        switch (field.getFieldId()) {
        case 1: {
            String value = object.ugUuid;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        case 2: {
            String value = object.ugName;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        case 3: {
            String value = object.ugUpdateDateTime;
            if(null != value) {
                statement.bindText(value, index);
            } else {
                statement.bindNull(index);
            }
            break;
        }
        case 4: {
            long value = object.ugOrder;
            statement.bindInteger(value, index);
            break;
        }
        case 5: {
            int value = object.ugType;
            statement.bindInteger(value, index);
            break;
        }
        case 6: {
            int value = object.delFlag;
            statement.bindInteger(value, index);
            break;
        }
        default: {
            break;
        }
        }
    }
    @Override
    public Class<SubsetEntity> bindingType() {
        return SubsetEntity.class;
    }
    @Override
    public <R extends SubsetEntity> R extractObject(Field<SubsetEntity>[] fields, PreparedStatement statement, Class<R> tClass) throws ReflectiveOperationException {
        // Needs an accessible no-argument constructor on tClass; a reflective failure surfaces as
        // the declared ReflectiveOperationException.
        final R object = tClass.newInstance();
        // Column index follows the fields array, not the field ids. With fields {ugOrder, ugName},
        // column 0 fills ugOrder via getLong and column 1 fills ugName.
        int index = 0;
        for (Field<SubsetEntity> field : fields) {
            switch (field.getFieldId()) {
            case 1: {
                // NULL text columns are skipped, so the field keeps the value set by the
                // constructor. The integer columns below have no such check.
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.ugUuid = value;
                }
                break;
            }
            case 2: {
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.ugName = value;
                }
                break;
            }
            case 3: {
                if(statement.getColumnType(index) != ColumnType.Null) {
                    final String value = statement.getText(index);
                    object.ugUpdateDateTime = value;
                }
                break;
            }
            case 4: {
                final long value = statement.getLong(index);
                object.ugOrder = value;
                break;
            }
            case 5: {
                final int value = statement.getInt(index);
                object.ugType = value;
                break;
            }
            case 6: {
                final int value = statement.getInt(index);
                object.delFlag = value;
                break;
            }
            default: {
                break;
            }
            }
            // Counts every entry, including unknown ids, keeping each later field on its own
            // column.
            ++index;
        }
        return object;
    }
}
