/*
 * Each default calls the other, so an implementation must override at least one of them. The
 * factory's ignoring parser, for example, overrides parse with an empty body.
 */
package com.owen.im.internal.processor.chatmessage;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.proto.message.IMChatMessage;

/** Turns one received chat message into the local store and events; implementors override one of the two. */
public interface IMChatMessageParser {
    default void parse(IMChatMessage message, IMCore core) {
        handleBackDelete(message, core);
    }

    default void handleBackDelete(IMChatMessage message, IMCore core) {
        parse(message, core);
    }
}
