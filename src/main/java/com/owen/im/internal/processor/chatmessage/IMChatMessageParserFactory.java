/*
 * Maps each chat message type to one of four shared parser instances. Text and at-messages go to
 * the text parser, and recall and bilateral deletion to the deletion parser. Read receipts,
 * unrecognized values and null go to a no-op. Every other type goes to the generic storing parser.
 */
package com.owen.im.internal.processor.chatmessage;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.processor.chatmessage.impl.BilateralDelParser;
import com.owen.im.internal.processor.chatmessage.impl.TextMessageParser;
import com.owen.im.internal.processor.chatmessage.impl.base.BaseMessageParser;
import com.owen.im.proto.message.IMChatMessage;

/** The parser for each chat message type. */
public final class IMChatMessageParserFactory {
    private static final IMChatMessageParser TEXT = new TextMessageParser();
    private static final IMChatMessageParser BACK_DELETE = new BilateralDelParser();
    /**
     * The default for any type not listed in the switch, so such types are stored generically
     * rather than dropped.
     */
    private static final IMChatMessageParser STORE = new BaseMessageParser();
    /** Read receipts are matched to sent messages by their ACK (IMChatMessageACKService), not stored. */
    private static final IMChatMessageParser IGNORE = new IMChatMessageParser() {
        @Override
        public void parse(IMChatMessage message, IMCore core) {
        }
    };

    /**
     * Holds only static lookups and cannot be instantiated.
     */
    private IMChatMessageParserFactory() {
    }

    public static IMChatMessageParser getParser(IMChatMessage.MessageType type) {
        if (type == null) {
            return IGNORE;
        }
        switch (type) {
            case TextMessage:
            case AtMessage:
                return TEXT;
            case BackMessage:
            case BilateralDel:
                return BACK_DELETE;
            case HaveReadMessage:
            case UNRECOGNIZED:
                return IGNORE;
            default:
                return STORE;
        }
    }
}
