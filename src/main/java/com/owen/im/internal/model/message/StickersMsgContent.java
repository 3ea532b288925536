/*
 * Holds a sticker message's fields together with the StickersMessage protobuf that encodes them,
 * built either from values or from received bytes. Only the constructors fill both from the same
 * data. The individual setters change only their field, and setStickersMessage changes only the
 * protobuf. After any setter call, getStickersMessage and the field getters can therefore
 * disagree.
 */
package com.owen.im.internal.model.message;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.proto.message.StickersMessage;

public class StickersMsgContent extends MsgContent {

    private String id;
    private String name;
    private String thumbImg;
    private String img;
    private int width;
    private int height;
    private long size;
    private boolean isStickersSet;
    private StickersMessage mStickersMessage;

    public StickersMsgContent(String id, String name, String thumbImg, String img, int width,
            int height, long size, boolean isStickersSet) {
        this.width = width;
        this.height = height;
        this.size = size;
        // Null strings become empty before they reach the builder, since protobuf builder setters
        // throw NullPointerException on null; the getters then return empty strings rather than
        // null.
        this.id = id == null ? "" : id;
        this.name = name == null ? "" : name;
        this.thumbImg = thumbImg == null ? "" : thumbImg;
        this.img = img == null ? "" : img;
        this.isStickersSet = isStickersSet;
        // The builder reads the normalized this.* fields, not the parameters, so it sees the empty
        // strings.
        mStickersMessage = StickersMessage.newBuilder().setId(this.id).setName(this.name)
                .setThumbImg(this.thumbImg).setImg(this.img).setWidth(this.width)
                .setHeight(this.height).setSize(this.size).setIsStickersSet(this.isStickersSet)
                .build();
    }

    /**
     * If parsing fails the exception is only printed, leaving mStickersMessage and the string
     * fields null, the numbers 0 and isStickersSet false.
     */
    public StickersMsgContent(byte[] data) {
        try {
            mStickersMessage = StickersMessage.parseFrom(data);
            width = mStickersMessage.getWidth();
            height = mStickersMessage.getHeight();
            size =  mStickersMessage.getSize();
            id = mStickersMessage.getId();
            name = mStickersMessage.getName();
            thumbImg = mStickersMessage.getThumbImg();
            img = mStickersMessage.getImg();
            isStickersSet = mStickersMessage.getIsStickersSet();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static StickersMsgContent from(byte[] data) {
        return new StickersMsgContent(data);
    }

    public static StickersMsgContent obtain(String id, String name, String thumbImg, String img,
            int width, int height, long size, boolean isStickersSet) {
        return new StickersMsgContent(id, name, thumbImg, img, width, height, size, isStickersSet);
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public StickersMessage getStickersMessage() {
        return mStickersMessage;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public int getWidth() {
        return width;
    }

    public boolean isStickersSet() {
        return isStickersSet;
    }

    /**
     * The setters accept null, which the constructor would have turned into an empty string.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Replaces the protobuf without re-reading width, id or any other field from it.
     */
    public void setStickersMessage(StickersMessage stickersMessage) {
        mStickersMessage = stickersMessage;
    }

    public void setStickersSet(boolean stickersSet) {
        isStickersSet = stickersSet;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + width
                + StringScrambler.scramble("").intern() + height
                + StringScrambler.scramble("").intern() + size
                + StringScrambler.scramble("").intern() + id + ""
                + StringScrambler.scramble("").intern() + name + ""
                + StringScrambler.scramble("").intern() + thumbImg + ""
                + StringScrambler.scramble("").intern() + img + ""
                + StringScrambler.scramble("").intern() + isStickersSet
                + StringScrambler.scramble("").intern() + mStickersMessage + "";
    }
}
