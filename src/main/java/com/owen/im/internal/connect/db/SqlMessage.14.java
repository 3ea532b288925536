package com.owen.im.internal.connect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.db.model.RoleConfigEntity;
import com.owen.im.internal.model.message.BackMsgContent;
import com.owen.im.internal.model.message.CardMsgContent;
import com.owen.im.internal.model.message.FileMsgContent;
import com.owen.im.internal.model.message.GameStickersMsgContent;
import com.owen.im.internal.model.message.GeoMsgContent;
import com.owen.im.internal.model.message.GroupNoticeMsgContent;
import com.owen.im.internal.model.message.ImageMsgContent;
import com.owen.im.internal.model.message.MergeForwardMessage;
import com.owen.im.internal.model.message.StickersMsgContent;
import com.owen.im.internal.model.message.SystemMsgContent;
import com.owen.im.internal.model.message.SystemNoticeMessage;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.internal.model.message.VideoMsgContent;
import com.owen.im.internal.model.message.VoiceMsgContent;
import com.owen.im.internal.model.message.call.BizCallEvent;
import com.owen.im.logger.SDKLogger;
import java.util.Collections;
import java.util.List;

public class SqlMessage extends DBSql {

    public boolean resetMessageState(String tableName, String messageId) {
        createTableIfNeeded(tableName);
        try {
            ContentValues cv = new ContentValues();
            cv.put(StringScrambler.scramble("").intern(), 0);
            updateRows(getTableName(tableName), cv,
                    StringScrambler.scramble("").intern(),
                    new String[]{messageId});
            return true;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }

    public boolean resetMessageFlag(String targetID, String messageId) {
        createTableIfNeeded(targetID);
        try {
            ContentValues cv = new ContentValues();
            cv.put(StringScrambler.scramble("").intern(), 0);
            updateRows(getTableName(targetID), cv, StringScrambler.scramble("").intern(), new String[]{messageId});
            return true;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteMessagesIn(String ConversationId, String[] ids) {
        try {
            String sqlWhere = StringScrambler.scramble("").intern()
                    + TextUtils.join(StringScrambler.scramble("").intern(), Collections.nCopies(ids.length, StringScrambler.scramble("").intern()))
                    + StringScrambler.scramble("").intern();
            deleteRows(getTableName(ConversationId), sqlWhere, ids);
            return true;
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }

    public boolean resetUnreadFlag(String tableName, long timeSatmp) {
        createTableIfNeeded(tableName);
        try {
            ContentValues cv = new ContentValues();
            cv.put(StringScrambler.scramble("").intern(), 0);
            updateRows(getTableName(tableName),
                    cv,
                    StringScrambler.scramble("").intern(),
                    new String[]{timeSatmp + ""});
            return true;
        } catch (Exception e) {
            SDKLogger.e("" + e);
            e.printStackTrace();
            return false;
        }
    }

    // Returns false when the message is not to be shown.
    public boolean parseContent(MsgBean msgbean) {
        try {
            switch (msgbean.getMessageType()) {
                case 0:
                case 10:
                    TextMsgContent textContent = TextMsgContent.from(msgbean.getContent());
                    msgbean.setTextMsgContent(textContent);
                    break;
                case 1:
                    ImageMsgContent imageContent = ImageMsgContent.from(msgbean.getContentByte());
                    imageContent.setLocalPath(msgbean.getLocalFilePath());
                    msgbean.setImageMsgContent(imageContent);
                    break;
                case 2:
                    VideoMsgContent videoMsgContent = VideoMsgContent
                            .from(msgbean.getContentByte());
                    msgbean.setVideoMsgContent(videoMsgContent);
                    break;
                case 3:
                    GeoMsgContent geoMsgContent = GeoMsgContent.from(msgbean.getContentByte());
                    msgbean.setGeoMsgContent(geoMsgContent);
                    break;
                case 4:
                    VoiceMsgContent content = VoiceMsgContent.from(msgbean.getContentByte());
                    msgbean.setVoiceMsgContent(content);
                    break;
                case 5:
                    FileMsgContent fileMsgContent = FileMsgContent.from(msgbean.getContentByte());
                    msgbean.setFileMsgContent(fileMsgContent);
                    break;
                case 6:
                    CardMsgContent cardMsgContent = CardMsgContent.from(msgbean.getContentByte());
                    msgbean.setCardMsgContent(cardMsgContent);
                    break;
                case 8:
                    BackMsgContent backMsgContent = BackMsgContent.fromJson(msgbean,
                            databaseHelper.getLoginUid(),
                            databaseHelper);
                    msgbean.setBackMsgContent(backMsgContent);
                    if (backMsgContent.isShow()) {
                        msgbean.setBackMsgContent(backMsgContent);
                        return true;
                    }
                    return false;
                case 9:
                    return false;
                case 12:
                    StickersMsgContent stickersMsgContent = StickersMsgContent.from(msgbean.getContentByte());
                    msgbean.setStickersMsgContent(stickersMsgContent);
                    break;
                case 15:
                    return false;
                case 18:
                    MergeForwardMessage mergeForwardMessage = MergeForwardMessage.from(msgbean.getContentByte());
                    msgbean.setMergeForwardMessage(mergeForwardMessage);
                    break;
                case 21:
                    GameStickersMsgContent tStickersMsgContent = GameStickersMsgContent.from(msgbean.getContentByte());
                    msgbean.setmGameStickersMsgContent(tStickersMsgContent);
                    break;
                case 19:
                    SystemNoticeMessage systemNoticeMessage = new Gson().fromJson(msgbean.getContent(), SystemNoticeMessage.class);
                    msgbean.setSystemNoticeMessage(systemNoticeMessage);
                    break;
                case 20:
                    BizCallEvent bizCallEvent = new Gson().fromJson(msgbean.getContent(), BizCallEvent.class);
                    msgbean.setBizCallEvent(bizCallEvent);
                    break;
                case 100:
                    SystemMsgContent systemMsgContent = SystemMsgContent.fromJson(msgbean.getContent());
                    msgbean.setSystemMsgContent(systemMsgContent);
                    parseSystemContent(systemMsgContent, msgbean);
                    break;
                case 16:
                    GroupNoticeMsgContent groupNoticeMsgContent = GroupNoticeMsgContent.from(msgbean.getContentByte());
                    msgbean.setGroupNoticeMsgContent(groupNoticeMsgContent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public final void appendMessages(List list, Cursor cursor, String dbTabName) {
        addBeanFromCursor(list, cursor, dbTabName, true);
    }

    public final void addBeanFromCursor(List list, Cursor cursor, String targetID, boolean isHistory) {
        String clientSeq = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String population = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int messageId = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int isMeSend = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        long timestamp = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int deviceType = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String content = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int id = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int status = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int status2 = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int isUpload = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String filePath = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fileLocalPath = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String filePath2 = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fileThumbPath = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fileThumbPath1 = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fileThumbPath2 = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int id1 = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int id2 = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String nickName = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String uid = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String fromAvatar = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String nickOther = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String other = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int configId = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int minusStatus = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int activeStatus = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String headWearUrl = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int id3 = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int id4 = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        long id5 = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String id6 = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String noticeID = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String id7 = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        String id8 = cursor.getString(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        long id9 = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        long id10 = cursor.getLong(cursor.getColumnIndex(StringScrambler.scramble("").intern()));
        int id11 = cursor.getInt(cursor.getColumnIndex(StringScrambler.scramble("").intern()));

        int remarksColIndex = cursor.getColumnIndex(StringScrambler.scramble("").intern());
        int remarksInt = remarksColIndex >= 0 ? cursor.getInt(remarksColIndex) : 0;

        MsgBean msgBean = new MsgBean(messageId);
        msgBean.setClientSeq(clientSeq);
        msgBean.setsMsgId(population);
        msgBean.setMeSend(isMeSend == 1);
        msgBean.setLocalSendTime(timestamp);
        msgBean.setSendStatus(deviceType);
        RoleConfigEntity dbRole = databaseHelper.getDatabase().getRoleConfigDao().getRoleConfig(configId);
        if (dbRole != null && dbRole.getShowRoleName()) {
            msgBean.setRoleName(dbRole.getRoleName());
            msgBean.setRoleNameEn(dbRole.getEnName());
        } else {
            msgBean.setRoleName("");
            msgBean.setRoleNameEn("");
        }
        msgBean.setHeadWearUrl(headWearUrl);
        String thisContent = content;
        if (isSystemMessage(messageId)) {
            SystemMsgContent systemContent = SystemMsgContent.fromJson(content);
            for (SystemMsgContent.UserInfo u : systemContent.getOperatedUsers()) {
                GroupMember m = databaseHelper.getDatabase().getGroupMemberDao().getGroupMember(id7, u.getUid());
                String name = chooseNonEmpty(m.getUserNickname(), m.getRemarks(), m.getNicknameInGroup());
                if (!TextUtils.isEmpty(name)) {
                    u.setName(name);
                }
            }
            thisContent = SystemMsgContent.toJson(systemContent);
        }
        msgBean.setContent(thisContent);
        msgBean.setMessageType(id);
        msgBean.setMessage_mode(status);
        msgBean.setUploadFileStatus(status2);
        msgBean.setUpload(isUpload == 1);
        msgBean.setFilePath(filePath);
        msgBean.setLocalFilePath(fileLocalPath);
        msgBean.setFileName(filePath2);
        msgBean.setThumbPath(fileThumbPath);
        msgBean.setLocalFileThumbPath(fileThumbPath1);
        msgBean.setFileThumbName(fileThumbPath2);
        msgBean.setIsRead(id1);
        msgBean.setMsgStatus(id2);
        msgBean.setFromNickName(chooseNonEmpty(nickName, nickOther, other));
        msgBean.setFromDisableStatus(id3);
        msgBean.setGroupMemberRole(id4);
        msgBean.setActivityScore(activeStatus);
        msgBean.setDailyScore(minusStatus);
        msgBean.setFromRealName(uid);
        msgBean.setFromAvatar(fromAvatar);
        msgBean.setFromUid(id7);
        msgBean.setExpireTime(id5);
        msgBean.setQuoteID(id6);
        msgBean.setNoticeID(noticeID);
        msgBean.setFromRealUid(id8);
        msgBean.setSendReadCount(id9);
        msgBean.setSendTotalCount(id10);
        msgBean.setTranslateStatus(id11);
        msgBean.setSendFailureReason(remarksInt);
        msgBean.setTargetId(targetID);
        boolean flag = parseContent(msgBean);
        if (isHistory) {
            list.add(msgBean);
        } else {
            if (flag) {
                list.add(msgBean);
            }
        }
    }

    public final void appendMessageRows(List list, Cursor cursor, String ConversationId) {
        bindCursorRow(list, cursor, ConversationId, true);
    }

}
