/*
 * Carries a game sticker message as three fields, type, result and ext, together with the
 * GameStickersMessage protobuf they were parsed from or built into. from parses received protobuf
 * bytes, and obtain builds both the fields and the protobuf from plain values. Only the three
 * fields cross a Parcel, written after the base class's data, so the protobuf is null on an
 * unparceled copy. The setters change one field at a time and never rebuild the protobuf, so the
 * fields and the cached protobuf can drift apart.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.proto.message.GameStickersMessage;
import com.alneno.imsdk.R;

/**
 * 游戏贴纸
 */
public class MsgGameStickersContent extends MsgBaseContent implements Parcelable {
    private int type;
    private String result;
    /**
     * Because intern() is called on the scramble result, ext starts non-null and keeps that
     * default when parsing fails.
     */
    private String ext = StringScrambler.scramble("").intern();
    private GameStickersMessage mGameStickersMessage;

    public static MsgGameStickersContent from(byte[] content) {
        return new MsgGameStickersContent(content);
    }

    public static MsgGameStickersContent obtain(int type, String result, String ext) {
        return new MsgGameStickersContent(type, result, ext);
    }

    /**
     * If parsing throws InvalidProtocolBufferException, the stack trace is printed and nothing is
     * rethrown. The object is left with type 0, result and mGameStickersMessage null, and ext at
     * its default.
     */
    public MsgGameStickersContent(byte[] content) {
        try {
            mGameStickersMessage = GameStickersMessage.parseFrom(content);
            this.type = mGameStickersMessage.getType();
            this.result = mGameStickersMessage.getResult();
            this.ext = mGameStickersMessage.getExt();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null ext is replaced by the default because generated protobuf setters reject null. result
     * has no such guard, so a null result makes setResult throw NullPointerException.
     */
    public MsgGameStickersContent(int type, String result, String ext) {
        this.type = type;
        this.result = result;
        this.ext = ext != null ? ext : StringScrambler.scramble("").intern();
        mGameStickersMessage = GameStickersMessage.newBuilder()
                .setType(this.type)
                .setResult(this.result)
                .setExt(this.ext)
                .build();
    }

    public MsgGameStickersContent() {
        super();
    }

    /**
     * Reads the base class's data first, then type, result and ext, in the order writeToParcel
     * writes them. mGameStickersMessage is not restored.
     */
    public MsgGameStickersContent(Parcel in) {
        super(in);
        type = in.readInt();
        result = in.readString();
        ext = in.readString();
    }

    public static final Creator<MsgGameStickersContent> CREATOR = new Creator<MsgGameStickersContent>() {
        @Override
        public MsgGameStickersContent createFromParcel(Parcel in) {
            return new MsgGameStickersContent(in);
        }

        @Override
        public MsgGameStickersContent[] newArray(int size) {
            return new MsgGameStickersContent[size];
        }
    };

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
        // Every sticker gets the same stickers label, whatever its type or result.
        return StringUtils.getString(R.string.chat_quote_content_stickers);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data must come first to match super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeString(result);
        dest.writeString(ext);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public int getType() {
        return type;
    }

    /**
     * Changes only the field; mGameStickersMessage keeps the type it was built or parsed with, and
     * the same holds for setResult and setExt.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public GameStickersMessage getGameStickersMessage() {
        return mGameStickersMessage;
    }

    public void setGameStickersMessage(GameStickersMessage gameStickersMessage) {
        // Replaces only the cached protobuf; type, result and ext are not refreshed from it.
        mGameStickersMessage = gameStickersMessage;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + type + ""
                + StringScrambler.scramble("").intern() + result
                + StringScrambler.scramble("").intern() + ext
                + StringScrambler.scramble("").intern() + mGameStickersMessage + "";
    }
}
