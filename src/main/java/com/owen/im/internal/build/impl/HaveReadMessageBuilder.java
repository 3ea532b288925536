/*
 * Fills the read-receipt part of an outgoing chat message from a stored MsgBean. The message ids
 * come either from a JSON string list held in the bean's have-read field or from protobuf bytes
 * already stored in the bean's content.
 */
package com.owen.im.internal.build.impl;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.internal.build.IMChatMessageBuilder;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.proto.message.HaveReadMessage;
import com.owen.im.proto.message.IMChatMessage;

import java.lang.reflect.Type;
import java.util.List;

public class HaveReadMessageBuilder implements IMChatMessageBuilder {
    @Override
    public IMChatMessage.Builder fillBuilder(IMChatMessage.Builder builder, MsgBean msg) {
        String json = msg.getContent();
        // The content is compared with the StringScrambler value: on a match, the ids are decoded
        // from getHaveReadType as a JSON array of strings and the receipt is marked as not an ack;
        // otherwise, the content bytes must hold a serialized HaveReadMessage.
        if (StringScrambler.scramble("").intern().equals(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> array = gson.fromJson(msg.getHaveReadType(), type);
            HaveReadMessage haveReadMessage = HaveReadMessage.newBuilder().addAllSMsgId(array).build();
            builder.setHaveReadMessage(haveReadMessage)
                    .setIsAck(false);
        } else {
            try {
                builder.setHaveReadMessage(HaveReadMessage.parseFrom(msg.getContentByte()));
            } catch (InvalidProtocolBufferException e) {
                // A malformed payload is rethrown unchecked, so the caller's build fails instead
                // of sending an empty receipt.
                throw new RuntimeException(e);
            }
        }
        return builder;
    }

    @Override
    public MsgBean toMsgBean(MsgBean messageBean, IMChatMessage IMChatMessage, int receiveStatusCode) {
        return null;
    }
}
