package com.owen.im.internal.connect.db;

import android.database.Cursor;

import apkmanager.stringen.v1.StringScrambler;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlMessage extends DBSql {

    public final Map sessionCacheMap = new ConcurrentHashMap<>();

    public MsgBean queryMessage(String messageType, boolean isNext, String msgId) {
        String TAG = StringScrambler.scramble("")
                .intern();
        List<MsgBean> msgIDAata = new ArrayList<>();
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
                if (cursor == null || cursor.getCount() <= 0)
                    return null;

                // starts at the first row and walks backwards, so only that row is read
                cursor.moveToFirst();
                do {
                    if (isNext) {
                        appendMessages(msgIDAata, cursor, messageType);
                    } else {
                        appendMessageRows(msgIDAata, cursor, messageType);
                    }
                } while (cursor.moveToPrevious());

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

                    return (MsgBean)list.get(0);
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
}
