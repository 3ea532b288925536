/*
 * Wraps a CardMessage protobuf that carries a user id, a head picture URL and a nickname, copying
 * those three values into plain fields beside the parsed message. Instances come from raw bytes
 * through from, or empty through the no-argument constructor.
 */
package com.owen.im.internal.model.message;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.proto.message.CardMessage;

/**
 * 名片消息
 */
public class CardMsgContent {
    private String id;// 用户id
    private String avatar;// 头像
    private String nickName;// 昵称
    private CardMessage mCardMessage;

    public CardMsgContent() {
    }

    /**
     * When the bytes are not a valid CardMessage, the stack trace is printed and all four fields
     * stay null, so from returns an object rather than throwing.
     */
    public CardMsgContent(byte[] data) {
        try {
            mCardMessage = CardMessage.parseFrom(data);
            id = mCardMessage.getUserId();
            avatar = mCardMessage.getHeadPicUrl();
            nickName = mCardMessage.getNickName();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }

    public static CardMsgContent from(byte[] data) {
        return new CardMsgContent(data);
    }


    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public CardMessage getmCardMessage() {
        return mCardMessage;
    }

    /**
     * Setters change only the plain fields; the held CardMessage is not rebuilt, so the two can
     * differ.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setmCardMessage(CardMessage mCardMessage) {
        this.mCardMessage = mCardMessage;
    }

    @Override
    public String toString() {
        // Field values appear in declaration order, each preceded by a StringScrambler separator.
        return StringScrambler.scramble("").intern() + id + ""
                + StringScrambler.scramble("").intern() + avatar + ""
                + StringScrambler.scramble("").intern() + nickName + ""
                + StringScrambler.scramble("").intern() + mCardMessage + "";
    }
}
