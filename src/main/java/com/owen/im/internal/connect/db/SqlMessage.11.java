package com.owen.im.internal.connect.db;
import android.database.Cursor;
import android.util.Pair;

import apkmanager.stringen.v1.H4be49245;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.db.model.SearchMsgModel;
import com.owen.im.logger.SDKLogger;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlMessage extends DBSql {

    public final Map cache = new ConcurrentHashMap<>();

    // Walks every message table, runs the keyword query on it and wraps each hit as a search result.
    public List<SearchMsgModel> searchMessages(String keyword) {
        String groupSqlArg = H4be49245._se_v1("")
                .intern();
        String search_table_prefix = H4be49245._se_v1("").intern();
        String TAG_PDS = H4be49245._se_v1("")
                .intern();
        String keywordSqlArg = H4be49245._se_v1("").intern();
        List<SearchMsgModel> modelList = new ArrayList<>();
        try {
            Pair<List<String>, List<String>> pair = loadAllMessages();
            List<String> tables = pair.first;
            List<String> groupIds = pair.second;
            for (String table : tables) {
                SDKLogger.d(H4be49245._se_v1("").intern() + table);
                List<MsgBean> temList = new ArrayList<>();
                boolean singleSearch = true;
                String groupId_ = table.replace(search_table_prefix, "");
                String groupId = table.replace(search_table_prefix,
                        H4be49245._se_v1("")
                        .intern());
                if (groupIds.contains(groupId)) {
                    singleSearch = false;
                }
                String sql = "";
                Cursor cursor = null;
                try {
                    String[] columns = getColumns();
                    sql = H4be49245._se_v1("")
                            .intern() + keyword
                            + H4be49245._se_v1("")
                            .intern() + keywordSqlArg
                            + H4be49245._se_v1("")
                            .intern() + keywordSqlArg
                            + H4be49245._se_v1("")
                            .intern() + keywordSqlArg
                            + H4be49245._se_v1("")
                            .intern() + keywordSqlArg
                            + H4be49245._se_v1("")
                            .intern() + keyword + H4be49245._se_v1("").intern();
                    cursor = queryTable(table, columns, sql,
                            new String[]{H4be49245._se_v1("").intern(),
                                    H4be49245._se_v1("").intern(),
                                    H4be49245._se_v1("").intern()},
                            null, null,
                            H4be49245._se_v1("")
                            .intern());
                } catch (Exception e) {
                    SDKLogger.e(TAG_PDS + e);
                    e.printStackTrace();
                }
                SDKLogger.d(String.format(H4be49245._se_v1("")
                        .intern(),
                    groupId_, !singleSearch));
                if (!singleSearch) {
                    sql = H4be49245._se_v1("")
                            .intern() + table
                            + H4be49245._se_v1("")
                            .intern() + groupId
                            + H4be49245._se_v1("")
                            .intern() + "" + groupSqlArg + "" + groupSqlArg + ""
                            + H4be49245._se_v1("")
                            .intern() + keyword
                            + H4be49245._se_v1("")
                            .intern() + keyword
                            + H4be49245._se_v1("")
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
