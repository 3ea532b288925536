package com.owen.im.internal.connect.db;

import android.database.Cursor;

import apkmanager.stringen.v1.StringScrambler;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlMessage extends DBSql {
    public final Map cacheMap = new ConcurrentHashMap<>();

    public List queryMessages(boolean isLoadInitial, long currentTimestamp,
                              String key,
                              String convId) {
        String TAG = StringScrambler.scramble("")
                .intern();

        ArrayList messages = new ArrayList<>(); // 返回空列表而不是null

        try {
            long loadTime = isLoadInitial ? 9999999999999L : currentTimestamp;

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

}
