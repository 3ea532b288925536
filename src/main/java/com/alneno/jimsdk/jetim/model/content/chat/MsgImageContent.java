/*
 * Image message body holding local and original paths, a remote and a local thumbnail path, a
 * width, a height and a size, parcelled after the base element type. The path methods map local to
 * localPath, original to originPath and thumbnail to thumbPath. thumbLocalPath can only be reached
 * through its own getter. The summary is a fixed localized image label.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;

import com.blankj.utilcode.util.StringUtils;
import com.alneno.imsdk.R;

/** An image message. */
public class MsgImageContent extends MsgBaseContent {
    private String localPath;
    private String originPath;
    private String thumbPath;
    private String thumbLocalPath;
    private int width;
    private int height;
    private long size;

    /**
     * Sets this class's fixed element type for newly built images.
     */
    public MsgImageContent() {
        setElementType(1);
    }

    /**
     * Reads four strings, then width and height as ints and size as a long, matching
     * writeToParcel; the two sides must change together.
     */
    public MsgImageContent(Parcel in) {
        super(in);
        localPath = in.readString();
        originPath = in.readString();
        thumbPath = in.readString();
        thumbLocalPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
    }

    public static final Creator<MsgImageContent> CREATOR = new Creator<MsgImageContent>() {
        @Override
        public MsgImageContent createFromParcel(Parcel in) {
            return new MsgImageContent(in);
        }

        @Override
        public MsgImageContent[] newArray(int size) {
            return new MsgImageContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(localPath);
        dest.writeString(originPath);
        dest.writeString(thumbPath);
        dest.writeString(thumbLocalPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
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

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getThumbLocalPath() {
        return thumbLocalPath;
    }

    public void setThumbLocalPath(String thumbLocalPath) {
        this.thumbLocalPath = thumbLocalPath;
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

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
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
        return thumbPath;
    }

    @Override
    public String getSimpleDisplayContent() {
        // Returns only the label; no file name or size is added.
        return StringUtils.getString(R.string.chat_quote_content_image);
    }
}
