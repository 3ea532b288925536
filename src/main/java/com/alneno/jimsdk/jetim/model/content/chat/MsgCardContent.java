/*
 * Contact-card message body that carries a user's id, user name, nickname and avatar URL,
 * parcelled after the base element type. It has no files, so all three path methods return null.
 * Its summary text is a localized card prefix followed by the nickname.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;

import com.blankj.utilcode.util.StringUtils;
import com.alneno.imsdk.R;

/** A contact card message. */
public class MsgCardContent extends MsgBaseContent {
    private String userId;
    private String userName;
    private String nickName;
    private String headPicUrl;

    /**
     * A new card always starts with this class's fixed element type; the parcel constructor
     * instead keeps whatever type was written.
     */
    public MsgCardContent() {
        setElementType(6);
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; reordering either
     * side shifts every field after the change.
     */
    public MsgCardContent(Parcel in) {
        super(in);
        userId = in.readString();
        userName = in.readString();
        nickName = in.readString();
        headPicUrl = in.readString();
    }

    public static final Creator<MsgCardContent> CREATOR = new Creator<MsgCardContent>() {
        @Override
        public MsgCardContent createFromParcel(Parcel in) {
            return new MsgCardContent(in);
        }

        @Override
        public MsgCardContent[] newArray(int size) {
            return new MsgCardContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(nickName);
        dest.writeString(headPicUrl);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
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
        // A null nickname adds nothing, leaving the bare prefix; the user name is never used here.
        return StringUtils.getString(R.string.chat_quote_content_card) + (nickName == null ? "" : nickName);
    }
}
