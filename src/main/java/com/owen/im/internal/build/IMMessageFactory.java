/*
 * Static converter with one piece of state, the IMCore set by init, used only to learn the current
 * user id. Outgoing, createBuilder fills the header from a MsgBean, fillBody sets the
 * type-specific body, and fromMsgBean wraps the result in an IMMessage. Incoming, toMsgBeanAtLevel
 * rebuilds a MsgBean and works out direction and conversation target from the sender id. It then
 * copies the body through the text builder or as serialised protocol bytes. The two directions
 * meet in the content bytes: what is serialised on receipt is exactly what fillBody parses when
 * the bean is sent.
 */
package com.owen.im.internal.build;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.owen.im.internal.build.impl.HaveReadMessageBuilder;
import com.owen.im.internal.build.impl.TextOrAtMessageBuilder;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.proto.message.BackDelMessage;
import com.owen.im.proto.message.CardMessage;
import com.owen.im.proto.message.ChatType;
import com.owen.im.proto.message.CustomMessage;
import com.owen.im.proto.message.FileMessage;
import com.owen.im.proto.message.ForwardMessage;
import com.owen.im.proto.message.GEOMessage;
import com.owen.im.proto.message.GameStickersMessage;
import com.owen.im.proto.message.GroupNotice;
import com.owen.im.proto.message.GroupShock;
import com.owen.im.proto.message.IMChatMessage;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.ImageMessage;
import com.owen.im.proto.message.NoticeMessage;
import com.owen.im.proto.message.StickersMessage;
import com.owen.im.proto.message.VideoMessage;
import com.owen.im.proto.message.VoiceMessage;

/**
 * Converts between the local message (MsgBean) and the protocol message (IMChatMessage / IMMessage).
 * Text and @ messages and read receipts go through their {@link IMChatMessageBuilder}s; the other types keep
 * their protocol body as the MsgBean's content bytes (as MsgBean's own obtain* methods store them).
 */
public final class IMMessageFactory {
    /**
     * Until init runs, selfId() is null. Outgoing messages then carry an empty from, and no
     * incoming message counts as sent by the user.
     */
    private static IMCore core;
    /**
     * Single shared instances, reused for every message.
     */
    private static final IMChatMessageBuilder TEXT_BUILDER = new TextOrAtMessageBuilder();
    private static final IMChatMessageBuilder HAVE_READ_BUILDER = new HaveReadMessageBuilder();

    private IMMessageFactory() {
    }

    public static void init(IMCore imCore) {
        core = imCore;
    }

    private static String selfId() {
        return core == null ? null : core.getUserId();
    }

    // ------------------------------------------------------------ MsgBean -> protocol

    public static IMChatMessage.Builder createBuilder(MsgBean bean) {
        // forNumber gives null for an unknown number, and such beans are sent as TextMessage.
        IMChatMessage.MessageType type = IMChatMessage.MessageType.forNumber(bean.getMessageType());
        if (type == null) {
            type = IMChatMessage.MessageType.TextMessage;
        }
        // message_mode 1 is sent as a group chat; any other value is sent as a single chat.
        boolean group = bean.getMessage_mode() == 1;
        // Every string goes through nonNull because generated protobuf setters throw
        // NullPointerException on null. targetId fills both to and toUid, and from is always the
        // current user.
        IMChatMessage.Builder builder = IMChatMessage.newBuilder()
                .setMsgId(nonNull(bean.getClientSeq()))
                .setSMsgId(nonNull(bean.getsMsgId()))
                .setFrom(nonNull(selfId()))
                .setTo(nonNull(bean.getTargetId()))
                .setToUid(nonNull(bean.getTargetId()))
                .setCType(group ? ChatType.GroupChat : ChatType.SingleChat)
                .setMType(type)
                .setNick(nonNull(bean.getFromNickName()))
                .setIcon(nonNull(bean.getFromAvatar()))
                .setSendTime(bean.getLocalSendTime())
                .setIsAck(true)
                .setReferenceMsgId(nonNull(bean.getQuoteID()));
        // fillBody may throw IllegalArgumentException, which propagates to every caller of
        // createBuilder, fromMsgBean included.
        fillBody(builder, bean, type);
        return builder;
    }

