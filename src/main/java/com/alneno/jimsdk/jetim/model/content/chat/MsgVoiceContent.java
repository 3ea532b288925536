/*
 * Voice message body holding local and original paths, a duration and two flags, play and
 * hidePlayStatus, parcelled after the base element type. It has no thumbnail. Its summary is a
 * fixed localized voice label.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;

import com.blankj.utilcode.util.StringUtils;
import com.alneno.imsdk.R;

/** A voice message. */
public class MsgVoiceContent extends MsgBaseContent {
    private String localPath;
    private String originPath;
    private long during;
    /**
     * Both flags default to false and travel through the parcel with the other fields.
     */
    private boolean play;
    private boolean hidePlayStatus;

    public MsgVoiceContent() {
        setElementType(4);
    }

    /**
     * The order is local path, original path, duration and then the two flag bytes, as in
     * writeToParcel.
     */
    public MsgVoiceContent(Parcel in) {
        super(in);
        localPath = in.readString();
        originPath = in.readString();
        during = in.readLong();
        // Each boolean is parcelled as one byte, 1 for true and 0 for false; any non-zero byte
        // reads back as true.
        play = in.readByte() != 0;
        hidePlayStatus = in.readByte() != 0;
    }

    public static final Creator<MsgVoiceContent> CREATOR = new Creator<MsgVoiceContent>() {
        @Override
        public MsgVoiceContent createFromParcel(Parcel in) {
            return new MsgVoiceContent(in);
        }

        @Override
        public MsgVoiceContent[] newArray(int size) {
            return new MsgVoiceContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(localPath);
        dest.writeString(originPath);
        dest.writeLong(during);
        dest.writeByte((byte) (play ? 1 : 0));
        dest.writeByte((byte) (hidePlayStatus ? 1 : 0));
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public long getDuring() {
        return during;
    }

    public void setDuring(long during) {
        this.during = during;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isHidePlayStatus() {
        return hidePlayStatus;
    }

    public void setHidePlayStatus(boolean hidePlayStatus) {
        this.hidePlayStatus = hidePlayStatus;
    }

    @Override
    public String getLocalFilePath() {
        return localPath;
    }

    @Override
    public String getOrgFilePath() {
        return originPath;
    }

    @Override
    public String getThuFilePath() {
        // Voice bodies have no thumbnail, so this always returns null.
        return null;
    }

    @Override
    public String getSimpleDisplayContent() {
        return StringUtils.getString(R.string.chat_quote_content_voice);
    }
}
