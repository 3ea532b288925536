/*
 * Stores the conversation list in one SQLite table keyed by the unique peer_uid, and maps rows to
 * ConversationEntity objects. All reads go through query or queryLong, which read columns by
 * position in the order of COLUMNS. Writes either rewrite a whole row from an entity (saveEntity,
 * which inserts when no row exists) or change a single column and read the row back
 * (updateColumn). A row with a non-zero del_flag is hidden from every list read but is still
 * returned by a lookup by peer. saveEntity and updateWithMessage share this object's monitor.
 */
package com.owen.im.internal.connect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.manager.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list (one row per peer: user or group). Written for the missing class with its own table;
 * the last message of each conversation is kept by {@link SqlConversationLastMessage}.
 */
public class SqlConversation extends DBSql {
    public static final String TABLE = "oim_conversation";
    /**
     * query reads these columns by index 0 to 12, so a column added or moved here must be added or
     * moved in query too.
     */
    private static final String COLUMNS = "id, peer_uid, dialog_type, user_name, avatar, dialog_time, last_msg_id,"
            + " unread_count, pinned_time, dnd, del_flag, read_tag, draft";
    /**
     * A pinned row sorts above any row whose pinned_time is 0, then newer dialog times come first.
     * The id tie-break keeps rows with equal times in a fixed order.
     */
    private static final String ORDER = " ORDER BY pinned_time DESC, dialog_time DESC, id DESC";

    public SqlConversation(SQLiteDatabase database, IMCore core) {
        super(database, core);
        // peer_uid is UNIQUE, so there is at most one row per peer; saveEntity relies on this when
        // it picks insert or update.
        execSql("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " peer_uid TEXT NOT NULL UNIQUE, dialog_type INTEGER DEFAULT 0, user_name TEXT, avatar TEXT,"
                + " dialog_time INTEGER DEFAULT 0, last_msg_id TEXT, unread_count INTEGER DEFAULT 0,"
                + " pinned_time INTEGER DEFAULT 0, dnd INTEGER DEFAULT 0, del_flag INTEGER DEFAULT 0,"
                + " read_tag INTEGER DEFAULT 0, draft TEXT)");
    }

    // ---------------------------------------------------------------- reading

    public ConversationEntity queryConversation(String peerUid) {
        // An empty or null peer returns null without touching the database.
        if (TextUtils.isEmpty(peerUid)) {
            return null;
        }
        List<ConversationEntity> list = query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE peer_uid = ?",
                new String[]{peerUid});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * findConversation and getConversation only call queryConversation.
     */
    public ConversationEntity findConversation(String peerUid) {
        return queryConversation(peerUid);
    }

    public ConversationEntity getConversation(String peerUid) {
        return queryConversation(peerUid);
    }

    /** The conversation with this peer, read again from the table (the second argument is not used). */
    public ConversationEntity queryConversationByPeer(String peerUid, int unused) {
        return queryConversation(peerUid);
    }

    /** The conversation used last. */
    public ConversationEntity getCurrentConversation() {
        // Unlike the list reads, this ignores pinned_time and takes the row with the highest
        // dialog_time.
        List<ConversationEntity> list = query("SELECT " + COLUMNS + " FROM " + TABLE
                + " WHERE del_flag = 0 ORDER BY dialog_time DESC, id DESC LIMIT 1", null);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<ConversationEntity> queryAll() {
        // Rows whose del_flag is not 0 are left out here and in every list read below.
        return query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE del_flag = 0" + ORDER, null);
    }

    public List<ConversationEntity> getRecentConversations(int limit) {
        return query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE del_flag = 0" + ORDER + " LIMIT ?",
                new String[]{String.valueOf(limit)});
    }