    private static void fillBody(IMChatMessage.Builder builder, MsgBean bean, IMChatMessage.MessageType type) {
        // For every type except text, @ and read receipts, the content bytes must be the
        // serialised protocol body of that type. For example, an ImageMessage bean's bytes are
        // parsed with ImageMessage.parseFrom.
        byte[] body = bean.getContentByte();
        try {
            switch (type) {
                case TextMessage:
                case AtMessage:
                    TEXT_BUILDER.fillBuilder(builder, bean);
                    break;
                // Read receipts are filled by their own builder on send. On receipt,
                // toMsgBeanAtLevel stores them as raw body bytes instead.
                case HaveReadMessage:
                    HAVE_READ_BUILDER.fillBuilder(builder, bean);
                    break;
                case ImageMessage:
                    builder.setImageMessage(ImageMessage.parseFrom(body));
                    break;
                case VideoMessage:
                    builder.setVideoMessage(VideoMessage.parseFrom(body));
                    break;
                case VoiceMessage:
                    builder.setVoiceMessage(VoiceMessage.parseFrom(body));
                    break;
                case FileMessage:
                    builder.setFileMessage(FileMessage.parseFrom(body));
                    break;
                case GEOMessage:
                    builder.setGeoMessage(GEOMessage.parseFrom(body));
                    break;
                case CardMessage:
                    builder.setCardMessage(CardMessage.parseFrom(body));
                    break;
                case StickersMessage:
                    builder.setStickersMessage(StickersMessage.parseFrom(body));
                    break;
                case GameStickersMessage:
                    builder.setGameStickersMessage(GameStickersMessage.parseFrom(body));
                    break;
                case ForwardMessage:
                    builder.setForwardMessage(ForwardMessage.parseFrom(body));
                    break;
                // Recall and bilateral delete share one body type.
                case BackMessage:
                case BilateralDel:
                    builder.setBackDelMessage(BackDelMessage.parseFrom(body));
                    break;
                case CustomMessage:
                    builder.setCustomMessage(CustomMessage.parseFrom(body));
                    break;
                case GroupNotice:
                    builder.setGroupNotice(GroupNotice.parseFrom(body));
                    break;
                case GroupShock:
                    builder.setGroupShock(GroupShock.parseFrom(body));
                    break;
                // SystemMessage is carried in the NoticeMessage body.
                case SystemMessage:
                    builder.setSystemMessage(NoticeMessage.parseFrom(body));
                    break;
                // Any other type is sent with the header only and no body.
                default:
                    break;
            }
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException("message body of type " + type + " can't be read", e);
        }
    }

    public static IMChatMessage.Builder toChatMessageBuilder(MsgBean bean) {
        return createBuilder(bean);
    }

    /** The chat message of a bean that is forwarded as item {@code index} of a batch. */
    public static IMChatMessage buildChatMessage(MsgBean bean, int index) {
        // The same message createBuilder produces, built immediately, so a malformed body throws
        // here.
        return createBuilder(bean).build();
    }

    /** The IMMessage that carries the bean to the server. */
    public static IMMessage fromMsgBean(MsgBean bean) {
        // dataType is set to IMChatMessage to match the chatMessage field that is set next.
        return IMMessage.newBuilder()
                .setDataType(IMMessage.DataType.IMChatMessage)
                .setChatMessage(createBuilder(bean))
                .build();
    }

    public static IMMessage createMessage(MsgBean bean) {
        return fromMsgBean(bean);
    }

    // ------------------------------------------------------------ protocol -> MsgBean

    /** The local message for a received (or history) chat message. */
    public static MsgBean createMsgBean(IMChatMessage message) {
        return toMsgBeanAtLevel(message, 0);
    }

