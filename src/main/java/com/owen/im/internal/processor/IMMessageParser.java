/*
 * Dispatches each incoming message by data type to one of four shared parser constants, chosen by
 * forType. Chat messages go to the parser for their chat type, and ACKs go to a single ACK
 * service. Server messages either go to a few direct event callbacks or to an EnumMap of handlers.
 * Anything else goes to a no-op. Everything is built once at class initialization and reused for
 * every message, so each handler instance is shared by all calls.
 */
package com.owen.im.internal.processor;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.processor.chatmessage.IMChatMessageParserFactory;
import com.owen.im.internal.processor.servermessage.SystemMessageService;
import com.owen.im.internal.processor.servermessage.impl.BlackFriendMessageHandler;
import com.owen.im.internal.processor.servermessage.impl.CustomEventHandler;
import com.owen.im.internal.processor.servermessage.impl.DialogReadTagChangeEventMessageHandler;
import com.owen.im.internal.processor.servermessage.impl.EditedMessageHandler;
import com.owen.im.internal.processor.servermessage.impl.GroupMessageTopHandler;
import com.owen.im.internal.processor.servermessage.impl.MemberGroupForbidMessageHandler;
import com.owen.im.internal.processor.servermessage.impl.MemberNoGroupMessageHandler;
import com.owen.im.internal.processor.servermessage.impl.NullFriendMessageHandler;
import com.owen.im.internal.processor.servermessage.impl.NullGroupMessageHandler;
import com.owen.im.internal.processor.servermessage.impl.ScheduleDeleteMessageHandler;
import com.owen.im.internal.processor.servermessage.impl.SingleMessageTopHandler;
import com.owen.im.internal.processor.servermessage.impl.SynchroMessageHandler;
import com.owen.im.internal.processor.servermessage.impl.UserAccountCloseMessageHandler;
import com.owen.im.internal.processor.servermessage.impl.UserForcedOfflineMessageHandler;
import com.owen.im.internal.processor.service.IMChatMessageACKService;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.IMServerMessage;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands every message the connection delivers to the SDK to what processes it: chat messages to their
 * type's parser, ACKs to the ACK service, server messages to their handler. Pings, pongs, auth answers and
 * HTTP responses are processed by the pipeline's own handlers and need nothing here.
 */
public abstract class IMMessageParser {
    /**
     * One handler instance per server message type, filled once in the static block below and only
     * read afterwards. A type missing here is ignored by SERVER.
     */
    private static final Map<IMServerMessage.ServerMsgType, SystemMessageService> SERVER_HANDLERS =
            new EnumMap<>(IMServerMessage.ServerMsgType.class);

    static {
        // Adding a server type takes one put here; a second put for the same key would replace the
        // first handler.
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.FriendBlackMessage, new BlackFriendMessageHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.NullFriendMessage, new NullFriendMessageHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.NullGroupMessage, new NullGroupMessageHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.MemberGroupForbidMessage, new MemberGroupForbidMessageHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.MemberNoGroupMessage, new MemberNoGroupMessageHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.CustomEvent, new CustomEventHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.DialogReadTagChangeEventMessage, new DialogReadTagChangeEventMessageHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.DialogUserMessageTop, new SingleMessageTopHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.GroupMessageTop, new GroupMessageTopHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.EditedOneMsg, new EditedMessageHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.ScheduleDeleteMessage, new ScheduleDeleteMessageHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.SynchroMessage, new SynchroMessageHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.UserAccountClose, new UserAccountCloseMessageHandler());
        SERVER_HANDLERS.put(IMServerMessage.ServerMsgType.UserForcedOffline, new UserForcedOfflineMessageHandler());
    }

    /**
     * core is passed straight through to the parser, service or handler that does the work.
     */
    public abstract void parse(IMMessage message, IMCore core);

    private static final IMMessageParser CHAT = new IMMessageParser() {
        @Override
        public void parse(IMMessage message, IMCore core) {
            // getParser never returns null and falls back to an ignoring parser, so unknown chat
            // types are dropped without error.
            IMChatMessageParserFactory.getParser(message.getChatMessage().getMType())
                    .parse(message.getChatMessage(), core);
        }
    };

    private static final IMMessageParser ACK = new IMMessageParser() {
        // One ACK service, created with this constant and shared by every ACK message.
        private final IMChatMessageACKService service = new IMChatMessageACKService();

        @Override
        public void parse(IMMessage message, IMCore core) {
            service.handle(message, core);
        }
    };

    private static final IMMessageParser SERVER = new IMMessageParser() {
        @Override
        public void parse(IMMessage message, IMCore core) {
            IMServerMessage serverMessage = message.getServerMessage();
            IMServerMessage.ServerMsgType type = serverMessage.getSMsgType();
            // These three types bypass the handler map and go straight to the core's event
            // callback. Returning here keeps them from also reaching a handler.
            switch (type) {
                case UserGroupsEventMessage:
                    core.getEventCallback().onSubsetEvent(serverMessage.getUserGroupsEventMessage());
                    return;
                case UserGroupUserEventMessage:
                    core.getEventCallback().onSubsetEvent(serverMessage.getUserGroupUserEventMessage());
                    return;
                case UserTranslateConfigUploadMessage:
                    core.getEventCallback().onConfigChanged(1, serverMessage.getUserTranslateConfigUploadMessage());
                    return;
                default:
                    break;
            }
            // Example: a GroupMessageTop server message falls through the switch and is handled by
            // the single GroupMessageTopHandler. A type with no entry in the map is dropped
            // silently.
            SystemMessageService handler = SERVER_HANDLERS.get(type);
            if (handler != null) {
                handler.handleMessage(serverMessage, core);
            }
        }
    };

    /**
     * Used for null and unlisted data types, so forType always returns a usable parser.
     */
    private static final IMMessageParser NONE = new IMMessageParser() {
        @Override
        public void parse(IMMessage message, IMCore core) {
        }
    };

    /**
     * Returns one of the shared constants, never null. IMChatMessage, IMChatMessageACK and
     * IMServerMessage map to their parsers; everything else, including null, maps to NONE.
     */
    public static IMMessageParser forType(IMMessage.DataType type) {
        // Checked before the switch, which would throw on a null enum.
        if (type == null) {
            return NONE;
        }
        switch (type) {
            case IMChatMessage:
                return CHAT;
            case IMChatMessageACK:
                return ACK;
            case IMServerMessage:
                return SERVER;
            default:
                return NONE;
        }
    }
}
