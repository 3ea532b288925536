/*
 * Holds a sticker chat message and moves it between three forms: the StickersMessage protobuf, an
 * Android Parcel and plain fields. Senders build one with obtain, which fills the fields and the
 * protobuf together. Receivers build one with from, which parses protobuf bytes and copies each
 * value into the fields. Parcel round trips carry the base-class state first and then the eight
 * plain fields in a fixed order. mStickersMessage is not written to the Parcel, so a copy rebuilt
 * from a Parcel has it null.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.proto.message.StickersMessage;
import com.alneno.imsdk.R;

public class MsgStickersContent extends MsgBaseContent implements Parcelable {
    private int width;
    private int height;
    private long size;
    private String id;
    private String name;
    private String thumbImg;
    private String img;
    private boolean isStickersSet;
    /**
     * Protobuf form of this sticker. Only the full-argument and byte[] constructors set it, and
     * setStickersMessage can replace it.
     */
    private StickersMessage mStickersMessage;

    public MsgStickersContent() {
    }

    /**
     * Reads the base-class part through super first, then the fields in exactly the order
     * writeToParcel writes them. Reordering either side would shift every later value.
     */
    public MsgStickersContent(Parcel in) {
        super(in);
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        id = in.readString();
        name = in.readString();
        thumbImg = in.readString();
        img = in.readString();
        isStickersSet = in.readByte() != 0;
    }

    /**
     * Null strings become "" before the builder runs, because protobuf-generated Java setters
     * throw on null. The fields and the message therefore hold the same non-null values.
     */
    public MsgStickersContent(String id, String name, String thumbImg, String img, int width, int height, long size, boolean isStickersSet) {
        this.width = width;
        this.height = height;
        this.size = size;
        this.id = id == null ? "" : id;
        this.name = name == null ? "" : name;
        this.thumbImg = thumbImg == null ? "" : thumbImg;
        this.img = img == null ? "" : img;
        this.isStickersSet = isStickersSet;
        this.mStickersMessage = StickersMessage.newBuilder()
                .setId(this.id)
                .setName(this.name)
                .setThumbImg(this.thumbImg)
                .setImg(this.img)
                .setWidth(this.width)
                .setHeight(this.height)
                .setSize(this.size)
                .setIsStickersSet(this.isStickersSet)
                .build();
    }

    /**
     * If parsing fails, the exception is only printed and the object is still returned. Every
     * field then keeps its Java default: 0 for the numbers, false for the flag, and null for the
     * strings and mStickersMessage.
     */
    public MsgStickersContent(byte[] data) {
        try {
            this.mStickersMessage = StickersMessage.parseFrom(data);
            this.width = mStickersMessage.getWidth();
            this.height = mStickersMessage.getHeight();
            this.size = mStickersMessage.getSize();
            this.id = mStickersMessage.getId();
            this.name = mStickersMessage.getName();
            this.thumbImg = mStickersMessage.getThumbImg();
            this.img = mStickersMessage.getImg();
            this.isStickersSet = mStickersMessage.getIsStickersSet();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }

    /**
     * Receiving-side factory; the byte[] constructor describes what happens when the bytes do not
     * parse.
     */
    public static MsgStickersContent from(byte[] data) {
        return new MsgStickersContent(data);
    }

    /**
     * Sending-side factory; the constructor it calls also builds mStickersMessage.
     */
    public static MsgStickersContent obtain(String id, String name, String thumbImg, String img, int width, int height, long size, boolean isStickersSet) {
        return new MsgStickersContent(id, name, thumbImg, img, width, height, size, isStickersSet);
    }


    /**
     * The sticker's image value stands in for the original file path, and the thumbnail value for
     * the thumbnail path. There is no local file, so getLocalFilePath returns null.
     */
    @Override
    public String getOrgFilePath() {
        return getImg();
    }

    @Override
    public String getThuFilePath() {
        return getThumbImg();
    }

    @Override
    public String getLocalFilePath() {
        return null;
    }

    @Override
    public String getSimpleDisplayContent() {
        // The summary is a fixed localized string resource and does not depend on the sticker's
        // name or id.
        return StringUtils.getString(R.string.chat_quote_content_stickers);
    }

    public int getWidth() {
        return width;
    }

    /**
     * This and the other field setters change only the field. mStickersMessage keeps the values it
     * was built or parsed with.
     */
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isStickersSet() {
        return isStickersSet;
    }

    public void setStickersSet(boolean stickersSet) {
        isStickersSet = stickersSet;
    }

    public StickersMessage getStickersMessage() {
        return mStickersMessage;
    }

    public void setStickersMessage(StickersMessage stickersMessage) {
        this.mStickersMessage = stickersMessage;
    }

    @Override
    public String toString() {
        // Joins every field, including the protobuf message's own toString, with separator strings
        // produced by StringScrambler.scramble.
        return StringScrambler.scramble("").intern() +
                width +
                StringScrambler.scramble("").intern() +
                height +
                StringScrambler.scramble("").intern() +
                size +
                StringScrambler.scramble("").intern() +
                id + "" +
                StringScrambler.scramble("").intern() +
                name + "" +
                StringScrambler.scramble("").intern() +
                thumbImg + "" +
                StringScrambler.scramble("").intern() +
                img + "" +
                StringScrambler.scramble("").intern() +
                isStickersSet +
                StringScrambler.scramble("").intern() +
                mStickersMessage +
                "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor: base state, two ints, a long, four
     * strings, then the flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.size);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.thumbImg);
        dest.writeString(this.img);
        // The flag is stored as byte 1 or 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.isStickersSet ? (byte) 1 : (byte) 0);
    }

    /**
     * Android calls this to rebuild instances, and arrays of them, from a Parcel; it goes through
     * the Parcel constructor.
     */
    public static final Creator<MsgStickersContent> CREATOR = new Creator<MsgStickersContent>() {
        @Override
        public MsgStickersContent createFromParcel(Parcel source) {
            return new MsgStickersContent(source);
        }

        @Override
        public MsgStickersContent[] newArray(int size) {
            return new MsgStickersContent[size];
        }
    };
}