    public static MsgBean toMsgBean(IMChatMessage message) {
        return toMsgBeanAtLevel(message, 0);
    }

    /** As {@link #createMsgBean}; {@code level} is the nesting depth inside merged forwards. */
    public static MsgBean toMsgBeanAtLevel(IMChatMessage message, int level) {
        String self = selfId();
        boolean group = message.getCType() == ChatType.GroupChat;
        // meSend is true only when init has run and the sender equals the current user. With no
        // core, every message is treated as someone else's.
        boolean meSend = self != null && self.equals(message.getFrom());
        // The type number is used exactly as received, so an unknown type keeps its raw number
        // instead of falling back to text.
        MsgBean bean = new MsgBean(message.getMTypeValue(), meSend);
        bean.setClientSeq(message.getMsgId());
        bean.setsMsgId(message.getSMsgId());
        bean.setMessage_mode(group ? 1 : 0);
        bean.setMessageType(message.getMTypeValue());
        bean.setFromUid(message.getFrom());
        // The sender id fills both fromUid and fromRealUid.
        bean.setFromRealUid(message.getFrom());
        bean.setFromNickName(message.getNick());
        bean.setFromAvatar(message.getIcon());
        bean.setLocalSendTime(message.getSendTime());
        bean.setQuoteID(message.getReferenceMsgId());
        bean.setSendStatus(3);
        String target;
        // The target is the conversation id: the group in to for a group chat, otherwise the other
        // party. For example, a message from self to X gives X (from to, or from toUid when to is
        // empty), and a message from X also gives X.
        if (group) {
            target = message.getTo();
        } else {
            target = meSend ? firstNonEmpty(message.getTo(), message.getToUid()) : message.getFrom();
        }
        bean.setTargetId(target);
        IMChatMessage.MessageType type = message.getMType();
        switch (type) {
            case TextMessage:
            case AtMessage:
                // Text and @ bodies are unpacked by the text builder with receiveStatusCode 0. The
                // bean passed in is kept as the result.
                TEXT_BUILDER.toMsgBean(bean, message, 0);
                break;
            default:
                // Other types keep the serialised body as content, the same bytes fillBody parses
                // when sending. With no body, content is left unset.
                MessageLite body = bodyOf(message);
                if (body != null) {
                    bean.setContent(body.toByteArray());
                }
                break;
        }
        return bean;
    }

    private static MessageLite bodyOf(IMChatMessage message) {
        // Reached only for non-text types. Any case not listed, including no body at all, gives
        // null.
        switch (message.getBodyCase()) {
            case IMAGEMESSAGE:
                return message.getImageMessage();
            case VIDEOMESSAGE:
                return message.getVideoMessage();
            case VOICEMESSAGE:
                return message.getVoiceMessage();
            case FILEMESSAGE:
                return message.getFileMessage();
            case GEOMESSAGE:
                return message.getGeoMessage();
            case CARDMESSAGE:
                return message.getCardMessage();
            case STICKERSMESSAGE:
                return message.getStickersMessage();
            case GAMESTICKERSMESSAGE:
                return message.getGameStickersMessage();
            case FORWARDMESSAGE:
                return message.getForwardMessage();
            case BACKDELMESSAGE:
                return message.getBackDelMessage();
            case CUSTOMMESSAGE:
                return message.getCustomMessage();
            case GROUPNOTICE:
                return message.getGroupNotice();
            case GROUPSHOCK:
                return message.getGroupShock();
            case SYSTEMMESSAGE:
                return message.getSystemMessage();
            case HAVEREADMESSAGE:
                return message.getHaveReadMessage();
            default:
                return null;
        }
    }

    private static String firstNonEmpty(String a, String b) {
        // TextUtils.isEmpty treats null and "" alike, so b is used in either case.
        return TextUtils.isEmpty(a) ? b : a;
    }

    private static String nonNull(String s) {
        // Turns null into an empty string. Every other string, empty ones included, passes through
        // unchanged.
        return s == null ? "" : s;
    }
}
