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

/**
 * Message table access: table setup, system message parsing and message queries.
 */
public class SqlMessage extends DBSql {

    public final Map cache = new ConcurrentHashMap<>();

    public SqlMessage(SQLiteDatabase sdb, IMCore imCore) {
        super(sdb, imCore);
    }

    private boolean ensureTable(String str) {
        boolean exists = isTableExists(str);
        if (!exists) {
            createTable(str);
        } else {
            upgradeTable(str);
        }
        return exists;
    }

    // Adds the missing column to an existing table when the table info does not list it.
    private void upgradeTable(String str) {
        Cursor cursor = null;
        try {
            cursor = rawQueryWithArgs(StringScrambler.scramble("").intern() + getTableName(str)
                    + StringScrambler.scramble("").intern(), new String[0]);
            String columnName = StringScrambler.scramble("").intern();
            boolean found = false;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(StringScrambler.scramble("").intern());
                while (cursor.moveToNext()) {
                    if (columnName.equals(cursor.getString(columnIndex))) {
                        found = true;
                        break;
                    }
                }
            }
            closeCursor(cursor);
            cursor = null;
            if (!found) {
                execSql(StringScrambler.scramble("").intern() + getTableName(str)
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

    private void createTable(String str) {
        String seldomType = StringScrambler.scramble("").intern();
        String occasionalType = StringScrambler.scramble("").intern();
        String frequentType = StringScrambler.scramble("").intern();
        String defaultType = StringScrambler.scramble("").intern();
        try {
            execSql(StringScrambler.scramble("").intern() + getTableName(str) + StringScrambler.scramble("").intern()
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

    public List queryMessages(String str, Set set) {
        String logPrefix = StringScrambler.scramble("").intern();
        ArrayList list = new ArrayList<>();
        try {
            Cursor cursor = null;
            try {
                String tableName = getTableName(str);
                String[] columns = getColumns();
                StringBuilder sb = new StringBuilder();
                sb.append(set.size() > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(StringScrambler.scramble("").intern(), set) + StringScrambler.scramble("").intern() : "").append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern()).append(StringScrambler.scramble("").intern());
                cursor = queryTable(tableName, columns, sb.toString(), new String[]{StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()}, null, null, StringScrambler.scramble("").intern());
                // Rows are read from last to first.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        appendMessageRows(list, cursor, str);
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

}
