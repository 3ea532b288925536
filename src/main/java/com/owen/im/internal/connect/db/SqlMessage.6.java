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
    public final Map cache = new ConcurrentHashMap();

    public MsgBean queryMessage(String userId, String messageId, boolean isGroup, String groupId) {
        String tag = StringScrambler.scramble("").intern();
        List messages = new ArrayList();
        MsgBean messageBean = null;

        Cursor cursor;
        try {
            cursor = null;

            try {
                cursor = this.queryTable(this.getTableName(userId), this.getColumns(), StringScrambler.scramble("").intern(), new String[]{messageId}, (String) null, (String) null, (String) null);
            } catch (Exception e) {
                SDKLogger.e(tag + e);
                e.printStackTrace();
            }

            // group messages are read again with a raw query
            if (isGroup) {
                String sql = StringScrambler.scramble("").intern() + this.getTableName(userId) + StringScrambler.scramble("").intern() + groupId + "" + messageId + "";

                try {
                    Cursor groupCursor = this.rawQuery(sql, (String[]) null);
                    this.closeCursor(cursor);
                    cursor = groupCursor;
                } catch (Exception e) {
                    SDKLogger.e(tag + e);
                    e.printStackTrace();
                }
            }

            try {
                if (cursor == null || cursor.getCount() <= 0) {
                    return null;
                }

                cursor.moveToFirst();

                do {
                    if (isGroup) {
                        this.appendMessages(messages, cursor, userId);
                    } else {
                        this.appendMessageRows(messages, cursor, userId);
                    }
                } while (cursor.moveToNext());

                messageBean = (MsgBean) messages.get(0);
            } catch (Exception e) {
                SDKLogger.e(tag + e);
                e.printStackTrace();
            } finally {
                this.closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(tag + e);
            e.printStackTrace();
        }

        return messageBean;
    }

    public MsgBean queryMessageSimple(String sessionId, String messageId) {
        String tag = StringScrambler.scramble("").intern();
        List messages = new ArrayList();
        MsgBean messageBean = null;

        Cursor cursor;
        try {
            cursor = null;

            try {
                cursor = this.queryTable(this.getTableName(sessionId), this.getColumns(), StringScrambler.scramble("").intern(), new String[]{messageId}, null, null, null);
            } catch (Exception e) {
                SDKLogger.e(tag + e);
                e.printStackTrace();
            }

            try {
                if (cursor == null || cursor.getCount() <= 0) {
                    return null;
                }

                cursor.moveToFirst();

                do {
                    this.appendMessageRows(messages, cursor, sessionId);
                } while (cursor.moveToNext());

                messageBean = (MsgBean) messages.get(0);
            } catch (Exception e) {
                SDKLogger.e(tag + e);
                e.printStackTrace();
            } finally {
                this.closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(tag + e);
            e.printStackTrace();
        }
        return messageBean;
    }
}
