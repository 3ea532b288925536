/*
 * Stores and reads chat messages in per-conversation SQLite tables, each named by getTableName
 * from a conversation key. Writes go through saveMessage, which inserts or updates by client
 * sequence, or through small updateRows calls that change one or a few columns of one message.
 * Reads build a cursor with queryTable or rawQueryWithArgs and turn each row into a MsgBean in
 * addBeanFromCursor, which then decodes typed content in parseContent. Many entry points first
 * call ensureTable, which checks the shared `cache` map through hasFlag and then creates or
 * upgrades the table. Errors are logged and swallowed, so callers get empty lists, null, 0 or
 * false rather than exceptions.
 */
package com.owen.im.internal.connect.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.model.message.SystemMsgContent;
import com.owen.im.internal.model.message.call.GroupCallNotifyEvent;
import com.owen.im.internal.model.message.call.SingleCallEvent;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.content.ContentValues;
import android.util.Pair;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.SearchMsgModel;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.owen.im.internal.model.message.BackMsgContent;
import com.owen.im.internal.model.message.CardMsgContent;
import com.owen.im.internal.model.message.FileMsgContent;
import com.owen.im.internal.model.message.GameStickersMsgContent;
import com.owen.im.internal.model.message.GeoMsgContent;
import com.owen.im.internal.model.message.GroupNoticeMsgContent;
import com.owen.im.internal.model.message.ImageMsgContent;
import com.owen.im.internal.model.message.MergeForwardMessage;
import com.owen.im.internal.model.message.StickersMsgContent;
import com.owen.im.internal.model.message.SystemNoticeMessage;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.internal.model.message.VideoMsgContent;
import com.owen.im.internal.model.message.VoiceMsgContent;
import com.owen.im.internal.model.message.call.BizCallEvent;
import java.util.Collections;

/**
 * Message table access: table setup, system message parsing and message queries.
 */
public class SqlMessage extends DBSql {

    /**
     * Memo used only by hasFlag, keyed by conversation key. A key maps to the expected marker once
     * its table has been confirmed, or to a different marker when the lookup row did not match.
     * Only clearCache empties it, so a confirmed key keeps skipping the lookup query until then.
     */
    public final Map<String, String> cache = new ConcurrentHashMap<>();

    /**
     * Hands the database and core to DBSql and does no table work. Existing tables get their
     * column upgrade through init or upgradeAllTables, or lazily the next time ensureTable runs
     * for a key.
     */
    public SqlMessage(SQLiteDatabase sdb, IMCore imCore) {
        super(sdb, imCore);
    }

    /**
     * The return value is whether the table existed before this call, not whether it exists after
     * it. A key seen for the first time is created and reports false; on later calls hasFlag
     * reports true and the column upgrade runs again. Every call on an existing table therefore
     * costs an extra table-info query.
     */
    private boolean ensureTable(String chatId) {
        boolean exists = isTableExists(chatId);
        if (!exists) {
            createTable(chatId);
        } else {
            upgradeTable(chatId);
        }
        return exists;
    }

