/*
 * Turns one incoming chat message into a stored local message and announces it. parse builds the
 * MsgBean, lets a subclass fill its type-specific part through parseContent, saves it under the
 * message's target id, then tells the event callback. Subclasses override only parseContent, while
 * the order of save and notify stays here.
 */
package com.owen.im.internal.processor.chatmessage.impl.base;

import com.owen.im.internal.build.IMMessageFactory;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.processor.chatmessage.IMChatMessageParser;
import com.owen.im.proto.message.IMChatMessage;

/**
 * A received chat message: made into a MsgBean (its type's body filled by {@link #parseContent}), saved in
 * the conversation's message table, handed to the listeners, and the conversation updated.
 */
public class BaseMessageParser implements IMChatMessageParser {

    @Override
    public void parse(IMChatMessage message, IMCore core) {
        MsgBean msgBean = IMMessageFactory.createMsgBean(message);
        // Runs before the save so that the stored row already carries the subclass's fields.
        parseContent(msgBean, core, message);
        core.getDbManager().getSqlMessage().saveMessage(msgBean, msgBean.getTargetId(), true);
        // With no callback registered the message is still saved, and only the notifications are
        // skipped.
        if (core.getEventCallback() != null) {
            core.getEventCallback().onNewMessage(msgBean);
            core.getEventCallback().refreshConversation(msgBean, true);
        }
    }

    /** Fills the type-specific part of the local message (the body bytes are already set by the factory). */
    public void parseContent(MsgBean msgBean, IMCore core, IMChatMessage message) {
    }
}
