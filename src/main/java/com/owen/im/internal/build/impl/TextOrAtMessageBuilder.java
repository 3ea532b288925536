/*
 * Converts plain text and @-mention chat messages between the stored MsgBean form and the protobuf
 * IMChatMessage form. fillBuilder reads the text, @-info and translation from a TextMsgContent and
 * picks AtMessage or TextMessage by the builder's message type, which must already be set.
 * toMsgBean goes the other way: it rewrites the text, stores a JSON-encoded TextMsgContent in the
 * bean and marks the bean as a received, read message. applyTranslate is shared by both toMsgBean
 * branches and decides whether the shown content becomes the translation.
 */
package com.owen.im.internal.build.impl;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.owen.im.internal.build.IMChatMessageBuilder;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.proto.message.AtInfo;
import com.owen.im.proto.message.AtMessage;
import com.owen.im.proto.message.IMChatMessage;
import com.owen.im.proto.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TextOrAtMessageBuilder implements IMChatMessageBuilder {
    @Override
    public IMChatMessage.Builder fillBuilder(IMChatMessage.Builder builder, MsgBean msg) {
        TextMsgContent textMsgContent = msg.getTextMsgContent();
        // A bean without a parsed TextMsgContent falls back to parsing its raw content string.
        if (textMsgContent == null) {
            textMsgContent = TextMsgContent.from(msg.getContent());
        }
        if (builder.getMType() == IMChatMessage.MessageType.AtMessage) {
            // This at-message carries no mention list; it is what gets sent when the at-info is
            // empty or its JSON fails to parse.
            AtMessage atMessage = AtMessage.newBuilder()
                    .setContent(textMsgContent.getContent())
                    .setTranslate(textMsgContent.getTranslate())
                    .build();
            try {
                String atInfoStr = textMsgContent.getAtInfo();
                if (atInfoStr != null && !atInfoStr.isEmpty()) {
                    List<AtInfo> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(atInfoStr);
                    // Each JSON key is taken as a user id and its value as the nickname, so
                    // {"u1":"Ann"} yields one AtInfo with uId u1 and uNick Ann.
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        AtInfo atInfo = AtInfo.newBuilder()
                                .setUId(key)
                                .setUNick(jsonObject.getString(key))
                                .build();
                        list.add(atInfo);
                    }
                    // The message is rebuilt only after every key has parsed, so a JSONException
                    // partway through leaves the plain at-message built above.
                    atMessage = AtMessage.newBuilder()
                            .setContent(textMsgContent.getContent())
                            .addAllAtInfo(list)
                            .setTranslate(textMsgContent.getTranslate())
                            .build();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            builder.setAtMessage(atMessage);
        } else {
            TextMessage message = TextMessage.newBuilder()
                    .setContent(textMsgContent.getContent())
                    .setExt(StringScrambler.scramble("").intern())
                    .setTranslate(textMsgContent.getTranslate())
                    .build();
            builder.setTextMessage(message);
        }
        return builder;
    }

    @Override
    public MsgBean toMsgBean(MsgBean messageBean, IMChatMessage message, int receiveStatusCode) {
        TextMsgContent con = new TextMsgContent();
        IMChatMessage.MessageType mType = message.getMType();
        // The three StringScrambler values drive the text rewrite below: each occurrence of
        // firstTarget, then of secondTarget, is replaced with replacement.
        String secondTarget = StringScrambler.scramble("").intern();
        String firstTarget = StringScrambler.scramble("").intern();
        String replacement = StringScrambler.scramble("").intern();
        if (mType == IMChatMessage.MessageType.AtMessage) {
            // Stored type 10 marks an at-message; the text branch below stores 0.
            messageBean.setMessageType(10);
            AtMessage atMessage = message.getAtMessage();
            List<AtInfo> atInfoList = atMessage.getAtInfoList();
            Map<String, String> map = new HashMap<>();
            // Mentions are keyed by user id, so a duplicate id keeps only the last nickname in the
            // list.
            for (AtInfo info : atInfoList) {
                map.put(info.getUId(), info.getUNick());
            }

            con.setContent(atMessage.getContent().replace(firstTarget, replacement).replace(secondTarget, replacement));

            Gson gson = new Gson();
            con.setAtInfo(gson.toJson(map));
            // This runs after the content is set, because for messages not sent by this user
            // applyTranslate overwrites the content with the translation.
            applyTranslate(messageBean, con, atMessage.getTranslate());
            messageBean.setContent(gson.toJson(con));
        } else {
            messageBean.setMessageType(0);
            TextMessage textMessage = message.getTextMessage();

            String content = textMessage.getContent().replace(firstTarget, replacement).replace(secondTarget, replacement);
            con.setContent(content);
            con.setAtInfo(StringScrambler.scramble("").intern());
            applyTranslate(messageBean, con, textMessage.getTranslate());
            messageBean.setContent(new Gson().toJson(con));
        }
        // Every converted message is saved with send status 3, read flag 1 and the sender's send
        // time, whichever branch built the content.
        messageBean.setSendStatus(3);
        messageBean.setLocalSendTime(message.getSendTime());
        messageBean.setIsRead(1);
        messageBean.setQuoteID(message.getReferenceMsgId());
        // 构建完TextMsgContent后，赋值到了MsgBean中
        messageBean.setTextMsgContent(con);
        return messageBean;
    }

    /**
     * An empty translation stores "" with translate status 0. Otherwise the translation gets the
     * same two replacements as the content, status 2 is set, and, when the bean is not marked as
     * sent by this user, the translation replaces the displayed content. isMeSend must therefore
     * be set before this is called.
     */
    public void applyTranslate(MsgBean messageBean, TextMsgContent textMsgContent, String translate) {
        if (TextUtils.isEmpty(translate)) {
            textMsgContent.setTranslate("");
            messageBean.setTranslateStatus(0);
            return;
        }
        String firstTarget = StringScrambler.scramble("").intern();
        String replacement = StringScrambler.scramble("").intern();
        String secondTarget = StringScrambler.scramble("").intern();
        translate = translate.replace(firstTarget, replacement).replace(secondTarget, replacement);
        textMsgContent.setTranslate(translate);
        messageBean.setTranslateStatus(2);
        if (!messageBean.isMeSend()) {
            textMsgContent.setContent(translate);
        }
    }
}
