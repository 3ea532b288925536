/*
 * Manages one SQLite database per user and routes conversation and message work to the table
 * helpers built on that connection. openDatabase closes any previous connection, then opens and
 * upgrades the new one, then creates the helpers. Every later call reads the shared database field
 * and the helper fields, so openDatabase must come first and closeDatabase ends the session. A
 * conversation's last message is kept in two places: on the ConversationEntity, and as a separate
 * last-message row. updateConversationLastMessage keeps the two in step. The aliases near the end
 * only forward to these methods.
 */
package com.owen.im.internal.connect.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;
import com.drasano.Logger;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.ConversationLastMsgEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.db.transaction.DBTransaction;
import com.owen.im.logger.SDKLogger;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Extends DBTransaction for executeInTransaction and tryExecuteInTransaction, which several
 * methods use to run helper calls on the current database.
 */
public class DBManager extends DBTransaction {
    /**
     * The helper fields are assigned only inside openDatabase, so they stay null until the first
     * successful open.
     */
    public SqlConversation sqlConversation;
    public SqlConversationLastMessage sqlConversationLastMessage;
    public SqlGroup sqlGroup;
    public SqlGroupMember sqlGroupMember;
    public SqlMessage sqlMessage;
    public SqlRoleConfig sqlRoleConfig;
    public IMCore core;
    public DBHelper dbHelper;

    /**
     * The shared connection, and the only state isOpen reads; closeDatabase sets it to null.
     */
    public SQLiteDatabase database;

    public DBManager(IMCore outer) {
        this.core = outer;
    }

    /**
     * Always returns true, even when the path is empty and nothing is opened, so callers should
     * check isOpen for the real state.
     */
    public synchronized boolean openDatabase(Context context, String uid) {
        // 构建数据库文件路径
        String path = buildDatabasePath(context, uid);

        // 关闭现有数据库连接
        closeDatabase();

        // 初始化数据库
        if (!TextUtils.isEmpty(path)) {
            // 创建新的数据库助手实例
            dbHelper = new DBHelper(context, path);
            // 获取可写的数据库实例
            database = dbHelper.getWritableDatabase();

            // 执行数据库升级
            dbHelper.upgrade(context, database, uid);

            // 初始化各个数据库操作工具类
            sqlMessage = new SqlMessage(database, core);
            // sqlMessage is created and initialised before the other helpers, on the connection
            // that has just been upgraded.
            sqlMessage.init();
            sqlConversation = new SqlConversation(database, core);
            sqlConversationLastMessage = new SqlConversationLastMessage(database, core);
            sqlGroup = new SqlGroup(database, core);
            sqlGroupMember = new SqlGroupMember(database, core);
            sqlRoleConfig = new SqlRoleConfig(database, core);
        }

        // 记录日志
        SDKLogger.i(StringScrambler.scramble("").intern() + path + StringScrambler.scramble("").intern() + isOpen());
        // 数据库打开成功
        return true;
    }

    /**
     * Builds a per-user directory under the app's internal files directory, creates it if it is
     * missing, and returns a file path inside it.
     */
    public final synchronized String buildDatabasePath(Context context, String uid) {
        // 获取应用内部存储目录的绝对路径
        String path = context.getFilesDir().getAbsolutePath();
        // 格式化路径，包含用户ID
        path = String.format(StringScrambler.scramble("").intern(), path,
                StringScrambler.scramble("").intern(), uid);
        File f = new File(path);
        // If mkdirs fails, the error is only logged and the path is still returned, so the helper
        // may then fail to open the file.
        if (!f.exists()) {
            // 创建目录（如果不存在）
            if (!f.mkdirs()) {
                SDKLogger.e(StringScrambler.scramble("").intern());
            }
        }
        // The file path is formatted from the user directory path and a second fixed string.
        String disPath = String.format(
                StringScrambler.scramble("").intern(), path, StringScrambler.scramble("").intern());
        // 返回完整的数据库文件路径
        return disPath;
    }

    /**
     * Does nothing except log when no helper is open, so repeated calls are harmless.
     */
    public synchronized void closeDatabase() {
        // 只有在dbHelper不为null时才执行关闭操作
        if (dbHelper != null) {
            // Caches are cleared before the connection goes away, which needs the three cached
            // helpers from a previous open to exist.
            clearCaches();
            // database is set to null before the helper is closed, so isOpen already reports false
            // even if close throws.
            database = null;
            try {
                // A failure to close is only logged, and the finally block still drops the helper,
                // so the next open starts fresh.
                dbHelper.close();
            } catch (Exception e) {
                // 捕获并记录关闭数据库时的任何异常
                Logger.logInfo(StringScrambler.scramble("").intern() + e);
            } finally {
                // 确保dbHelper引用被设置为null
                dbHelper = null;
            }
        }

        // 记录当前数据库状态
        SDKLogger.i(StringScrambler.scramble("").intern() + isOpen());
    }

