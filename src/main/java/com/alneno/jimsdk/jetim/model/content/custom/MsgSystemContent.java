/*
 * Holds the payload of a system message and moves it two ways: as JSON through the static Gson
 * helpers, and as an Android Parcel through the constructor and writeToParcel. Only the base class
 * fields and extra cross the Parcel, so operatedUsers reaches this object only through JSON or its
 * setter. extraGroupNotice is transient and is set in memory only. The message carries no file, so
 * every path getter returns null and the short display text is empty.
 */
package com.alneno.jimsdk.jetim.model.content.custom;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBaseContent;

import java.util.List;

public class MsgSystemContent extends MsgBaseContent implements Parcelable {
    private String extra;
    private List<UserInfo> operatedUsers;
    /**
     * Gson skips transient fields by default, so toJson never writes this and fromJson leaves it
     * null until setExtraGroupNotice is called.
     */
    private transient GroupEntity.GroupNoticeDTO extraGroupNotice;

    public MsgSystemContent() {
    }

    /**
     * Reads must mirror writeToParcel: the base class fields first, then extra. Changing either
     * side alone shifts every later read.
     */
    public MsgSystemContent(Parcel in) {
        super(in);
        extra = in.readString();
    }

    public static final Creator<MsgSystemContent> CREATOR = new Creator<MsgSystemContent>() {
        @Override
        public MsgSystemContent createFromParcel(Parcel in) {
            return new MsgSystemContent(in);
        }

        @Override
        public MsgSystemContent[] newArray(int size) {
            return new MsgSystemContent[size];
        }
    };

    /**
     * A null or empty string gives null rather than an empty object. Otherwise Gson fills fields
     * by name through reflection.
     */
    public static MsgSystemContent fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, MsgSystemContent.class);
    }

    /**
     * A null argument gives an empty string, which fromJson turns back into null, so the round
     * trip keeps null.
     */
    public static String toJson(MsgSystemContent msgSystemContent) {
        if (msgSystemContent == null) {
            return "";
        }
        return new Gson().toJson(msgSystemContent);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first so that the Parcel constructor can read them back in the same
        // order.
        super.writeToParcel(dest, flags);
        dest.writeString(extra);
    }

    @Override
    public String getLocalFilePath() {
        return null;
    }

    @Override
    public String getThuFilePath() {
        return null;
    }

    @Override
    public String getOrgFilePath() {
        return null;
    }

    @Override
    public String getSimpleDisplayContent() {
        return "";
    }

    public List<UserInfo> getOperatedUsers() {
        return operatedUsers;
    }

    public void setOperatedUsers(List<UserInfo> operatedUsers) {
        this.operatedUsers = operatedUsers;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public GroupEntity.GroupNoticeDTO getExtraGroupNotice() {
        return extraGroupNotice;
    }

    public void setExtraGroupNotice(GroupEntity.GroupNoticeDTO extraGroupNotice) {
        this.extraGroupNotice = extraGroupNotice;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + operatedUsers
                + StringScrambler.scramble("").intern() + extra + ""
                + StringScrambler.scramble("").intern() + extraGroupNotice + "";
    }

    /**
     * Has no setters or constructor logic, so its uid and name are filled only by Gson from the
     * entries of the operatedUsers array.
     */
    public static class UserInfo {
        private String uid;
        private String name;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return StringScrambler.scramble("").intern() + uid + ""
                    + StringScrambler.scramble("").intern() + name + "";
        }
    }
}
