/*
 * Maps conversations between the stored ConversationEntity and the ConversationInfoEx used for
 * display, in both directions. A type-0 dialog with one fixed peer uid from StringScrambler
 * becomes type 50 on the way in. Type 50 turns back into type 0 with that uid on the way out. The
 * last message is converted through OIMMsgBeanConverterUtils in each direction.
 */
package com.alneno.jimsdk.jetim.utils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.conversation.Conversation;
import com.alneno.jimsdk.jetim.model.conversation.ConversationInfo;
import com.alneno.jimsdk.jetim.model.conversation.ConversationInfoEx;

import java.util.ArrayList;
import java.util.List;

public class OIMSdkConversationUtils {

    public static ConversationInfoEx toConversationInfoEx(ConversationEntity cInfo) {
        ConversationInfoEx cBean = new ConversationInfoEx();

        ConversationInfo info = new ConversationInfo();

        String sender_uid = cInfo.getPeerUid();

        int backCType = cInfo.getDialogType();
        // A null peer uid throws here in equals.
        if(cInfo.getDialogType() == 0 && sender_uid.equals(StringScrambler.scramble("").intern())){
            backCType = 50;
        }


        Conversation c = new Conversation(backCType, sender_uid);


        cBean.setAvatar(cInfo.getAvatar());
        cBean.setUserName(cInfo.getUserName());
        cBean.setDialogType(backCType);

        info.setConversation(c);


        // Pinned is derived rather than copied: any pinnedTime above zero counts as pinned.
        info.setPinned(cInfo.getPinnedTime() > 0);
        info.setDnd(cInfo.getDnd());
        info.setPinnedTime(cInfo.getPinnedTime());
        info.setDialogTime(cInfo.getDialogTime());
        info.setUnReadCount(cInfo.getUnReadCount());
        info.setReadTag(cInfo.getReadTag());
        info.setDraft(cInfo.getDraft());


        cBean.setConversationInfo(info);


        MsgBean msgBean = cInfo.getLastMessage();

        MessageModel messageModel = OIMMsgBeanConverterUtils.toMessageModel(msgBean);

        // info keeps the raw MsgBean while cBean gets the converted MessageModel, so both forms
        // travel together.
        info.setLastMessage(msgBean);
        cBean.setMsgBean(messageModel);


        return cBean;
    }

    /**
     * Expects ConversationEntity elements; any other element type fails with ClassCastException
     * inside the loop.
     */
    public static List toConversationInfoList(List list) {
        List<ConversationInfoEx> results = new ArrayList<>();
        for (ConversationEntity cInfo : (List<ConversationEntity>) list) {
            results.add(toConversationInfoEx(cInfo));
        }

        return results;
    }

    public static ConversationEntity toConversationEntity(ConversationInfoEx oimCoversations) {
        ConversationEntity info = new ConversationEntity();

        info.setAvatar(oimCoversations.getAvatar());
        info.setUserName(oimCoversations.getUserName());
        info.setDialogType(oimCoversations.getDialogType());

        info.setDnd(oimCoversations.getConversationInfo().getDnd());
        info.setPinnedTime(oimCoversations.getConversationInfo().getPinnedTime());
        info.setUnReadCount(oimCoversations.getConversationInfo().getUnReadCount());
        info.setReadTag(oimCoversations.getConversationInfo().getReadTag());

        info.setPeerUid(oimCoversations.getConversationInfo().getConversation().getConversationId());

        // The peer uid is copied first and then overwritten for type 50, reversing the mapping
        // made in toConversationInfoEx.
        if(oimCoversations.getConversationInfo().getConversation().getConversationType() == 50){
            info.setDialogType(0);
            info.setPeerUid(StringScrambler.scramble("").intern());
        }

        // Without a message model, lastMessage and lastMsgId are not set.
        if (oimCoversations.getMsgBean() != null) {
            MsgBean bean = OIMMsgBeanConverterUtils.toMsgBean(oimCoversations.getMsgBean());
            info.setLastMessage(bean);
            info.setLastMsgId(bean.getsMsgId());
        }

        info.setDialogTime(oimCoversations.getConversationInfo().getDialogTime());

        return info;
    }

    public static List toInfoExList(List list) {
        return toConversationInfoList(list);
    }
}
