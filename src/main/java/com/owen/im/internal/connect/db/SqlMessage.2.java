package com.owen.im.internal.connect.db;

import android.database.Cursor;

import apkmanager.stringen.v1.StringScrambler;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 消息数据表增删改查
 */
public class SqlMessage extends DBSql {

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
            if (maxId <= 0L)
                maxId = 9999999999999L;
            ensureTable(id);
            String sql = limit > 0
                    ? String.format(StringScrambler.scramble("").intern(), getTableName(id), friendTag, minId, maxId, limit)
                    : String.format(StringScrambler.scramble("").intern(), getTableName(id), friendTag, minId, maxId);
            Cursor cursor = null;
            try {
                cursor = rawQueryWithArgs(sql, null);
                if (null == cursor || cursor.getCount() <= 0) {
                } else {
                    cursor.moveToLast();
                    do {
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

}