    public boolean isOpen() {
        return database != null;
    }

    /**
     * Throws NullPointerException if called before any openDatabase has built sqlMessage,
     * sqlGroupMember and sqlRoleConfig.
     */
    public synchronized void clearCaches() {
        sqlMessage.clearCache();
        sqlGroupMember.clearCache();
        sqlRoleConfig.clearCache();
    }

    public SqlConversation getSqlConversation() {
        return sqlConversation;
    }

    public SqlConversationLastMessage getSqlConversationLastMessage() {
        return sqlConversationLastMessage;
    }

    /**
     * The synchronized getters share the manager's lock with openDatabase and closeDatabase, so
     * they wait until a running open or close has finished.
     */
    public synchronized SqlGroup getSqlGroup() {
        return sqlGroup;
    }

    public synchronized SqlGroupMember getSqlGroupMember() {
        return sqlGroupMember;
    }

    public synchronized SqlMessage getSqlMessage() {
        return sqlMessage;
    }

    public SqlRoleConfig getSqlRoleConfig() {
        return sqlRoleConfig;
    }

    /**
     * Reads the last message from the stored last-message row, not from the message table; compare
     * updateLastMessage.
     */
    public synchronized void updateConversation(final ConversationEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getPeerUid())) {
            return;
        }
        // 根据 uid 读取最后一条消息并更新会话
        MsgBean msgBean = getSqlConversationLastMessage().queryMsgBean(entity.getPeerUid());
        updateConversationLastMessage(entity, msgBean);
    }

    /**
     * Reads the newest message from the peer's message table through loadLastMessage, then applies
     * it like updateConversation.
     */
    public void updateLastMessage(final ConversationEntity info) {
        if (info == null || TextUtils.isEmpty(info.getPeerUid())) {
            return;
        }
        // 根据 uid 读取最后一条消息并更新会话
        MsgBean msgBean = loadLastMessage(info.getPeerUid());
        updateConversationLastMessage(info, msgBean);
    }

    /* 更新会话的最后一条消息 */
    public void updateConversationLastMessage(ConversationEntity entity, MsgBean bean) {
        // Entities without a peer uid are ignored, because the peer uid keys both the conversation
        // and its last-message row.
        if (entity == null || TextUtils.isEmpty(entity.getPeerUid())) {
            return;
        }
        if (bean == null) {
            entity.setLastMsgId(null);
            entity.setLastMessage(null);
            // The cast chooses the ConversationLastMsgEntity overload over the MsgBean one, which
            // a bare null could not tell apart; passing null makes saveConversation delete the
            // last-message row.
            saveConversation(entity, (ConversationLastMsgEntity) null);
        } else {
            entity.setLastMessage(bean);
            entity.setLastMsgId(bean.getsMsgId());
            // The conversation's dialog time follows the message's local send time.
            entity.setDialogTime(bean.getLocalSendTime());
            Gson gson = GsonFactory.getSingletonGson();
            // Copies the bean into the row type through a Gson JSON round trip; only fields whose
            // JSON names match are carried over, and the others keep their defaults.
            ConversationLastMsgEntity temp = gson.fromJson(gson.toJson(bean), ConversationLastMsgEntity.class);
            saveConversation(entity, temp);
        }
    }

    /**
     * The conversation is saved through saveEntityAsync; the last-message row is then either
     * deleted or saved synchronously, depending on temp.
     */
    public final synchronized void saveConversation(ConversationEntity entity,
                                                    ConversationLastMsgEntity temp) {
        if (entity == null || TextUtils.isEmpty(entity.getPeerUid())) {
            return;
        }

        // 保存会话到数据库
        getSqlConversation().saveEntityAsync(entity);
        if (temp == null) {
            // The delete runs through tryExecuteInTransaction on the current connection.
            tryExecuteInTransaction(database,
                    () -> DBManager.this.deleteConversation(entity));
        } else {
            // 保存消息
            temp.setPeerUid(entity.getPeerUid());
            getSqlConversationLastMessage().saveEntity(temp);
        }
    }

    /**
     * Returns Void so it fits the value-returning lambda that the transaction helpers take; it
     * passes the peer uid to deleteByMsgId.
     */
    public final Void deleteConversation(ConversationEntity entity) {
        getSqlConversationLastMessage().deleteByMsgId(entity.getPeerUid());
        return null;
    }

    /**
     * executeInTransaction returns the lambda's result as an Object, which is cast back to List.
     */
    public synchronized List queryLatestMessages(final long startTime, final String uid) {
        return (List) executeInTransaction(database,
                () -> DBManager.this.queryMessagesByPeer(uid, startTime));
    }

    public final List queryMessagesByPeer(String uid, long startTime) {
        // The table name is resolved from the uid first, so one call serves both single and group
        // tables.
        String table = sqlGroupMember.resolveTableName(uid);
        return sqlMessage.queryMessages(startTime, uid, table);
    }

    public synchronized List queryMessagesInRange(final long startTime,
                                                  final long endTime,
                                                  final String uid,
                                                  final int messageType) {
        return (List) executeInTransaction(database,
                () -> DBManager.this.queryMessagesWithType(uid, messageType, startTime, endTime));
    }

    public final List queryMessagesWithType(String uid,
                                            int messageType,
                                            long startTime,
                                            long endTime) {
        String table = sqlGroupMember.resolveTableName(uid);
        List list = null;
        // Any type of zero or below becomes 0; for example, -1 is passed as 0, and 5 is passed as
        // 5.
        if (messageType > 0) {
            list = sqlMessage.queryMessages(startTime, endTime, uid, table, messageType);
        } else {
            list = sqlMessage.queryMessages(startTime, endTime, uid, table, 0);
        }
        return list;
    }

    public synchronized List queryFlaggedMessagesBlocking(boolean animationFlag, long startTime,
                                                          String uid) {
        return (List) executeInTransaction(database,
                () -> DBManager.this.queryFlaggedMessages(uid, animationFlag, startTime));
    }

    public final List queryFlaggedMessages(
            String uid, boolean animationFlag, long startTime) {
        String table = sqlGroupMember.resolveTableName(uid);
        return sqlMessage.queryMessages(animationFlag, startTime, uid, table);
    }

    /**
     * Not synchronized, unlike most query methods; the group flag and the table both come from the
     * same uid.
     */
    public MsgBean loadLastMessage(String uid) {
        boolean isGroup = sqlGroupMember.isGroupChat(uid);
        String table = sqlGroupMember.resolveTableName(uid);
        return sqlMessage.queryMessage(uid, isGroup, table);
    }

    public synchronized List queryMessagesPage(String sMsgId, String uid,
                                               int page, int size,
                                               Set typeFilter) {
        // The group flag and the table are resolved from the first argument, sMsgId; the aliases
        // pass their uid in this position.
        boolean isGroup = sqlGroupMember.isGroupChat(sMsgId);
        String table = sqlGroupMember.resolveTableName(sMsgId);
        return sqlMessage.queryMessages(isGroup, sMsgId, uid, table, page, size, typeFilter);
    }

    public synchronized List queryMessagesPageReverse(String sMsgId, String uid,
                                                      int page, int size,
                                                      Set typeFilter) {
        boolean isGroup = sqlGroupMember.isGroupChat(sMsgId);
        String table = sqlGroupMember.resolveTableName(sMsgId);
        // Same resolution as queryMessagesPage, but it calls the reverse query of sqlMessage.
        return sqlMessage.queryMessagesReverse(isGroup, sMsgId, uid, table, page, size, typeFilter);
    }

    public synchronized MsgBean loadMessage(String sMsgId, String uid) {
        boolean isGroup = sqlGroupMember.isGroupChat(sMsgId);
        String table = sqlGroupMember.resolveTableName(sMsgId);
        return sqlMessage.queryMessage(sMsgId, uid, isGroup, table);
    }

    /**
     * Like loadMessage, but it calls findMessage and is not synchronized.
     */
    public MsgBean findMessage(String sMsgId, String uid) {
        boolean isGroup = sqlGroupMember.isGroupChat(sMsgId);
        String table = sqlGroupMember.resolveTableName(sMsgId);
        return sqlMessage.findMessage(sMsgId, uid, isGroup, table);
    }

    /**
     * No table is resolved here, and the same type clamp as queryMessagesWithType applies.
     */
    public synchronized List queryMessagesDesc(long endTime, long startTime, String uid,
                                               int messageType) {
        List list = null;
        if (messageType > 0) {
            list = sqlMessage.queryMessagesDescending(endTime, startTime, uid, messageType);
        } else {
            list = sqlMessage.queryMessagesDescending(endTime, startTime, uid, 0);
        }
        return list;
    }

    public int updateMsgStatusBlocking(String peerUid, String sMsgId, int sendStatus) {
        // The Integer from updateIntValue comes back through executeInTransaction and is unboxed
        // to int.
        return (Integer) executeInTransaction(database,
                () -> DBManager.this.updateMsgStatus(peerUid, sMsgId, sendStatus));
    }

    public final Integer updateMsgStatus(String peerUid, String sMsgId, int sendStatus) {
        // The last-message row is updated before the message table, and both calls run in the same
        // transaction.
        sqlConversationLastMessage.updateSendStatus(peerUid, sMsgId, sendStatus);
        return sqlMessage.updateIntValue(peerUid, sMsgId, sendStatus);
    }

    public int updateMsgContentBlocking(String peerUid, String sMsgId, long localSendTime,
                                        String content, String phones,
                                        int msgStatus) {
        // msgStatus moves from the last argument to the third when passed on to updateMsgContent.
        return (Integer) executeInTransaction(database,
                () -> DBManager.this.updateMsgContent(
                        peerUid, sMsgId, msgStatus, localSendTime, content, phones));
    }

    public final Integer updateMsgContent(String peerUid, String sMsgId, int status,
                                          long localSendTime, String content, String phones) {
        sqlConversationLastMessage.updateSendStatus(peerUid, sMsgId, status);
        return sqlMessage.updateLongAndFields(peerUid, sMsgId, localSendTime, content,
                phones, status);
    }

    /**
     * Always returns 0, whatever the lambda does.
     */
    public int clearTranslateStatusAsync(String peerUid, String sMsgId) {
        tryExecuteInTransaction(database,
                () -> DBManager.this.clearTranslateStatus(peerUid, sMsgId));
        return 0;
    }

    public final Void clearTranslateStatus(String peerUid, String sMsgId) {
        MsgBean msgBean = sqlMessage.queryMessageById(peerUid, sMsgId);
        if (msgBean != null) {
            // Only messages sent by this user, of type 0 or 10, with translate status 1 are
            // changed; all others return without a write.
            if (!msgBean.isMeSend()) {
                return null;
            }
            if (msgBean.getMessageType() != 0 && msgBean.getMessageType() != 10) {
                return null;
            }
            if (msgBean.getTranslateStatus() == 1) {
                // Writes 3 through updateTypeField, the same call updateMessageTranslateStatus
                // uses to store a translate status; for example, an own type 10 message with
                // status 1 becomes 3, and one with status 2 is left alone.
                sqlMessage.updateTypeField(peerUid, sMsgId, 3);
            }
        }
        return null;
    }

    /* 同时更新消息内容和翻译状态 */
    public void updateMessageTranslation(MsgBean msgBean) {
        // Keyed by target id and client sequence, not by server message id; the two tables are
        // updated outside any transaction.
        sqlMessage.updateTextAndType(msgBean.getTargetId(), msgBean.getClientSeq(),
                msgBean.getContent(), msgBean.getTranslateStatus());

        sqlConversationLastMessage.updateTranslateStatus(msgBean.getTargetId(),
                msgBean.getClientSeq(),
                msgBean.getContent(),
                msgBean.getTranslateStatus());
    }

    public void updateMessageTranslateStatus(MsgBean msgBean) {
        sqlMessage.updateTypeField(msgBean.getTargetId(), msgBean.getClientSeq(),
                msgBean.getTranslateStatus());

        // Passes null content, so only the translate status changes in the last-message row.
        sqlConversationLastMessage.updateTranslateStatus(msgBean.getTargetId(),
                msgBean.getClientSeq(),
                null,
                msgBean.getTranslateStatus());
    }

    // ---- other names that the callers use for the store and its methods ----

    /** The store of the SDK's IMCore. */
    public static DBManager getInstance() {
        // Reaches the manager through the OIM singleton's core, so it is valid only once that core
        // exists.
        return com.owen.im.OIM.getInstance().core.getDbManager();
    }

    /**
     * Alias getters follow; each one returns the same helper as its getSql counterpart.
     */
    public SqlConversation getConversationSql() {
        return getSqlConversation();
    }

    public SqlConversation getConversationDao() {
        return getSqlConversation();
    }

    public SqlMessage getMessageDao() {
        return getSqlMessage();
    }

    public SqlMessage getMsgDao() {
        return getSqlMessage();
    }

    public SqlMessage getMessageStore() {
        return getSqlMessage();
    }

    public SqlMessage getSingleChatDao() {
        return getSqlMessage();
    }

    public SqlMessage getSqlMessageState() {
        return getSqlMessage();
    }

    public SqlGroupMember getGroupMemberDao() {
        return getSqlGroupMember();
    }

    public SqlGroup getGroupDao() {
        return getSqlGroup();
    }

    public SqlConversationLastMessage getLastMsgDao() {
        return getSqlConversationLastMessage();
    }

    public boolean isOpened() {
        return isOpen();
    }

    public boolean open(Context context, String uid) {
        // Returns true in every case, as openDatabase does.
        return openDatabase(context, uid);
    }

    public void close() {
        closeDatabase();
    }

    public MsgBean getLastMessage(String uid) {
        return loadLastMessage(uid);
    }

    public MsgBean queryLastMsg(String uid) {
        return loadLastMessage(uid);
    }

    public MsgBean getMessage(String uid, String msgId) {
        // The uid goes into loadMessage's first parameter, which decides the group flag and the
        // table.
        return loadMessage(uid, msgId);
    }

    public MsgBean queryMessage(String uid, String msgId) {
        return loadMessage(uid, msgId);
    }

    public MsgBean queryMsg(String uid, String msgId) {
        return loadMessage(uid, msgId);
    }

    public void updateConversation(ConversationEntity entity, MsgBean lastMessage) {
        updateConversationLastMessage(entity, lastMessage);
    }

    public void updateLastMessage(ConversationEntity entity, MsgBean lastMessage) {
        updateConversationLastMessage(entity, lastMessage);
    }

    public void updateConversationMessage(ConversationEntity entity, MsgBean lastMessage) {
        updateConversationLastMessage(entity, lastMessage);
    }

    public void refreshConversation(ConversationEntity entity) {
        // Reads the stored last-message row, not the message table.
        updateConversation(entity);
    }

    /** After a message was saved: the conversation takes the newest message of its table as last message. */
    public void notifyConversationUpdate(ConversationEntity entity) {
        updateLastMessage(entity);
    }

    public void saveConversation(ConversationEntity entity) {
        // Saves synchronously and leaves the last-message row untouched, unlike the two-argument
        // overloads.
        getSqlConversation().saveEntity(entity);
    }

    public List getGroupMessages(long startTime, long endTime, String uid, int messageType) {
        return queryMessagesInRange(startTime, endTime, uid, messageType);
    }

    public List getSingleMessages(long startTime, long endTime, String uid, int messageType) {
        return queryMessagesInRange(startTime, endTime, uid, messageType);
    }

    public List queryGroupMessagesBetween(long startTime, long endTime, String uid, int messageType) {
        return queryMessagesInRange(startTime, endTime, uid, messageType);
    }

    public List querySingleMessagesBetween(long startTime, long endTime, String uid, int messageType) {
        return queryMessagesInRange(startTime, endTime, uid, messageType);
    }

    public List queryGroupHistory(boolean initial, long startTime, String uid) {
        return queryFlaggedMessagesBlocking(initial, startTime, uid);
    }

    /** Saves a message of the conversation and makes it the conversation's last message. */
    public void saveMessage(ConversationEntity conversation, MsgBean message) {
        if (conversation == null || message == null) {
            return;
        }
        // The message is stored under the conversation's peer uid and then becomes its last
        // message; a conversation without a peer uid still gets the message saved, but its last
        // message is left unchanged.
        sqlMessage.saveMessage(message, conversation.getPeerUid());
        updateConversationLastMessage(conversation, message);
    }

    public void insertMessage(MsgBean message) {
        // Uses the message's own target id as the key; a null message throws.
        sqlMessage.saveMessage(message, message.getTargetId());
    }

    public void updateMessage(MsgBean message) {
        sqlMessage.updateMessage(message, message.getTargetId());
    }

    /** The conversation has been read: no unread messages, no read mark. */
    public void updateReadState(String conversationId, String recipientId) {
        // Looks up only by conversationId; if the conversation is missing, nothing is written.
        ConversationEntity entity = getSqlConversation().queryConversation(conversationId);
        if (entity == null) {
            return;
        }
        entity.setUnReadCount(0);
        entity.setReadTag(0);
        getSqlConversation().saveEntity(entity);
    }

    public int updateSendStatus(String peerUid, String msgId, int sendStatus) {
        return updateMsgStatusBlocking(peerUid, msgId, sendStatus);
    }

    public int updateSendSuccess(String peerUid, String msgId, long sendTime, String sMsgId, String extra,
                                 int msgStatus) {
        // Arguments pass on to updateMsgContentBlocking by position.
        return updateMsgContentBlocking(peerUid, msgId, sendTime, sMsgId, extra, msgStatus);
    }

    public void saveConversation(ConversationEntity entity, MsgBean lastMessage) {
        updateConversationLastMessage(entity, lastMessage);
    }
}
