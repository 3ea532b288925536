package com.owen.im.internal.connect.db;

import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;
import com.owen.im.logger.SDKLogger;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SqlMessage extends DBSql {

    public final Map cache = new ConcurrentHashMap<>();

    public List queryMessages(boolean isPaging, String chatId, String time, String order, int value, int pageSize, Set ids) {
        String listSuffix = StringDecoder._se_v1("").intern();
        String separator = StringDecoder._se_v1("").intern();
        String errorPrefix = StringDecoder._se_v1("").intern();
        String repeatedPart = StringDecoder._se_v1("").intern();
        List arrayList = new ArrayList();
        try {
            Cursor cursor;
            try {
                String tableName = this.getTableName(chatId);
                String[] columns = this.getColumns();
                StringBuilder sb = new StringBuilder((ids.size() > 0 ? StringDecoder._se_v1("").intern() + TextUtils.join(separator, ids) + listSuffix : "") + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + repeatedPart + StringDecoder._se_v1("").intern() + repeatedPart + StringDecoder._se_v1("").intern() + repeatedPart + StringDecoder._se_v1("").intern() + repeatedPart + StringDecoder._se_v1("").intern() + time + StringDecoder._se_v1("").intern());
                cursor = queryTable(tableName, columns, sb.toString(), new String[]{StringDecoder._se_v1("").intern()}, null, null, (StringDecoder._se_v1("").intern() + (value - 1) * pageSize + separator + pageSize));
            } catch (Exception e22) {
                SDKLogger.e(errorPrefix + e22);
                e22.printStackTrace();
                cursor = null;
            }
            if (isPaging) {
                String sql = StringDecoder._se_v1("").intern() + this.getTableName(chatId) + StringDecoder._se_v1("").intern() + order + StringDecoder._se_v1("").intern() + (ids.size() > 0 ? StringDecoder._se_v1("").intern() + TextUtils.join(separator, ids) + listSuffix : "") + StringDecoder._se_v1("").intern() + 5 + StringDecoder._se_v1("").intern() + time + StringDecoder._se_v1("").intern() + pageSize + StringDecoder._se_v1("").intern() + ((value - 1) * pageSize);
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
