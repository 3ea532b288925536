package com.owen.im.internal.connect.db;
import android.database.Cursor;
import android.util.Pair;

import apkmanager.stringen.v1.StringScrambler;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.db.model.SearchMsgModel;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlMessage extends DBSql {

    public final Map cache = new ConcurrentHashMap<>();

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
                String groupId_ = table.replace(search_table_prefix, "");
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
                    sql = StringScrambler.scramble("")
                            .intern() + keyword
                            + StringScrambler.scramble("")
                            .intern() + keywordSqlArg
                            + StringScrambler.scramble("")
                            .intern() + keywordSqlArg
                            + StringScrambler.scramble("")
                            .intern() + keywordSqlArg
                            + StringScrambler.scramble("")
                            .intern() + keywordSqlArg
                            + StringScrambler.scramble("")
                            .intern() + keyword + StringScrambler.scramble("").intern();
                    cursor = queryTable(table, columns, sql,
                            new String[]{StringScrambler.scramble("").intern(),
                                    StringScrambler.scramble("").intern(),
                                    StringScrambler.scramble("").intern()},
                            null, null,
                            StringScrambler.scramble("")
                            .intern());
                } catch (Exception e) {
                    SDKLogger.e(TAG_PDS + e);
                    e.printStackTrace();
                }
                SDKLogger.d(String.format(StringScrambler.scramble("")
                        .intern(),
                    groupId_, !singleSearch));
                if (!singleSearch) {
                    sql = StringScrambler.scramble("")
                            .intern() + table
                            + StringScrambler.scramble("")
                            .intern() + groupId
                            + StringScrambler.scramble("")
                            .intern() + "" + groupSqlArg + "" + groupSqlArg + ""
                            + StringScrambler.scramble("")
                            .intern() + keyword
                            + StringScrambler.scramble("")
                            .intern() + keyword
                            + StringScrambler.scramble("")
                            .intern();
                    try {
                        cursor = rawQueryWithArgs(sql, null);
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

}
