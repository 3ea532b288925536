/*
 * File message body holding its name, a second name field, a type string, local and original paths
 * and a size, parcelled after the base element type. getLocalFilePath and getOrgFilePath expose
 * the two paths, there is no thumbnail, and the summary is a localized file prefix followed by the
 * name.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;

import com.blankj.utilcode.util.StringUtils;
import com.alneno.imsdk.R;

/** A file message. */
public class MsgFileContent extends MsgBaseContent {
    private String name;
    private String noCacheName;
    private String type;
    private String localPath;
    private String originPath;
    /**
     * Written with writeLong, so values beyond the int range survive parcelling.
     */
    private long size;

    /**
     * Sets this class's fixed element type; only the no-argument constructor does so.
     */
    public MsgFileContent() {
        setElementType(5);
    }

    /**
     * The field order here mirrors writeToParcel exactly, five strings and then size as a long, so
     * any change must be made on both sides.
     */
    public MsgFileContent(Parcel in) {
        super(in);
        name = in.readString();
        noCacheName = in.readString();
        type = in.readString();
        localPath = in.readString();
        originPath = in.readString();
        size = in.readLong();
    }

    public static final Creator<MsgFileContent> CREATOR = new Creator<MsgFileContent>() {
        @Override
        public MsgFileContent createFromParcel(Parcel in) {
            return new MsgFileContent(in);
        }

        @Override
        public MsgFileContent[] newArray(int size) {
            return new MsgFileContent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(noCacheName);
        dest.writeString(type);
        dest.writeString(localPath);
        dest.writeString(originPath);
        dest.writeLong(size);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNoCacheName() {
        return noCacheName;
    }

    public void setNoCacheName(String noCacheName) {
        this.noCacheName = noCacheName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
        return null;
    }

    @Override
    public String getSimpleDisplayContent() {
        // A null name returns only the prefix; noCacheName is never used in the summary.
        return StringUtils.getString(R.string.chat_quote_content_file) + (name == null ? "" : name);
    }
}
