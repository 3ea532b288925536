/*
 * Maps FriendApplyEntity objects to a four-column table through WCDB's TableBinding. The Field
 * constants carry ids 1 to 4. The static block builds their column definitions into one shared
 * Binding, keyed by the text column hashKey. bindField and extractObject switch on those ids to
 * move values to and from a PreparedStatement. Every member is null-checked in both directions, so
 * a null member is stored as NULL and a NULL column leaves the member unset.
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
 * 好友申请的实体
 * */
public class DBFriendApplyEntity implements TableBinding<FriendApplyEntity> {
    private static final Binding baseBinding = new Binding();
    /**
     * Declared before the fields, because each of them passes it to its constructor.
     */
    public static final DBFriendApplyEntity INSTANCE = new DBFriendApplyEntity();

    /**
     * Id 1 is the only field given a final true, which pairs with the primary-key constraint on
     * hashKey in the static block.
     */
    public static final Field<FriendApplyEntity> hashKey = new Field<>(StringScrambler.scramble(
            "").intern(), INSTANCE, 1, false, true);

    public static final Field<FriendApplyEntity> beStatus = new Field<>(StringScrambler.scramble(
            "").intern(), INSTANCE, 2, false, false);

    /**
     * Stored in a Text column and bound and read as text, not as a number.
     */
    public static final Field<FriendApplyEntity> latestUpdateTime = new Field<>(StringScrambler.scramble(
            "").intern(), INSTANCE, 3, false, false);


    public static final Field<FriendApplyEntity> isRead = new Field<>(StringScrambler.scramble(
            "").intern(), INSTANCE, 4, false, false);

    static {
        // Runs after the four fields above are set, because static initializers run in textual
        // order. hashKey becomes a required, unique text key.
        ColumnDef hashKeyDef = new ColumnDef(hashKey, ColumnType.Text);
        hashKeyDef.constraint(new ColumnConstraint().primaryKey());
        hashKeyDef.constraint(new ColumnConstraint().notNull());
        baseBinding.addColumnDef(hashKeyDef);
        baseBinding.addColumnDef(new ColumnDef(beStatus, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(latestUpdateTime, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(isRead, ColumnType.Integer));
    }

    /**
     * Returns a new array in id order on each call. Keep it in step with allBindingFields and the
     * static block.
     */
    public static Field<FriendApplyEntity>[] allFields() {
        return new Field[]{
                hashKey,
                beStatus,
                latestUpdateTime,
                isRead
        };
    }

    @Override
    public Field<FriendApplyEntity>[] allBindingFields() {
        return new Field[]{
                hashKey,
                beStatus,
                latestUpdateTime,
                isRead
        };
    }

    @Override
    public Binding baseBinding() {
        return baseBinding;
    }

    @Override
    public void bindField(FriendApplyEntity object, Field<FriendApplyEntity> field, int index, PreparedStatement statement) {
        // The caller picks the parameter position index. A null member binds NULL, and an id with
        // no case binds nothing.
        switch (field.getFieldId()) {
            case 1:
                if (object.hashKey != null) {
                    statement.bindText(object.hashKey, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 2:
                if (object.beStatus != null) {
                    statement.bindDouble(object.beStatus, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 3:
                if (object.latestUpdateTime != null) {
                    statement.bindText(object.latestUpdateTime, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 4:
                if (object.isRead != null) {
                    statement.bindDouble(object.isRead, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Class<FriendApplyEntity> bindingType() {
        return FriendApplyEntity.class;
    }

    @Override
    public <R extends FriendApplyEntity> R extractObject(Field<FriendApplyEntity>[] fields, PreparedStatement statement, Class<R> type) throws ReflectiveOperationException {
        // Each value is read from the column whose position matches the field's position in
        // fields. A NULL column leaves that member at its initial value, and index advances even
        // for ids with no case.
        R object = type.newInstance();
        int index = 0;
        for (Field<FriendApplyEntity> field : fields) {
            switch (field.getFieldId()) {
                case 1:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.hashKey = statement.getText(index);
                    }
                    break;
                case 2:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.beStatus = statement.getInt(index);
                    }
                    break;
                case 3:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.latestUpdateTime = statement.getText(index);
                    }
                    break;
                case 4:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.isRead = statement.getInt(index);
                    }
                    break;
                default:
                    break;
            }
            index++;
        }
        return object;
    }

    /**
     * Always false: the key is the text hashKey, so no generated row id is expected back.
     */
    @Override
    public boolean isAutoIncrement(FriendApplyEntity object) {
        return false;
    }

    /**
     * Ignores value, so the inserted row id is not kept on the entity.
     */
    @Override
    public void setLastInsertRowId(FriendApplyEntity object, long value) {

    }
}
