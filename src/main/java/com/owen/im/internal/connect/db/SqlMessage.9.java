package com.owen.im.internal.connect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import apkmanager.stringen.v1.H4be49245;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.logger.SDKLogger;

import j$.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

public class SqlMessage extends DBSql {
    public final Map<String, String> cache = new ConcurrentHashMap<>();

    public synchronized boolean saveMessage(MsgBean msgBean, String chatId, boolean isSystem) {
        long rowId = 0;
        createTableIfNotExists(chatId);
        ContentValues cv = new ContentValues();
        cv.put(H4be49245._se_v1("").intern(), msgBean.getClientSeq());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getsMsgId());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getContent());
        cv.put(H4be49245._se_v1("").intern(), msgBean.isMeSend());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getLocalSendTime());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getMessage_mode());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getMessageType());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getDisplayType());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getSendStatus());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getUploadFileStatus());
        cv.put(H4be49245._se_v1("").intern(), msgBean.isUpload());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getFilePath() == null ? "" : msgBean.getFilePath());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getLocalFilePath() == null ? "" : msgBean.getLocalFilePath());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getFileName() == null ? "" : msgBean.getFileName());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getThumbPath() == null ? "" : msgBean.getThumbPath());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getLocalFileThumbPath() == null ? "" : msgBean.getLocalFileThumbPath());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getFileThumbName() == null ? "" : msgBean.getFileThumbName());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getIsRead());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getMsgStatus());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getFromNickName());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getFromAvatar());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getFromRealName());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getFromUid());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getExpireTime());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getQuoteID());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getNoticeID());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getFromRealUid());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getSendReadCount());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getSendTotalCount());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getTranslateStatus());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getRoleName());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getRoleNameEn());
        cv.put(H4be49245._se_v1("").intern(), msgBean.getHeadWearUrl());
        Cursor cursor = null;
        try {
            cursor = queryTable(getTableName(chatId), new String[]{H4be49245._se_v1("").intern()}, H4be49245._se_v1("").intern(), new String[]{msgBean.getClientSeq()}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                rowId = insert(getTableName(chatId), cv);
            } else {
                rowId = updateRows(getTableName(chatId), cv, H4be49245._se_v1("").intern(), new String[]{msgBean.getClientSeq()});
            }
        } catch (Exception e) {
            SDKLogger.e(H4be49245._se_v1("").intern() + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        if (isSystem) {
            return rowId > 0;
        }
        try {
            ConversationEntity conversationEntity = DBManager.getInstance().getConversationSql().queryConversation(chatId);
            if (conversationEntity != null) {
                DBManager.getInstance().notifyConversationUpdate(conversationEntity);
            }
        } catch (Exception e2) {
            SDKLogger.e(H4be49245._se_v1("").intern() + e2);
            e2.printStackTrace();
        }
        return rowId > 0;
    }

    public final boolean hasFlag(String chatId) {
        String value = this.cache.get(chatId);
        String expected = H4be49245._se_v1("").intern();
        if (value != null && value.equals(expected)) {
            return true;
        }

        String sql = H4be49245._se_v1("").intern() + getTableName(chatId) + H4be49245._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = rawQueryWithArgs(sql, new String[0]);
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            String tableName = cursor.getString(0);
            if (tableName.equals(expected)) {
                this.cache.put(chatId, expected);
                return true;
            }
            this.cache.put(chatId, H4be49245._se_v1("").intern());
            return false;
        } catch (Exception e) {
            SDKLogger.e(H4be49245._se_v1("").intern() + e);
            e.printStackTrace();
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    public void upgradeAllTables() {
        try {
            Pair<List<String>, List<String>> allTables = loadAllMessages();
            if (!(allTables == null || allTables.first == null)) {
                for (String tableName : allTables.first) {
                    if (tableName != null && tableName.startsWith(H4be49245._se_v1("").intern())) {
                        upgradeTable(tableName.substring(4));
                    }
                }
            }
        } catch (Exception e) {
            SDKLogger.e(H4be49245._se_v1("").intern() + e);
            e.printStackTrace();
        }
    }

    public final boolean isSpecialCode(int code) {
        return code == 2111 || code == 211 || code == 200 || code == 2001 || code == 2212 || code == 2213 || code == 215 || code == 2151 || code == 2152 || code == 2153 || code == 2154 || code == 230 || code == 204 || code == 2044 || code == 206;
    }

    public void clearCache() {
        this.cache.clear();
    }
}
