/*
 * Per-type converter contract. IMMessageFactory uses one implementation for text and @ messages
 * and another for read receipts.
 */
package com.owen.im.internal.build;

import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.proto.message.IMChatMessage;

/** Converts the body of one message type between the local MsgBean and the protocol's IMChatMessage. */
public interface IMChatMessageBuilder {
    /**
     * Returns the builder, but IMMessageFactory ignores the return and keeps using its own
     * reference.
     */
    IMChatMessage.Builder fillBuilder(IMChatMessage.Builder builder, MsgBean msg);

    /**
     * IMMessageFactory passes the bean it has already filled and 0 as receiveStatusCode, and it
     * ignores the return value.
     */
    MsgBean toMsgBean(MsgBean messageBean, IMChatMessage message, int receiveStatusCode);
}
