package com.owen.im.internal.connect.db;

import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlMessage extends DBSql {
    public final Map cache = new ConcurrentHashMap<>();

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

    public List listMessages(String tableKey, int count) {
        String tag = StringScrambler.scramble("").intern();
        ArrayList messages = new ArrayList<>();
        try {
            ensureTable(tableKey);
            Cursor cursor = null;
            try {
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
            return messages;
        } catch (Exception e3) {
            SDKLogger.e(tag + e3);
            e3.printStackTrace();
            return messages;
        }
    }

    public final String getTableName(String tableKey) {
        return StringScrambler.scramble("").intern() + tableKey;
    }

    public final String chooseNonEmpty(String fallback, String unused, String preferred) {
        return (TextUtils.isEmpty(preferred)) ? fallback : preferred;
    }
}
