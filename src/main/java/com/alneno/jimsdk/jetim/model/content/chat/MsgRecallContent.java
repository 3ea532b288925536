/*
 * Describes a recalled message with three strings (the recalled message id and a group-operated id
 * and nick) and four boolean flags. Every setter returns this, so all fields can be filled in one
 * chained expression after the no-argument constructor has set the element type. After the base
 * class's data, the parcel holds these fields with strings as strings and booleans as single
 * bytes, in one order shared by writeToParcel and the Parcel constructor.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringScrambler;

public class MsgRecallContent extends MsgBaseContent implements Parcelable {
    private String sMsgId;
    private boolean isGroupOperate;
    private String groupOperatedId;
    private String groupOperatedNick;
    private boolean isSelfBeOperated;
    private boolean isSelfRoleOwner;
    private boolean isShow;

    /**
     * Sets the element type up front, so chained setters only need to fill in the recall fields.
     */
    public MsgRecallContent() {
        super();
        setElementType(8);
    }

    public MsgRecallContent(Parcel in) {
        super(in);
        sMsgId = in.readString();
        // Each boolean is one byte; any nonzero byte reads back as true, and writeToParcel only
        // writes 1 or 0.
        isGroupOperate = in.readByte() != 0;
        groupOperatedId = in.readString();
        groupOperatedNick = in.readString();
        isSelfBeOperated = in.readByte() != 0;
        isSelfRoleOwner = in.readByte() != 0;
        isShow = in.readByte() != 0;
    }

    public static final Creator<MsgRecallContent> CREATOR = new Creator<MsgRecallContent>() {
        @Override
        public MsgRecallContent createFromParcel(Parcel in) {
            return new MsgRecallContent(in);
        }

        @Override
        public MsgRecallContent[] newArray(int size) {
            return new MsgRecallContent[size];
        }
    };

    public String getsMsgId() {
        return sMsgId;
    }

    /**
     * Returns this for chaining, e.g. new MsgRecallContent().setsMsgId(id).setShow(true).
     */
    public MsgRecallContent setsMsgId(String sMsgId) {
        this.sMsgId = sMsgId;
        return this;
    }

    public boolean isGroupOperate() {
        return isGroupOperate;
    }

    public MsgRecallContent setGroupOperate(boolean groupOperate) {
        isGroupOperate = groupOperate;
        return this;
    }

    public String getGroupOperatedId() {
        return groupOperatedId;
    }

    public MsgRecallContent setGroupOperatedId(String groupOperatedId) {
        this.groupOperatedId = groupOperatedId;
        return this;
    }

    public String getGroupOperatedNick() {
        return groupOperatedNick;
    }

    public MsgRecallContent setGroupOperatedNick(String groupOperatedNick) {
        this.groupOperatedNick = groupOperatedNick;
        return this;
    }

    public boolean isSelfBeOperated() {
        return isSelfBeOperated;
    }

    public MsgRecallContent setSelfBeOperated(boolean selfBeOperated) {
        isSelfBeOperated = selfBeOperated;
        return this;
    }

    public boolean isSelfRoleOwner() {
        return isSelfRoleOwner;
    }

    public MsgRecallContent setSelfRoleOwner(boolean selfRoleOwner) {
        isSelfRoleOwner = selfRoleOwner;
        return this;
    }

    public boolean isShow() {
        return isShow;
    }

    public MsgRecallContent setShow(boolean show) {
        isShow = show;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data first, then the fields in exactly the order the Parcel constructor reads them.
        // The mix of strings and bytes must match position by position, since a Parcel carries no
        // field names.
        super.writeToParcel(dest, flags);
        dest.writeString(sMsgId);
        // true is written as 1 and false as 0; the same applies to the three flags below.
        dest.writeByte((byte) (isGroupOperate ? 1 : 0));
        dest.writeString(groupOperatedId);
        dest.writeString(groupOperatedNick);
        dest.writeByte((byte) (isSelfBeOperated ? 1 : 0));
        dest.writeByte((byte) (isSelfRoleOwner ? 1 : 0));
        dest.writeByte((byte) (isShow ? 1 : 0));
    }

    /**
     * A recall carries no file, so this getter and the next two return null.
     */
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
        // The returned text is the same for every recall and does not depend on any of its fields.
        return StringScrambler.scramble("").intern();
    }
}