    public List<ConversationEntity> getRecentUnreadConversations(int limit) {
        return query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE del_flag = 0 AND unread_count > 0"
                + ORDER + " LIMIT ?", new String[]{String.valueOf(limit)});
    }

    /**
     * One page of conversations, newest first: those older than (dialogTime, id) of the last row of the
     * previous page; currentId -1 for the first page.
     */
    public List<ConversationEntity> queryConversations(long currentId, int count, long dialogTime) {
        // First page: dialogTime is ignored and the newest count rows are returned.
        if (currentId < 0) {
            return query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE del_flag = 0"
                    + " ORDER BY dialog_time DESC, id DESC LIMIT ?", new String[]{String.valueOf(count)});
        }
        // Keyset paging on (dialog_time, id). Example: the last row of the previous page had
        // dialogTime 500 and id 7, so the next page takes rows with dialog_time below 500, or
        // equal to 500 with id below 7. The order here leaves out pinned_time, unlike queryAll.
        return query("SELECT " + COLUMNS + " FROM " + TABLE + " WHERE del_flag = 0 AND (dialog_time < ?"
                        + " OR (dialog_time = ? AND id < ?)) ORDER BY dialog_time DESC, id DESC LIMIT ?",
                new String[]{String.valueOf(dialogTime), String.valueOf(dialogTime), String.valueOf(currentId),
                        String.valueOf(count)});
    }

    public long getConversationCount() {
        return queryLong("SELECT COUNT(*) FROM " + TABLE + " WHERE del_flag = 0", null);
    }

    /** Unread messages of all conversations except those set to do-not-disturb. */
    public int getAllUnReadCount() {
        // SUM over no matching rows gives SQL NULL. The long result is narrowed to int.
        return (int) queryLong("SELECT SUM(unread_count) FROM " + TABLE + " WHERE del_flag = 0 AND dnd = 0", null);
    }

    public String getDraft(String peerUid) {
        ConversationEntity entity = queryConversation(peerUid);
        return entity == null ? null : entity.getDraft();
    }

    // ---------------------------------------------------------------- writing

    public synchronized void saveEntity(ConversationEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getPeerUid())) {
            return;
        }
        ContentValues values = toValues(entity);
        // Read first, then insert or update. The method is synchronized so two saves of the same
        // new peer through this object cannot both try to insert a row with a UNIQUE peer_uid.
        ConversationEntity old = queryConversation(entity.getPeerUid());
        if (old == null) {
            // Only a positive id is copied back, so if the insert gives no valid id the entity
            // keeps the id it had.
            long id = insert(TABLE, values);
            if (id > 0) {
                entity.setId(id);
            }
        } else {
            // Every column is taken from the entity, so any field the caller did not fill is
            // written with its default value.
            updateRows(TABLE, values, "peer_uid = ?", new String[]{entity.getPeerUid()});
            // The row id is copied over because the passed entity may be a new object that never
            // had one.
            entity.setId(old.getId());
        }
    }

    public void saveEntityAsync(ConversationEntity entity) {
        // Runs later on the IO pool, so the entity's id is not yet set when this returns, and the
        // entity must not be changed meanwhile.
        ThreadManager.getIOPool().execute(() -> saveEntity(entity));
    }

    public void saveConversations(List<ConversationEntity> list) {
        if (list == null) {
            return;
        }
        for (ConversationEntity entity : list) {
            // Each entity is saved on its own, with no shared transaction, and null entries are
            // skipped by saveEntity.
            saveEntity(entity);
        }
    }

    public void deleteConversations(List<ConversationEntity> list) {
        if (list == null) {
            return;
        }
        for (ConversationEntity entity : list) {
            if (entity != null && !TextUtils.isEmpty(entity.getPeerUid())) {
                // This removes the row itself rather than setting del_flag. Entries with no peer
                // are skipped.
                deleteRows(TABLE, "peer_uid = ?", new String[]{entity.getPeerUid()});
            }
        }
    }

    public ConversationEntity updateDraft(String peerUid, String draft) {
        return updateColumn(peerUid, "draft", draft);
    }

    public ConversationEntity updateReadTag(String peerUid, int readTag) {
        return updateColumn(peerUid, "read_tag", readTag);
    }

    public ConversationEntity updateDnd(String peerUid, boolean dnd) {
        // Stored as 1 or 0, passed as an Integer so updateColumn takes its Integer branch. query
        // reads only 1 as true.
        return updateColumn(peerUid, "dnd", dnd ? 1 : 0);
    }

    public ConversationEntity updateTopTime(String peerUid, long pinnedTime) {
        // Any positive time puts the row in the pinned group at the top of ORDER, and 0 takes it
        // out.
        return updateColumn(peerUid, "pinned_time", pinnedTime);
    }

    public ConversationEntity updatePinnedTime(String peerUid, long pinnedTime) {
        return updateTopTime(peerUid, pinnedTime);
    }

    /** Sets the name and avatar shown for the conversation (empty values leave the old ones). */
    public ConversationEntity updateConversation(String peerUid, String userName, String avatar) {
        // Read-modify-write of the whole row through saveEntity. It returns null when the peer has
        // no row, and then creates nothing.
        ConversationEntity entity = queryConversation(peerUid);
        if (entity == null) {
            return null;
        }
        if (!TextUtils.isEmpty(userName)) {
            entity.setUserName(userName);
        }
        if (!TextUtils.isEmpty(avatar)) {
            entity.setAvatar(avatar);
        }
        saveEntity(entity);
        return entity;
    }

    public ConversationEntity updateSingleConversation(MsgBean message, String peerUid, String userName, String avatar,
                                                       boolean countUnread) {
        // Passes dialog type 0; the type is used only when the row is new.
        return updateWithMessage(message, peerUid, 0, userName, avatar, countUnread);
    }

    public ConversationEntity updateGroupConversation(MsgBean message, String peerUid, String userName, String avatar,
                                                      boolean countUnread) {
        // Passes dialog type 1; an existing row keeps the type it already has.
        return updateWithMessage(message, peerUid, 1, userName, avatar, countUnread);
    }

    /** Creates or updates the conversation for a new message: time, last message id, unread count. */
    private synchronized ConversationEntity updateWithMessage(MsgBean message, String peerUid, int dialogType,
                                                              String userName, String avatar, boolean countUnread) {
        if (message == null || TextUtils.isEmpty(peerUid)) {
            return null;
        }
        ConversationEntity entity = queryConversation(peerUid);
        if (entity == null) {
            entity = new ConversationEntity();
            entity.setPeerUid(peerUid);
            entity.setDialogType(dialogType);
        }
        if (!TextUtils.isEmpty(userName)) {
            entity.setUserName(userName);
        }
        if (!TextUtils.isEmpty(avatar)) {
            entity.setAvatar(avatar);
        }
        // A new message clears del_flag, so a conversation hidden earlier shows in the list again.
        entity.setDelFlag(0);
        // The time never moves backwards. Example: stored 1000 and a message with localSendTime
        // 900 leaves 1000, while a message at 1200 gives 1200.
        entity.setDialogTime(Math.max(entity.getDialogTime(), message.getLocalSendTime()));
        entity.setLastMsgId(message.getsMsgId());
        // The last message is kept on the returned object only; toValues writes no column for it.
        entity.setLastMessage(message);
        if (countUnread) {
            // Each call adds exactly one, so a batch of n messages needs n calls with countUnread
            // true.
            entity.setUnReadCount(entity.getUnReadCount() + 1);
        }
        // saveEntity synchronizes on the same object, and Java monitors are reentrant, so this
        // nested call does not block.
        saveEntity(entity);
        return entity;
    }

    /**
     * Not synchronized: one UPDATE, then a fresh read. It returns null when the peer is empty or
     * has no row; in that case the UPDATE changes nothing.
     */
    private ConversationEntity updateColumn(String peerUid, String column, Object value) {
        if (TextUtils.isEmpty(peerUid)) {
            return null;
        }
        ContentValues values = new ContentValues();
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            // Any other type is stored as its toString text.
            values.put(column, value.toString());
        }
        updateRows(TABLE, values, "peer_uid = ?", new String[]{peerUid});
        return queryConversation(peerUid);
    }

    // ---------------------------------------------------------------- rows

    private ContentValues toValues(ConversationEntity entity) {
        ContentValues values = new ContentValues();
        values.put("peer_uid", entity.getPeerUid());
        values.put("dialog_type", entity.getDialogType());
        values.put("user_name", entity.getUserName());
        values.put("avatar", entity.getAvatar());
        values.put("dialog_time", entity.getDialogTime());
        values.put("last_msg_id", entity.getLastMsgId());
        values.put("unread_count", entity.getUnReadCount());
        values.put("pinned_time", entity.getPinnedTime());
        values.put("dnd", entity.getDnd() ? 1 : 0);
        // A null delFlag is written as 0, which makes the row visible.
        values.put("del_flag", entity.getDelFlag() == null ? 0 : entity.getDelFlag());
        values.put("read_tag", entity.getReadTag());
        values.put("draft", entity.getDraft());
        return values;
    }

    private List<ConversationEntity> query(String sql, String[] args) {
        List<ConversationEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A null cursor is allowed: the loop ends at once, the list comes back empty, and the
            // close in finally runs either way.
            cursor = rawQueryWithArgs(sql, args);
            while (cursor != null && cursor.moveToNext()) {
                ConversationEntity entity = new ConversationEntity();
                entity.setId(cursor.getLong(0));
                entity.setPeerUid(cursor.getString(1));
                entity.setDialogType(cursor.getInt(2));
                entity.setUserName(cursor.getString(3));
                entity.setAvatar(cursor.getString(4));
                entity.setDialogTime(cursor.getLong(5));
                entity.setLastMsgId(cursor.getString(6));
                entity.setUnReadCount(cursor.getInt(7));
                entity.setPinnedTime(cursor.getLong(8));
                entity.setDnd(cursor.getInt(9) == 1);
                entity.setDelFlag(cursor.getInt(10));
                entity.setReadTag(cursor.getInt(11));
                entity.setDraft(cursor.getString(12));
                list.add(entity);
            }
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    private long queryLong(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = rawQueryWithArgs(sql, args);
            // Returns 0 when the query gives no row or no cursor. The cursor is closed in finally
            // even when reading throws.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            closeCursor(cursor);
        }
    }
}
