/*
 * Keeps one local SQLite row per group id and converts it to and from GroupEntity. Every update
 * method follows the same read-modify-write path: findGroup loads the row into an entity, one
 * field is changed, and saveGroup passes the whole entity to insertGroup inside
 * tryExecuteInTransaction. insertGroup turns the entity into ContentValues and hands them to
 * insertOrReplace. toContentValues and readEntity must stay in step column for column, since one
 * writes what the other reads. The update, find and delete methods log exceptions through
 * SDKLogger and return null instead of throwing.
 */
package com.owen.im.internal.connect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.logger.SDKLogger;

/**
 * IM群组 数据表
 */
public class SqlGroup extends DBSql {

    /**
     * Passes the database and core to DBSql. saveGroup checks the inherited database field for
     * null, and queryGroupUrl reaches another table handler through the inherited core.
     */
    public SqlGroup(SQLiteDatabase database, IMCore imCore) {
        super(database, imCore);
    }

    /**
     * 更新用户群角色
     */
    public GroupEntity updateUserGroupRole(String groupId, int userGroupRole) {
        try {
            // findGroup already catches its own query errors and returns null. A missing row and a
            // failed read therefore both end here with no write and a null result.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                groupEntity.setUserGroupRole(userGroupRole);
                // saveGroup rewrites every column from this entity, so all other fields keep the
                // values findGroup just read.
                saveGroup(groupEntity);
            }
            // The entity is returned with the new role even when saveGroup wrote nothing, for
            // example when database is null. The result reflects the requested value, not
            // confirmed storage.
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新群状态
     */
    public GroupEntity updateGroupStatus(String groupId, int groupStatus) {
        try {
            // This follows the same find, set and save path as updateUserGroupRole. groupStatus is
            // stored exactly as given, with no range check.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                groupEntity.setGroupStatus(groupStatus);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新群活动
     */
    public GroupEntity updateActiveEnabled(String groupId, boolean activeEnabled) {
        try {
            // The flag reaches the row as 1 or 0 through toContentValues when saveGroup writes the
            // entity.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                groupEntity.setActiveEnabled(activeEnabled);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新是否允许群聊
     */
    public GroupEntity updateIsGroupChat(String groupId, boolean isGroupChat) {
        try {
            // The setter used here is setIsGroupChat, while readEntity restores the same value
            // through setGroupChat. Both sides must map to the isGroupChat column written in
            // toContentValues.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                groupEntity.setIsGroupChat(isGroupChat);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 改群组通知状态
     */
    public GroupEntity updateGroupInformStatus(String groupId, boolean isGroupInformStatus) {
        try {
            // This uses the same lookup, setter and save path as the other boolean updates. A
            // missing group returns null and leaves the table unchanged.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                groupEntity.setIsGroupInformStatus(isGroupInformStatus);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 改消息提醒状态
     */
    public GroupEntity updateMessageInform(String groupId, boolean isMessageInform) {
        try {
            // The flag is written back as messageInform, as 1 for true and 0 for false.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                groupEntity.setMessageInform(isMessageInform);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通话开关
     */
    public GroupEntity updateNetCall(String groupId, boolean isNetCall) {
        try {
            // The flag is written back as netCall, as 1 for true and 0 for false.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                groupEntity.setNetCall(isNetCall);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 私密聊天开关
     */
    public GroupEntity updatePrivateChat(String groupId, boolean isPrivateChat) {
        try {
            // The flag is written back as privateChat, as 1 for true and 0 for false.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                groupEntity.setIsPrivateChat(isPrivateChat);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新是否显示历史消息
     */
    public GroupEntity updateShowHistory(String groupId, boolean isShowHistory) {
        try {
            // The flag is written back from getIsShowHistory in toContentValues and read back
            // through setIsShowHistory.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                groupEntity.setIsShowHistory(isShowHistory);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新二维码显示
     */
    public GroupEntity updateShowQrCode(String groupId, boolean isShowQrCode) {
        try {
            // The flag is written back from isShowQrCode in toContentValues and read back through
            // setShowQrCode.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                groupEntity.setIsShowQrCode(isShowQrCode);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the full row for one group, with one entry per column. Boolean fields are stored as 1
     * for true and 0 for false, so msgTop true is put as 1. Any field added here must also be read
     * in readEntity, or findGroup will not restore it.
     */
    public final ContentValues toContentValues(GroupEntity group) {
        ContentValues values = new ContentValues();
        final String groupId = group.getGroupId();
        values.put(StringScrambler.scramble("").intern(), groupId);
        values.put(StringScrambler.scramble("").intern(), group.getGroupAvatar());
        values.put(StringScrambler.scramble("").intern(), group.getGroupName());
        final Integer groupStatus = group.getGroupStatus();
        values.put(StringScrambler.scramble("").intern(), groupStatus);
        final Integer memberCount = group.getMemberCount();
        values.put(StringScrambler.scramble("").intern(), memberCount);
        values.put(StringScrambler.scramble("").intern(), group.getNicknameInGroup());
        final Integer msgNoPromt = group.isMsgNoPromt() ? 1 : 0;
        values.put(StringScrambler.scramble("").intern(), msgNoPromt);
        final Integer msgTop = group.isMsgTop() ? 1 : 0;
        values.put(StringScrambler.scramble("").intern(), msgTop);
        final Integer userGroupRole = group.getUserGroupRole();
        values.put(StringScrambler.scramble("").intern(), userGroupRole);
        values.put(StringScrambler.scramble("").intern(), group.getUserUid());
        values.put(StringScrambler.scramble("").intern(), group.getAvatar());
        // createTime and localSendTime go in as Long values, matching the getLong reads in
        // readEntity.
        final Long createTime = group.getCreateTime();
        values.put(StringScrambler.scramble("").intern(), createTime);
        final Integer maxMemberCount = group.getMaxMemberCount();
        values.put(StringScrambler.scramble("").intern(), maxMemberCount);
        final Integer isGroupChat = group.isGroupChat() ? 1 : 0;
        values.put(StringScrambler.scramble("").intern(), isGroupChat);
        final Integer needVerify = group.isNeedVerify() ? 1 : 0;
        values.put(StringScrambler.scramble("").intern(), needVerify);

        final Integer privateChat = group.isPrivateChat() ? 1 : 0;
        values.put(StringScrambler.scramble("").intern(), privateChat);
        final Integer netCall = group.isNetCall() ? 1 : 0;
        values.put(StringScrambler.scramble("").intern(), netCall);
        final Integer messageInform = group.isMessageInform() ? 1 : 0;
        values.put(StringScrambler.scramble("").intern(), messageInform);
        final Integer isShowHistory = group.getIsShowHistory() ? 1 : 0;
        values.put(StringScrambler.scramble("").intern(), isShowHistory);
        final Integer isGroupInformStatus = group.isGroupInformStatus() ? 1 : 0;
        values.put(StringScrambler.scramble("").intern(), isGroupInformStatus);
        final Long localSendTime = group.getLocalSendTime();
        values.put(StringScrambler.scramble("").intern(), localSendTime);
        final Integer showQrCode = group.isShowQrCode() ? 1 : 0;
        values.put(StringScrambler.scramble("").intern(), showQrCode);
        final Integer isCloseSearchUser = group.getIsCloseSearchUser() ? 1 : 0;
        values.put(StringScrambler.scramble("").intern(), isCloseSearchUser);
        return values;
    }

    /**
     * 删除本地群组
     */
    public GroupEntity deleteGroup(String groupId) {
        try {
            // The row is looked up first so the caller gets back the group as it was before
            // removal. If no row matches, nothing is deleted and null is returned.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                final String column = StringScrambler.scramble("").intern();
                final String[] whereArgs = new String[]{groupId};
                final String tableName = StringScrambler.scramble("").intern();
                // deleteRows receives the table, the id column condition and the group id as its
                // only argument.
                deleteRows(tableName, column, whereArgs);
                return groupEntity;
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查找本地群组
     */
    public GroupEntity findGroup(String groupId) {
        GroupEntity groupEntity = null;
        Cursor cursor = null;
        try {
            String selection = StringScrambler.scramble("").intern();
            String[] selectionArgs = new String[]{groupId};
            // The ordering argument is null and only the first row is read. If more than one row
            // carried the same group id, the rest would be ignored.
            cursor = queryOrdered(StringScrambler.scramble("").intern(), selection, selectionArgs, null);
            if (cursor == null) {
                // The finally block still runs on this early return, so closeCursor is called on
                // this path too.
                return null;
            }

            if (cursor.moveToFirst()) {
                groupEntity = readEntity(cursor);
            }
        } catch (Exception e) {
            // Query and read errors are logged and swallowed, which leaves groupEntity null.
            // Callers cannot tell a failure from a missing group.
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on every path, including when readEntity
            // throws.
            closeCursor(cursor);
        }
        return groupEntity;
    }

    public void saveGroup(final GroupEntity group) {
        // Without a database the save is skipped with no error. The update methods still return
        // their modified entity in this case.
        if (database == null) {
            return;
        }
        // The write runs through tryExecuteInTransaction, with insertGroup as the work to perform.
        tryExecuteInTransaction(database, () -> insertGroup(group));
    }

    /**
     * Always returns null. Its only work is converting the entity and writing it through
     * insertOrReplace into the group table.
     */
    public final Void insertGroup(GroupEntity group) {
        final ContentValues values = toContentValues(group);
        final String table = StringScrambler.scramble("").intern();
        insertOrReplace(table, values);
        return null;
    }

    /**
     * Returns null for a null or closed cursor instead of throwing. It reads the row the cursor
     * currently points at, so the caller must position the cursor first, as findGroup does with
     * moveToFirst.
     */
    public final GroupEntity readEntity(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        GroupEntity entity = new GroupEntity();
        entity.setGroupId(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        entity.setGroupAvatar(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        entity.setGroupName(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        entity.setGroupStatus(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        entity.setMemberCount(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        entity.setNicknameInGroup(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        // Integer flags become booleans by comparing with 1. A stored 0, or any other number,
        // reads as false.
        entity.setMsgNoPromt(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()) == 1);
        entity.setMsgTop(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()) == 1);
        entity.setUserGroupRole(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        entity.setUserUid(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        entity.setAvatar(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        entity.setCreateTime(DBCursor.getLong(cursor, StringScrambler.scramble("").intern()));
        entity.setMaxMemberCount(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        entity.setGroupChat(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()) == 1);
        entity.setNeedVerify(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()) == 1);

        entity.setPrivateChat(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()) == 1);
        entity.setNetCall(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()) == 1);
        entity.setMessageInform(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()) == 1);
        entity.setIsShowHistory(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()) == 1);
        entity.setIsGroupInformStatus(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()) == 1);
        // localSendTime is read with getLong, matching the Long it was stored as. A narrower read
        // would cut large millisecond-style values.
        entity.setLocalSendTime(DBCursor.getLong(cursor, StringScrambler.scramble("").intern()));

        entity.setShowQrCode(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()) == 1);
        entity.setIsCloseSearchUser(DBCursor.getInt(cursor, StringScrambler.scramble("").intern())== 1);
        return entity;
    }

    /**
     * 更新禁止搜索状态
     */
    public GroupEntity updateCloseSearchUser(String groupId, boolean isCloseSearchUser) {
        try {
            // This follows the same find, set and save path as the other boolean updates. The flag
            // is stored as isCloseSearchUser, as 1 or 0.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                groupEntity.setIsCloseSearchUser(isCloseSearchUser);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新头像
     */
    public GroupEntity updateGroupAvatar(String groupId, String avatar) {
        try {
            GroupEntity groupEntity = findGroup(groupId);
            // A null or empty avatar, as judged by TextUtils.isEmpty, leaves the row untouched.
            // The found entity is still returned, so a non-null result does not prove the avatar
            // changed.
            if (groupEntity != null && !TextUtils.isEmpty(avatar)) {
                groupEntity.setGroupAvatar(avatar);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新本地发送时间
     */
    public GroupEntity updateLocalSendTime(String groupId, long localSendTime) {
        try {
            // localSendTime is written as given. Nothing compares it with the stored time, so an
            // older value can overwrite a newer one.
            GroupEntity groupEntity = findGroup(groupId);
            if (groupEntity != null) {
                groupEntity.setLocalSendTime(localSendTime);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新群组名称
     */
    public GroupEntity updateGroupName(String groupId, String groupName) {
        try {
            GroupEntity groupEntity = findGroup(groupId);
            // As in updateGroupAvatar, a null or empty name skips the save but still returns the
            // unchanged entity.
            if (groupEntity != null && !TextUtils.isEmpty(groupName)) {
                groupEntity.setGroupName(groupName);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 更新群昵称
     */
    public GroupEntity updateNicknameInGroup(String groupId, String nicknameInGroup) {
        try {
            GroupEntity groupEntity = findGroup(groupId);
            // Unlike the avatar and name updates, this method has no emptiness check. A null or
            // empty nickname is saved as is.
            if (groupEntity != null) {
                groupEntity.setNicknameInGroup(nicknameInGroup);
                saveGroup(groupEntity);
            }
            return groupEntity;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /** The name of the table that holds the group's messages. */
    public String queryGroupUrl(String groupId) {
        // Delegates to the group-member table handler obtained through core's database manager.
        // This method adds no logic of its own and returns whatever resolveTableName gives for the
        // id.
        return core.getDbManager().getSqlGroupMember().resolveTableName(groupId);
    }
}
