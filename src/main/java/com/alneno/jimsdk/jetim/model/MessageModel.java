/*
 * Holds one chat message: its identity keys, sender details, chat target, delivery, read, upload
 * and translation state, and a typed content object. The model moves between components in two
 * ways: as a Parcel, where the constructor must read fields in exactly the order writeToParcel
 * writes them, or by clone, which copies the fields and deep-copies the content through Java
 * serialization. Identity comes from the server id or the client sequence, not from the other
 * fields. Derived getters turn the raw codes for chat type, sender status, translation and recall
 * into display decisions.
 */
package com.alneno.jimsdk.jetim.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.jetim.model.content.chat.MsgBaseContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgRecallContent;
import com.alneno.jimsdk.jetim.model.content.chat.MsgTextContent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Implements both Serializable and Parcelable, so a new field has to be added to the Parcel
 * constructor, writeToParcel, clone and toString, or it is silently dropped on that path.
 */
@Keep
public class MessageModel implements Serializable, Parcelable {
    protected String msgKey;
    /**
     * One of the two identity keys used by equals, and the only input to hashCode.
     */
    protected String clientSeq;
    protected long msgTime;
    protected int msgStatus;//消息状态
    protected int uploadFileStatus;//文件上传状态
    protected int progress;//文件内容进度条
    protected String senderId; //发送者id
    protected String senderNickName; //发送者昵称
    protected String senderRemark;//发送者备注
    protected String senderAvatar; //发送者头像
    /**
     * The only field that clone deep-copies; it may be null, and writeToParcel writes it as a
     * nested Parcelable.
     */
    protected MsgBaseContent messageTypeBaseModel;
    protected String chatId;//群组或者某人id
    protected boolean isNeedShow = true;//是否需要展示 0不展示 //默认展示
    protected boolean isNeedReadReceipt = true;//是否需要已读未读回执(即已读未读状态工作机制，默认都是展示) //0不需要展示 //默认展示
    protected int sendFailureReason = 0;//发送失败的原因
    protected boolean isEnableForward = true;//消息是否允许转发，0:不允许，1：允许，默认发出去的消息和收到的消息都可以转发
    /**
     * Starts at -1 so an untouched message never matches the value 2 that
     * getRealShowTranslateStatus checks for.
     */
    private int translateStatus = -1;
    ///是否当前用户发送的消息
    public boolean isMeSend;
    /**
     * Preferred identity key in equals; it is used whenever both messages have a non-empty value.
     */
    private String sMsgId;
    private boolean isRead;// 是否读取
    private String quoteID;
    private int messageType;
    /**
     * Both counters start at 1, so a message that is never updated reads as one of one recipients
     * having read it.
     */
    private long sendReadCount = 1;//已读计数，群聊（非个聊，个聊都是一条消息，有读和没读）
    private long sendTotalCount = 1;//发了多少条消息，群聊（非个聊,个聊都是1条）
    /**
     * Only the value 1 is tested (isGroup, getBackMsgType); every other value is treated as a
     * one-to-one chat.
     */
    private int chatType;//聊天类型 0单人，1群聊
    private int fromDisableStatus;// 消息发送来源的状态，4 为封禁
    private int displayType;// 消息渲染类型
    private String fromUid;// 发消息的uid
    private long expireTime;// 阅后即焚的销毁时间
    private long activityScore;
    private long dailyScore;
    private int groupMemberRole;// 发消息的 人在本群里边的角色
    private String roleName;// 发消息的 人在本群里边的  角色  名称
    private String roleNameEn;// 发消息的 人在本群里边的  角色  名称英文

    /**
     * Used by clone and by callers building a message field by field; the field initializers
     * supply the defaults (show, receipt and forward true, translateStatus -1, counts 1).
     */
    public MessageModel() {
    }

