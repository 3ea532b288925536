package com.owen.im.internal.connect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class SqlMessage extends DBSql {
    public final Map cache = new ConcurrentHashMap();

    public int updateStringField(String userId, String messageId, String text) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(text)) {
                values.put(StringScrambler.scramble("").intern(), text);
            }
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateMessageFields(String userId, String messageId, MsgBean bean) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(bean.getContent())) {
                values.put(StringScrambler.scramble("").intern(), bean.getContent());
            }
            values.put(StringScrambler.scramble("").intern(), bean.getMessageType());
            values.put(StringScrambler.scramble("").intern(), bean.getTranslateStatus());
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateIntFieldLogged(String userId, String messageId, int value) {
        String valueLabel = StringScrambler.scramble("").intern();
        String idLabel = StringScrambler.scramble("").intern();
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), value);
            int updatedRows = updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
            SDKLogger.e(StringScrambler.scramble("").intern() + getTableName(userId) + idLabel + messageId + valueLabel + value + StringScrambler.scramble("").intern() + updatedRows);
            return updatedRows;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + getTableName(userId) + idLabel + messageId + valueLabel + value + StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateIntField(String userId, String messageId, int value) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), value);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateTextField(String userId, String messageId, String text) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), text);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateTextFieldAlt(String userId, String messageId, String text) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), text);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateIntValue(String userId, String messageId, int value) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), value);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public synchronized int updateIntValueSync(String userId, String messageId, int value) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), value);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public synchronized MsgBean updateSendProgress(String userId, String messageId, int messageStatus, long progress, long totalSize) {
        checkUserTable(userId);
        try {
            MsgBean message = queryMessageSimple(userId, messageId);
            if (message != null) {
                message.setSendStatus(messageStatus);
                message.setSendReadCount(progress);
                message.setSendTotalCount(totalSize);
                saveMessage(message, userId);
            }
            return message;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    public int updateStatusAndText(String userId, String messageId, String text, int readCount) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), readCount);
            if (!TextUtils.isEmpty(text)) {
                values.put(StringScrambler.scramble("").intern(), text);
            }
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateTextAndType(String userId, String messageId, String text, int type) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), text);
            values.put(StringScrambler.scramble("").intern(), type);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateTypeField(String userId, String messageId, int type) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), type);
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateLongAndFields(String userId, String messageId, long voiceTime, String text, String linkId, int type) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler.scramble("").intern(), voiceTime);
            values.put(StringScrambler.scramble("").intern(), type);
            values.put(StringScrambler.scramble("").intern(), text);
            if (!TextUtils.isEmpty(linkId)) {
                values.put(StringScrambler.scramble("").intern(), linkId);
            }
            return updateRows(getTableName(userId), values, StringScrambler.scramble("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public boolean hasRecord(String userId, String id) {
        String logPrefix = StringScrambler.scramble("").intern();
        checkUserTable(userId);
        try {
            Cursor cursor;
            try {
                cursor = queryTable(getTableName(userId), new String[]{StringScrambler.scramble("").intern()},
                        StringScrambler.scramble("").intern(), new String[]{id}, null, null, null);
            } catch (Exception e) {
                // a failed query is treated as "no record"
                SDKLogger.e(logPrefix + e);
                e.printStackTrace();
                cursor = null;
            }
            if (cursor != null) {
                try {
                    return cursor.getCount() > 0;
                } catch (Exception e) {
                    SDKLogger.e(logPrefix + e);
                    e.printStackTrace();
                    return false;
                } finally {
                    closeCursor(cursor);
                }
            }
            closeCursor(cursor);
            return false;
        } catch (Exception e) {
            SDKLogger.e(logPrefix + e);
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteMessages(String userId) {
        if (!checkUserTable(userId)) {
            return false;
        }
        try {
            deleteRows(getTableName(userId), StringScrambler.scramble("").intern(), null);
            return true;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }
}
