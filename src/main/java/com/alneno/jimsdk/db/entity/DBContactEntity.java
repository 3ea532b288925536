/*
 * Maps ContactEntity objects to a database table through WCDB's TableBinding interface. Each of
 * the 26 Field constants pairs a column with an id from 1 to 26. The static block turns those
 * fields into column definitions held in one shared Binding, keyed by the text column
 * friendUserUID. bindField and extractObject switch on the same ids to move values between an
 * entity and a PreparedStatement. Text columns carry nulls both ways, while integer columns are
 * bound and read without a null check. All state is static and is set once, when the class is
 * initialized.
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

public class DBContactEntity implements TableBinding<ContactEntity> {
    /**
     * Holds the column definitions filled in by the static block below. baseBinding() hands out
     * this one object on every call, so the schema is built only once per class load.
     */
    private static final Binding baseBinding = new Binding();

    /**
     * Must be initialized before the Field constants below, because each of them passes INSTANCE
     * to its constructor. If it were declared after them, they would receive null during static
     * initialization.
     */
    public static final DBContactEntity INSTANCE = new DBContactEntity();

    /**
     * The third argument is the id that bindField and extractObject read back through getFieldId,
     * so ids must stay unique and match the switch cases. The final true is given only to this
     * field, in line with the primary-key constraint placed on its column in the static block.
     */
    public static final Field<ContactEntity> friendUserUID = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 1, false, true);

    public static final Field<ContactEntity> nickname = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 2, false, false);

    public static final Field<ContactEntity> remarks = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 3, false, false);

    public static final Field<ContactEntity> descRemark = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 4, false, false);

    public static final Field<ContactEntity> userName = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 5, false, false);

    public static final Field<ContactEntity> avatar = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 6, false, false);

    /**
     * Integer column bound with bindInteger and no null branch. The same holds for msgNoPromt,
     * disableStatus, userType, onlineStatus, status, roleId, userSessionStatus and updateTime.
     */
    public static final Field<ContactEntity> msgTop = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 7, false, false);

    public static final Field<ContactEntity> msgNoPromt = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 8, false, false);

    public static final Field<ContactEntity> pinyin = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 9, false, false);

    public static final Field<ContactEntity> jianpin = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 10, false, false);

    public static final Field<ContactEntity> word = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 11, false, false);

    public static final Field<ContactEntity> disableStatus = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 12, false, false);

    public static final Field<ContactEntity> userType = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 13, false, false);

    public static final Field<ContactEntity> onlineStatus = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 14, false, false);

    /**
     * Text column, so a null member is stored as SQL NULL, and reading a NULL back leaves the
     * member unset.
     */
    public static final Field<ContactEntity> ugUuid = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 15, false, false);

    public static final Field<ContactEntity> roleName = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 16, false, false);

    public static final Field<ContactEntity> roleNameEn = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 17, false, false);

    public static final Field<ContactEntity> headWearUrl = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 18, false, false);

    public static final Field<ContactEntity> status = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 19, false, false);

    public static final Field<ContactEntity> roleId = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 20, false, false);

    public static final Field<ContactEntity> userSessionStatus = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 21, false, false);

    /**
     * This is the only field that extractObject reads with getLong instead of getInt, so it keeps
     * the full 64-bit range of the column when loaded.
     */
    public static final Field<ContactEntity> updateTime = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 22, false, false);

    public static final Field<ContactEntity> nicknamePinyin = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 23, false, false);

    public static final Field<ContactEntity> remarksPinyin = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 24, false, false);

    public static final Field<ContactEntity> latestIp = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 25, false, false);

    public static final Field<ContactEntity> latestArea = new Field<>(StringScrambler.scramble("").intern(), INSTANCE, 26, false, false);

    static {
        // This block runs after every Field constant above has been initialized, because static
        // initializers execute in textual order. Moved above them, it would pass null fields to
        // ColumnDef.
        ColumnDef friendUserUIDDef = new ColumnDef(friendUserUID, ColumnType.Text);
        // Primary key together with not null makes friendUserUID a required, unique text key. Rows
        // are identified by it rather than by a generated id, which is why isAutoIncrement returns
        // false.
        friendUserUIDDef.constraint(new ColumnConstraint().primaryKey());
        friendUserUIDDef.constraint(new ColumnConstraint().notNull());
        baseBinding.addColumnDef(friendUserUIDDef);
        // The remaining columns take no constraints, so they accept NULL. Their declared types
        // should agree with the bind and get calls chosen for the same id in bindField and
        // extractObject.
        baseBinding.addColumnDef(new ColumnDef(nickname, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(remarks, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(descRemark, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(userName, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(avatar, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(msgTop, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(msgNoPromt, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(pinyin, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(jianpin, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(word, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(disableStatus, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(userType, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(onlineStatus, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(ugUuid, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(roleName, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(roleNameEn, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(headWearUrl, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(status, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(roleId, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(userSessionStatus, ColumnType.Integer));
        // Declared Integer, yet extractObject reads this column with getLong, unlike the other
        // integer columns.
        baseBinding.addColumnDef(new ColumnDef(updateTime, ColumnType.Integer));
        baseBinding.addColumnDef(new ColumnDef(nicknamePinyin, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(remarksPinyin, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(latestIp, ColumnType.Text));
        baseBinding.addColumnDef(new ColumnDef(latestArea, ColumnType.Text));
    }

    /**
     * Lists the fields in id order, 1 to 26. A fresh array is built on each call, so a caller that
     * changes the result cannot affect what later callers receive.
     */
    public static Field<ContactEntity>[] allFields() {
        return new Field[]{
                friendUserUID,
                nickname,
                remarks,
                descRemark,
                userName,
                avatar,
                msgTop,
                msgNoPromt,
                pinyin,
                jianpin,
                word,
                disableStatus,
                userType,
                onlineStatus,
                ugUuid,
                roleName,
                roleNameEn,
                headWearUrl,
                status,
                roleId,
                userSessionStatus,
                updateTime,
                nicknamePinyin,
                remarksPinyin,
                latestIp,
                latestArea,
        };
    }

    /**
     * Same list and order as allFields, supplied for the TableBinding contract. A new column needs
     * a Field constant, a ColumnDef in the static block, an entry in both arrays and a case in
     * both switch statements.
     */
    @Override
    public Field<ContactEntity>[] allBindingFields() {
        return new Field[]{
                friendUserUID,
                nickname,
                remarks,
                descRemark,
                userName,
                avatar,
                msgTop,
                msgNoPromt,
                pinyin,
                jianpin,
                word,
                disableStatus,
                userType,
                onlineStatus,
                ugUuid,
                roleName,
                roleNameEn,
                headWearUrl,
                status,
                roleId,
                userSessionStatus,
                updateTime,
                nicknamePinyin,
                remarksPinyin,
                latestIp,
                latestArea,
        };
    }

    /**
     * Returns the shared Binding filled by the static block, so every caller sees the same column
     * definitions.
     */
    @Override
    public Binding baseBinding() {
        return baseBinding;
    }

    /**
     * Writes one member of object into statement at parameter position index, which the caller
     * chooses. The field's id selects both the member and the bind call. For example, for nickname
     * at index 2, a null nickname binds NULL at 2, and otherwise its text is bound there.
     */
    @Override
    public void bindField(ContactEntity object, Field<ContactEntity> field, int index, PreparedStatement statement) {
        // An id with no matching case falls to default and binds nothing, leaving that parameter
        // untouched.
        switch (field.getFieldId()) {
            case 1:
                if (object.friendUserUID != null) {
                    statement.bindText(object.friendUserUID, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 2:
                if (object.nickname != null) {
                    statement.bindText(object.nickname, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 3:
                if (object.remarks != null) {
                    statement.bindText(object.remarks, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 4:
                if (object.descRemark != null) {
                    statement.bindText(object.descRemark, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 5:
                if (object.userName != null) {
                    statement.bindText(object.userName, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 6:
                if (object.avatar != null) {
                    statement.bindText(object.avatar, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 7:
                // No null branch: the member is bound as an integer as it stands.
                statement.bindInteger(object.msgTop, index);
                break;
            case 8:
                statement.bindInteger(object.msgNoPromt, index);
                break;
            case 9:
                if (object.pinyin != null) {
                    statement.bindText(object.pinyin, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 10:
                if (object.jianpin != null) {
                    statement.bindText(object.jianpin, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 11:
                if (object.word != null) {
                    statement.bindText(object.word, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 12:
                statement.bindInteger(object.disableStatus, index);
                break;
            case 13:
                statement.bindInteger(object.userType, index);
                break;
            case 14:
                statement.bindInteger(object.onlineStatus, index);
                break;
            case 15:
                if (object.ugUuid != null) {
                    statement.bindText(object.ugUuid, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 16:
                if (object.roleName != null) {
                    statement.bindText(object.roleName, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 17:
                if (object.roleNameEn != null) {
                    statement.bindText(object.roleNameEn, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 18:
                if (object.headWearUrl != null) {
                    statement.bindText(object.headWearUrl, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 19:
                statement.bindInteger(object.status, index);
                break;
            case 20:
                statement.bindInteger(object.roleId, index);
                break;
            case 21:
                statement.bindInteger(object.userSessionStatus, index);
                break;
            case 22:
                // Bound with bindInteger even though extractObject reads this column back with
                // getLong.
                statement.bindInteger(object.updateTime, index);
                break;
            case 23:
                if (object.nicknamePinyin != null) {
                    statement.bindText(object.nicknamePinyin, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 24:
                if (object.remarksPinyin != null) {
                    statement.bindText(object.remarksPinyin, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 25:
                if (object.latestIp != null) {
                    statement.bindText(object.latestIp, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            case 26:
                if (object.latestArea != null) {
                    statement.bindText(object.latestArea, index);
                } else {
                    statement.bindNull(index);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Class<ContactEntity> bindingType() {
        return ContactEntity.class;
    }

    /**
     * Builds one entity from the current row of statement. type needs a no-argument constructor
     * that newInstance can call, and reflective failures propagate to the caller. Columns are read
     * by position, so the row's column order must match the fields array. For example, with fields
     * {nickname, msgTop}, nickname comes from column 0 and msgTop from column 1.
     */
    @Override
    public <R extends ContactEntity> R extractObject(Field<ContactEntity>[] fields, PreparedStatement statement, Class<R> type) throws ReflectiveOperationException {
        R object = type.newInstance();
        int index = 0;
        for (Field<ContactEntity> field : fields) {
            switch (field.getFieldId()) {
                case 1:
                    // A NULL text column is skipped, leaving the member at whatever value the new
                    // instance gave it.
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.friendUserUID = statement.getText(index);
                    }
                    break;
                case 2:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.nickname = statement.getText(index);
                    }
                    break;
                case 3:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.remarks = statement.getText(index);
                    }
                    break;
                case 4:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.descRemark = statement.getText(index);
                    }
                    break;
                case 5:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.userName = statement.getText(index);
                    }
                    break;
                case 6:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.avatar = statement.getText(index);
                    }
                    break;
                case 7:
                    // Integer columns are read without a NULL check, so the member takes whatever
                    // getInt returns for that column.
                    object.msgTop = statement.getInt(index);
                    break;
                case 8:
                    object.msgNoPromt = statement.getInt(index);
                    break;
                case 9:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.pinyin = statement.getText(index);
                    }
                    break;
                case 10:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.jianpin = statement.getText(index);
                    }
                    break;
                case 11:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.word = statement.getText(index);
                    }
                    break;
                case 12:
                    object.disableStatus = statement.getInt(index);
                    break;
                case 13:
                    object.userType = statement.getInt(index);
                    break;
                case 14:
                    object.onlineStatus = statement.getInt(index);
                    break;
                case 15:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.ugUuid = statement.getText(index);
                    }
                    break;
                case 16:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.roleName = statement.getText(index);
                    }
                    break;
                case 17:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.roleNameEn = statement.getText(index);
                    }
                    break;
                case 18:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.headWearUrl = statement.getText(index);
                    }
                    break;
                case 19:
                    object.status = statement.getInt(index);
                    break;
                case 20:
                    object.roleId = statement.getInt(index);
                    break;
                case 21:
                    object.userSessionStatus = statement.getInt(index);
                    break;
                case 22:
                    // Read with getLong, the only 64-bit read in this method.
                    object.updateTime = statement.getLong(index);
                    break;
                case 23:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.nicknamePinyin = statement.getText(index);
                    }
                    break;
                case 24:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.remarksPinyin = statement.getText(index);
                    }
                    break;
                case 25:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.latestIp = statement.getText(index);
                    }
                    break;
                case 26:
                    if (statement.getColumnType(index) != ColumnType.Null) {
                        object.latestArea = statement.getText(index);
                    }
                    break;
                // An unknown id reads nothing, but index still advances below, so later fields
                // stay aligned with their columns.
                default:
                    break;
            }
            // Advances once per field, so the column read always matches the field's position in
            // the fields array.
            index++;
        }
        return object;
    }

    /**
     * Always false, in line with the text primary key friendUserUID: no generated row id is
     * expected for the object.
     */
    @Override
    public boolean isAutoIncrement(ContactEntity object) {
        return false;
    }

    /**
     * Does nothing with value, so no inserted row id is stored on the entity.
     */
    @Override
    public void setLastInsertRowId(ContactEntity object, long value) {

    }
}