    /**
     * Reads fields in the same order and with the same widths as writeToParcel; booleans arrive as
     * bytes where any non-zero value means true. A mismatch in order or type shifts every later
     * read.
     */
    public MessageModel(Parcel in) {
        sMsgId = in.readString();
        isMeSend = in.readByte() != 0;
        msgKey = in.readString();
        clientSeq = in.readString();
        isRead = in.readByte() != 0;
        msgTime = in.readLong();
        senderId = in.readString();
        senderNickName = in.readString();
        senderRemark = in.readString();
        senderAvatar = in.readString();
        chatId = in.readString();
        chatType = in.readInt();
        quoteID = in.readString();
        sendReadCount = in.readLong();
        sendTotalCount = in.readLong();
        messageType = in.readInt();
        msgStatus = in.readInt();
        uploadFileStatus = in.readInt();
        progress = in.readInt();
        isEnableForward = in.readByte() != 0;
        isNeedReadReceipt = in.readByte() != 0;
        isNeedShow = in.readByte() != 0;
        // Uses the class loader of MsgBaseContent so the concrete content subclass recorded in the
        // parcel can be instantiated.
        messageTypeBaseModel = in.readParcelable(MsgBaseContent.class.getClassLoader());
        fromDisableStatus = in.readInt();
        translateStatus = in.readInt();
        displayType = in.readInt();
        fromUid = in.readString();
        expireTime = in.readLong();
        activityScore = in.readLong();
        dailyScore = in.readLong();
        groupMemberRole = in.readInt();
        roleName = in.readString();
        roleNameEn = in.readString();
        sendFailureReason = in.readInt();
    }

    @NonNull
    @Override
    public MessageModel clone() {
        // Always builds a plain MessageModel, so a subclass instance comes back as the base type
        // with only these fields set.
        MessageModel copyObj = new MessageModel();

        copyObj.sMsgId = this.sMsgId;
        copyObj.isMeSend = this.isMeSend;
        copyObj.msgKey = this.msgKey;
        copyObj.clientSeq = this.clientSeq;
        copyObj.isRead = this.isRead;
        copyObj.msgTime = this.msgTime;
        copyObj.senderId = this.senderId;
        copyObj.senderNickName = this.senderNickName;
        copyObj.senderRemark = this.senderRemark;
        copyObj.senderAvatar = this.senderAvatar;
        copyObj.chatId = this.chatId;
        copyObj.chatType = this.chatType;
        copyObj.quoteID = this.quoteID;
        copyObj.sendReadCount = this.sendReadCount;
        copyObj.sendTotalCount = this.sendTotalCount;
        copyObj.messageType = this.messageType;
        copyObj.msgStatus = this.msgStatus;
        copyObj.uploadFileStatus = this.uploadFileStatus;
        copyObj.progress = this.progress;
        copyObj.isEnableForward = this.isEnableForward;
        copyObj.isNeedReadReceipt = this.isNeedReadReceipt;
        copyObj.isNeedShow = this.isNeedShow;
        copyObj.fromDisableStatus = this.fromDisableStatus;
        copyObj.translateStatus = this.translateStatus;
        copyObj.displayType = this.displayType;
        copyObj.fromUid = this.fromUid;
        copyObj.expireTime = this.expireTime;
        copyObj.groupMemberRole = this.groupMemberRole;
        copyObj.roleName = this.roleName;
        copyObj.roleNameEn = this.roleNameEn;
        copyObj.sendFailureReason = this.sendFailureReason;
        copyObj.activityScore = this.activityScore;
        copyObj.dailyScore = this.dailyScore;

        // When there is no content, the copy keeps the default null content.
        if (this.messageTypeBaseModel != null) {
            // Deep copy of the content through Java serialization; failures leave the copy without content
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(this.messageTypeBaseModel);
                // ObjectOutputStream buffers its output; closing it before toByteArray makes sure
                // the full serialized object is in the byte array.
                oos.close();
                ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
                ObjectInputStream ois = new ObjectInputStream(bis);
                copyObj.messageTypeBaseModel = (MsgBaseContent) ois.readObject();
                ois.close();
            } catch (Exception e) {
            }
        }

