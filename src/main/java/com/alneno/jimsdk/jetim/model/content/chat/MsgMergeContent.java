/*
 * Merged-forward message body holding a type number, a title and an untyped list of forwarded
 * items, parcelled after the base element type. It has no files, so the path methods return null.
 * Its summary is a localized forward prefix followed by the title.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;

import com.blankj.utilcode.util.StringUtils;
import com.alneno.imsdk.R;

import java.util.List;

/** A merged forward: a title and the forwarded messages. */
public class MsgMergeContent extends MsgBaseContent {
    private int type;
    private String title;
    private List msgBeans;

    public MsgMergeContent() {
        setElementType(18);
    }

    public MsgMergeContent(Parcel in) {
        super(in);
        type = in.readInt();
        title = in.readString();
        // Always creates a fresh list before reading, so a body written with a null list comes
        // back with an empty list rather than null.
        msgBeans = new java.util.ArrayList<>();
        // Items are read back with this class's loader, so each one must be a type that Parcel can
        // write and that this loader can find; otherwise writing or reading throws.
        in.readList(msgBeans, getClass().getClassLoader());
    }

    public static final Creator<MsgMergeContent> CREATOR = new Creator<MsgMergeContent>() {
        @Override
        public MsgMergeContent createFromParcel(Parcel in) {
            return new MsgMergeContent(in);
        }

        @Override
        public MsgMergeContent[] newArray(int size) {
            return new MsgMergeContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeList(msgBeans);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List getMsgBeans() {
        return msgBeans;
    }

    public void setMsgBeans(List msgBeans) {
        this.msgBeans = msgBeans;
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
        return StringUtils.getString(R.string.chat_quote_content_forward) + (title == null ? "" : title);
    }
}
