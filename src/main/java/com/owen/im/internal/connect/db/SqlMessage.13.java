package com.owen.im.internal.connect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.logger.SDKLogger;

import j$.util.concurrent.ConcurrentHashMap;
import java.util.Map;

public class SqlMessage extends DBSql {
    public final Map cache = new ConcurrentHashMap();

    public int updateStringField(String userId, String messageId, String text) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(text)) {
                values.put(StringScrambler._se_v1("").intern(), text);
            }
            return updateRows(getTableName(userId), values, StringScrambler._se_v1("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateMessageFields(String userId, String messageId, MsgBean bean) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(bean.getContent())) {
                values.put(StringScrambler._se_v1("").intern(), bean.getContent());
            }
            values.put(StringScrambler._se_v1("").intern(), bean.getMessageType());
            values.put(StringScrambler._se_v1("").intern(), bean.getTranslateStatus());
            return updateRows(getTableName(userId), values, StringScrambler._se_v1("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateIntFieldLogged(String userId, String messageId, int value) {
        String valueLabel = StringScrambler._se_v1("").intern();
        String idLabel = StringScrambler._se_v1("").intern();
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler._se_v1("").intern(), value);
            int updatedRows = updateRows(getTableName(userId), values, StringScrambler._se_v1("").intern(), new String[]{messageId});
            SDKLogger.e(StringScrambler._se_v1("").intern() + getTableName(userId) + idLabel + messageId + valueLabel + value + StringScrambler._se_v1("").intern() + updatedRows);
            return updatedRows;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + getTableName(userId) + idLabel + messageId + valueLabel + value + StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateIntField(String userId, String messageId, int value) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler._se_v1("").intern(), value);
            return updateRows(getTableName(userId), values, StringScrambler._se_v1("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateTextField(String userId, String messageId, String text) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler._se_v1("").intern(), text);
            return updateRows(getTableName(userId), values, StringScrambler._se_v1("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateTextFieldAlt(String userId, String messageId, String text) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler._se_v1("").intern(), text);
            return updateRows(getTableName(userId), values, StringScrambler._se_v1("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateIntValue(String userId, String messageId, int value) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler._se_v1("").intern(), value);
            return updateRows(getTableName(userId), values, StringScrambler._se_v1("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public synchronized int updateIntValueSync(String userId, String messageId, int value) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler._se_v1("").intern(), value);
            return updateRows(getTableName(userId), values, StringScrambler._se_v1("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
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
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return null;
        }
    }

    public int updateStatusAndText(String userId, String messageId, String text, int readCount) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler._se_v1("").intern(), readCount);
            if (!TextUtils.isEmpty(text)) {
                values.put(StringScrambler._se_v1("").intern(), text);
            }
            return updateRows(getTableName(userId), values, StringScrambler._se_v1("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateTextAndType(String userId, String messageId, String text, int type) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler._se_v1("").intern(), text);
            values.put(StringScrambler._se_v1("").intern(), type);
            return updateRows(getTableName(userId), values, StringScrambler._se_v1("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateTypeField(String userId, String messageId, int type) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler._se_v1("").intern(), type);
            return updateRows(getTableName(userId), values, StringScrambler._se_v1("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public int updateLongAndFields(String userId, String messageId, long voiceTime, String text, String linkId, int type) {
        checkUserTable(userId);
        try {
            ContentValues values = new ContentValues();
            values.put(StringScrambler._se_v1("").intern(), voiceTime);
            values.put(StringScrambler._se_v1("").intern(), type);
            values.put(StringScrambler._se_v1("").intern(), text);
            if (!TextUtils.isEmpty(linkId)) {
                values.put(StringScrambler._se_v1("").intern(), linkId);
            }
            return updateRows(getTableName(userId), values, StringScrambler._se_v1("").intern(), new String[]{messageId});
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return 0;
        }
    }

    public boolean hasRecord(String userId, String id) {
        String logPrefix = StringScrambler._se_v1("").intern();
        checkUserTable(userId);
        try {
            Cursor cursor;
            try {
                cursor = queryTable(getTableName(userId), new String[]{StringScrambler._se_v1("").intern()},
                        StringScrambler._se_v1("").intern(), new String[]{id}, null, null, null);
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
            deleteRows(getTableName(userId), StringScrambler._se_v1("").intern(), null);
            return true;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler._se_v1("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }
}