    // Adds the missing column to an existing table when the table info does not list it.
    private void upgradeTable(String chatId) {
        Cursor cursor = null;
        try {
            // Lists the table's column info and scans the rows for the single column this upgrade
            // adds. The comparison uses String.equals, so it is exact and case-sensitive.
            cursor = rawQueryWithArgs(StringScrambler.scramble("").intern() + getTableName(chatId)
                    + StringScrambler.scramble("").intern(), new String[0]);
            String columnName = StringScrambler.scramble("").intern();
            boolean found = false;
            if (cursor != null) {
                // If the info cursor has no such name column, getColumnIndex returns -1 and the
                // getString call below throws. The catch then logs it, and no ALTER is attempted.
                int columnIndex = cursor.getColumnIndex(StringScrambler.scramble("").intern());
                while (cursor.moveToNext()) {
                    if (columnName.equals(cursor.getString(columnIndex))) {
                        found = true;
                        break;
                    }
                }
            }
            // The cursor is closed and nulled before the ALTER runs. This releases it before the
            // schema change, and because the reference is null the finally block has nothing left
            // to close.
            closeCursor(cursor);
            cursor = null;
            // The column is appended only when no info row matched. Running the upgrade twice on
            // the same table is therefore a no-op the second time.
            if (!found) {
                execSql(StringScrambler.scramble("").intern() + getTableName(chatId)
                        + StringScrambler.scramble("").intern() + columnName
                        + StringScrambler.scramble("").intern());
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Builds one CREATE statement from concatenated fixed pieces and four reusable column-type
     * fragments. Changing one of the four locals changes every column that uses it. A failure is
     * only logged, so ensureTable still returns false, and later queries on the missing table fail
     * inside their own catch blocks.
     */
    private void createTable(String chatId) {
        String seldomType = StringScrambler.scramble("").intern();
        String occasionalType = StringScrambler.scramble("").intern();
        String frequentType = StringScrambler.scramble("").intern();
        String defaultType = StringScrambler.scramble("").intern();
        try {
            execSql(StringScrambler.scramble("").intern() + getTableName(chatId) + StringScrambler.scramble("").intern()
                    + StringScrambler.scramble("").intern()
                    + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern()
                    + StringScrambler.scramble("").intern()
                    + StringScrambler.scramble("").intern() + seldomType
                    + StringScrambler.scramble("").intern() + frequentType
                    + StringScrambler.scramble("").intern()
                    + frequentType + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern() + frequentType
                    + StringScrambler.scramble("").intern() + frequentType
                    + StringScrambler.scramble("").intern() + frequentType + StringScrambler.scramble("").intern() + seldomType
                    + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern() + defaultType + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern() + defaultType + StringScrambler.scramble("").intern() + frequentType
                    + StringScrambler.scramble("").intern() + occasionalType
                    + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern()
                    + frequentType + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern()
                    + defaultType
                    + StringScrambler.scramble("").intern() + occasionalType
                    + StringScrambler.scramble("").intern() + occasionalType
                    + StringScrambler.scramble("").intern()
                    + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern() + defaultType
                    + StringScrambler.scramble("").intern()
                    + defaultType
                    + StringScrambler.scramble("").intern()
                    + StringScrambler.scramble("").intern());
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        }
    }

    /**
     * Chooses the Gson target class for the system message's extra JSON by display type. 208 gives
     * a group notice. 5041 splits on message mode: 0 gives a single call and any other mode a
     * group call. 5042, 5043 and 504 always give a group call. Any other display type leaves all
     * extras unset.
     */
    private void parseSystemContent(SystemMsgContent systemMsgContent, MsgBean msgBean) {
        try {
            switch (msgBean.getDisplayType()) {
                case 208:
                    systemMsgContent.setExtraGroupNotice(
                            new Gson().fromJson(systemMsgContent.getExtra(),
                                    GroupEntity.GroupNoticeDTO.class));
                    return;
                case 5041:
                    if (msgBean.getMessage_mode() == 0) {
                        systemMsgContent.setExtraSingleCall(
                                new Gson().fromJson(systemMsgContent.getExtra(),
                                        SingleCallEvent.class));
                        return;
                    } else {
                        systemMsgContent.setExtraGroupCall(
                                new Gson().fromJson(systemMsgContent.getExtra(),
                                        GroupCallNotifyEvent.class));
                        return;
                    }
                case 5042:
                case 5043:
                    systemMsgContent.setExtraGroupCall(
                            new Gson().fromJson(systemMsgContent.getExtra(),
                                    GroupCallNotifyEvent.class));
                    return;
                case 504:
                    systemMsgContent.setExtraGroupCall(
                            new Gson().fromJson(systemMsgContent.getExtra(),
                                    GroupCallNotifyEvent.class));
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Table and key are not ensured here, so a missing table makes queryTable throw and the result
     * is an empty list. Two fixed values are bound as selection arguments, and rows are added
     * without the parseContent visibility filter.
     */
    public List queryMessages(String chatId, Set set) {
        String logPrefix = StringScrambler.scramble("").intern();
        ArrayList list = new ArrayList<>();
        try {
            Cursor cursor = null;
            try {
                String tableName = getTableName(chatId);
                String[] columns = getColumns();
                StringBuilder sb = new StringBuilder();
                // A non-empty set, for example {"a","b"}, is joined with the separator and wrapped
                // by the fixed pieces around it, then prepended to the fixed clauses. An empty set
                // adds nothing, so only the fixed clauses remain. The set's elements go into the
                // SQL text as they are, not as bound arguments.
                sb.append(set.size() > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(StringScrambler.scramble("").intern(), set) + StringScrambler.scramble("").intern() : "").append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern());
                // The last argument is a fixed string for the ordering slot of queryTable. The
                // reverse walk below depends on the order it produces.
                cursor = queryTable(tableName, columns, sb.toString(), new String[]{StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()}, null, null, StringScrambler.scramble("").intern());
                // Rows are read from last to first.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        // appendMessageRows passes true to addBeanFromCursor, so every decoded row
                        // is kept, including rows that parseContent marks as not shown.
                        appendMessageRows(list, cursor, chatId);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(logPrefix + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e2) {
            SDKLogger.e(logPrefix + e2);
            e2.printStackTrace();
        }
        return list;
    }



    public final Map cacheMap = new ConcurrentHashMap<>();

    /**
     * 查询聊天记录，结果按游标倒序读取
     *
     * @param minId     下限
     * @param maxId     上限，小于等于0表示不限
     * @param id        用于确定表名
     * @param friendTag 查询条件
     * @param limit     int 限制多少条，小于1表示获取所有
     * @return List<Message>
     */
    public List queryMessages(long minId, long maxId, String id, String friendTag, int limit) {

        String clazz = StringScrambler.scramble("").intern();

        ArrayList qList = new ArrayList<>();
        try {
            // A non-positive upper bound is replaced by a 13-digit ceiling. For example, maxId 0
            // becomes 9999999999999, so only minId limits the range.
            if (maxId <= 0L)
                maxId = 9999999999999L;
            // Creates the table if it is missing, so a brand-new conversation returns an empty
            // list instead of logging a missing-table error.
            ensureTable(id);
            // Two format strings are used. With limit > 0 the limit is passed as a fifth argument;
            // otherwise the query has no row limit. friendTag and the two bounds are formatted
            // into the SQL text rather than bound. Each format string must keep placeholders
            // matching its argument count.
            String sql = limit > 0
                    ? String.format(StringScrambler.scramble("").intern(), getTableName(id), friendTag, minId, maxId, limit)
                    : String.format(StringScrambler.scramble("").intern(), getTableName(id), friendTag, minId, maxId);
            Cursor cursor = null;
            try {
                cursor = rawQueryWithArgs(sql, null);
                // An empty branch: a null or empty cursor leaves qList empty, and the list is
                // still returned.
                if (null == cursor || cursor.getCount() <= 0) {
                } else {
                    cursor.moveToLast();
                    do {
                        // false here turns on the visibility filter: a row is added only when
                        // parseContent returns true. Message types 9 and 15, and type 8 whose
                        // content is not shown, are dropped.
                        bindCursorRow(qList, cursor, id, false);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(clazz + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(clazz + e);
            e.printStackTrace();
        }
        return qList;
    }

    // Runs the formatted query and collects the rows from the last one back to the first.
    public List queryMessages(long j, String chatId, String str2) {
        String scramble = StringScrambler.scramble("")
                .intern();
        ArrayList arrayList = new ArrayList();
        try {
            // Ensures or upgrades the table first. The query then formats the table name, str2 and
            // j into one statement, with no bound arguments.
            checkTable(chatId);
            String sql = String.format(StringScrambler.scramble("")
                    .intern(), getTableName(chatId), str2, Long.valueOf(j));

            Cursor cursorRawQueryWithArgs = null;
            try {
                cursorRawQueryWithArgs = rawQueryWithArgs(sql, null);
                if (cursorRawQueryWithArgs != null && cursorRawQueryWithArgs.getCount() > 0) {
                    cursorRawQueryWithArgs.moveToLast();
                    do {
                        // Rows are read from the last cursor row back to the first and filtered by
                        // parseContent, the same as in the range query above.
                        bindCursorRow(arrayList, cursorRawQueryWithArgs, chatId, false);
                    } while (cursorRawQueryWithArgs.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(scramble + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursorRawQueryWithArgs);
            }
        } catch (Exception e2) {
            SDKLogger.e(scramble + e2);
            e2.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Page loader: the first load starts from the 13-digit ceiling and takes up to 16 rows, and
     * each later load starts from currentTimestamp and takes up to 48. For example,
     * isLoadInitial=false with currentTimestamp=1700 formats 1700 and 48 into the query, together
     * with convId and the table for key.
     */
    public List queryMessages(boolean isLoadInitial, long currentTimestamp,
                              String key,
                              String convId) {
        String TAG = StringScrambler.scramble("")
                .intern();

        ArrayList messages = new ArrayList<>(); // 返回空列表而不是null

        try {
            long loadTime = isLoadInitial ? 9999999999999L : currentTimestamp;

            // validateKey is just ensureTable, so this creates or upgrades the table for key. Its
            // boolean result is not needed here.
            validateKey(key);
            int limit = isLoadInitial ? 16 : 48;
            // SQL 查询
            String sql = String.format(StringScrambler.scramble("")
                    .intern(), getTableName(key), convId, Long.valueOf(loadTime), Integer.valueOf(limit));
            Cursor cursor = null;

            try {
                cursor = rawQueryWithArgs(sql, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // 先移动到末尾再向前遍历
                    cursor.moveToLast();

                    do {
                        // Rows are filtered through parseContent and collected in reverse cursor
                        // order, so the last row the query returns becomes the first list element.
                        bindCursorRow(messages, cursor, key, false);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(TAG + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception ex) {
            SDKLogger.e(TAG + ex);
            ex.printStackTrace();
        }
        return messages;
    }

    public final Map sessionCacheMap = new ConcurrentHashMap<>();

    /**
     * Returns at most one message. With isNext false a fixed statement is built for the table.
     * With isNext true it is replaced by a formatted statement carrying msgId and the count 1.
     * Either way the first cursor row is decoded, and null comes back when there is no row or any
     * step fails.
     */
    public MsgBean queryMessage(String messageType, boolean isNext, String msgId) {
        String TAG = StringScrambler.scramble("")
                .intern();
        List<MsgBean> msgIDAata = new ArrayList<>();
        // Called before the try, but ensureTable and its helpers catch their own exceptions, so
        // nothing from this line escapes the method.
        validateKey(messageType);

        try {
            String tableName = getTableName(messageType);
            StringBuilder sb = new StringBuilder(StringScrambler.scramble("")
                    .intern())
                    .append(tableName)
                    .append(StringScrambler.scramble("")
                            .intern())
                    .append(StringScrambler.scramble("")
                            .intern())
                    .append(StringScrambler.scramble("")
                            .intern())
                    .append(StringScrambler.scramble("")
                            .intern())
                    .append(StringScrambler.scramble("")
                            .intern())
                    .append(StringScrambler.scramble("")
                            .intern())
                    .append(StringScrambler.scramble("")
                            .intern());
            String sql = sb.toString();
            // The isNext branch throws the statement built above away and uses a format string
            // with the table name, msgId and 1 instead. msgId is placed into the SQL text rather
            // than bound.
            if (isNext)
                sql = String.format(StringScrambler.scramble("")
                        .intern(), getTableName(messageType), msgId, Integer.valueOf(1));

            String[] params = null;
            Cursor cursor = null;
            try {
                cursor = rawQueryWithArgs(sql, params);
            } catch (Exception e) {
                SDKLogger.e(TAG + e);
                e.printStackTrace();
            }

            try {
                // A null cursor comes from a failed rawQueryWithArgs caught just above. It is
                // treated the same as an empty result and returns null, with the finally block
                // still running.
                if (cursor == null || cursor.getCount() <= 0)
                    return null;

                // starts at the first row and walks backwards, so only that row is read
                cursor.moveToFirst();
                do {
                    if (isNext) {
                        // Both branches keep every decoded row without the visibility filter. They
                        // differ only in the helper name they go through.
                        appendMessages(msgIDAata, cursor, messageType);
                    } else {
                        appendMessageRows(msgIDAata, cursor, messageType);
                    }
                } while (cursor.moveToPrevious());

                // The list holds at most the first row here. The size check covers a row that
                // threw during decoding before it was added.
                if (msgIDAata.size() > 0) {
                    return msgIDAata.get(0);
                }

                return null;
            } catch (Exception e) {
                SDKLogger.e((TAG + e));
                e.printStackTrace();
                return null;
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e((TAG + e));
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up a message by a single bound id with the full column list, and does not ensure the
     * table first. All matching rows are decoded, but only the first is returned. An exception
     * while decoding returns null instead of a partial result.
     */
    public MsgBean queryMessageById(String flag, String id) {
        String TAG = StringScrambler.scramble("").intern();
        List<MsgBean> list = new ArrayList<MsgBean>();

        try {
            Cursor cursor = null;

            try {
                cursor = queryTable(getTableName(flag), getColumns(), StringScrambler.scramble("").intern(), new String[] { id }, null, null, null);
            } catch (Exception e) {
                SDKLogger.e(TAG + e);
                e.printStackTrace();
            }

            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        appendMessageRows(list, cursor, flag);
                    } while (cursor.moveToNext());

                    // list.get(0) is only reached after at least one row was appended. If the
                    // first row throws during decoding, the catch below returns null.
                    return list.get(0);
                } else {
                    return null;
                }
            } catch (Exception e) {
                SDKLogger.e(TAG + e);
                e.printStackTrace();
                return null;
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(TAG + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Looks up a message by messageId in the userId table. For groups, a second raw statement
     * built from groupId and messageId replaces the first cursor, which is closed first. If that
     * raw query throws, the first cursor stays in use, so the plain id lookup still answers.
     * Returns null when nothing is found or an error occurs.
     */
    public MsgBean queryMessage(String userId, String messageId, boolean isGroup, String groupId) {
        String tag = StringScrambler.scramble("").intern();
        List messages = new ArrayList();
        MsgBean messageBean = null;

        Cursor cursor;
        try {
            cursor = null;

            try {
                cursor = this.queryTable(this.getTableName(userId), this.getColumns(), StringScrambler.scramble("").intern(), new String[]{messageId}, (String) null, (String) null, (String) null);
            } catch (Exception e) {
                SDKLogger.e(tag + e);
                e.printStackTrace();
            }

            // group messages are read again with a raw query
            if (isGroup) {
                // groupId and messageId are concatenated into the SQL text, so they must not
                // contain characters that break the statement.
                String sql = StringScrambler.scramble("").intern() + this.getTableName(userId) + StringScrambler.scramble("").intern() + groupId + "" + messageId + "";

                try {
                    // The new cursor is obtained before the old one is closed, so a failing raw
                    // query leaves the original cursor open and usable.
                    Cursor groupCursor = this.rawQuery(sql, (String[]) null);
                    this.closeCursor(cursor);
                    cursor = groupCursor;
                } catch (Exception e) {
                    SDKLogger.e(tag + e);
                    e.printStackTrace();
                }
            }

            try {
                if (cursor == null || cursor.getCount() <= 0) {
                    return null;
                }

                cursor.moveToFirst();

                do {
                    if (isGroup) {
                        // Group rows go through appendMessages and single rows through
                        // appendMessageRows. Both keep every row, so the first row is always the
                        // one returned.
                        this.appendMessages(messages, cursor, userId);
                    } else {
                        this.appendMessageRows(messages, cursor, userId);
                    }
                } while (cursor.moveToNext());

                // The first decoded row is the result. If it throws during decoding, messages
                // stays empty, get(0) throws, and the catch leaves messageBean null.
                messageBean = (MsgBean) messages.get(0);
            } catch (Exception e) {
                SDKLogger.e(tag + e);
                e.printStackTrace();
            } finally {
                this.closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(tag + e);
            e.printStackTrace();
        }

        return messageBean;
    }

    /**
     * The plain id lookup on its own, used by updateSendProgress to read the current row before
     * rewriting it. It returns null when there is no match, the query fails or decoding fails, and
     * it does not ensure the table.
     */
    public MsgBean queryMessageSimple(String sessionId, String messageId) {
        String tag = StringScrambler.scramble("").intern();
        List messages = new ArrayList();
        MsgBean messageBean = null;

        Cursor cursor;
        try {
            cursor = null;

            try {
                cursor = this.queryTable(this.getTableName(sessionId), this.getColumns(), StringScrambler.scramble("").intern(), new String[]{messageId}, null, null, null);
            } catch (Exception e) {
                SDKLogger.e(tag + e);
                e.printStackTrace();
            }

            try {
                if (cursor == null || cursor.getCount() <= 0) {
                    return null;
                }

                cursor.moveToFirst();

                do {
                    this.appendMessageRows(messages, cursor, sessionId);
                } while (cursor.moveToNext());

                messageBean = (MsgBean) messages.get(0);
            } catch (Exception e) {
                SDKLogger.e(tag + e);
                e.printStackTrace();
            } finally {
                this.closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(tag + e);
            e.printStackTrace();
        }
        return messageBean;
    }

    /**
     * Looks up one message by key. The cursor comes from a bound lookup first, and when
     * useRawQuery is set it is replaced by a formatted statement combining the table name,
     * condition and key. Only the first decoded row is returned, and null otherwise.
     */
    public MsgBean findMessage(String tableKey, String key, boolean useRawQuery, String condition) {
        String tag = StringScrambler.scramble("").intern();
        Cursor cursor = null;
        List messages = new ArrayList<>();
        try {
            try {
                cursor = queryTable(getTableName(tableKey), getColumns(), StringScrambler.scramble("").intern(), new String[]{key}, null, null, null);
            } catch (Exception e) {
                SDKLogger.e(tag + e);
                e.printStackTrace();
            }
            if (useRawQuery) {
                try {
                    // condition and key go into the SQL text through String.format. If this call
                    // throws, the cursor from the bound lookup above is the one that gets read.
                    cursor = rawQueryWithArgs(String.format(StringScrambler.scramble("").intern(), getTableName(tableKey), condition, key), null);
                } catch (Exception e2) {
                    SDKLogger.e(tag + e2);
                    e2.printStackTrace();
                }
            }
            try {
                if (cursor != null) {
                    try {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            do {
                                if (useRawQuery) {
                                    appendMessages(messages, cursor, tableKey);
                                } else {
                                    appendMessageRows(messages, cursor, tableKey);
                                }
                            } while (cursor.moveToNext());
                            // Returns the first row, from inside the try, so the finally block
                            // still closes the cursor.
                            return (MsgBean) messages.get(0);
                        }
                    } catch (Exception e3) {
                        SDKLogger.e(tag + e3);
                        e3.printStackTrace();
                        return null;
                    }
                }
                return null;
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e4) {
            SDKLogger.e(tag + e4);
            e4.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a new array on every call, so a caller can change its copy without affecting others.
     * addBeanFromCursor finds columns by name, so the order here does not affect decoding. A
     * column that addBeanFromCursor reads but this projection lacks would make decoding throw.
     */
    public final String[] getColumns() {
        return new String[]{
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(),
                StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()};
    }

    /**
     * Returns up to count of the latest rows for tableKey in reverse cursor order, without the
     * visibility filter. The 13-digit ceiling is bound as the selection value, and count is
     * appended to a fixed string in the last queryTable argument. The table is created first, so
     * an unknown key returns an empty list.
     */
    public List listMessages(String tableKey, int count) {
        String tag = StringScrambler.scramble("").intern();
        ArrayList messages = new ArrayList<>();
        try {
            ensureTable(tableKey);
            Cursor cursor = null;
            try {
                // 9999999999999L + "" produces the string "9999999999999" as the single bound
                // argument. It is bound as text, not as a number.
                cursor = queryTable(getTableName(tableKey), getColumns(), StringScrambler.scramble("").intern(), new String[]{9999999999999L + ""},
                        null, null, StringScrambler.scramble("").intern() + count);
            } catch (Exception e) {
                SDKLogger.e(tag + e);
                e.printStackTrace();
            }
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    // rows are read from the last to the first
                    cursor.moveToLast();
                    do {
                        appendMessageRows(messages, cursor, tableKey);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e2) {
                SDKLogger.e(tag + e2);
                e2.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
            // Returned from inside the outer try. A failure before the cursor is built also
            // returns the empty list, from the outer catch.
            return messages;
        } catch (Exception e3) {
            SDKLogger.e(tag + e3);
            e3.printStackTrace();
            return messages;
        }
    }

    /**
     * Prefixes the key to form the table name, so the same key always maps to the same table.
     * upgradeAllTables turns found names back into keys by dropping their first four characters
     * before calling upgradeTable, which comes back here. That round trip only works while this
     * prefix is four characters long.
     */
    public final String getTableName(String tableKey) {
        return StringScrambler.scramble("").intern() + tableKey;
    }

    /**
     * The middle argument is ignored. preferred wins whenever it is non-null and non-empty;
     * otherwise fallback is returned, even if fallback is itself empty or null. Example: ("Ann",
     * "x", "") gives "Ann", and ("Ann", "x", "Annie") gives "Annie".
     */
    public final String chooseNonEmpty(String fallback, String unused, String preferred) {
        return (TextUtils.isEmpty(preferred)) ? fallback : preferred;
    }

    /**
     * Lower and upper bounds are bound as strings. The row limit is passed as a separate argument,
     * and count ≤ 0 gives null, which means no limit. For example, messageId 100, sessionId 0 and
     * count 20 bind "100" and "9999999999999" and limit to 20. Rows are filtered by parseContent.
     */
    public List queryMessagesBefore(long messageId, long sessionId, String fromWho, int count) {
        String TAG = StringScrambler.scramble("").intern();
        ArrayList<MsgBean> result = new ArrayList<>();
        try {
            // a non-positive upper bound means "no upper bound"
            long endId = sessionId > 0 ? sessionId : 9999999999999L;
            ensureTable(fromWho);
            Cursor cursor = null;
            try {
                // queryTableWithLimit takes the limit as its own argument. This is the only reader
                // here that uses it; the others pass limits in the last queryTable argument.
                cursor = queryTableWithLimit(getTableName(fromWho), getColumns(),
                        StringScrambler.scramble("").intern(),
                        new String[]{"" + messageId, "" + endId}, null, null,
                        StringScrambler.scramble("").intern(),
                        count > 0 ? String.valueOf(count) : null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        addBeanFromCursor(result, cursor, fromWho, false);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(TAG + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(TAG + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Binds sessionId as the single selection argument and collects the matching rows in reverse
     * cursor order, keeping only those that parseContent marks as shown.
     */
    public List queryLatestMessages(long sessionId, String fromWho) {
        String TAG = StringScrambler.scramble("").intern();
        ArrayList<MsgBean> result = new ArrayList<>();
        try {
            ensureTable(fromWho);
            Cursor cursor = null;
            try {
                cursor = queryTable(getTableName(fromWho), getColumns(),
                        StringScrambler.scramble("").intern(),
                        new String[]{"" + sessionId}, null, null,
                        StringScrambler.scramble("").intern());
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        addBeanFromCursor(result, cursor, fromWho, false);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(TAG + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(TAG + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same paging rule as the formatted page loader: the first load uses the 13-digit ceiling and
     * up to 16 rows, and later loads use loadedCount and up to 48. Here the value is bound and the
     * size goes to queryTable as plain digits. For example, isInitialLoad=false and
     * loadedCount=5000 bind "5000" with size "48". Rows are kept without the visibility filter.
     */
    public List queryRecentMessages(boolean isInitialLoad, long loadedCount, String fromWho) {
        String TAG = StringScrambler.scramble("").intern();
        ArrayList<MsgBean> result = new ArrayList<>();
        try {
            long startSessionId = loadedCount;
            if (isInitialLoad) {
                startSessionId = 9999999999999L;
            }
            ensureTable(fromWho);
            int limitSize = isInitialLoad ? 16 : 48;
            Cursor cursor = null;
            try {
                cursor = queryTable(getTableName(fromWho), getColumns(),
                        StringScrambler.scramble("").intern(),
                        new String[]{"" + startSessionId}, null, null, "" + limitSize);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        appendMessageRows(result, cursor, fromWho);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(TAG + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(TAG + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sorts one table-list row into two lists by name prefix. The name column is looked up by
     * name, with index 1 as the fallback when it is missing. A value matching neither prefix is
     * dropped. A null value throws from startsWith, which ends loadAllMessages at its catch,
     * keeping only the rows already collected.
     */
    public final void classifyCursorRow(Cursor cursor, List firstPrefixList, List secondPrefixList) {
        int columnIndex = cursor.getColumnIndex(StringScrambler.scramble("").intern());
        if (columnIndex < 0) {
            columnIndex = 1;
        }
        String value = cursor.getString(columnIndex);
        // The first prefix is checked first, so a name that could match both goes only to
        // firstPrefixList.
        if (value.startsWith(StringScrambler.scramble("").intern())) {
            firstPrefixList.add(value);
        } else if (value.startsWith(StringScrambler.scramble("").intern())) {
            secondPrefixList.add(value);
        }
    }

    /**
     * A full-row save with the conversation update notification. Because saveMessage inserts or
     * updates by client sequence, it also inserts a message whose client sequence is not in the
     * table yet.
     */
    public synchronized boolean updateMessage(MsgBean messageData, String fromWho) {
        return saveMessage(messageData, fromWho, false);
    }

    /**
     * Insert-or-update keyed by client sequence, and synchronized so that it does not interleave
     * with the other synchronized methods on this instance. Unsynchronized single-column updates
     * can still run alongside it. It returns true when the insert or update result is greater than
     * 0.
     */
    public synchronized boolean saveMessage(MsgBean msgBean, String chatId, boolean isSystem) {
        long rowId = 0;
        // Creates or upgrades the table before writing, so the first message of a new conversation
        // creates its table.
        createTableIfNotExists(chatId);
        ContentValues cv = new ContentValues();
        cv.put(StringScrambler.scramble("").intern(), msgBean.getClientSeq());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getsMsgId());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getContent());
        cv.put(StringScrambler.scramble("").intern(), msgBean.isMeSend());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getLocalSendTime());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getMessage_mode());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getMessageType());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getDisplayType());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getSendStatus());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getUploadFileStatus());
        cv.put(StringScrambler.scramble("").intern(), msgBean.isUpload());
        // The six file and thumbnail path fields are stored as "" when null, so readers get empty
        // strings rather than SQL NULL for them. Other string fields such as nicknames are stored
        // as they are, including null.
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFilePath() == null ? "" : msgBean.getFilePath());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getLocalFilePath() == null ? "" : msgBean.getLocalFilePath());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFileName() == null ? "" : msgBean.getFileName());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getThumbPath() == null ? "" : msgBean.getThumbPath());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getLocalFileThumbPath() == null ? "" : msgBean.getLocalFileThumbPath());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFileThumbName() == null ? "" : msgBean.getFileThumbName());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getIsRead());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getMsgStatus());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFromNickName());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFromAvatar());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFromRealName());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFromUid());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getExpireTime());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getQuoteID());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getNoticeID());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFromRealUid());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getSendReadCount());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getSendTotalCount());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getTranslateStatus());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getRoleName());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getRoleNameEn());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getHeadWearUrl());
        Cursor cursor = null;
        try {
            // Checks for an existing row by binding the message's client sequence, fetching only
            // one column.
            cursor = queryTable(getTableName(chatId), new String[]{StringScrambler.scramble("").intern()}, StringScrambler.scramble("").intern(), new String[]{msgBean.getClientSeq()}, null, null, null);
            // No matching row means insert; otherwise every row with that client sequence is
            // updated with the same values. For example, a resend of a known client sequence
            // updates one row and rowId becomes 1.
            if (cursor == null || cursor.getCount() <= 0) {
                rowId = insert(getTableName(chatId), cv);
            } else {
                rowId = updateRows(getTableName(chatId), cv, StringScrambler.scramble("").intern(), new String[]{msgBean.getClientSeq()});
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        // isSystem skips the conversation lookup and notification entirely. For other saves the
        // notification happens whether or not the write succeeded.
        if (isSystem) {
            return rowId > 0;
        }
        // The conversation for chatId is looked up through DBManager's singleton. The update
        // listeners are notified only when that conversation exists, and a failure here is logged
        // without changing the return value.
        try {
            ConversationEntity conversationEntity = DBManager.getInstance().getConversationSql().queryConversation(chatId);
            if (conversationEntity != null) {
                DBManager.getInstance().notifyConversationUpdate(conversationEntity);
            }
        } catch (Exception e2) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e2);
            e2.printStackTrace();
        }
        return rowId > 0;
    }

    public final boolean hasFlag(String chatId) {
        // A cached expected marker answers true without touching the database. Any other cached
        // value, or none, falls through to the query, so negative results are checked again every
        // time.
        String value = this.cache.get(chatId);
        String expected = StringScrambler.scramble("").intern();
        if (value != null && value.equals(expected)) {
            return true;
        }

        // The lookup statement wraps the table name in fixed pieces and takes no bound arguments.
        // Its first column of the first row is compared with the expected marker.
        String sql = StringScrambler.scramble("").intern() + getTableName(chatId) + StringScrambler.scramble("").intern();
        Cursor cursor = null;
        try {
            cursor = rawQueryWithArgs(sql, new String[0]);
            // With no row, the method returns false without writing to the cache, so the next call
            // queries again.
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            // A null first column makes equals throw, which the catch turns into false.
            String tableName = cursor.getString(0);
            if (tableName.equals(expected)) {
                this.cache.put(chatId, expected);
                return true;
            }
            // A mismatching row stores a different marker. The next call does not stop at the
            // early return and checks the table again.
            this.cache.put(chatId, StringScrambler.scramble("").intern());
            return false;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Runs the column upgrade on every existing message table. Candidate names come from
     * loadAllMessages' first list and must also start with the prefix checked here. upgradeTable
     * catches its own errors, so one failing table does not stop the loop for the rest.
     */
    public void upgradeAllTables() {
        try {
            Pair<List<String>, List<String>> allTables = loadAllMessages();
            if (!(allTables == null || allTables.first == null)) {
                for (String tableName : allTables.first) {
                    if (tableName != null && tableName.startsWith(StringScrambler.scramble("").intern())) {
                        // substring(4) turns the stored table name back into a key, which
                        // upgradeTable passes through getTableName again. For example, a
                        // four-character prefix followed by "123" gives the key "123".
                        upgradeTable(tableName.substring(4));
                    }
                }
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        }
    }

    /**
     * Membership test over a fixed set of fifteen codes, used through isSystemMessage to decide
     * whether a row's content gets its operated users' names filled in. For example, 2151 gives
     * true and 2155 gives false.
     */
    public final boolean isSpecialCode(int code) {
        return code == 2111 || code == 211 || code == 200 || code == 2001 || code == 2212 || code == 2213 || code == 215 || code == 2151 || code == 2152 || code == 2153 || code == 2154 || code == 230 || code == 204 || code == 2044 || code == 206;
    }

    /**
     * Forgets every confirmed table, so the next ensureTable for each key runs the lookup query
     * again.
     */
    public void clearCache() {
        this.cache.clear();
    }

    /**
     * Paged reader with two query forms. The page offset is (value - 1) * pageSize: for example,
     * value 3 and pageSize 20 skip 40 rows and take 20, and value 1 skips none. ids must not be
     * null because its size is read. Unlike most readers here, rows are collected in cursor order,
     * from first to last.
     */
    public List queryMessages(boolean isPaging, String chatId, String time, String order, int value, int pageSize, Set ids) {
        String listSuffix = StringScrambler.scramble("").intern();
        String separator = StringScrambler.scramble("").intern();
        String errorPrefix = StringScrambler.scramble("").intern();
        String repeatedPart = StringScrambler.scramble("").intern();
        List arrayList = new ArrayList();
        try {
            Cursor cursor;
            try {
                String tableName = this.getTableName(chatId);
                String[] columns = this.getColumns();
                // The selection combines the optional ids list with fixed clauses, including
                // repeatedPart four times and time concatenated as text. Only one fixed value is
                // bound.
                StringBuilder sb = new StringBuilder((ids.size() > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(separator, ids) + listSuffix : "") + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + repeatedPart + StringScrambler.scramble("").intern() + repeatedPart + StringScrambler.scramble("").intern() + repeatedPart + StringScrambler.scramble("").intern() + repeatedPart + StringScrambler.scramble("").intern() + time + StringScrambler.scramble("").intern());
                // The last argument carries the offset and page size joined by the same separator
                // used for the ids list. For example, value 2 and pageSize 10 put 10, the
                // separator and 10 after the fixed prefix.
                cursor = queryTable(tableName, columns, sb.toString(), new String[]{StringScrambler.scramble("").intern()}, null, null, (StringScrambler.scramble("").intern() + (value - 1) * pageSize + separator + pageSize));
            } catch (Exception e22) {
                SDKLogger.e(errorPrefix + e22);
                e22.printStackTrace();
                cursor = null;
            }
            // With isPaging the raw statement is used instead of the bound one. It includes order,
            // the ids list, the constant 5, time, pageSize and the same offset, all as text.
            if (isPaging) {
                String sql = StringScrambler.scramble("").intern() + this.getTableName(chatId) + StringScrambler.scramble("").intern() + order + StringScrambler.scramble("").intern() + (ids.size() > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(separator, ids) + listSuffix : "") + StringScrambler.scramble("").intern() + 5 + StringScrambler.scramble("").intern() + time + StringScrambler.scramble("").intern() + pageSize + StringScrambler.scramble("").intern() + ((value - 1) * pageSize);
                try {
                    cursor = rawQueryWithArgs(sql, null);
                } catch (Exception e2) {
                    SDKLogger.e(errorPrefix + e2);
                    e2.printStackTrace();
                }
            }
            try {
                if (cursor != null) {
                    try {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            while (true) {
                                // Both helpers keep every decoded row. isPaging only decides which
                                // one is used.
                                if (isPaging) {
                                    appendMessages(arrayList, cursor, chatId);
                                } else {
                                    appendMessageRows(arrayList, cursor, chatId);
                                }
                                if (!cursor.moveToNext()) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e222) {
                        SDKLogger.e(errorPrefix + e222);
                        e222.printStackTrace();
                    }
                }
            } finally {
                closeCursor(cursor);
            }
            return arrayList;
        } catch (Exception e) {
            SDKLogger.e(errorPrefix + e);
            e.printStackTrace();
            return arrayList;
        }
    }

    // Walks every message table, runs the keyword query on it and wraps each hit as a search result.
    public List<SearchMsgModel> searchMessages(String keyword) {
        String groupSqlArg = StringScrambler.scramble("")
                .intern();
        String search_table_prefix = StringScrambler.scramble("").intern();
        String TAG_PDS = StringScrambler.scramble("")
                .intern();
        String keywordSqlArg = StringScrambler.scramble("").intern();
        List<SearchMsgModel> modelList = new ArrayList<>();
        try {
            Pair<List<String>, List<String>> pair = loadAllMessages();
            List<String> tables = pair.first;
            List<String> groupIds = pair.second;
            for (String table : tables) {
                SDKLogger.d(StringScrambler.scramble("").intern() + table);
                List<MsgBean> temList = new ArrayList<>();
                boolean singleSearch = true;
                // groupId_ is the table name with the prefix removed. It becomes the target id on
                // decoded messages and the group id on group results.
                String groupId_ = table.replace(search_table_prefix, "");
                // groupId replaces the prefix with a different fixed string. This form is the one
                // compared against loadAllMessages' second list and placed into the group
                // statement.
                String groupId = table.replace(search_table_prefix,
                        StringScrambler.scramble("")
                        .intern());
                if (groupIds.contains(groupId)) {
                    singleSearch = false;
                }
                String sql = "";
                Cursor cursor = null;
                try {
                    String[] columns = getColumns();
                    // the keyword is bound as a parameter, joined to the quoted pattern around it
                    sql = StringScrambler.scramble("")
                            .intern() + "' || ? || '"
                            + StringScrambler.scramble("")
                            .intern() + keywordSqlArg
                            + StringScrambler.scramble("")
                            .intern() + keywordSqlArg
                            + StringScrambler.scramble("")
                            .intern() + keywordSqlArg
                            + StringScrambler.scramble("")
                            .intern() + keywordSqlArg
                            + StringScrambler.scramble("")
                            .intern() + "' || ? || '" + StringScrambler.scramble("").intern();
                    // Binds keyword into the first and last parameter slots, with three fixed
                    // values between them, matching the order of placeholders in the statement
                    // above.
                    cursor = queryTable(table, columns, sql,
                            new String[]{keyword, StringScrambler.scramble("").intern(),
                                    StringScrambler.scramble("").intern(),
                                    StringScrambler.scramble("").intern(), keyword},
                            null, null,
                            StringScrambler.scramble("")
                            .intern());
                } catch (Exception e) {
                    SDKLogger.e(TAG_PDS + e);
                    e.printStackTrace();
                }
                // Debug log of the table key and whether it is searched as a group.
                SDKLogger.d(String.format(StringScrambler.scramble("")
                        .intern(),
                    groupId_, !singleSearch));
                if (!singleSearch) {
                    // The group statement embeds the table name, groupId and a fixed argument
                    // directly. keyword is bound twice, once for each '?' placeholder.
                    sql = StringScrambler.scramble("")
                            .intern() + table
                            + StringScrambler.scramble("")
                            .intern() + groupId
                            + StringScrambler.scramble("")
                            .intern() + "" + groupSqlArg + "" + groupSqlArg + ""
                            + StringScrambler.scramble("")
                            .intern() + "' || ? || '"
                            + StringScrambler.scramble("")
                            .intern() + "' || ? || '"
                            + StringScrambler.scramble("")
                            .intern();
                    try {
                        // If this raw query throws, the cursor from the single-style query above
                        // is the one that gets read.
                        cursor = rawQueryWithArgs(sql, new String[]{keyword, keyword});
                    } catch (Exception e) {
                        SDKLogger.e(TAG_PDS + e);
                        e.printStackTrace();
                    }
                }
                try {
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        do {
                            if (!singleSearch) {
                                appendMessages(temList, cursor, groupId_);
                            } else {
                                appendMessageRows(temList, cursor, groupId_);
                            }
                        } while (cursor.moveToNext());
                        // Only the hits from this table are wrapped. Each model records the group
                        // flag, the group id for group tables only, the message and its local send
                        // time.
                        for (MsgBean bean : temList) {
                            SearchMsgModel model = new SearchMsgModel();
                            model.setGroup(!singleSearch);
                            if(!singleSearch) {
                                model.setGroupId(groupId_);
                            }
                            model.setMsgBean(bean);
                            model.setSendTime(bean.getLocalSendTime());
                            modelList.add(model);
                        }
                    }
                } catch (Exception e) {
                    SDKLogger.e(TAG_PDS + e);
                    e.printStackTrace();
                } finally {
                    closeCursor(cursor);
                }
            }

        } catch (Exception e) {
            SDKLogger.e(TAG_PDS + e);
            e.printStackTrace();
        }
        return modelList;
    }


    /**
     * Paged reader like queryMessages with the isPaging flag, used through queryMessagesReverse.
     * The offset is (pageNo - 1) * pageSize: for example, pageNo 4 and pageSize 25 skip 75 and
     * take 25. With z set, a raw statement carrying str3, the ids list, the constants 10 and 0,
     * str2, the page size and the offset replaces the bound query. Rows are kept in cursor order,
     * from first to last.
     */
    public List queryMessages2(boolean z, String chatId, String str2, String str3, int pageNo, int pageSize, Set set) {
        String str4 = StringScrambler.scramble("").intern();
        String str5 = StringScrambler.scramble("").intern();
        String str6 = StringScrambler.scramble("").intern();
        String logPrefix = StringScrambler.scramble("").intern();
        List arrayList2 = new ArrayList();
        Cursor cursor = null;
        try {
            try {
                String tableName = getTableName(chatId);
                String[] columns = getColumns();
                StringBuilder sb = new StringBuilder();
                // An empty set adds nothing, and a non-empty set is joined with str6 and closed
                // with str5. str6 also separates offset and size in the limit below.
                sb.append(set.size() > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(str6, set) + str5 : "");
                sb.append(StringScrambler.scramble("").intern());
                sb.append(StringScrambler.scramble("").intern()).append(str4).append(StringScrambler.scramble("").intern()).append(str4).append(StringScrambler.scramble("").intern()).append(str2).append(StringScrambler.scramble("").intern());
                String sb2 = sb.toString();
                String[] strArr = new String[]{StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()};
                // page offset, then page size
                String limit = StringScrambler.scramble("").intern() + (pageNo - 1) * pageSize + str6 + pageSize;
                // Two fixed values are bound. The limit string is built just above from the page
                // offset and size.
                cursor = queryTable(tableName, columns, sb2, strArr, null, null, limit);
            } catch (Exception e3) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append(logPrefix);
                sb4.append(e3);
                SDKLogger.e(sb4.toString());
                e3.printStackTrace();
                cursor = null;
            }
            // The constants 10 and 0 are placed into the raw statement as literal numbers, between
            // the ids list and str2.
            if (z) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringScrambler.scramble("").intern());
                sb.append(getTableName(chatId));
                sb.append(StringScrambler.scramble("").intern());
                sb.append(str3);
                sb.append(StringScrambler.scramble("").intern());
                sb.append(set.size() > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(str6, set) + str5 : "");
                sb.append(StringScrambler.scramble("").intern());
                sb.append(10);
                sb.append(StringScrambler.scramble("").intern());
                sb.append(0);
                sb.append(StringScrambler.scramble("").intern());
                sb.append(str2);
                sb.append(StringScrambler.scramble("").intern());
                sb.append(pageSize);
                sb.append(StringScrambler.scramble("").intern());
                sb.append((pageNo - 1) * pageSize);
                try {
                    cursor = rawQueryWithArgs(sb.toString(), null);
                } catch (Exception e4) {
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(logPrefix);
                    sb5.append(e4);
                    SDKLogger.e(sb5.toString());
                    e4.printStackTrace();
                }
            }
            if (cursor != null) {
                try {
                    try {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            do {
                                if (z) {
                                    appendMessages(arrayList2, cursor, chatId);
                                } else {
                                    appendMessageRows(arrayList2, cursor, chatId);
                                }
                            } while (cursor.moveToNext());
                        }
                    } catch (Exception e5) {
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append(logPrefix);
                        sb6.append(e5);
                        SDKLogger.e(sb6.toString());
                        e5.printStackTrace();
                    }
                } catch (Throwable th) {
                    closeCursor(cursor);
                    throw th;
                }
            }
            // Normal path: the cursor is closed here rather than in a finally block. closeCursor
            // also receives null when both queries failed.
            closeCursor(cursor);
            return arrayList2;
        } catch (Exception e) {
            SDKLogger.e(logPrefix + e);
            e.printStackTrace();
            return arrayList2;
        }

    }

    /**
     * Sets one text column on the row matching messageId and returns the number of rows changed,
     * or 0 on error. Empty or null text puts nothing, so the update carries no new value.
     * updateLocalFilePath and updateFilePath both forward here, so both write the same column.
     */
    public int updateStringField(String userId, String messageId, String text) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(text)) {
                values.put(StringScrambler.scramble("").intern(), text);
            }
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Always writes the message type and translate status. Content is written only when non-empty,
     * so an empty body does not overwrite stored content. updateMessage with three arguments and
     * replaceMessage both forward here.
     */
    public int updateMessageFields(String userId, String messageId, MsgBean bean) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(bean.getContent())) {
                values.put(StringScrambler.scramble("").intern(), bean.getContent());
            }
            values.put(StringScrambler.scramble("").intern(), bean.getMessageType());
            values.put(StringScrambler.scramble("").intern(), bean.getTranslateStatus());
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same single-column integer update pattern, but the table, message id, value and number of
     * rows changed are logged even on success. updateMessageStatus with three arguments forwards
     * here.
     */
    public int updateIntFieldLogged(String userId, String messageId, int value) {
        String valueLabel = StringScrambler.scramble("").intern();
        String idLabel = StringScrambler.scramble("").intern();
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), value);
            int updatedRows = updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
            SDKLogger.e(StringScrambler.scramble("").intern() + getTableName(userId) + idLabel + messageId + valueLabel + value + StringScrambler.scramble("").intern() + updatedRows);
            return updatedRows;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + getTableName(userId) + idLabel + messageId + valueLabel + value + StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Writes one integer column for messageId and returns the rows changed. updateFailureReason
     * forwards here.
     */
    public int updateIntField(String userId, String messageId, int value) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), value);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Writes text even when it is null or empty; ContentValues stores null as SQL NULL.
     * updateContent forwards here.
     */
    public int updateTextField(String userId, String messageId, String text) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), text);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same pattern as updateTextField with its own target column. updateLocalFileThumbPath
     * forwards here.
     */
    public int updateTextFieldAlt(String userId, String messageId, String text) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), text);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Writes one integer column. updateSendState and updateMsgStatus both forward here, so they
     * change the same column.
     */
    public int updateIntValue(String userId, String messageId, int value) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), value);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same kind of integer update, made synchronized so that it is serialized with saveMessage and
     * updateSendProgress on this instance.
     */
    public synchronized int updateIntValueSync(String userId, String messageId, int value) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), value);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Read-modify-write under the instance lock. The current row is read, its send status,
     * progress and total are changed, and it is saved back in full. For example, progress 512 of
     * 2048 stores those two counts on the row. The nested saveMessage call re-enters the same
     * monitor, which Java allows, and triggers the conversation notification. Returns the updated
     * bean, or null when the message is missing or an error occurs.
     */
    public synchronized MsgBean updateSendProgress(String userId, String messageId, int messageStatus, long progress, long totalSize) {
        checkUserTable(userId);
        try {
            MsgBean message = queryMessageSimple(userId, messageId);
            if (message != null) {
                message.setSendStatus(messageStatus);
                message.setSendReadCount(progress);
                message.setSendTotalCount(totalSize);
                // The save is keyed by the bean's client sequence, not by messageId, so the row
                // rewritten is the one whose client sequence this message carries.
                saveMessage(message, userId);
            }
            return message;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * readCount is always written; text only when non-empty, so an empty string keeps the stored
     * text. updateMessageStatus with four arguments forwards here.
     */
    public int updateStatusAndText(String userId, String messageId, String text, int readCount) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), readCount);
            if (!TextUtils.isEmpty(text)) {
                values.put(StringScrambler.scramble("").intern(), text);
            }
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Writes text and type together in one update, so both change or neither does.
     */
    public int updateTextAndType(String userId, String messageId, String text, int type) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), text);
            values.put(StringScrambler.scramble("").intern(), type);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Writes only the type column for messageId and returns the rows changed, or 0 on error.
     */
    public int updateTypeField(String userId, String messageId, int type) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), type);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Writes the long value, type and text in one update, and adds linkId only when it is
     * non-empty, so an empty link keeps the stored one.
     */
    public int updateLongAndFields(String userId, String messageId, long voiceTime, String text, String linkId, int type) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), voiceTime);
            values.put(StringScrambler.scramble("").intern(), type);
            values.put(StringScrambler.scramble("").intern(), text);
            if (!TextUtils.isEmpty(linkId)) {
                values.put(StringScrambler.scramble("").intern(), linkId);
            }
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * True when at least one row matches id, fetching only one column. A failed query or count
     * read gives false, the same as no match. hasMessage forwards here with a send time turned
     * into its decimal string, for example 123 becoming "123".
     */
    public boolean hasRecord(String userId, String id) {
        String logPrefix = StringScrambler.scramble("").intern();
        checkUserTable(userId);
        try {
            Cursor cursor;
            try {
                cursor = queryTable(getTableName(userId), new String[]{StringScrambler.scramble("").intern()},
                        StringScrambler.scramble("").intern(), new String[]{id}, null, null, null);
            } catch (Exception e) {
                // a failed query is treated as "no record"
                SDKLogger.e(logPrefix + e);
                e.printStackTrace();
                cursor = null;
            }
            if (cursor != null) {
                try {
                    return cursor.getCount() > 0;
                } catch (Exception e) {
                    SDKLogger.e(logPrefix + e);
                    e.printStackTrace();
                    return false;
                } finally {
                    closeCursor(cursor);
                }
            }
            closeCursor(cursor);
            return false;
        } catch (Exception e) {
            SDKLogger.e(logPrefix + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false without deleting when the table did not exist before this call; checkUserTable
     * creates it in that case, leaving it empty. Otherwise the fixed selection runs with no bound
     * arguments, and true is returned even if no row matched.
     */
    public boolean deleteMessages(String userId) {
        if (!checkUserTable(userId)) {
            return false;
        }
        try {
            deleteRows(getTableName(userId), StringScrambler.scramble("").intern(), null);
            return true;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets one column to 0 for messageId. Returns true even when no row matched, since the updated
     * count is discarded.
     */
    public boolean resetMessageState(String tableName, String messageId) {
        createTableIfNeeded(tableName);
        try {
            ContentValues cv = new ContentValues();
            cv.put(StringScrambler.scramble("").intern(), 0);
            updateRows(getTableName(tableName), cv,
                    StringScrambler.scramble("").intern(),
                    new String[]{messageId});
            return true;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same zeroing pattern, with its own column and selection. markRead calls this once per id.
     */
    public boolean resetMessageFlag(String targetID, String messageId) {
        createTableIfNeeded(targetID);
        try {
            ContentValues cv = new ContentValues();
            cv.put(StringScrambler.scramble("").intern(), 0);
            updateRows(getTableName(targetID), cv, StringScrambler.scramble("").intern(), new String[]{messageId});
            return true;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * One '?' placeholder per id: nCopies repeats the placeholder ids.length times and join
     * separates them, so 3 ids give three placeholders bound to the three ids. A null array throws
     * and returns false. The table is not ensured first, so a missing table also returns false.
     */
    public boolean deleteMessagesIn(String ConversationId, String[] ids) {
        try {
            String sqlWhere = StringScrambler.scramble("").intern()
                    + TextUtils.join(StringScrambler.scramble("").intern(), Collections.nCopies(ids.length, StringScrambler.scramble("").intern()))
                    + StringScrambler.scramble("").intern();
            deleteRows(getTableName(ConversationId), sqlWhere, ids);
            return true;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Zeroes one column on the rows matched by the timestamp, which is bound as its decimal
     * string. Returns true regardless of how many rows changed.
     */
    public boolean resetUnreadFlag(String tableName, long timeSatmp) {
        createTableIfNeeded(tableName);
        try {
            ContentValues cv = new ContentValues();
            cv.put(StringScrambler.scramble("").intern(), 0);
            updateRows(getTableName(tableName),
                    cv,
                    StringScrambler.scramble("").intern(),
                    new String[]{timeSatmp + ""});
            return true;
        } catch (Exception e) {
            SDKLogger.e("" + e);
            e.printStackTrace();
            return false;
        }
    }

    // Returns false when the message is not to be shown.
    public boolean parseContent(MsgBean msgbean) {
        // Attaches the decoded content for the message type: text for 0 and 10 and Gson objects
        // for 19 and 20 from the string content, and byte-based parsers for the other handled
        // types. Unknown types attach nothing and return true. A decode exception is printed and
        // the method still returns true, so that row is still shown.
        try {
            switch (msgbean.getMessageType()) {
                case 0:
                case 10:
                    TextMsgContent textContent = TextMsgContent.from(msgbean.getContent());
                    msgbean.setTextMsgContent(textContent);
                    break;
                case 1:
                    // The local file path stored on the row is copied into the image content, so
                    // readers of the content see the downloaded file path.
                    ImageMsgContent imageContent = ImageMsgContent.from(msgbean.getContentByte());
                    imageContent.setLocalPath(msgbean.getLocalFilePath());
                    msgbean.setImageMsgContent(imageContent);
                    break;
                case 2:
                    VideoMsgContent videoMsgContent = VideoMsgContent
                            .from(msgbean.getContentByte());
                    msgbean.setVideoMsgContent(videoMsgContent);
                    break;
                case 3:
                    GeoMsgContent geoMsgContent = GeoMsgContent.from(msgbean.getContentByte());
                    msgbean.setGeoMsgContent(geoMsgContent);
                    break;
                case 4:
                    VoiceMsgContent content = VoiceMsgContent.from(msgbean.getContentByte());
                    msgbean.setVoiceMsgContent(content);
                    break;
                case 5:
                    FileMsgContent fileMsgContent = FileMsgContent.from(msgbean.getContentByte());
                    msgbean.setFileMsgContent(fileMsgContent);
                    break;
                case 6:
                    CardMsgContent cardMsgContent = CardMsgContent.from(msgbean.getContentByte());
                    msgbean.setCardMsgContent(cardMsgContent);
                    break;
                // Recalled content is built with the current user's id and the core. Its isShow
                // result is the only case where the return value depends on content. A hidden one
                // returns false and is dropped by filtering readers.
                case 8:
                    BackMsgContent backMsgContent = BackMsgContent.fromJson(msgbean,
                            core.getUserId(),
                            core);
                    msgbean.setBackMsgContent(backMsgContent);
                    if (backMsgContent.isShow()) {
                        msgbean.setBackMsgContent(backMsgContent);
                        return true;
                    }
                    return false;
                // Types 9 and 15 return false before any content is parsed, so filtering readers
                // never add them.
                case 9:
                    return false;
                case 12:
                    StickersMsgContent stickersMsgContent = StickersMsgContent.from(msgbean.getContentByte());
                    msgbean.setStickersMsgContent(stickersMsgContent);
                    break;
                case 15:
                    return false;
                case 18:
                    MergeForwardMessage mergeForwardMessage = MergeForwardMessage.from(msgbean.getContentByte());
                    msgbean.setMergeForwardMessage(mergeForwardMessage);
                    break;
                case 21:
                    GameStickersMsgContent tStickersMsgContent = GameStickersMsgContent.from(msgbean.getContentByte());
                    msgbean.setmGameStickersMsgContent(tStickersMsgContent);
                    break;
                case 19:
                    SystemNoticeMessage systemNoticeMessage = new Gson().fromJson(msgbean.getContent(), SystemNoticeMessage.class);
                    msgbean.setSystemNoticeMessage(systemNoticeMessage);
                    break;
                case 20:
                    BizCallEvent bizCallEvent = new Gson().fromJson(msgbean.getContent(), BizCallEvent.class);
                    msgbean.setBizCallEvent(bizCallEvent);
                    break;
                // System content is parsed first, then parseSystemContent fills its typed extra
                // from the display type.
                case 100:
                    SystemMsgContent systemMsgContent = SystemMsgContent.fromJson(msgbean.getContent());
                    msgbean.setSystemMsgContent(systemMsgContent);
                    parseSystemContent(systemMsgContent, msgbean);
                    break;
                case 16:
                    GroupNoticeMsgContent groupNoticeMsgContent = GroupNoticeMsgContent.from(msgbean.getContentByte());
                    msgbean.setGroupNoticeMsgContent(groupNoticeMsgContent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Decodes one row and keeps it without the visibility filter.
     */
    public final void appendMessages(List list, Cursor cursor, String dbTabName) {
        addBeanFromCursor(list, cursor, dbTabName, true);
    }

    /**
     * Builds a MsgBean from the cursor's current row, finding every column by name. It adds the
     * bean when isHistory is true; otherwise it adds it only if parseContent returns true. Several
     * local names do not match the setters they feed, for example `id` becomes the message type
     * and `deviceType` the send status, so follow the setter calls when changing a column. A
     * missing column throws and the row is not added.
     */
    public final void addBeanFromCursor(List list, Cursor cursor, String targetID, boolean isHistory) {
        String clientSeq = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String population = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int messageId = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int isMeSend = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        long timestamp = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int deviceType = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String content = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int id = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int status = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int status2 = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int isUpload = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String filePath = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fileLocalPath = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String filePath2 = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fileThumbPath = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fileThumbPath1 = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fileThumbPath2 = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int id1 = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int id2 = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String nickName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String uid = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fromAvatar = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String nickOther = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String other = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int configId = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int minusStatus = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int activeStatus = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String headWearUrl = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int id3 = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int id4 = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        long id5 = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String id6 = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String noticeID = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String id7 = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String id8 = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        long id9 = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        long id10 = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int id11 = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));

        // This one column is optional: when the cursor lacks it, the send failure reason defaults
        // to 0 instead of throwing.
        int remarksColIndex = cursor.getColumnIndex(StringScrambler.scramble("").intern());
        int remarksInt = remarksColIndex >= 0 ? cursor.getInt(remarksColIndex) : 0;

        // The integer read into messageId is passed to the MsgBean constructor and is also the
        // value tested by isSystemMessage below.
        MsgBean msgBean = new MsgBean(messageId);
        msgBean.setClientSeq(clientSeq);
        msgBean.setsMsgId(population);
        msgBean.setMeSend(isMeSend == 1);
        msgBean.setLocalSendTime(timestamp);
        msgBean.setSendStatus(deviceType);
        // loadRole runs once per decoded row. Role names are copied only when a role exists and
        // its show flag is set; otherwise both are set to "" rather than left null.
        RoleConfigEntity dbRole = core.getDbManager().getSqlRoleConfig().loadRole(configId);
        if (dbRole != null && dbRole.getShowRoleName()) {
            msgBean.setRoleName(dbRole.getRoleName());
            msgBean.setRoleNameEn(dbRole.getEnName());
        } else {
            msgBean.setRoleName("");
            msgBean.setRoleNameEn("");
        }
        msgBean.setHeadWearUrl(headWearUrl);
        String thisContent = content;
        // For rows whose code is in isSpecialCode's set, the content JSON is rewritten before
        // storing. Each operated user's name is replaced by the group member's name when one is
        // found, and the content is serialized back.
        if (isSystemMessage(messageId)) {
            SystemMsgContent systemContent = SystemMsgContent.fromJson(content);
            for (SystemMsgContent.UserInfo u : systemContent.getOperatedUsers()) {
                // Members are looked up by the same value later stored with setFromUid, together
                // with each operated user's uid.
                GroupMember m = core.getDbManager().getSqlGroupMember().getMember(id7, u.getUid());
                // chooseNonEmpty ignores the remarks argument, so the in-group nickname wins when
                // set and the user nickname is used otherwise. An empty result keeps the name the
                // JSON already had.
                String name = chooseNonEmpty(m.getUserNickname(), m.getRemarks(), m.getNicknameInGroup());
                if (!TextUtils.isEmpty(name)) {
                    u.setName(name);
                }
            }
            thisContent = SystemMsgContent.toJson(systemContent);
        }
        msgBean.setContent(thisContent);
        msgBean.setMessageType(id);
        msgBean.setMessage_mode(status);
        msgBean.setUploadFileStatus(status2);
        msgBean.setUpload(isUpload == 1);
        msgBean.setFilePath(filePath);
        msgBean.setLocalFilePath(fileLocalPath);
        msgBean.setFileName(filePath2);
        msgBean.setThumbPath(fileThumbPath);
        msgBean.setLocalFileThumbPath(fileThumbPath1);
        msgBean.setFileThumbName(fileThumbPath2);
        msgBean.setIsRead(id1);
        msgBean.setMsgStatus(id2);
        // The displayed sender name prefers `other` and falls back to `nickName`; `nickOther` is
        // passed but ignored by chooseNonEmpty.
        msgBean.setFromNickName(chooseNonEmpty(nickName, nickOther, other));
        msgBean.setFromDisableStatus(id3);
        msgBean.setGroupMemberRole(id4);
        msgBean.setActivityScore(activeStatus);
        msgBean.setDailyScore(minusStatus);
        msgBean.setFromRealName(uid);
        msgBean.setFromAvatar(fromAvatar);
        msgBean.setFromUid(id7);
        msgBean.setExpireTime(id5);
        msgBean.setQuoteID(id6);
        msgBean.setNoticeID(noticeID);
        msgBean.setFromRealUid(id8);
        msgBean.setSendReadCount(id9);
        msgBean.setSendTotalCount(id10);
        msgBean.setTranslateStatus(id11);
        msgBean.setSendFailureReason(remarksInt);
        msgBean.setTargetId(targetID);
        // parseContent runs for every row, so typed content is attached even when isHistory keeps
        // rows it marks as not shown.
        boolean flag = parseContent(msgBean);
        if (isHistory) {
            list.add(msgBean);
        } else {
            if (flag) {
                list.add(msgBean);
            }
        }
    }

    /**
     * Decodes one row and keeps it without the visibility filter.
     */
    public final void appendMessageRows(List list, Cursor cursor, String ConversationId) {
        bindCursorRow(list, cursor, ConversationId, true);
    }

    /**
     * 根据会话id,删除消息
     */
    public boolean deleteMessage(String targetId, String clientSeq) {
        // Creates or upgrades the table first. The delete binds clientSeq, and true is returned
        // even when no row matched.
        checkTargetId(targetId);
        try {
            deleteRows(getTableName(targetId), StringScrambler.scramble("").intern(), new String[]{clientSeq});
            return true;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 按时间条件查询会话内消息
     */
    public List<MsgBean> queryMessages(String targetId, String seq, long time) {
        // Binds time as a string and uses a fixed ordering. Rows are collected from last to first
        // and kept without the visibility filter.
        String operateId = StringScrambler.scramble("").intern();
        List<MsgBean> list = new ArrayList<>();
        try {
            Cursor cursor = null;
            try {
                String tableName = getTableName(targetId);
                String orderBy = StringScrambler.scramble("").intern();
                cursor = queryTable(tableName, getColumns(), StringScrambler.scramble("").intern(), new String[]{time+""}, null, null, orderBy);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        appendMessageRows(list, cursor, targetId);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(operateId + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(operateId + e);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 执行查询，并把每一行收集到返回的两个列表中
     */
    public final Pair loadAllMessages() {
        // Runs a fixed statement with no arguments and sorts each row into the pair's two lists
        // through classifyCursorRow. A new pair with two non-null lists is returned on every path.
        // After an error it holds whatever rows were collected before the failure.
        String sql = StringScrambler.scramble("").intern();
        List list = new ArrayList<>();
        List list2 = new ArrayList<>();
        Pair pair = new Pair<>(list, list2);
        Cursor cursor = null;
        try {
            cursor = rawQueryWithArgs(sql, new String[]{});
            if (cursor != null && cursor.getCount() > 0) {
                // moveToNext from the initial position visits every row, starting with the first.
                while (cursor.moveToNext()) {
                    collectRows(cursor, list, list2);
                }
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return pair;
    }

    /**
     * Same selection shape as the set-based reader: the joined ids, when present, are prepended to
     * fixed clauses, with one fixed value bound. Rows come back from last to first without the
     * visibility filter. An empty set returns rows matched by the fixed clauses alone.
     */
    public List<MsgBean> queryMessagesByIds(String targetId, Set<String> clientSeqSet) {
        String operateId = StringScrambler.scramble("").intern();
        List<MsgBean> list = new ArrayList<>();
        try {
            Cursor cursor = null;
            try {
                String tableName = getTableName(targetId);
                String[] columns = getColumns();
                String args = clientSeqSet.size() > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(StringScrambler.scramble("").intern(), clientSeqSet) + StringScrambler.scramble("").intern() : "";
                String selection = args + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern();
                cursor = queryTable(tableName, columns, selection, new String[]{StringScrambler.scramble("").intern()}, null, null, StringScrambler.scramble("").intern());
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        appendMessageRows(list, cursor, targetId);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(operateId + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(operateId + e);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 分页查询会话内消息
     */
    public List<MsgBean> queryMessagesPage(String targetId, int page, int pageSize, Set<String> clientSeqSet) {
        // Paged form of queryMessagesByIds. The offset is (page - 1) * pageSize: for example, page
        // 2 and pageSize 30 skip 30 and take 30. Rows on the page are collected from last to first
        // without the visibility filter.
        String operateId = StringScrambler.scramble("").intern();
        List<MsgBean> list = new ArrayList<>();
        try {
            Cursor cursor = null;
            try {
                String tableName = getTableName(targetId);
                String[] columns = getColumns();
                int size = clientSeqSet.size();
                // 同一个分隔串既用于拼接 id 集合，也用于拼接偏移量与条数
                String separator = StringScrambler.scramble("").intern();
                String args = size > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(separator, clientSeqSet) + StringScrambler.scramble("").intern() : "";
                String selection = args + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern();
                String limit = StringScrambler.scramble("").intern() + (page - 1) * pageSize + separator + pageSize;
                cursor = queryTable(tableName, columns, selection, new String[]{StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()}, null, null, limit);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        appendMessageRows(list, cursor, targetId);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(operateId + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(operateId + e);
            e.printStackTrace();
        }
        return list;
    }

    // ---- other names that the merged parts use for the methods above ----

    private boolean isTableExists(String chatId) {
        // Only checks; unlike the other private helpers below it never creates or upgrades the
        // table.
        return hasFlag(chatId);
    }

    /**
     * This and the next private helpers all run the full ensureTable, creating the table when
     * missing and otherwise running the column upgrade. They return whether the table existed
     * before the call.
     */
    private boolean checkTable(String chatId) {
        return ensureTable(chatId);
    }

    private boolean validateKey(String chatId) {
        return ensureTable(chatId);
    }

    private boolean createTableIfNotExists(String chatId) {
        return ensureTable(chatId);
    }

    private boolean createTableIfNeeded(String chatId) {
        return ensureTable(chatId);
    }

    private boolean checkTargetId(String chatId) {
        return ensureTable(chatId);
    }

    /** Makes sure the user's message table exists; true when it did already. */
    private boolean checkUserTable(String chatId) {
        return ensureTable(chatId);
    }

    /**
     * addAnyway is passed on as isHistory: true keeps every row, and false keeps only rows that
     * parseContent marks as shown.
     */
    private void bindCursorRow(List list, Cursor cursor, String targetId, boolean addAnyway) {
        addBeanFromCursor(list, cursor, targetId, addAnyway);
    }

    private void collectRows(Cursor cursor, List firstPrefixList, List secondPrefixList) {
        classifyCursorRow(cursor, firstPrefixList, secondPrefixList);
    }

    /**
     * Only checks membership of the code in isSpecialCode's set.
     */
    private boolean isSystemMessage(int messageType) {
        return isSpecialCode(messageType);
    }

    /**
     * Runs the statement with the given arguments, the same as rawQueryWithArgs.
     */
    private Cursor rawQuery(String sql, String[] args) {
        return rawQueryWithArgs(sql, args);
    }

    /**
     * Non-system save, so the conversation notification runs after the write.
     */
    public synchronized boolean saveMessage(MsgBean msgBean, String chatId) {
        return saveMessage(msgBean, chatId, false);
    }

    /**
     * Adds the upgrade column to every existing message table found by loadAllMessages.
     */
    public void init() {
        upgradeAllTables();
    }

    /**
     * Forwards to queryMessages2, so rows on the page come back in cursor order and are not
     * reversed here.
     */
    public List queryMessagesReverse(boolean isPaging, String chatId, String time, String order, int value,
                                     int pageSize, Set ids) {
        return queryMessages2(isPaging, chatId, time, order, value, pageSize, ids);
    }

    /**
     * Maps positionally onto queryMessagesBefore: endTime becomes the lower bound, startTime the
     * upper bound (≤ 0 means unbounded), and messageType becomes the row limit (≤ 0 means no
     * limit).
     */
    public List queryMessagesDescending(long endTime, long startTime, String uid, int messageType) {
        return queryMessagesBefore(endTime, startTime, uid, messageType);
    }

    // ---- other names that the callers (DAO-style names) use ----

    public MsgBean findMessage(String targetId, String msgId) {
        // Delegates to the database manager's findMessage, not to the four-argument findMessage of
        // this class.
        return core.getDbManager().findMessage(targetId, msgId);
    }

    public MsgBean findBySMsgId(String targetId, String sMsgId) {
        // Passes sMsgId straight through, so it is looked up exactly the same way as a client
        // sequence or a plain message id.
        return findMessage(targetId, sMsgId);
    }

    public MsgBean findByClientSeq(String targetId, String clientSeq) {
        // Same call as findBySMsgId; which kind of id it is doesn't change the lookup.
        return findMessage(targetId, clientSeq);
    }

    public MsgBean queryMsg(String targetId, String msgId) {
        // Another entry to the manager lookup, with the same behavior as the two above.
        return findMessage(targetId, msgId);
    }

    public List queryMsgList(String targetId, int count) {
        // Latest count rows in reverse cursor order, as listMessages returns them.
        return listMessages(targetId, count);
    }

    public List queryMessages(String targetId) {
        // An empty HashSet means only the fixed clauses of the set-based reader apply.
        return queryMessages(targetId, new java.util.HashSet<String>());
    }

    public List queryGroupHistory(long before, String targetId, String tableName) {
        // targetId selects the table, and tableName is formatted into the SQL text as the query's
        // second argument, with before as the third.
        return queryMessages(before, targetId, tableName);
    }

    public List<MsgBean> queryHistory(String targetId, String seq, long time) {
        // seq is passed through to the time-based reader.
        return queryMessages(targetId, seq, time);
    }

    public List queryHistory(boolean isInitialLoad, long loadedCount, String targetId) {
        // Same paging rule as queryRecentMessages: 16 rows on the first load, 48 afterwards.
        return queryRecentMessages(isInitialLoad, loadedCount, targetId);
    }

    public boolean insertMsg(MsgBean msgBean, String chatId) {
        // Insert-or-update by client sequence, so inserting an already stored client sequence
        // updates that row instead of adding a duplicate.
        return saveMessage(msgBean, chatId);
    }

    public boolean updateMsg(MsgBean msgBean, String chatId) {
        // Full-row save through the synchronized path, with the conversation notification.
        return updateMessage(msgBean, chatId);
    }

    public int updateMessage(String targetId, String msgId, MsgBean bean) {
        // Partial update: content only when non-empty, message type and translate status always.
        return updateMessageFields(targetId, msgId, bean);
    }

    public int replaceMessage(String targetId, String msgId, MsgBean bean) {
        // Same call as the three-argument updateMessage, so it does not insert a missing row.
        return updateMessageFields(targetId, msgId, bean);
    }

    public int updateSendState(String targetId, String msgId, int sendStatus) {
        // Same target column as updateMsgStatus.
        return updateIntValue(targetId, msgId, sendStatus);
    }

    public int updateMsgStatus(String targetId, String msgId, int sendStatus) {
        // Same target column as updateSendState.
        return updateIntValue(targetId, msgId, sendStatus);
    }

    public int updateMessageStatus(String targetId, String msgId, int status) {
        // Logs the outcome even on success.
        return updateIntFieldLogged(targetId, msgId, status);
    }

    public int updateMessageStatus(String targetId, String msgId, String text, int readCount) {
        // The text is kept when empty; readCount is always written.
        return updateStatusAndText(targetId, msgId, text, readCount);
    }

    public int updateFailureReason(String targetId, String msgId, int reason) {
        // Single integer column update, 0 on error.
        return updateIntField(targetId, msgId, reason);
    }

    public int updateLocalFilePath(String targetId, String msgId, String path) {
        // Same column as updateFilePath.
        return updateStringField(targetId, msgId, path);
    }

    public int updateFilePath(String targetId, String msgId, String path) {
        // Same column as updateLocalFilePath.
        return updateStringField(targetId, msgId, path);
    }

    public int updateLocalFileThumbPath(String targetId, String msgId, String path) {
        // Writes the path even when it is null or empty.
        return updateTextFieldAlt(targetId, msgId, path);
    }

    public int updateContent(String targetId, String msgId, String content) {
        // Writes the content even when it is null or empty.
        return updateTextField(targetId, msgId, content);
    }

    public void markRead(String targetId, String[] msgIds) {
        // A null array does nothing. Each id is handled separately, so 3 ids mean three
        // ensureTable checks and three updates, and a failure on one id does not stop the others.
        if (msgIds == null) {
            return;
        }
        for (String msgId : msgIds) {
            resetMessageFlag(targetId, msgId);
        }
    }

    public boolean hasMessage(String targetId, long sendTime) {
        // The send time is matched as its decimal string form.
        return hasRecord(targetId, String.valueOf(sendTime));
    }
}
