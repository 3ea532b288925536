/*
 * Stores and reads the latest-message record of each conversation in SQLite, converting between
 * ConversationLastMsgEntity objects and table rows. Writes go through saveEntity or
 * saveAllEntities, which run insertEntity or insertEntities inside tryExecuteInTransaction; each
 * row is built by toContentValues and written with insertOrReplace. Reads go through queryByMsgId
 * and queryByMsgIdAndPeer, which map the first matching cursor row with fromCursor. queryMsgBean
 * and the two update methods are built on those lookups, and the updates work as
 * read-modify-write: fetch the row, change a field, then save the whole entity again. Most methods
 * log and swallow exceptions, so callers see null or no change instead of an error.
 */
package com.owen.im.internal.connect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationLastMsgEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.logger.SDKLogger;

import java.util.List;

public class SqlConversationLastMessage extends DBSql {
    /**
     * Hands the database and core to DBSql; the database field later read by saveEntity and
     * saveAllEntities comes from there, and a null database makes those saves return without
     * writing.
     */
    public SqlConversationLastMessage(SQLiteDatabase database, IMCore core) {
        super(database, core);
    }

    /**
     * Finds the row by both targetId and msgId, sets the new send status and writes the whole
     * entity back. Returns the updated entity, or null when no row matches or an exception is
     * thrown. A non-null result does not prove the write happened, because saveEntity returns
     * silently when the database is null.
     */
    public ConversationLastMsgEntity updateSendStatus(final String targetId, final String msgId, final int sendStatus) {
        try {
            ConversationLastMsgEntity queryByMsgIdAndPeer = queryByMsgIdAndPeer(targetId, msgId);
            if (queryByMsgIdAndPeer != null) {
                queryByMsgIdAndPeer.setSendStatus(sendStatus);
                // Every field is written back exactly as it was read, so only the send status
                // differs from the stored row.
                saveEntity(queryByMsgIdAndPeer);
                return queryByMsgIdAndPeer;
            }
        } catch (Exception e) {
            // The exception text is appended to the log message, and the method then falls through
            // to return null.
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like updateSendStatus but returns nothing. The translate status is always set, while
     * the content is replaced only when the new text is non-empty. For example, passing null or ""
     * with status 2 changes only the status column and keeps the stored content.
     */
    public void updateTranslateStatus(final String targetId, final String msgId, final String content, final int translateStatus) {
        try {
            ConversationLastMsgEntity queryByMsgIdAndPeer = queryByMsgIdAndPeer(targetId, msgId);
            if (queryByMsgIdAndPeer != null) {
                queryByMsgIdAndPeer.setTranslateStatus(translateStatus);
                if (!TextUtils.isEmpty(content)) {
                    queryByMsgIdAndPeer.setContent(content);
                }
                saveEntity(queryByMsgIdAndPeer);
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        }
    }

    /**
     * Builds one ContentValues entry per entity field; the keys must match those read back in
     * fromCursor. No id is put here, although fromCursor reads one. Adding a field means adding it
     * to both methods, or it will not survive a save and reload.
     */
    public final ContentValues toContentValues(ConversationLastMsgEntity conversationLastMsgEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getSMsgId());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getPeerUid());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getDisplayType());
        // Booleans are stored as 1 or 0. fromCursor treats only the value 1 as true, so the two
        // stay symmetric.
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.isMeSend() ? 1 : 0);
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getClientSeq());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getLocalSendTime());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getIsRead());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getFromNickName());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getFromRealName());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getFromAvatar());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getFromUid());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getFromRealUid());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getGid());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getGName());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getExpireTime());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getNoticeID());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getQuoteID());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getSendReadCount());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getSendTotalCount());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getSendStatus());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getContent());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getContentTranslate());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getMessageType());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getHaveReadType());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getType());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getResult());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getExt());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getMessage_mode());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getUploadFileStatus());
        // Stored as 1 or 0, matching the rule in fromCursor that anything other than 1 reads back
        // as false.
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.isUpload() ? 1 : 0);
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getMsgStatus());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getFilePath());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getLocalFilePath());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getThumbPath());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getLocalFileThumbPath());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getFileName());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getFileThumbName());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getFromDisableStatus());
        contentValues.put(StringScrambler.scramble("").intern(), conversationLastMsgEntity.getTranslateStatus());
        return contentValues;
    }

    /**
     * Reads the row first so it can be returned after the delete. When no row matches, nothing is
     * deleted and null comes back. The same targetId value is used both for the lookup and as the
     * only delete argument. The entity is returned without checking how many rows deleteRows
     * removed.
     */
    public ConversationLastMsgEntity deleteByMsgId(final String targetId) {
        try {
            ConversationLastMsgEntity queryByMsgId = queryByMsgId(targetId);
            if (queryByMsgId != null) {
                String selection = StringScrambler.scramble("").intern();
                String[] selectionArgs = {targetId};
                deleteRows(StringScrambler.scramble("").intern(), selection, selectionArgs);
                return queryByMsgId;
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts the stored row for targetId into a MsgBean. Returns null when no row exists or its
     * message id is empty. Not every stored field is copied: group id and name, translated
     * content, read type, type, result and ext are not set on the bean here.
     */
    public MsgBean queryMsgBean(String targetId) {
        ConversationLastMsgEntity queryByMsgId = queryByMsgId(targetId);
        MsgBean msgBean = null;
        if (queryByMsgId != null && !TextUtils.isEmpty(queryByMsgId.getsMsgId())) {
            // The display type is passed to the MsgBean constructor rather than set afterwards.
            msgBean = new MsgBean(queryByMsgId.getDisplayType());
            msgBean.setClientSeq(queryByMsgId.getClientSeq());
            msgBean.setsMsgId(queryByMsgId.getsMsgId());
            msgBean.setMeSend(queryByMsgId.getIsMeSend());
            msgBean.setLocalSendTime(queryByMsgId.getLocalSendTime());
            msgBean.setSendStatus(queryByMsgId.getSendStatus());
            msgBean.setContent(queryByMsgId.getContent());
            msgBean.setMessageType(queryByMsgId.getMessageType());
            msgBean.setMessage_mode(queryByMsgId.getMessage_mode());
            msgBean.setUploadFileStatus(queryByMsgId.getUploadFileStatus());
            msgBean.setUpload(queryByMsgId.isUpload());
            msgBean.setFilePath(queryByMsgId.getFilePath());
            msgBean.setLocalFilePath(queryByMsgId.getLocalFilePath());
            msgBean.setFileName(queryByMsgId.getFileName());
            msgBean.setThumbPath(queryByMsgId.getThumbPath());
            msgBean.setLocalFileThumbPath(queryByMsgId.getLocalFileThumbPath());
            msgBean.setFileThumbName(queryByMsgId.getFileThumbName());
            msgBean.setIsRead(queryByMsgId.getIsRead());
            msgBean.setMsgStatus(queryByMsgId.getMsgStatus());
            msgBean.setFromNickName(queryByMsgId.getFromNickName());
            msgBean.setFromDisableStatus(queryByMsgId.getFromDisableStatus());
            msgBean.setFromRealName(queryByMsgId.getFromRealName());
            msgBean.setFromAvatar(queryByMsgId.getFromAvatar());
            msgBean.setFromUid(queryByMsgId.getFromUid());
            msgBean.setExpireTime(queryByMsgId.getExpireTime());
            msgBean.setQuoteID(queryByMsgId.getQuoteID());
            msgBean.setNoticeID(queryByMsgId.getNoticeID());
            msgBean.setFromRealUid(queryByMsgId.getFromRealUid());
            msgBean.setSendReadCount(queryByMsgId.getSendReadCount());
            msgBean.setSendTotalCount(queryByMsgId.getSendTotalCount());
            msgBean.setTranslateStatus(queryByMsgId.getTranslateStatus());
            // The target id comes from the argument, not from the stored row.
            msgBean.setTargetId(targetId);
            // Failing to parse the content as text only logs the error together with the raw
            // content. The bean is still returned, without its text content set.
            try {
                msgBean.setTextMsgContent(TextMsgContent.from(queryByMsgId.getContent()));
            } catch (Exception e) {
                SDKLogger.e(StringScrambler.scramble("").intern() + e + "" + queryByMsgId.getContent());
            }
        }
        return msgBean;
    }

    /**
     * Runs the selection with a single argument and maps only the first row, even if more rows
     * match. Returns null when the cursor is null, no row matches, or an exception is thrown. The
     * finally block closes the cursor on every path, including the early return, where closeCursor
     * receives null.
     */
    public ConversationLastMsgEntity queryByMsgId(final String targetId) {
        String selection = StringScrambler.scramble("").intern();
        String[] selectionArgs = {targetId};
        ConversationLastMsgEntity entity = null;
        Cursor cursor = null;
        try {
            // Passes null as the last argument to queryOrdered.
            cursor = queryOrdered(StringScrambler.scramble("").intern(), selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            // moveToFirst positions the cursor before fromCursor reads it; fromCursor reads
            // whatever row the cursor is currently on.
            if (cursor.moveToFirst()) {
                entity = fromCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return entity;
    }

    /**
     * Same flow as queryByMsgId but with two selection arguments. They are bound in the order
     * targetId then msgId, so that order must match the placeholders in the selection string.
     */
    public ConversationLastMsgEntity queryByMsgIdAndPeer(final String targetId, final String msgId) {
        String selection = StringScrambler.scramble("").intern();
        String[] selectionArgs = {targetId, msgId};
        ConversationLastMsgEntity entity = null;
        Cursor cursor = null;
        try {
            cursor = queryOrdered(StringScrambler.scramble("").intern(), selection, selectionArgs, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                entity = fromCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return entity;
    }

    /**
     * Skips the write when there is no database. Otherwise it runs insertEntity inside
     * tryExecuteInTransaction. The lambda returns insertEntity's Void so it fits the helper's
     * callback.
     */
    public void saveEntity(final ConversationLastMsgEntity conversationLastMsgEntity) {
        final SQLiteDatabase database = this.database;
        if (database == null) {
            return;
        }
        // The database reference is copied into a local first, so the null check and the call both
        // use the same reference.
        tryExecuteInTransaction(database, () -> insertEntity(conversationLastMsgEntity));
    }

    /**
     * Writes the whole list through one tryExecuteInTransaction call, so all inserts share one
     * transaction scope. An empty list writes nothing. A null list makes the loop in
     * insertEntities throw inside the helper.
     */
    public void saveAllEntities(final List<ConversationLastMsgEntity> list) {
        final SQLiteDatabase database = this.database;
        if (database == null) {
            return;
        }
        tryExecuteInTransaction(database, () -> insertEntities(list));
    }

    /**
     * Converts the entity and writes it with insertOrReplace. It returns null only because its
     * type is Void, as the transaction callback needs.
     */
    public final Void insertEntity(ConversationLastMsgEntity conversationLastMsgEntity) {
        insertOrReplace(StringScrambler.scramble("").intern(), toContentValues(conversationLastMsgEntity));
        return null;
    }

    /**
     * Loops over every entity with the same conversion and insertOrReplace call as insertEntity.
     * An entity in the list that is null would throw in toContentValues.
     */
    private Void insertEntities(List<ConversationLastMsgEntity> list) {
        for (ConversationLastMsgEntity conversationLastMsgEntity : list) {
            insertOrReplace(StringScrambler.scramble("").intern(), toContentValues(conversationLastMsgEntity));
        }
        return null;
    }

    /**
     * Maps the cursor's current row into a new entity. Returns null for a null or closed cursor.
     * The caller must have already moved the cursor onto a row, as both query methods do with
     * moveToFirst.
     */
    public final ConversationLastMsgEntity fromCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        ConversationLastMsgEntity conversationLastMsgEntity = new ConversationLastMsgEntity();
        // The id is read here even though toContentValues never writes one.
        conversationLastMsgEntity.setId(DBCursor.getLong(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setSMsgId(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setPeerUid(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setDisplayType(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        // upload starts true and is cleared below unless its column holds exactly 1.
        boolean upload = true;
        // Same rule as upload: only 1 gives true. For example, 0 or 2 both read back as false.
        conversationLastMsgEntity.setMeSend(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()) == 1);
        conversationLastMsgEntity.setClientSeq(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setLocalSendTime(DBCursor.getLong(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setIsRead(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setFromNickName(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setFromRealName(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setFromAvatar(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setFromUid(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setFromRealUid(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setGid(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setGName(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setExpireTime(DBCursor.getLong(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setNoticeID(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setQuoteID(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setSendReadCount(DBCursor.getLong(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setSendTotalCount(DBCursor.getLong(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setSendStatus(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setContent(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setContentTranslate(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setMessageType(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setHaveReadType(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setType(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setResult(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setExt(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setMessage_mode(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setUploadFileStatus(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        // Any stored value other than 1, such as 0, marks the entity as not uploaded.
        if (DBCursor.getInt(cursor, StringScrambler.scramble("").intern()) != 1) {
            upload = false;
        }
        conversationLastMsgEntity.setUpload(upload);
        conversationLastMsgEntity.setMsgStatus(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setFilePath(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setLocalFilePath(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setThumbPath(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setLocalFileThumbPath(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setFileName(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setFileThumbName(DBCursor.getString(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setFromDisableStatus(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        conversationLastMsgEntity.setTranslateStatus(DBCursor.getInt(cursor, StringScrambler.scramble("").intern()));
        return conversationLastMsgEntity;
    }

    /**
     * Delegates straight to saveAllEntities, so it has the same null-database skip and single
     * transaction wrapper.
     */
    public void saveLastMessages(List<ConversationLastMsgEntity> list) {
        saveAllEntities(list);
    }
}
