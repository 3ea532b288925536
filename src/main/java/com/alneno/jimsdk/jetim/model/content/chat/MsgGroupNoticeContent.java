/*
 * Group-notice message body holding the notice id, its text and a translated text, parcelled as
 * three strings after the base element type. It has no files, so every path method returns null.
 * Its summary is the raw notice text with no prefix.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;

/** A group notice message. */
public class MsgGroupNoticeContent extends MsgBaseContent {
    private String noticeId;
    private String content;
    private String contentTranslate;

    /**
     * Sets this class's fixed element type for newly built notices; parcelled ones keep the type
     * they were written with.
     */
    public MsgGroupNoticeContent() {
        setElementType(16);
    }

    /**
     * Reads noticeId, content and contentTranslate in the order writeToParcel writes them.
     */
    public MsgGroupNoticeContent(Parcel in) {
        super(in);
        noticeId = in.readString();
        content = in.readString();
        contentTranslate = in.readString();
    }

    public static final Creator<MsgGroupNoticeContent> CREATOR = new Creator<MsgGroupNoticeContent>() {
        @Override
        public MsgGroupNoticeContent createFromParcel(Parcel in) {
            return new MsgGroupNoticeContent(in);
        }

        @Override
        public MsgGroupNoticeContent[] newArray(int size) {
            return new MsgGroupNoticeContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(noticeId);
        dest.writeString(content);
        dest.writeString(contentTranslate);
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentTranslate() {
        return contentTranslate;
    }

    public void setContentTranslate(String contentTranslate) {
        this.contentTranslate = contentTranslate;
    }

    @Override
    public String getLocalFilePath() {
        return null;
    }

    @Override
    public String getOrgFilePath() {
        return null;
    }

    @Override
    public String getThuFilePath() {
        return null;
    }

    @Override
    public String getSimpleDisplayContent() {
        // Returns content unchanged, so it is null when no text was set; the translation is never
        // used here.
        return content;
    }
}
