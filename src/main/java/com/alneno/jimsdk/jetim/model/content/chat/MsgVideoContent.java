/*
 * Video message body holding local and original paths for the video and for its thumbnail, plus
 * width, height and a duration, parcelled after the base element type. The path methods return the
 * local and original video paths and, as the thumbnail, the original thumbnail path. The summary
 * is a fixed localized video label.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;

import com.blankj.utilcode.util.StringUtils;
import com.alneno.imsdk.R;

/** A video message. */
public class MsgVideoContent extends MsgBaseContent {
    private String videoLocalPath;
    private String videoOriginPath;
    private String thumbLocalPath;
    private String thumbOriginPath;
    private int width;
    private int height;
    private long during;

    public MsgVideoContent() {
        // Sets this class's fixed element type for newly built videos; the parcel constructor
        // keeps the written type.
        setElementType(2);
    }

    /**
     * Reads four path strings, then width, height and duration, in the same order writeToParcel
     * writes them; keep both sides in step.
     */
    public MsgVideoContent(Parcel in) {
        super(in);
        videoLocalPath = in.readString();
        videoOriginPath = in.readString();
        thumbLocalPath = in.readString();
        thumbOriginPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        during = in.readLong();
    }

    public static final Creator<MsgVideoContent> CREATOR = new Creator<MsgVideoContent>() {
        @Override
        public MsgVideoContent createFromParcel(Parcel in) {
            return new MsgVideoContent(in);
        }

        @Override
        public MsgVideoContent[] newArray(int size) {
            return new MsgVideoContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(videoLocalPath);
        dest.writeString(videoOriginPath);
        dest.writeString(thumbLocalPath);
        dest.writeString(thumbOriginPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(during);
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getVideoOriginPath() {
        return videoOriginPath;
    }

    public void setVideoOriginPath(String videoOriginPath) {
        this.videoOriginPath = videoOriginPath;
    }

    public String getThumbLocalPath() {
        return thumbLocalPath;
    }

    public void setThumbLocalPath(String thumbLocalPath) {
        this.thumbLocalPath = thumbLocalPath;
    }

    public String getThumbOriginPath() {
        return thumbOriginPath;
    }

    public void setThumbOriginPath(String thumbOriginPath) {
        this.thumbOriginPath = thumbOriginPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuring() {
        return during;
    }

    public void setDuring(long during) {
        this.during = during;
    }

    @Override
    public String getLocalFilePath() {
        return videoLocalPath;
    }

    @Override
    public String getOrgFilePath() {
        return videoOriginPath;
    }

    @Override
    public String getThuFilePath() {
        // Returns thumbOriginPath, not thumbLocalPath, even though the video itself is exposed
        // through both a local and an original path getter.
        return thumbOriginPath;
    }

    @Override
    public String getSimpleDisplayContent() {
        // Returns only the label; the duration and the dimensions are not shown.
        return StringUtils.getString(R.string.chat_quote_content_video);
    }
}
