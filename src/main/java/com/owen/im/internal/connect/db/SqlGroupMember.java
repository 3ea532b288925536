/*
 * Stores and reads the members of chat groups in SQLite, with one table per group whose name
 * tableName builds from a fixed prefix and the group id. Writes go through saveMember or
 * upsertMember: each probes for an existing row by uid and then updates it or inserts a new one.
 * Reads build a selection or raw SQL text and copy each cursor row into a GroupMember. Most reads
 * and writes first call ensureTableExists, which either creates the table or runs the column probe
 * in ensureTable. tableExists caches a positive answer per group id in tableCache until dropTable
 * or clearCache removes it, and the methods near the end forward to the core methods under the
 * names callers use.
 */
package com.owen.im.internal.connect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlGroupMember extends DBSql {
    /**
     * Maps a group id to the marker string that tableExists compares against. Only tableExists
     * writes entries, and only dropTable and clearCache remove them. ConcurrentHashMap lets
     * threads use it without the class lock, but it rejects null keys, so a null group id throws
     * NullPointerException in get, put or remove.
     */
    public final Map tableCache = new ConcurrentHashMap<>();

    public SqlGroupMember(SQLiteDatabase database, IMCore core) {
        // The core kept by DBSql is what queryMembers asks for the current uid.
        super(database, core);
    }

    public boolean addMember(String groupId, GroupMember member, boolean isDel) {
        // Takes the insert-capable path: with isUpdate false a missing row is inserted and the
        // status column is always written. isDel true stores 0 there and false stores 1.
        return saveMember(groupId, member, false, true, isDel);
    }

    public List queryMembers(String groupId, String keyword, boolean isActive, boolean hasRole1, boolean hasRole2) {
        String LOG_TAG = StringScrambler.scramble("").intern();
        String JOIN_SYMBOL = StringScrambler.scramble("").intern();
        String KEYWORD_AFFIX = StringScrambler.scramble("").intern();
        ArrayList members = new ArrayList<>();
        // Uses tableExists rather than ensureTableExists, so a group with no table gets an empty
        // list and no table is created or upgraded.
        if (!tableExists(groupId)) return members;
        Cursor cursor = null;
        try {
            StringBuilder query = new StringBuilder();
            // The base selection is fixed text joined by JOIN_SYMBOL. Below, it is paired with
            // three bind values, and the conditions appended later use no bind values of their
            // own.
            query.append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern())
                    .append(JOIN_SYMBOL).append(StringScrambler.scramble("").intern()).append(JOIN_SYMBOL)
                    .append(StringScrambler.scramble("").intern()).append(JOIN_SYMBOL).append(StringScrambler.scramble("").intern())
                    .append(StringScrambler.scramble("").intern());

            String COMPARE_OPERATOR = StringScrambler.scramble("").intern();
            String CONDITION_JOINER = StringScrambler.scramble("").intern();

            if (!isActive) {
                // The current uid from core is appended straight into the SQL text rather than
                // bound, and the condition is added only when isActive is false.
                query.append(CONDITION_JOINER).append(StringScrambler.scramble("").intern()).append(COMPARE_OPERATOR).append(core.getCurrentUid());
            }

            String ROLE_FIELD = StringScrambler.scramble("").intern();
            // Each disabled role flag adds one condition on ROLE_FIELD. For example, hasRole1
            // false and hasRole2 true add the condition for 1, and then the unconditional one for
            // 3 follows.
            if (!hasRole1) {
                query.append(CONDITION_JOINER).append(ROLE_FIELD).append(COMPARE_OPERATOR).append(1);
            }
            if (!hasRole2) {
                query.append(CONDITION_JOINER).append(ROLE_FIELD).append(COMPARE_OPERATOR).append(2);
            }

            // The condition on ROLE_FIELD with value 3 is appended on every call, whatever the
            // flags.
            query.append(CONDITION_JOINER).append(ROLE_FIELD).append(COMPARE_OPERATOR).append(3);

            cursor = queryTable(tableName(groupId),
                    getColumns(),
                    query.toString(),
                    new String[]{KEYWORD_AFFIX + keyword + KEYWORD_AFFIX, KEYWORD_AFFIX + keyword + KEYWORD_AFFIX, KEYWORD_AFFIX + keyword + KEYWORD_AFFIX}, null, null, null);
            // The getCount check guarantees moveToFirst lands on a row, so the do-while body never
            // reads from an empty cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    addMemberFromCursor(members, cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Rows added before a failure stay in the list, so an exception while mapping returns
            // a partial result rather than an empty one.
            SDKLogger.e(LOG_TAG + e);
            e.printStackTrace();
        } finally {
            // closeCursor also receives null when the query threw before cursor was assigned.
            closeCursor(cursor);
        }

        return members;
    }

    public boolean updateMember(String groupId, GroupMember member) {
        // Updates only. The status column is not written, and when no row exists nothing is
        // inserted and false is returned.
        return saveMember(groupId, member, true, false, false);
    }

    public boolean updateMemberFlags(String groupId, GroupMember member, boolean preserveStatus, boolean markAsLeft) {
        // With preserveStatus true, saveMember writes the status column even on this update path,
        // and markAsLeft chooses 0 over 1. With preserveStatus false it behaves like updateMember.
        return saveMember(groupId, member, true, preserveStatus, markAsLeft);
    }

    /**
     * Sets two counter columns for one user, but only when that user's row already exists, so an
     * unknown user gets no new row. The method returns nothing, so callers cannot tell whether a
     * row changed.
     */
    public void updateCounters(String groupId, String userUid, long firstCounter, long secondCounter) {
        ContentValues values = new ContentValues();
        values.put(StringScrambler.scramble("").intern(), firstCounter);
        values.put(StringScrambler.scramble("").intern(), secondCounter);
        // The uid goes into the probe's SQL text through String.format, while updateRows receives
        // it as a bind value.
        String query = String.format(StringScrambler.scramble("").intern(), tableName(groupId), userUid);
        Cursor cursor = null;
        try {
            cursor = rawQueryWithArgs(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                // The where clause is paired with one bind value, the uid.
                updateRows(tableName(groupId), values, StringScrambler.scramble("").intern(), new String[]{userUid});
            }
        } catch (Exception e) {
            // Probe or update failures are logged and swallowed. Nothing here calls
            // ensureTableExists, so a missing table shows up only in this log.
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }

    // A failing probe query means the newer columns are missing, so they are added.
    public final void ensureTable(String groupId) {
        String COLUMN_SUFFIX = StringScrambler.scramble("").intern();
        String ADD_COLUMN = StringScrambler.scramble("").intern();
        String ALTER_PREFIX = StringScrambler.scramble("").intern();
        String table = tableName(groupId);
        Cursor cursor = null;
        try {
            // A successful probe leaves the table as it is, and its cursor is closed in the
            // finally block.
            cursor = rawQueryWithArgs(StringScrambler.scramble("").intern() + tableName(groupId) + StringScrambler.scramble("").intern(), new String[0]);
        } catch (Exception ignored) {
            try {
                // Both statements share the prefix, table name and suffix and differ only in the
                // middle piece. If the first throws, the second is skipped and the error is
                // logged.
                execSql(ALTER_PREFIX + table + ADD_COLUMN + StringScrambler.scramble("").intern() + COLUMN_SUFFIX);
                execSql(ALTER_PREFIX + table + ADD_COLUMN + StringScrambler.scramble("").intern() + COLUMN_SUFFIX);
            } catch (Exception e1) {
                SDKLogger.e(StringScrambler.scramble("").intern() + e1);
                e1.printStackTrace();
            }
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Reads fourteen columns by name and appends one fully filled GroupMember. getColumnIndex
     * returns -1 for an absent name, which the cursor read then rejects, so the cursor must carry
     * every column read here. getColumns lists fourteen names, matching this count.
     */
    public final void addMemberFromCursor(List members, Cursor cursor) {
        String uid = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String userName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String userNickname = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String userAvatar = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String remarks = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String inGroupName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int role = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int disableStatus = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int activityScore = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int dailyScore = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String roleName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String roleNameEn = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String headWearUrl = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int roleId = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        GroupMember member = new GroupMember();
        member.setUserUid(uid);
        member.setUserName(userName);
        member.setUserNickname(userNickname);
        member.setUserAvatar(userAvatar);
        member.setRemarks(remarks);
        member.setNicknameInGroup(inGroupName);
        member.setRole(role);
        member.setDisableStatus(disableStatus);
        member.setActivityScore(activityScore);
        member.setDailyScore(dailyScore);
        member.setRoleName(roleName);
        member.setRoleNameEn(roleNameEn);
        member.setHeadWearUrl(headWearUrl);
        member.setRoleId(roleId);
        members.add(member);
    }

    /**
     * Reads thirteen columns, with no head wear URL and no role id, for the joined cursor of
     * getAllMembers.
     */
    public final void addBasicMemberFromCursor(List members, Cursor cursor) {
        String uid = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String userName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String userNickname = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String userAvatar = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String remarks = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String inGroupName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int role = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int disableStatus = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int activityScore = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int dailyScore = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String roleName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String roleNameEn = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int roleFlag = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        GroupMember member = new GroupMember();
        member.setUserUid(uid);
        member.setUserName(userName);
        member.setUserNickname(userNickname);
        member.setUserAvatar(userAvatar);
        member.setRemarks(remarks);
        member.setNicknameInGroup(inGroupName);
        member.setRole(role);
        member.setDisableStatus(disableStatus);
        member.setActivityScore(activityScore);
        member.setDailyScore(dailyScore);
        // The role names are copied only when roleFlag is exactly 1. Otherwise they keep whatever
        // a new GroupMember starts with, unlike getMember, which sets empty strings.
        if (roleFlag == 1) {
            member.setRoleName(roleName);
            member.setRoleNameEn(roleNameEn);
        }
        members.add(member);
    }

    public final void createTable(String groupId) {
        String FIRST_COLUMN_TYPE = StringScrambler.scramble("").intern();
        String SECOND_COLUMN_TYPE = StringScrambler.scramble("").intern();
        String THIRD_COLUMN_TYPE = StringScrambler.scramble("").intern();
        try {
            // The whole statement is one string, and the three type strings are reused for several
            // columns. The table name comes from tableName, so the group id is part of the SQL
            // text.
            execSql(StringScrambler.scramble("").intern()
                    + tableName(groupId)
                    + StringScrambler.scramble("").intern()
                    + StringScrambler.scramble("").intern()
                    + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + FIRST_COLUMN_TYPE
                    + StringScrambler.scramble("").intern() + FIRST_COLUMN_TYPE
                    + StringScrambler.scramble("").intern() + SECOND_COLUMN_TYPE
                    + StringScrambler.scramble("").intern()
                    + StringScrambler.scramble("").intern()
                    + StringScrambler.scramble("").intern() + FIRST_COLUMN_TYPE
                    + StringScrambler.scramble("").intern() + THIRD_COLUMN_TYPE
                    + StringScrambler.scramble("").intern() + THIRD_COLUMN_TYPE
                    + StringScrambler.scramble("").intern() + THIRD_COLUMN_TYPE
                    + StringScrambler.scramble("").intern() + THIRD_COLUMN_TYPE
                    + StringScrambler.scramble("").intern() + THIRD_COLUMN_TYPE
                    + StringScrambler.scramble("").intern() + SECOND_COLUMN_TYPE
                    + StringScrambler.scramble("").intern() + SECOND_COLUMN_TYPE
                    + StringScrambler.scramble("").intern() + SECOND_COLUMN_TYPE
                    + StringScrambler.scramble("").intern()
                    + StringScrambler.scramble("").intern());
        } catch (Exception e) {
            // Failures are logged and not rethrown, so ensureTableExists carries on with no sign
            // of them. tableCache is not touched here; the next tableExists call queries again and
            // caches the result then.
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        }
    }

    public void dropTable(String groupId) {
        // execSql is outside any try block, so a failure reaches the caller, and the cache entry
        // is removed only after the statement returns.
        execSql(StringScrambler.scramble("").intern() + tableName(groupId));
        tableCache.remove(groupId);
    }

    /**
     * Synchronized on this instance, the same lock as saveMember, so their probe-then-write steps
     * cannot interleave with each other inside one SqlGroupMember.
     */
    synchronized public boolean upsertMember(String groupId, String userUid) {
        ensureTableExists(groupId);

        ContentValues values = new ContentValues();
        values.put(StringScrambler.scramble("").intern(), userUid);
        // Only the uid and a constant 1 are written, so on update the other stored fields keep
        // their values.
        values.put(StringScrambler.scramble("").intern(), 1);
        Cursor cursor = queryTable(tableName(groupId),
                new String[]{StringScrambler.scramble("").intern()},
                StringScrambler.scramble("").intern(),
                new String[]{userUid},
                null, null, null);
        long n = 0;
        // A matching row is updated through a bound uid; otherwise a new row holding just these
        // two values is inserted.
        if (cursor != null && cursor.getCount() > 0) {
            n = updateRows(tableName(groupId), values, StringScrambler.scramble("").intern(), new String[]{userUid});
        } else {
            n = insert(tableName(groupId), values);
        }
        closeCursor(cursor);
        // A result of zero or below counts as failure. Exceptions from the query or the write are
        // not caught here and reach the caller.
        return n > 0;
    }

    public List getAllMembers(String groupId) {
        String logPrefix = StringScrambler.scramble("").intern();
        String keyField = StringScrambler.scramble("").intern();
        String orderByField = StringScrambler.scramble("").intern();
        String secondOrderField = StringScrambler.scramble("").intern();
        String columnSeparator = StringScrambler.scramble("").intern();
        String tableAccessor = StringScrambler.scramble("").intern();

        List members = new ArrayList();
        Cursor cursor = null;
        try {
            // Unlike queryMembers, this read creates or upgrades the member table before querying
            // it.
            ensureTableExists(groupId);
            String memTable = tableName(groupId);
            String joinedTable = StringScrambler.scramble("").intern();
            StringBuilder builder = new StringBuilder();
            // Every selected column is qualified by a table name plus tableAccessor. The text
            // lists the member table's columns, then three columns from the fixed joinedTable,
            // then both table names, then keyField of each table paired, and finally orderByField
            // and secondOrderField of the member table.
            builder.append(StringScrambler.scramble("").intern()).append(memTable).append(tableAccessor)
                    .append(StringScrambler.scramble("").intern()).append(columnSeparator).append(memTable).append(tableAccessor)
                    .append(StringScrambler.scramble("").intern()).append(columnSeparator).append(memTable).append(tableAccessor)
                    .append(StringScrambler.scramble("").intern()).append(columnSeparator).append(memTable).append(tableAccessor)
                    .append(StringScrambler.scramble("").intern()).append(columnSeparator).append(memTable).append(tableAccessor)
                    .append(StringScrambler.scramble("").intern()).append(columnSeparator).append(memTable).append(tableAccessor)
                    .append(StringScrambler.scramble("").intern()).append(columnSeparator).append(memTable).append(tableAccessor)
                    .append(secondOrderField).append(columnSeparator).append(memTable).append(tableAccessor)
                    .append(orderByField).append(columnSeparator).append(memTable).append(tableAccessor)
                    .append(StringScrambler.scramble("").intern()).append(columnSeparator).append(memTable).append(tableAccessor)
                    .append(StringScrambler.scramble("").intern()).append(columnSeparator).append(memTable).append(tableAccessor)
                    .append(StringScrambler.scramble("").intern()).append(columnSeparator).append(joinedTable).append(tableAccessor)
                    .append(StringScrambler.scramble("").intern()).append(columnSeparator).append(joinedTable).append(tableAccessor)
                    .append(StringScrambler.scramble("").intern()).append(columnSeparator).append(joinedTable).append(tableAccessor)
                    .append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(memTable)
                    .append(StringScrambler.scramble("").intern()).append(joinedTable)
                    .append(StringScrambler.scramble("").intern()).append(memTable).append(tableAccessor).append(keyField)
                    .append(StringScrambler.scramble("").intern()).append(joinedTable).append(tableAccessor).append(keyField)
                    .append(StringScrambler.scramble("").intern()).append(memTable).append(tableAccessor).append(orderByField)
                    .append(StringScrambler.scramble("").intern()).append(memTable).append(tableAccessor).append(secondOrderField)
                    .append(StringScrambler.scramble("").intern());
            cursor = rawQueryWithArgs(builder.toString(), null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Rows go through addBasicMemberFromCursor, so no head wear URL or role id is
                    // filled in.
                    addBasicMemberFromCursor(members, cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // As in queryMembers, members mapped before an exception are still returned.
            SDKLogger.e(logPrefix + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }

        return members;
    }

    public final String[] getColumns() {
        String secondLastColumn = StringScrambler.scramble("").intern();
        String lastColumn = StringScrambler.scramble("").intern();
        // A new array is built on every call, so a caller may change it without affecting later
        // calls.
        return new String[]{
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                secondLastColumn, lastColumn};
    }

    public GroupMember getMember(String groupId, String userUid) {
        String LOG_TAG = StringScrambler.scramble("").intern();
        String roleIdField = StringScrambler.scramble("").intern();
        String isDelField = StringScrambler.scramble("").intern();
        String tableAccessor = StringScrambler.scramble("").intern();
        String joinedTable = StringScrambler.scramble("").intern();
        // The same object is returned when no row matches or the query fails, so the result is
        // never null. A caller has to look at its uid to tell whether a member was found.
        GroupMember member = new GroupMember();
        Cursor cursor = null;
        try {
            ensureTableExists(groupId);
            String table = tableName(groupId);
            StringBuilder builder = new StringBuilder();
            // The SQL text names the member table before each selected column, joins the fixed
            // joinedTable on roleIdField, and ends with userUid appended as text rather than
            // bound.
            builder.append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(table).append(tableAccessor).append(isDelField)
                    .append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern())
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(joinedTable)
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(joinedTable).append(tableAccessor).append(roleIdField)
                    .append(StringScrambler.scramble("").intern()).append(table)
                    .append(StringScrambler.scramble("").intern()).append(userUid);
            cursor = rawQueryWithArgs(builder.toString(), null);
            if (cursor != null && cursor.getCount() > 0) {
                // The loop starts at the last row and walks back, overwriting the same object each
                // time. With rows A, B and C it sets C, then B, then A, so the first row's values
                // are what is returned.
                cursor.moveToLast();
                do {
                    String uid = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
                    String userName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
                    String userNickname = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
                    String userAvatar = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
                    String remarks = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
                    String inGroupName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
                    int role = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
                    int roleId = cursor.getInt(cursor.getColumnIndex(roleIdField));
                    int disableStatus = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
                    int activityScore = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
                    int dailyScore = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
                    int isDel = cursor.getInt(cursor.getColumnIndex(isDelField));
                    int roleFlag = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
                    // When roleFlag is not 1, both role names become empty strings rather than the
                    // stored text.
                    String roleName = roleFlag == 1 ? cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) : "";
                    String roleNameEn = roleFlag == 1 ? cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern())) : "";
                    member.setUserUid(uid);
                    member.setUserName(userName);
                    member.setActivityScore(activityScore);
                    member.setDailyScore(dailyScore);
                    member.setUserNickname(userNickname);
                    member.setUserAvatar(userAvatar);
                    member.setRemarks(remarks);
                    member.setNicknameInGroup(inGroupName);
                    member.setRole(role);
                    member.setDisableStatus(disableStatus);
                    member.setRoleId(roleId);
                    member.setRoleName(roleName);
                    member.setRoleNameEn(roleNameEn);
                    // Any nonzero stored value is reduced to 1. For example, 2 is returned as 1
                    // and 0 stays 0.
                    member.setIsDel(isDel == 0 ? 0 : 1);
                } while (cursor.moveToPrevious());
            }
        } catch (Exception e) {
            SDKLogger.e(LOG_TAG + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return member;
    }

    public String tableName(String groupId) {
        // The group id is appended as it stands and not checked, so it becomes part of every table
        // name in the SQL text. A null id yields the prefix followed by "null".
        return StringScrambler.scramble("").intern() + groupId;
    }

    /**
     * Returns whether the table existed before the call, not after it. true means the ensureTable
     * probe ran, and false means createTable was attempted.
     */
    public final boolean ensureTableExists(String groupId) {
        boolean exists = tableExists(groupId);
        if (!exists) {
            createTable(groupId);
        } else {
            ensureTable(groupId);
        }
        return exists;
    }

    public final synchronized boolean saveMember(String groupId, GroupMember member, boolean isUpdate, boolean preserveStatus, boolean mark_as_left) {
        // Runs before the uid check, so even a member with an empty uid causes the table to be
        // created or probed.
        ensureTableExists(groupId);
        ContentValues values = new ContentValues();

        // The uid is the only required field: null or empty returns false without writing.
        if (TextUtils.isEmpty(member.getUserUid())) return false;
        values.put(StringScrambler.scramble("").intern(), member.getUserUid());

        // Name, nickname and avatar are written only when non-empty, so an empty value never
        // overwrites stored text.
        if (!TextUtils.isEmpty(member.getUserName())) {
            values.put(StringScrambler.scramble("").intern(), member.getUserName());
        }

        if (!TextUtils.isEmpty(member.getUserNickname())) {
            values.put(StringScrambler.scramble("").intern(), member.getUserNickname());
        }

        if (!TextUtils.isEmpty(member.getUserAvatar())) {
            values.put(StringScrambler.scramble("").intern(), member.getUserAvatar());
        }

        // Remarks and the in-group nickname are checked only for null, so an empty string is
        // written and clears the stored value.
        if (member.getRemarks() != null) {
            values.put(StringScrambler.scramble("").intern(), member.getRemarks());
        }

        if (member.getNicknameInGroup() != null) {
            values.put(StringScrambler.scramble("").intern(), member.getNicknameInGroup());
        }

        // A negative role is left out, which keeps the stored role on update and leaves the column
        // unset on insert.
        if (member.getRole() >= 0) {
            values.put(StringScrambler.scramble("").intern(), member.getRole());
        }

        // Written on the insert-capable path (isUpdate false) or when preserveStatus is true.
        // addMember always writes it, updateMember never does, and updateMemberFlags writes it
        // only when its preserveStatus is true.
        if (!isUpdate || preserveStatus) {
            values.put(StringScrambler.scramble("").intern(), mark_as_left ? 0 : 1);
        }

        // These five values are written on every save, so a member with a null role name or a zero
        // role id overwrites what is stored. That is why callers that update should pass a member
        // read back from storage.
        values.put(StringScrambler.scramble("").intern(), member.getDisableStatus());
        values.put(StringScrambler.scramble("").intern(), member.getRoleName());
        values.put(StringScrambler.scramble("").intern(), member.getRoleNameEn());
        values.put(StringScrambler.scramble("").intern(), member.getHeadWearUrl());
        values.put(StringScrambler.scramble("").intern(), member.getRoleId());


        // The uid is placed in the probe's SQL text through String.format, and the update that
        // follows binds it instead.
        String query = String.format(StringScrambler.scramble("").intern(), tableName(groupId), member.getUserUid());
        Cursor cursor = null;
        long n = 0;
        try {
            cursor = rawQueryWithArgs(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                n = updateRows(tableName(groupId), values, StringScrambler.scramble("").intern(), new String[]{member.getUserUid()});
            } else {
                // On the update-only path a missing row is not inserted, so n stays 0 and the
                // method returns false.
                if (!isUpdate) {
                    n = insert(tableName(groupId), values);
                }
            }
        } catch (Exception e) {
            // A failing probe or write is logged, and the method returns false because n is still
            // 0.
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return n > 0;
    }

    public boolean hasMember(String groupId, String userUid) {
        // Does not create the table. A group with no table simply has no members.
        if (!tableExists(groupId)) {
            return false;
        }
        Cursor cursor = null;
        boolean result = false;
        try {
            // The uid is passed as a bind value, and only the count of returned rows matters.
            cursor = queryTable(tableName(groupId),
                    new String[]{StringScrambler.scramble("").intern()},
                    StringScrambler.scramble("").intern(),
                    new String[]{userUid},
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            // The finally block still runs and closes the cursor before this false is returned.
            return false;
        } finally {
            closeCursor(cursor);
        }
        return result;
    }

    public boolean tableExists(String groupId) {
        String VALUE = (String) tableCache.get(groupId);
        String TABLE_EXISTS = StringScrambler.scramble("").intern();
        // Only the positive marker short-circuits. Any other cached value, or none, leads to a
        // fresh query, so a table created later is still found.
        if (VALUE != null && VALUE.equals(TABLE_EXISTS)) {
            return true;
        }
        String queryPrefix = StringScrambler.scramble("").intern();
        String query = queryPrefix + tableName(groupId) + StringScrambler.scramble("").intern();
        Cursor cursor = null;
        try {
            cursor = rawQueryWithArgs(query, new String[0]);
            // A result with no rows caches nothing and falls through to return false.
            if (cursor != null && cursor.moveToFirst()) {
                String countStr = cursor.getString(0);
                // Reads the first column of the first row as text. A NULL there makes equals
                // throw, and the catch logs it and returns false.
                if (countStr.equals(TABLE_EXISTS)) {
                    tableCache.put(groupId, TABLE_EXISTS);
                    return true;
                }
                // Records the negative case with a different string, which the check at the top
                // ignores, so it never prevents a later lookup.
                tableCache.put(groupId, StringScrambler.scramble("").intern());
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return false;
    }

    public void clearCache() {
        // After this every group's existence is queried again on its next tableExists call.
        tableCache.clear();
    }

    // ---- other names that the callers use ----

    public String resolveTableName(String groupId) {
        // Gives callers the same per-group table name that this class uses internally.
        return tableName(groupId);
    }

    /** Group ids are shorter than user ids (the rule MessageManager uses as well). */
    public boolean isGroupChat(String targetId) {
        // Only the length is checked. For example, "12345678" (8 characters) and "" count as
        // groups, "123456789" does not, and null returns false.
        return targetId != null && targetId.length() < 9;
    }

    public GroupMember findMember(String groupId, String userUid) {
        // Inherits getMember's never-null result: an unknown member comes back as an empty
        // GroupMember.
        return getMember(groupId, userUid);
    }

    public boolean containsMember(String groupId, String userUid) {
        // Returns false when the group has no table, without creating one.
        return hasMember(groupId, userUid);
    }

    public List getGroupMembers(String groupId) {
        return getAllMembers(groupId);
    }

    public boolean saveGroupMember(String groupId, GroupMember member, boolean isDel) {
        // The isDel flag picks 0 over 1 for the status column written on this insert-capable path.
        return addMember(groupId, member, isDel);
    }

    public boolean saveMember(String groupId, GroupMember member) {
        // Equivalent to addMember with isDel false, so the status column is written as 1.
        return addMember(groupId, member, false);
    }

    public boolean saveMember(String groupId, GroupMember member, boolean isDel) {
        return addMember(groupId, member, isDel);
    }

    /** The member left the group: kept, marked as left. */
    public boolean deleteGroupMember(String groupId, String userUid) {
        // Reading the stored member first makes the update write back its current values, since
        // saveMember writes the role names, head wear URL, role id and disable status on every
        // save.
        GroupMember member = getMember(groupId, userUid);
        return member != null && updateMemberFlags(groupId, member, false, true);
    }

    public void deleteMembers(String groupId) {
        // Drops the whole group table and its cache entry. A failure from the drop reaches the
        // caller and leaves the cache entry in place.
        dropTable(groupId);
    }

    public void updateMemberActivePoints(String groupId, String userUid, long firstCounter, long secondCounter) {
        // Same rules as updateCounters: only an existing row is changed and nothing is returned.
        updateCounters(groupId, userUid, firstCounter, secondCounter);
    }
}
