/*
 * Wraps a merged-forward message: a title, a type and a list of chat messages, any of which may
 * itself hold a merged forward. Building from MsgBean objects walks that nesting recursively
 * through buildForwardMessage and IMMessageFactory to produce one ForwardMessage protobuf.
 * Decoding from bytes goes the other way, turning each IMChatMessage into a MsgBean at the next
 * nesting level. The value from OIM.getInstance().getPort() acts as the level limit: past it, only
 * the title and type are decoded.
 */
package com.owen.im.internal.model.message;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.OIM;
import com.owen.im.internal.build.IMMessageFactory;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.ForwardMessage;
import com.owen.im.proto.message.IMChatMessage;

import java.util.ArrayList;
import java.util.List;

public class MergeForwardMessage extends MsgContent {

    private String title;
    private int type;
    private List<MsgBean> mMsgBeans;
    private ForwardMessage mForwardMessage;
    /**
     * Incremented on every call to buildForwardMessage on this instance and never decremented, so
     * it counts the nested forwards visited, not the current depth; it is only logged and printed.
     */
    private int mCurrentLevel = 0;

    public MergeForwardMessage(String title, int type, List<MsgBean> msgBeans) {
        this.title = title;
        this.type = type;
        mMsgBeans = msgBeans;
        ForwardMessage.Builder builder = ForwardMessage.newBuilder();
        builder.setType(type).setTitle(title);
        mForwardMessage = buildForwardMessage(builder, msgBeans);
    }

    public MergeForwardMessage(byte[] data, int currentLevel) {
        try {
            mForwardMessage = ForwardMessage.parseFrom(data);
            title = mForwardMessage.getTitle();
            type = mForwardMessage.getType();
            // The check is strictly greater, so with a limit of 3, levels 0 to 3 decode their
            // child messages and level 4 returns here with mMsgBeans left null.
            if (currentLevel > OIM.getInstance().getPort()) { //防止无限递归
                return;
            }
            List<IMChatMessage> messageListList = mForwardMessage.getMessageListList();
            mMsgBeans = new ArrayList<>();
            for (IMChatMessage chatMessage : messageListList) {
                // Each child is converted at currentLevel + 1; only the level passed in, not
                // mCurrentLevel, is compared with the limit above.
                MsgBean msgBean = IMMessageFactory.toMsgBeanAtLevel(chatMessage, currentLevel + 1);
                mMsgBeans.add(msgBean);
            }
        } catch (InvalidProtocolBufferException e) {
            // A parse failure is only printed, leaving mForwardMessage, title and mMsgBeans null
            // and type 0.
            e.printStackTrace();
        }
    }

    /**
     * Converts each bean to a chat message builder. When a bean carries its own merged forward,
     * that forward's protobuf list is turned back into MsgBean objects and passed to a recursive
     * call, and the result is attached to the chat message. The output is therefore nested as
     * deeply as the input.
     */
    private ForwardMessage buildForwardMessage(ForwardMessage.Builder builder,
            List<MsgBean> msgBeans) {
        mCurrentLevel += 1;
        SDKLogger.d(StringScrambler.scramble("").intern() + mCurrentLevel);
        List<IMChatMessage> messages = new ArrayList<>();
        for (MsgBean msgBean : msgBeans) {
            IMChatMessage.Builder imChatMessage = IMMessageFactory.toChatMessageBuilder(msgBean);
            if (msgBean.getMergeForwardMessage() != null) {
                ForwardMessage.Builder forwardMsgBuilder = ForwardMessage.newBuilder();
                ForwardMessage forwardMessage = msgBean.getMergeForwardMessage()
                        .getForwardMessage();
                forwardMsgBuilder.setTitle(forwardMessage.getTitle());
                forwardMsgBuilder.setType(forwardMessage.getType());
                List<MsgBean> childMsgBeans = new ArrayList<>();
                if (forwardMessage.getMessageListList() != null) {
                    for (IMChatMessage childChatMessage : forwardMessage.getMessageListList()) {
                        MsgBean childMsgBean = IMMessageFactory.toMsgBean(childChatMessage);
                        childMsgBeans.add(childMsgBean);
                    }
                }
                ForwardMessage childForwardMessage = buildForwardMessage(forwardMsgBuilder,
                        childMsgBeans);
                imChatMessage.setForwardMessage(childForwardMessage);
            }
            messages.add(imChatMessage.build());
        }
        return builder.addAllMessageList(messages).build();
    }

    public static MergeForwardMessage from(byte[] data) {
        return MergeForwardMessage.from(data, 0);
    }

    public static MergeForwardMessage from(byte[] data, int currentLevel) {
        return new MergeForwardMessage(data, currentLevel);
    }

    /**
     * Passing true starts one above the limit, so only the title and type are read. Passing false
     * starts exactly at the limit, which still decodes this message's own list because the check
     * is strictly greater.
     */
    public static MergeForwardMessage fromNotParseAll(byte[] data, boolean isNotParseAll) {
        int currentLevel = isNotParseAll ? OIM.getInstance().getPort() + 1
                : OIM.getInstance().getPort();
        return new MergeForwardMessage(data, currentLevel);
    }

    public static MergeForwardMessage obtain(int type, String title, List<MsgBean> msgBeans) {
        return new MergeForwardMessage(title, type, msgBeans);
    }

    public ForwardMessage getForwardMessage() {
        return mForwardMessage;
    }

    public List<MsgBean> getMsgBeans() {
        return mMsgBeans;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setForwardMessage(ForwardMessage forwardMessage) {
        mForwardMessage = forwardMessage;
    }

    public void setMsgBeans(List<MsgBean> msgBeans) {
        mMsgBeans = msgBeans;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + title + ""
                + StringScrambler.scramble("").intern() + type
                + StringScrambler.scramble("").intern() + mMsgBeans
                + StringScrambler.scramble("").intern() + mForwardMessage
                + StringScrambler.scramble("").intern() + mCurrentLevel + "";
    }
}
