/*
 * Declares a handler for one kind of server message that can be reached under either of two method
 * names, and each default forwards to the other.
 */
package com.owen.im.internal.processor.servermessage;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.proto.message.IMServerMessage;

/** Handles one kind of server message; implementors override {@link #handleMessage} or {@link #handle}. */
public interface SystemMessageService {
    default void handleMessage(IMServerMessage message, IMCore core) {
        handle(message, core);
    }

    default void handle(IMServerMessage message, IMCore core) {
        handleMessage(message, core);
    }
}
