package com.owen.im.internal.connect.db;

import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqlMessage extends DBSql {

    public final Map cache = new ConcurrentHashMap<>();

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
                StringBuilder sb = new StringBuilder((ids.size() > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(separator, ids) + listSuffix : "") + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + repeatedPart + StringScrambler.scramble("").intern() + repeatedPart + StringScrambler.scramble("").intern() + repeatedPart + StringScrambler.scramble("").intern() + repeatedPart + StringScrambler.scramble("").intern() + time + StringScrambler.scramble("").intern());
                cursor = queryTable(tableName, columns, sb.toString(), new String[]{StringScrambler.scramble("").intern()}, null, null, (StringScrambler.scramble("").intern() + (value - 1) * pageSize + separator + pageSize));
            } catch (Exception e22) {
                SDKLogger.e(errorPrefix + e22);
                e22.printStackTrace();
                cursor = null;
            }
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

}
