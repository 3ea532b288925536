/*
 * Holds one chat-list row: the peer or group it belongs to, its display name and avatar,
 * last-message time and id, unread count, pin time, do-not-disturb, delete and read marks, an
 * optional history row, the last message, and a draft. The object crosses process or component
 * boundaries as a Parcelable: writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in exactly that order, with CREATOR calling that constructor. equals
 * and hashCode look only at peerUid, so collections treat two entities for the same peer as one.
 */
package com.owen.im.internal.connect.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.mode.FindMessageBean;

import java.util.Objects;

/**
 * 聊天列表 数据储存类
 */
@Keep
public class ConversationEntity implements Parcelable {

    /**
     * Parcel framework entry point; createFromParcel delegates to the Parcel constructor, so the
     * field order there must stay in step with writeToParcel.
     */
    public static final Creator<ConversationEntity> CREATOR = new Creator<ConversationEntity>() {
        @Override
        public ConversationEntity createFromParcel(Parcel source) {
            return new ConversationEntity(source);
        }

        @Override
        public ConversationEntity[] newArray(int size) {
            return new ConversationEntity[size];
        }
    };

    // id
    private long id;

    // 对话类型（单聊／群聊）
    private int dialogType;

    // 对话唯一id：单聊为对方 uid，群聊为 groupUid
    private String peerUid;

    // 对话统一显示名称 备注名／群名称
    private String userName;

    // 对话统一显示头像 头像／群头像
    private String avatar;

    // 对话时间（显示最后一条消息时间）
    private long dialogTime;

    // 最后一条消息uid
    private String lastMsgId;

    // 未读消息数
    private int unReadCount;

    // 置顶时间
    private long pinnedTime;

    // 免打扰
    private boolean dnd;

    // 删除标记
    private Integer delFlag = 0;

    // 已读标记
    private int readTag;

    // 好友对话消息列表
    private FindMessageBean.RowsBean messageDialogHistory;

    // 最后一条消息
    private MsgBean lastMessage;

    // 草稿
    private String draft;

    public ConversationEntity() {
    }

    // 按 writeToParcel 的写入顺序读回字段
    public ConversationEntity(Parcel in) {
        // Any field added, removed or reordered here without the same change in writeToParcel
        // shifts every later read onto the wrong bytes.
        id = in.readLong();
        dialogType = in.readInt();
        peerUid = in.readString();
        userName = in.readString();
        avatar = in.readString();
        dialogTime = in.readLong();
        lastMsgId = in.readString();
        unReadCount = in.readInt();
        pinnedTime = in.readLong();
        // dnd travels as a single byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        dnd = in.readByte() != 0;
        delFlag = in.readInt();
        readTag = in.readInt();
        // The two nested Parcelables come back in the same order they were written, lastMessage
        // first, each resolved through its own class loader; a null written for either is expected
        // to read back as null.
        lastMessage = in.readParcelable(MsgBean.class.getClassLoader());
        messageDialogHistory = in.readParcelable(FindMessageBean.RowsBean.class.getClassLoader());
        draft = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ConversationEntity that = (ConversationEntity) obj;
        // Identity is the conversation peer alone: two entities with the same peerUid but
        // different id, name or counts are equal, and two with null peerUid are also equal.
        return Objects.equals(peerUid, that.peerUid);
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    public long getDialogTime() {
        return dialogTime;
    }

    public int getDialogType() {
        return dialogType;
    }

    public boolean getDnd() {
        return dnd;
    }

    public String getDraft() {
        return draft;
    }

    public long getId() {
        return id;
    }

    public MsgBean getLastMessage() {
        return lastMessage;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public FindMessageBean.RowsBean getMessageDialogHistory() {
        return messageDialogHistory;
    }

    public String getPeerUid() {
        return peerUid;
    }

    public long getPinnedTime() {
        return pinnedTime;
    }

    public int getReadTag() {
        return readTag;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int hashCode() {
        // Hashes only peerUid to stay consistent with equals, so a HashSet keeps at most one
        // entity per peer.
        return Objects.hash(peerUid);
    }

    /**
     * Same value as getDnd; both accessors read the one dnd field.
     */
    public boolean isDnd() {
        return dnd;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDelFlag(Integer delFlag) {
        // delFlag is boxed and starts at 0; writeToParcel unboxes it with writeInt, so it must be
        // non-null before the entity is parceled.
        this.delFlag = delFlag;
    }

    public void setDialogTime(long dialogTime) {
        this.dialogTime = dialogTime;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setDnd(boolean dnd) {
        this.dnd = dnd;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastMessage(MsgBean lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public void setMessageDialogHistory(FindMessageBean.RowsBean messageDialogHistory) {
        this.messageDialogHistory = messageDialogHistory;
    }

    public void setPeerUid(String peerUid) {
        this.peerUid = peerUid;
    }

    public void setPinnedTime(long pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public void setReadTag(int readTag) {
        this.readTag = readTag;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Concatenates every field, each preceded by an interned prefix from StringScrambler; Java
        // string concatenation prints null fields as "null" and uses the nested objects' own
        // toString.
        return StringScrambler.scramble("").intern() + id +
                StringScrambler.scramble("").intern() + dialogType +
                StringScrambler.scramble("").intern() + peerUid + "" +
                StringScrambler.scramble("").intern() + userName + "" +
                StringScrambler.scramble("").intern() + avatar + "" +
                StringScrambler.scramble("").intern() + dialogTime +
                StringScrambler.scramble("").intern() + lastMsgId + "" +
                StringScrambler.scramble("").intern() + unReadCount +
                StringScrambler.scramble("").intern() + pinnedTime +
                StringScrambler.scramble("").intern() + dnd +
                StringScrambler.scramble("").intern() + delFlag +
                StringScrambler.scramble("").intern() + readTag +
                StringScrambler.scramble("").intern() + messageDialogHistory +
                StringScrambler.scramble("").intern() + lastMessage +
                StringScrambler.scramble("").intern() + draft + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(dialogType);
        dest.writeString(peerUid);
        dest.writeString(userName);
        dest.writeString(avatar);
        dest.writeLong(dialogTime);
        dest.writeString(lastMsgId);
        dest.writeInt(unReadCount);
        dest.writeLong(pinnedTime);
        // Parcel has no boolean writer used here, so the flag is encoded as 1 or 0 to match the !=
        // 0 check when reading.
        dest.writeByte(dnd ? (byte) 1 : 0);
        // Unboxing a null delFlag here throws NullPointerException, stopping the write partway
        // through.
        dest.writeInt(delFlag);
        dest.writeInt(readTag);
        // The flags value is passed through unchanged to the nested Parcelables so they follow the
        // same write rules as this object.
        dest.writeParcelable(lastMessage, flags);
        dest.writeParcelable(messageDialogHistory, flags);
        dest.writeString(draft);
    }
}
