/*
 * Turns an incoming text message or @ message into the local MsgBean. @ messages get type 10 and a
 * JSON map of the mentioned users; plain text gets type 0. In both cases the text is cleaned, any
 * server translation is applied through processTextMsgContentTranslate, and the resulting
 * TextMsgContent is stored on the bean as Gson JSON. Every parsed message is then marked read and
 * given the id of the message it quotes.
 */
package com.owen.im.internal.processor.chatmessage.impl;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.internal.processor.chatmessage.impl.base.BaseMessageParser;
import com.owen.im.proto.message.AtInfo;
import com.owen.im.proto.message.AtMessage;
import com.owen.im.proto.message.IMChatMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextMessageParser extends BaseMessageParser {
    @Override
    public void parseContent(MsgBean msgBean, IMCore sdkInstance, IMChatMessage message) {
        final IMChatMessage.MessageType mType = message.getMType();
        // Every occurrence of subTag, and then of subTag2, in the text is replaced with replace;
        // the same replacement is applied to translations further down.
        String subTag2 = StringScrambler.scramble("").intern();
        String subTag = StringScrambler.scramble("").intern();
        String replace = StringScrambler.scramble("").intern();
        String content;
        if (mType == IMChatMessage.MessageType.AtMessage) {
            // 如果是@消息的话
            msgBean.setMessageType(10);
            TextMsgContent textMsgContent = new TextMsgContent();
            AtMessage atMessage = message.getAtMessage();
            List<AtInfo> atInfoList = atMessage.getAtInfoList();
            Map<String, String> atInfoMap = new HashMap<>();
            // Builds a map from user id to nickname. If a user id appears twice, the later
            // nickname overwrites the earlier one, and Gson writes the map as a JSON object.
            for (AtInfo atInfo : atInfoList) {
                atInfoMap.put(atInfo.getUId(), atInfo.getUNick());
            }
            content = atMessage.getContent().replace(subTag, replace).replace(subTag2, replace);
            textMsgContent.setContent(content);
            String atJson = new Gson().toJson(atInfoMap);
            textMsgContent.setAtInfo(atJson);
            // The translation is applied before serialization, because for received messages it
            // replaces the content that gets written out.
            processTextMsgContentTranslate(msgBean, textMsgContent, atMessage.getTranslate());
            content = new Gson().toJson(textMsgContent);
            msgBean.setContent(content);
        } else {
            // 文本消息
            msgBean.setMessageType(0);
            content = message.getTextMessage().getContent().replace(subTag, replace).replace(subTag2, replace);
            TextMsgContent textMsgContent = new TextMsgContent();
            textMsgContent.setContent(content);
            // Plain text carries a fixed StringScrambler value as its at-info instead of a map.
            textMsgContent.setAtInfo(StringScrambler.scramble("").intern());
            processTextMsgContentTranslate(msgBean, textMsgContent, message.getTextMessage().getTranslate());
            content = new Gson().toJson(textMsgContent);
            msgBean.setContent(content);
        }
        // Every message parsed here, received or sent, is stored with its read flag set to 1.
        msgBean.setIsRead(1);
        msgBean.setQuoteID(message.getReferenceMsgId());
    }

    /**
     * 处理消息关联的翻译结果。
     *
     * @param msgBean     本地消息实体
     * @param content     文本内容实体
     * @param translation 服务端翻译后的文本
     */
    public final void processTextMsgContentTranslate(MsgBean msgBean, TextMsgContent content, String translation) {
        // A null or empty translation clears the translate field and sets translate status 0, and
        // the content stays as it was.
        if (TextUtils.isEmpty(translation)) {
            content.setTranslate("");
            msgBean.setTranslateStatus(0);
            return;
        }
        String subTag = StringScrambler.scramble("").intern();
        String replace = StringScrambler.scramble("").intern();
        // Cleans the translation with the same tag replacement used for the message text.
        translation = translation.replace(subTag, replace).replace(StringScrambler.scramble("").intern(), replace);
        content.setTranslate(translation);
        msgBean.setTranslateStatus(2);
        // After a translation is present, status becomes 2. Received messages then show the
        // translation as their content, while the current user's own messages keep the original
        // text and hold the translation only in the translate field.
        if (!msgBean.isMeSend()) {
            content.setContent(translation);
        }
    }
}