        return copyObj;
    }

    /**
     * Lets Android rebuild messages and arrays of messages from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<MessageModel> CREATOR = new Creator<MessageModel>() {
        @Override
        public MessageModel createFromParcel(Parcel in) {
            return new MessageModel(in);
        }

        @Override
        public MessageModel[] newArray(int size) {
            return new MessageModel[size];
        }
    };

    /**
     * Compares by server id first and falls back to the client sequence. Example: this has sMsgId
     * "" and clientSeq "c1", and the other has sMsgId "s9" and clientSeq "c1". The id branch is
     * skipped because this id is empty, and the clientSeq branch returns true.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // A message with neither key is never equal to another instance, including a copy with the
        // same fields.
        if (TextUtils.isEmpty(sMsgId) && TextUtils.isEmpty(clientSeq))
            return false;
        MessageModel that = (MessageModel) o;
        String thatMsgId = that.getsMsgId();
        String thatClientSeq = that.getClientSeq();
        // Checks the other id for null only; an empty-string id with an empty sequence still ends
        // at the final return false.
        if ((thatMsgId == null) && TextUtils.isEmpty(thatClientSeq)) {
            return false;
        }
        // When both ids are present they decide the result alone, so matching ids with different
        // client sequences still count as equal.
        if (!TextUtils.isEmpty(sMsgId) && !TextUtils.isEmpty(thatMsgId)) {
            return sMsgId.equals(thatMsgId);
        } else if (!TextUtils.isEmpty(clientSeq) && !TextUtils.isEmpty(thatClientSeq)) {
            return clientSeq.equals(thatClientSeq);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null clientSeq hashes to 0; sMsgId plays no part in the hash.
        return (clientSeq != null ? clientSeq.hashCode() : 0);
    }

    public long getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(long activityScore) {
        this.activityScore = activityScore;
    }

    /**
     * This setter and the role-name setters return this so calls can be chained; the other setters
     * return nothing.
     */
    public MessageModel setGroupMemberRole(int groupMemberRole) {
        this.groupMemberRole = groupMemberRole;
        return this;
    }

    public int getGroupMemberRole() {
        return groupMemberRole;
    }

    public MessageModel setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public MessageModel setRoleNameEn(String roleNameEn) {
        this.roleNameEn = roleNameEn;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleNameEn() {
        return roleNameEn;
    }

    public long getDailyScore() {
        return dailyScore;
    }

    public void setDailyScore(long dailyScore) {
        this.dailyScore = dailyScore;
    }

    public int getSendFailureReason() {
        return sendFailureReason;
    }

    public void setSendFailureReason(int sendFailureReason) {
        this.sendFailureReason = sendFailureReason;
    }

    public int getTranslateStatus() {
        return translateStatus;
    }

    public void setTranslateStatus(int translateStatus) {
        this.translateStatus = translateStatus;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }


    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getFromDisableStatus() {
        return fromDisableStatus;
    }

    /**
     * Maps the raw status code to a flag: 4 gives true and any other value gives false.
     */
    public boolean isFromStatusDisabled() {
        return fromDisableStatus == 4;
    }

    public void setFromDisableStatus(int fromDisableStatus) {
        this.fromDisableStatus = fromDisableStatus;
    }

    /**
     * Joins the server id, sender id and client sequence with the same separator; a null part
     * appears as the text "null" through string concatenation.
     */
    public String getHaveReadSMsgId() {
        // The separator is obtained from StringScrambler.scramble and interned on each call.
        String separator = StringScrambler.scramble("").intern();
        return sMsgId + separator + senderId + separator + clientSeq;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Same test as the one written inline in getBackMsgType.
     */
    public boolean isGroup() {
        return chatType == 1;
    }

    public long getSendTotalCount() {
        return sendTotalCount;
    }

    public void setSendTotalCount(long sendTotalCount) {
        this.sendTotalCount = sendTotalCount;
    }

    public long getSendReadCount() {
        return sendReadCount;
    }

    public void setSendReadCount(long sendReadCount) {
        this.sendReadCount = sendReadCount;
    }

    public String getsMsgId() {
        return sMsgId;
    }

    public void setsMsgId(String sMsgId) {
        this.sMsgId = sMsgId;
    }

    public boolean isMeSend() {
        return isMeSend;
    }

    public void setMeSend(boolean meSend) {
        isMeSend = meSend;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public String getClientSeq() {
        return clientSeq;
    }

    public void setClientSeq(String clientSeq) {
        this.clientSeq = clientSeq;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public void setSenderNickName(String senderNickName) {
        this.senderNickName = senderNickName;
    }

    /**
     * 获取群聊中发消息时显示的人的名称，已做空安全处理
     * 优先展示备注，其次昵称，最后是发送者id
     *
     * @return string
     */
    public String getSenderRealShowName() {
        // The getters are called rather than the fields, so a subclass override changes the
        // choice; if remark and nickname are both null or empty, senderId is returned as it is.
        if (!TextUtils.isEmpty(getSenderRemark())) {
            return getSenderRemark();
        } else if (!TextUtils.isEmpty(getSenderNickName())) {
            return getSenderNickName();
        } else {
            return getSenderId();
        }
    }

    public String getSenderRemark() {
        return senderRemark;
    }

    public void setSenderRemark(String senderRemark) {
        this.senderRemark = senderRemark;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public MsgBaseContent getMessageTypeBaseModel() {
        return messageTypeBaseModel;
    }

    public void setMessageTypeBaseModel(MsgBaseContent messageTypeBaseModel) {
        this.messageTypeBaseModel = messageTypeBaseModel;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(String quoteID) {
        this.quoteID = quoteID;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getUploadFileStatus() {
        return uploadFileStatus;
    }

    public void setUploadFileStatus(int uploadFileStatus) {
        this.uploadFileStatus = uploadFileStatus;
    }

    public boolean isNeedShow() {
        return isNeedShow;
    }

    public void setNeedShow(boolean needShow) {
        isNeedShow = needShow;
    }

    public boolean isNeedReadReceipt() {
        return isNeedReadReceipt;
    }

    public void setNeedReadReceipt(boolean needReadReceipt) {
        isNeedReadReceipt = needReadReceipt;
    }

    public boolean isEnableForward() {
        return isEnableForward;
    }

    public void setEnableForward(boolean enableForward) {
        isEnableForward = enableForward;
    }

    /**
     * For messages the current user sent, the stored status is returned unchanged. For received
     * messages, status 2 is kept only when the text content holds a local translation; otherwise
     * it is lowered to 0. Example: received, status 2, translateLocal "" gives 0.
     */
    public int getRealShowTranslateStatus() {
        if (isMeSend()) {
            return getTranslateStatus();
        } else {
            if (getTranslateStatus() == 2) {
                // Casts without a type check, so a received message with status 2 must carry
                // MsgTextContent or null content, or the cast throws ClassCastException.
                MsgTextContent messageTypeBaseModel = (MsgTextContent) getMessageTypeBaseModel();
                if (messageTypeBaseModel != null && !TextUtils.isEmpty(messageTypeBaseModel.getTranslateLocal())) {
                    return 2;
                }
                return 0;
            } else {
                return getTranslateStatus();
            }
        }
    }

    /**
     * 获取该消息被撤回的类型
     *
     * @return 撤回类型
     */
    public int getBackMsgType() {
        // Returns -1 unless the content is MsgRecallContent; null content fails the instanceof
        // test and also gives -1.
        MsgBaseContent onMessage = getMessageTypeBaseModel();
        MsgRecallContent recallMessage = null;
        if (onMessage instanceof MsgRecallContent) {
            recallMessage = (MsgRecallContent) onMessage;
        }
        if (recallMessage == null) {
            return -1;//返回数据格式不符合规定，展示不一般的ui样式
        }
        // The branches run in order, and one-to-one chats are settled by the first two. Example:
        // in a group where recallMessage.isGroupOperate() is true, the message was not sent by the
        // current user, and recallMessage.isSelfBeOperated() is true, the result is 5.
        boolean isGroup = getChatType() == 1;
        if (!isGroup && isMeSend()) {
            return 1;//我撤回了一条消息
        } else if (!isGroup && !isMeSend()) {
            return 2;//对方撤回了一条消息
        } else if (!recallMessage.isGroupOperate() && isMeSend()) {
            return 1;//我在群里边撤回了一条消息
        } else if (!recallMessage.isGroupOperate() && !isMeSend()) {
            return 3;//有人在群里边撤回了一条消息
        } else if (isMeSend()) {
            return 4;//我撤回了其他的人消息（群主和管理员有撤回群成员消息的权限）
        } else if (recallMessage.isSelfBeOperated()) {
            return 5;//我的消息被别人撤回了（群主和管理员有撤回群成员消息的权限）
        } else if (recallMessage.isSelfRoleOwner()) {
            return 6;//我是普通群员，但是对方是管理员,我的消息被管理员撤回了
        } else {
            return 0;//其余情况都不支持撤回消息
        }
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(sMsgId);
        dest.writeByte((byte) (isMeSend ? 1 : 0));
        dest.writeString(msgKey);
        dest.writeString(clientSeq);
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeLong(msgTime);
        dest.writeString(senderId);
        dest.writeString(senderNickName);
        dest.writeString(senderRemark);
        dest.writeString(senderAvatar);
        dest.writeString(chatId);
        dest.writeInt(chatType);
        dest.writeString(quoteID);
        dest.writeLong(sendReadCount);
        dest.writeLong(sendTotalCount);
        dest.writeInt(messageType);
        dest.writeInt(msgStatus);
        dest.writeInt(uploadFileStatus);
        dest.writeInt(progress);
        dest.writeByte((byte) (isEnableForward ? 1 : 0));
        dest.writeByte((byte) (isNeedReadReceipt ? 1 : 0));
        dest.writeByte((byte) (isNeedShow ? 1 : 0));
        // The flags are passed on to the content; a null content is written as null and read back
        // as null.
        dest.writeParcelable(messageTypeBaseModel, flags);
        dest.writeInt(fromDisableStatus);
        dest.writeInt(translateStatus);
        dest.writeInt(displayType);
        dest.writeString(fromUid);
        dest.writeLong(expireTime);
        dest.writeLong(activityScore);
        dest.writeLong(dailyScore);
        dest.writeInt(groupMemberRole);
        dest.writeString(roleName);
        dest.writeString(roleNameEn);
        dest.writeInt(sendFailureReason);
    }

    @Override
    public String toString() {
        // Each field value follows a label from StringScrambler.scramble. The trailing empty
        // strings do not change the output, and the field order here differs from the parcel
        // order.
        return StringScrambler.scramble("").intern() + sMsgId + "" +
                StringScrambler.scramble("").intern() + isMeSend +
                StringScrambler.scramble("").intern() + msgKey + "" +
                StringScrambler.scramble("").intern() + clientSeq + "" +
                StringScrambler.scramble("").intern() + isRead +
                StringScrambler.scramble("").intern() + msgTime +
                StringScrambler.scramble("").intern() + senderId + "" +
                StringScrambler.scramble("").intern() + senderNickName + "" +
                StringScrambler.scramble("").intern() + senderRemark + "" +
                StringScrambler.scramble("").intern() + senderAvatar + "" +
                StringScrambler.scramble("").intern() + chatId + "" +
                StringScrambler.scramble("").intern() + chatType +
                StringScrambler.scramble("").intern() + quoteID + "" +
                StringScrambler.scramble("").intern() + sendReadCount +
                StringScrambler.scramble("").intern() + sendTotalCount +
                StringScrambler.scramble("").intern() + messageType +
                StringScrambler.scramble("").intern() + msgStatus +
                StringScrambler.scramble("").intern() + uploadFileStatus +
                StringScrambler.scramble("").intern() + progress +
                StringScrambler.scramble("").intern() + isEnableForward +
                StringScrambler.scramble("").intern() + isNeedReadReceipt +
                StringScrambler.scramble("").intern() + isNeedShow +
                StringScrambler.scramble("").intern() + messageTypeBaseModel +
                StringScrambler.scramble("").intern() + fromDisableStatus +
                StringScrambler.scramble("").intern() + translateStatus +
                StringScrambler.scramble("").intern() + displayType +
                StringScrambler.scramble("").intern() + fromUid + "" +
                StringScrambler.scramble("").intern() + expireTime +
                StringScrambler.scramble("").intern() + groupMemberRole +
                StringScrambler.scramble("").intern() + roleName + "" +
                StringScrambler.scramble("").intern() + roleNameEn + "" +
                StringScrambler.scramble("").intern() + sendFailureReason +
                StringScrambler.scramble("").intern() + activityScore +
                StringScrambler.scramble("").intern() + dailyScore + "";
    }
}
