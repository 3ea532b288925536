package com.owen.im.internal.connect.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringScrambler;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("all")
public class SqlMessage extends DBSql {

    public final Map cache = new ConcurrentHashMap<>();

    /**
     * 根据会话id,删除消息
     */
    public boolean deleteMessage(String targetId, String clientSeq) {
        checkTargetId(targetId);
        try {
            deleteRows(getTableName(targetId), StringScrambler.scramble("").intern(), new String[]{clientSeq});
            return true;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 按时间条件查询会话内消息
     */
    public List<MsgBean> queryMessages(String targetId, String seq, long time) {
        String operateId = StringScrambler.scramble("").intern();
        List<MsgBean> list = new ArrayList<>();
        try {
            Cursor cursor = null;
            try {
                String tableName = getTableName(targetId);
                String orderBy = StringScrambler.scramble("").intern();
                cursor = queryTable(tableName, getColumns(), StringScrambler.scramble("").intern(), new String[]{time+""}, null, null, orderBy);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        appendMessageRows(list, cursor, targetId);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(operateId + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(operateId + e);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 执行查询，并把每一行收集到返回的两个列表中
     */
    public final Pair loadAllMessages() {
        String sql = StringScrambler.scramble("").intern();
        List list = new ArrayList<>();
        List list2 = new ArrayList<>();
        Pair pair = new Pair<>(list, list2);
        Cursor cursor = null;
        try {
            cursor = rawQueryWithArgs(sql, new String[]{});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    collectRows(cursor, list, list2);
                }
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return pair;
    }

    public List<MsgBean> queryMessagesByIds(String targetId, Set<String> clientSeqSet) {
        String operateId = StringScrambler.scramble("").intern();
        List<MsgBean> list = new ArrayList<>();
        try {
            Cursor cursor = null;
            try {
                String tableName = getTableName(targetId);
                String[] columns = getColumns();
                String args = clientSeqSet.size() > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(StringScrambler.scramble("").intern(), clientSeqSet) + StringScrambler.scramble("").intern() : "";
                String selection = args + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern();
                cursor = queryTable(tableName, columns, selection, new String[]{StringScrambler.scramble("").intern()}, null, null, StringScrambler.scramble("").intern());
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        appendMessageRows(list, cursor, targetId);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(operateId + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(operateId + e);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 分页查询会话内消息
     */
    public List<MsgBean> queryMessagesPage(String targetId, int page, int pageSize, Set<String> clientSeqSet) {
        String operateId = StringScrambler.scramble("").intern();
        List<MsgBean> list = new ArrayList<>();
        try {
            Cursor cursor = null;
            try {
                String tableName = getTableName(targetId);
                String[] columns = getColumns();
                int size = clientSeqSet.size();
                // 同一个分隔串既用于拼接 id 集合，也用于拼接偏移量与条数
                String separator = StringScrambler.scramble("").intern();
                String args = size > 0 ? StringScrambler.scramble("").intern() + TextUtils.join(separator, clientSeqSet) + StringScrambler.scramble("").intern() : "";
                String selection = args + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern();
                String limit = StringScrambler.scramble("").intern() + (page - 1) * pageSize + separator + pageSize;
                cursor = queryTable(tableName, columns, selection, new String[]{StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()}, null, null, limit);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToLast();
                    do {
                        appendMessageRows(list, cursor, targetId);
                    } while (cursor.moveToPrevious());
                }
            } catch (Exception e) {
                SDKLogger.e(operateId + e);
                e.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        } catch (Exception e) {
            SDKLogger.e(operateId + e);
            e.printStackTrace();
        }
        return list;
    }

    // 从游标当前行构建消息；addAnyway 为 true 时不论解析结果都加入列表。
    public final void addBeanFromCursor(List<MsgBean> list, Cursor cursor, String targetId, boolean addAnyway) {
        String clientSeq = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String sMsgId = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int chatType = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int meSendInt = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        boolean meSend = (meSendInt == 1);
        long localTime = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int sendStatus = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String content = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int messageType = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int message_mode = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int uploadFileStatus = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int isUploadInt = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        boolean isUpload = (isUploadInt == 1);
        String filePath = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String localFilePath = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fileName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String thumbPath = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String localFileThumbPath = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fileThumbName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int isReadInt = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int msgStatus = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fromNickName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fromRealName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fromUid = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fromAvatar = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        long expireTime = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String quoteID = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String noticeID = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fromRealUid = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        long sendReadCount = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        long sendTotalCount = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int translateStatus = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int cursorIndex = cursor.getColumnIndex(StringScrambler.scramble("").intern());
        int sendFailureReason = (cursorIndex >= 0) ? cursor.getInt(cursorIndex) : 0;
        String roleName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String roleNameEn = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String headWearUrl = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        MsgBean bean = new MsgBean(chatType);
        bean.setClientSeq(clientSeq);
        bean.setsMsgId(sMsgId);
        bean.setMeSend(meSend);
        bean.setLocalSendTime(localTime);
        bean.setSendStatus(sendStatus);
        bean.setContent(content);
        bean.setMessageType(messageType);
        bean.setMessage_mode(message_mode);
        bean.setUploadFileStatus(uploadFileStatus);
        bean.setUpload(isUpload);
        bean.setFilePath(filePath);
        bean.setLocalFilePath(localFilePath);
        bean.setFileName(fileName);
        bean.setThumbPath(thumbPath);
        bean.setLocalFileThumbPath(localFileThumbPath);
        bean.setFileThumbName(fileThumbName);
        bean.setIsRead(isReadInt);
        bean.setMsgStatus(msgStatus);
        bean.setFromNickName(fromNickName);
        bean.setFromRealName(fromRealName);
        bean.setFromAvatar(fromAvatar);
        bean.setFromUid(fromUid);
        bean.setExpireTime(expireTime);
        bean.setQuoteID(quoteID);
        bean.setNoticeID(noticeID);
        bean.setFromRealUid(fromRealUid);
        bean.setSendReadCount(sendReadCount);
        bean.setSendTotalCount(sendTotalCount);
        bean.setTranslateStatus(translateStatus);
        bean.setSendFailureReason(sendFailureReason);
        bean.setTargetId(targetId);
        bean.setRoleName(roleName);
        bean.setRoleNameEn(roleNameEn);
        bean.setHeadWearUrl(headWearUrl);
        boolean parsed = parseContent(bean);
        if (addAnyway) {
            list.add(bean);
        } else if (parsed) {
            list.add(bean);
        }
    }

}
