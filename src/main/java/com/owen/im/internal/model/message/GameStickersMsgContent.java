/*
 * Carries a GameStickersMessage protobuf with an integer type, a result string and an ext string,
 * copying those values into fields. Content comes either from bytes through from, or from values
 * through obtain, which also builds the protobuf.
 */
package com.owen.im.internal.model.message;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.proto.message.GameStickersMessage;

public class GameStickersMsgContent extends MsgContent {

    private int type;
    private String result;
    /**
     * Starts from a StringScrambler value, so ext is non-null even when parsing fails before it is
     * assigned.
     */
    private String ext = StringScrambler.scramble("").intern();
    private GameStickersMessage mGameStickersMessage;

    /**
     * On a parse failure the trace is printed, type stays 0, result stays null and ext keeps its
     * initial value.
     */
    public GameStickersMsgContent(byte[] data) {
        try {
            mGameStickersMessage = GameStickersMessage.parseFrom(data);
            type = mGameStickersMessage.getType();
            result = mGameStickersMessage.getResult();
            ext = mGameStickersMessage.getExt();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public GameStickersMsgContent(int type, String result, String ext) {
        this.type = type;
        this.result = result;
        // A null ext is replaced because protobuf builder setters throw NullPointerException on
        // null; result gets no such replacement, so it must be non-null here.
        this.ext = ext == null ? StringScrambler.scramble("").intern() : ext;
        mGameStickersMessage = GameStickersMessage.newBuilder().setType(this.type)
                .setResult(this.result).setExt(this.ext).build();
    }

    public static GameStickersMsgContent from(byte[] data) {
        return new GameStickersMsgContent(data);
    }

    public static GameStickersMsgContent obtain(int type, String result, String ext) {
        return new GameStickersMsgContent(type, result, ext);
    }

    public String getExt() {
        return ext;
    }

    public GameStickersMessage getGameStickersMessage() {
        return mGameStickersMessage;
    }

    public String getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    /**
     * Setters update the fields only; the held protobuf is not rebuilt.
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setGameStickersMessage(GameStickersMessage mGameStickersMessage) {
        this.mGameStickersMessage = mGameStickersMessage;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Field values appear in declaration order, each preceded by a StringScrambler separator.
        return StringScrambler.scramble("").intern() + type + ""
                + StringScrambler.scramble("").intern() + result
                + StringScrambler.scramble("").intern() + ext
                + StringScrambler.scramble("").intern() + mGameStickersMessage + "";
    }
}
