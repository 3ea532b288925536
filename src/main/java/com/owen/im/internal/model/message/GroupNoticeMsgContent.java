/*
 * Decodes a GroupNotice protobuf and keeps its notice id and content as plain fields beside the
 * parsed message. The @Keep annotation stops code shrinkers from removing or renaming the class.
 */
package com.owen.im.internal.model.message;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.proto.message.GroupNotice;

@Keep
public class GroupNoticeMsgContent {
    private GroupNotice mGroupNoticeMessage;
    private String noticeId;// 公告id
    private String noticeContent;// 内容
    public GroupNoticeMsgContent() {
    }

    /**
     * Invalid bytes print a stack trace and leave all three fields null instead of throwing.
     */
    public GroupNoticeMsgContent(byte[] data) {
        try {
            mGroupNoticeMessage = GroupNotice.parseFrom(data);
            noticeId = mGroupNoticeMessage.getNoticeId();
            noticeContent = mGroupNoticeMessage.getContent();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static GroupNoticeMsgContent from(byte[] data) {
        return new GroupNoticeMsgContent(data);
    }


    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public GroupNotice getmGroupNoticeMessage() {
        return mGroupNoticeMessage;
    }

    /**
     * Setters change only the plain fields; the stored GroupNotice is not updated.
     */
    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setmGroupNoticeMessage(GroupNotice mGroupNoticeMessage) {
        this.mGroupNoticeMessage = mGroupNoticeMessage;
    }

    @Override
    public String toString() {
        // Field values appear in declaration order, each preceded by a StringScrambler separator.
        return StringScrambler.scramble("").intern() + noticeId + ""
                + StringScrambler.scramble("").intern() + noticeContent + ""
                + StringScrambler.scramble("").intern() + mGroupNoticeMessage + "";
    }
}
