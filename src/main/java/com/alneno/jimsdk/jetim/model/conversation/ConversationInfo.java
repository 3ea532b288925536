/*
 * One entry of the conversation list: the Conversation it belongs to, the pin and do-not-disturb
 * flags with the pin time, the last activity time, the unread count, a draft, the last message and
 * several state integers. Several getters are aliases of the same field. isTop and getSettingFlag
 * read pinned, getDnd and isMute read dnd, getTime reads dialogTime, and three getters return the
 * last message. getRevSeq derives the sort time. It is a plain mutable holder that checks nothing.
 */
package com.alneno.jimsdk.jetim.model.conversation;

import com.owen.im.internal.connect.db.model.MsgBean;

/**
 * 会话信息 (one conversation of the list: its key, its settings and its last message).
 */
public class ConversationInfo {

    private Conversation conversation;
    /** 置顶 */
    private boolean pinned;
    private long pinnedTime;
    /** 免打扰 */
    private boolean dnd;
    /** 最后活动时间 */
    private long dialogTime;
    private int unReadCount;
    /**
     * readTag, gainGrade, state and extraState are stored and returned exactly as set; no meaning
     * is applied to them here.
     */
    private int readTag;
    private String draft;
    private MsgBean lastMessage;
    private int gainGrade;
    private int state;
    private int extraState;

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public boolean isTop() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public long getPinnedTime() {
        return pinnedTime;
    }

    public void setPinnedTime(long pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    public boolean getDnd() {
        return dnd;
    }

    public boolean isMute() {
        return dnd;
    }

    public void setDnd(boolean dnd) {
        this.dnd = dnd;
    }

    public long getDialogTime() {
        return dialogTime;
    }

    public long getTime() {
        return dialogTime;
    }

    public void setDialogTime(long dialogTime) {
        this.dialogTime = dialogTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * Returns the same count as getUnReadCount; the two spellings read one field.
     */
    public int getUnreadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getReadTag() {
        return readTag;
    }

    public void setReadTag(int readTag) {
        this.readTag = readTag;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public MsgBean getLastMessage() {
        return lastMessage;
    }

    public MsgBean getLastMsgBean() {
        return lastMessage;
    }

    public MsgBean getMsgBean() {
        return lastMessage;
    }

    public void setLastMessage(MsgBean lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getGainGrade() {
        return gainGrade;
    }

    public void setGainGrade(int gainGrade) {
        this.gainGrade = gainGrade;
    }

    /** 排序: pinned conversations first */
    public boolean getSettingFlag() {
        return pinned;
    }

    /** 排序: then the most recent first (pinned ones by the time they were pinned) */
    public long getRevSeq() {
        // A pin time of zero or less falls back to the dialog time. Pinned with pinnedTime 500 and
        // dialogTime 900 gives 500; pinned with pinnedTime 0 gives 900; unpinned always gives 900.
        return pinned && pinnedTime > 0 ? pinnedTime : dialogTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getExtraState() {
        return extraState;
    }

    public void setExtraState(int extraState) {
        this.extraState = extraState;
    }
}
