/*
 * Collects everything one row of a conversation list shows: the core ConversationInfo, the contact
 * or group entity, the draft and last-message text, and the sender profile fields. A caller fills
 * most fields through the setters. isMe, the helper-id checks and hashCode are derived from
 * conversationInfo rather than from the stored fields, so it must be set before they are used.
 * Equality depends only on the conversation id.
 */
package com.alneno.jimsdk.jetim.model.conversation;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.db.model.MsgBean;
import com.alneno.jimsdk.db.entity.ContactEntity;
import com.alneno.jimsdk.db.entity.GroupListEntity;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.model.MessageModel;

import java.util.Objects;

@Keep
public class ConversationInfoEx {
    /**
     * Must be set before isMe, any isUser*Help or isUserFileHelper check, or hashCode; each of
     * them dereferences it and throws NullPointerException while it is null.
     */
    private ConversationInfo conversationInfo;

    private ContactEntity contact;
    private GroupListEntity group;

    private CharSequence draftContent;

    private String userName;
    private String roleName;
    private String roleNameEn;
    private String avatar;
    private String headWearUrl;
    private int disableStatus;
    private int userType;
    /**
     * This is a MessageModel stored by the caller, separate from the MsgBean inside
     * conversationInfo that isMe reads.
     */
    private MessageModel msgBean;

    private String systemContent;
    /**
     * Written only by setMe; the isMe() method ignores it and reads the sender flag from the
     * conversation's MsgBean instead.
     */
    private boolean isMe;

    private int dialogType;
    private String lastMsgSendUserName;

    /**
     * Read from the SDK's config manager when the object is created, so JIMSdk must be initialized
     * first; setMyId can replace it later.
     */
    private String myId = JIMSdk.getInstance().getConfigManager().getUserId();
    private boolean isOnline;
    private String lastMsgId;

    private CharSequence messageContent;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConversationInfoEx)) return false;
        ConversationInfoEx conversationInfoEx = (ConversationInfoEx) o;
        final ConversationInfo thisConversationInfo = getConversationInfo();
        final ConversationInfo otherConversationInfo = conversationInfoEx.getConversationInfo();
        if (thisConversationInfo == null || otherConversationInfo == null) {
            return false;
        }
        return Objects.equals(thisConversationInfo.getConversation().getConversationId(), otherConversationInfo.getConversation().getConversationId());
    }

    public String getAvatar() {
        return avatar;
    }

    public ContactEntity getContact() {
        return contact;
    }

    public GroupListEntity getGroup() {
        return group;
    }

    public CharSequence getDraftContent() {
        return draftContent;
    }

    public ConversationInfo getConversationInfo() {
        return conversationInfo;
    }

    public void setConversationInfo(ConversationInfo mConversationInfo) {
        this.conversationInfo = mConversationInfo;
    }


    public String getHeadWearUrl() {
        return headWearUrl;
    }

    public int getDisableStatus() {
        return disableStatus;
    }

    public String getUserName() {
        return userName;
    }

    public MessageModel getMsgBean() {
        return msgBean;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleNameEn() {
        return roleNameEn;
    }

    public int getUserType() {
        return userType;
    }


    public String getSystemContent() {
        return systemContent;
    }

    /**
     * A conversation with no last message counts as not sent by me. Otherwise the result is the
     * message's own sender flag.
     */
    public boolean isMe() {
        MsgBean msg = getConversationInfo().getMsgBean();
        if (msg == null)
            return false;
        return msg.isMeSend();
    }

    public boolean isUserTypeSystem() {
        return userType == 1;
    }

    /**
     * Each helper check compares the conversation id with a fixed id string. A null id makes
     * equals throw here instead of returning false.
     */
    public boolean isUserFileHelper() {
        return getConversationInfo().getConversation().getConversationId().equals(StringScrambler.scramble("").intern());
    }

    public boolean isUserGroupHelp() {
        return getConversationInfo().getConversation().getConversationId().equals(StringScrambler.scramble("").intern());
    }

    public boolean isUserGroupSendHelp() {
        return getConversationInfo().getConversation().getConversationId().equals(StringScrambler.scramble("").intern());
    }

    public boolean isUserSignHelp() {
        return getConversationInfo().getConversation().getConversationId().equals(StringScrambler.scramble("").intern());
    }

    public boolean isStatusDisabled() {
        return disableStatus == 4;
    }

    public int getDialogType() {
        return dialogType;
    }

    public String getLastMsgSendUserName() {
        return lastMsgSendUserName;
    }

    public String getMyId() {
        return myId;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public CharSequence getMessageContent() {
        return messageContent;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContact(ContactEntity contact) {
        this.contact = contact;
    }

    public void setGroup(GroupListEntity group) {
        this.group = group;
    }

    public void setDraftContent(CharSequence draftContent) {
        this.draftContent = draftContent;
    }

    public void setHeadWearUrl(String headWearUrl) {
        this.headWearUrl = headWearUrl;
    }

    public void setDisableStatus(int disableStatus) {
        this.disableStatus = disableStatus;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMsgBean(MessageModel msgBean) {
        this.msgBean = msgBean;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleNameEn(String roleNameEn) {
        this.roleNameEn = roleNameEn;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setSystemContent(String systemContent) {
        this.systemContent = systemContent;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setLastMsgSendUserName(String lastMsgSendUserName) {
        this.lastMsgSendUserName = lastMsgSendUserName;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public void setMessageContent(CharSequence messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * Combines myId with the conversation id. It throws NullPointerException when conversationInfo
     * is unset, whereas equals returns false in that case.
     */
    @Override
    public int hashCode() {
        return Objects.hash(myId, getConversationInfo().getConversation().getConversationId());
    }
}
