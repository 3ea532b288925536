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

    public final Map cache = new ConcurrentHashMap<>();

    public List queryMessagesBefore(long messageId, long sessionId, String fromWho, int count) {
        String TAG = StringScrambler.scramble("").intern();
        ArrayList<MsgBean> result = new ArrayList<>();
        try {
            // a non-positive upper bound means "no upper bound"
            long endId = sessionId > 0 ? sessionId : 9999999999999L;
            ensureTable(fromWho);
            Cursor cursor = null;
            try {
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

    public final void classifyCursorRow(Cursor cursor, List firstPrefixList, List secondPrefixList) {
        int columnIndex = cursor.getColumnIndex(StringScrambler.scramble("").intern());
        if (columnIndex < 0) {
            columnIndex = 1;
        }
        String value = cursor.getString(columnIndex);
        if (value.startsWith(StringScrambler.scramble("").intern())) {
            firstPrefixList.add(value);
        } else if (value.startsWith(StringScrambler.scramble("").intern())) {
            secondPrefixList.add(value);
        }
    }

    public synchronized boolean updateMessage(MsgBean messageData, String fromWho) {
        return saveMessage(messageData, fromWho, false);
    }

}
