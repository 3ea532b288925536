package com.owen.im.internal.connect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Pair;

import apkmanager.stringen.v1.StringScrambler;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;

public class SqlMessage extends DBSql {
    public final Map<String, String> cache = new ConcurrentHashMap<>();

    public synchronized boolean saveMessage(MsgBean msgBean, String chatId, boolean isSystem) {
        long rowId = 0;
        createTableIfNotExists(chatId);
        ContentValues cv = new ContentValues();
        cv.put(StringScrambler.scramble("").intern(), msgBean.getClientSeq());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getsMsgId());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getContent());
        cv.put(StringScrambler.scramble("").intern(), msgBean.isMeSend());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getLocalSendTime());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getMessage_mode());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getMessageType());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getDisplayType());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getSendStatus());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getUploadFileStatus());
        cv.put(StringScrambler.scramble("").intern(), msgBean.isUpload());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFilePath() == null ? "" : msgBean.getFilePath());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getLocalFilePath() == null ? "" : msgBean.getLocalFilePath());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFileName() == null ? "" : msgBean.getFileName());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getThumbPath() == null ? "" : msgBean.getThumbPath());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getLocalFileThumbPath() == null ? "" : msgBean.getLocalFileThumbPath());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFileThumbName() == null ? "" : msgBean.getFileThumbName());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getIsRead());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getMsgStatus());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFromNickName());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFromAvatar());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFromRealName());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFromUid());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getExpireTime());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getQuoteID());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getNoticeID());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getFromRealUid());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getSendReadCount());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getSendTotalCount());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getTranslateStatus());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getRoleName());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getRoleNameEn());
        cv.put(StringScrambler.scramble("").intern(), msgBean.getHeadWearUrl());
        Cursor cursor = null;
        try {
            cursor = queryTable(getTableName(chatId), new String[]{StringScrambler.scramble("").intern()}, StringScrambler.scramble("").intern(), new String[]{msgBean.getClientSeq()}, null, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                rowId = insert(getTableName(chatId), cv);
            } else {
                rowId = updateRows(getTableName(chatId), cv, StringScrambler.scramble("").intern(), new String[]{msgBean.getClientSeq()});
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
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
            SDKLogger.e(StringScrambler.scramble("").intern() + e2);
            e2.printStackTrace();
        }
        return rowId > 0;
    }

    public final boolean hasFlag(String chatId) {
        String value = this.cache.get(chatId);
        String expected = StringScrambler.scramble("").intern();
        if (value != null && value.equals(expected)) {
            return true;
        }

        String sql = StringScrambler.scramble("").intern() + getTableName(chatId) + StringScrambler.scramble("").intern();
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
            this.cache.put(chatId, StringScrambler.scramble("").intern());
            return false;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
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
                    if (tableName != null && tableName.startsWith(StringScrambler.scramble("").intern())) {
                        upgradeTable(tableName.substring(4));
                    }
                }
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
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
