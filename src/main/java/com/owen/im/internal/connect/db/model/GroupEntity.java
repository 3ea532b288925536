/*
 * Holds one chat group's data as a plain mutable bean: identity and display data, the current
 * user's role and settings in the group, counts, timestamps, flags, an optional member list and a
 * nested notice. Nothing is computed or checked, so each getter returns whatever was last set, and
 * unset fields read as null, 0 or false. Many flags have two getter or setter spellings that share
 * one field, so a value written under one name is read back under the others. Each toString builds
 * a one-line dump by putting a StringScrambler label before each field value.
 */
package com.owen.im.internal.connect.db.model;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import java.util.List;

/**
 * Keep tells Android code shrinking to retain this class and its members instead of stripping them
 * as unused. No method is synchronized, so an instance shared between threads needs outside
 * locking.
 */
@Keep
public class GroupEntity {

    private String avatar;
    /**
     * Like createTime and localSendTime, this is a bare long with no unit or clock enforced by the
     * code, and it is 0 until a setter runs.
     */
    private long canMsgTime;
    private long createTime;
    private String groupAvatar;
    private String groupId;
    /**
     * Null until setGroupMemberList is called; the entity holds the caller's list reference, not a
     * copy.
     */
    private List<GroupMember> groupMemberList;
    private String groupName;
    /**
     * May stay null; toString then prints "null" in its place, since string concatenation turns a
     * null reference into that text.
     */
    private GroupNoticeDTO groupNotice;
    /**
     * Any int is accepted here and in userGroupRole; no method maps these numbers to named states.
     */
    private int groupStatus;
    /**
     * Reached only through isActiveEnabled() and setActiveEnabled(); there is no
     * getIsActiveEnabled form like the other flags have.
     */
    private boolean isActiveEnabled;
    private boolean isCloseSearchUser;
    /**
     * Because these flag fields keep the "is" prefix, most of them get both an isX/getIsX getter
     * pair and a setX/setIsX setter pair over the same field.
     */
    private boolean isGroupChat;
    private boolean isMessageInform;
    private boolean isGroupInformStatus;
    private boolean isNeedVerify;
    private boolean isShowQrCode;
    private boolean isPrivateChat;
    private boolean isNetCall;
    /**
     * Reached only through getIsShowHistory and setIsShowHistory; there is no isShowHistory()
     * getter.
     */
    private boolean isShowHistory;
    private long localSendTime;
    /**
     * Set independently of memberCount and of groupMemberList; nothing checks that memberCount
     * stays at or below this value or matches the list size.
     */
    private int maxMemberCount;
    private int memberCount;
    //免打扰
    private boolean msgNoPromt;
    //置顶
    private boolean msgTop;
    private String myId;
    private String nicknameInGroup;
    private int userGroupRole;
    private String userUid; // uid

    public String getAvatar() {
        return avatar;
    }

    public long getCanMsgTime() {
        return canMsgTime;
    }

    /**
     * Reads the same field as getIsCloseSearchUser, so both always agree.
     */
    public boolean getCloseSearchUser() {
        return isCloseSearchUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns the stored reference itself, so adding or removing members through the result
     * changes this entity's list too; returns null if no list was set.
     */
    public List<GroupMember> getGroupMemberList() {
        return groupMemberList;
    }

    public String getGroupName() {
        return groupName;
    }

    public GroupNoticeDTO getGroupNotice() {
        return groupNotice;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public boolean getIsCloseSearchUser() {
        return isCloseSearchUser;
    }

    /**
     * Same field as isGroupChat(); either name gives the same value.
     */
    public boolean getIsGroupChat() {
        return isGroupChat;
    }

    public boolean getIsGroupInformStatus() {
        return isGroupInformStatus;
    }

    public boolean getIsMessageInform() {
        return isMessageInform;
    }

    public boolean getIsNeedVerify() {
        return isNeedVerify;
    }

    public boolean getIsNetCall() {
        return isNetCall;
    }

    public boolean getIsPrivateChat() {
        return isPrivateChat;
    }

    public boolean getIsShowHistory() {
        return isShowHistory;
    }

    public boolean getIsShowQrCode() {
        return isShowQrCode;
    }

    public long getLocalSendTime() {
        return localSendTime;
    }

    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    /**
     * Same field as isMsgNoPromt(); both report the value written by setMsgNoPromt.
     */
    public boolean getMsgNoPromt() {
        return msgNoPromt;
    }

    /**
     * Same field as isMsgTop().
     */
    public boolean getMsgTop() {
        return msgTop;
    }

    public String getMyId() {
        return myId;
    }

    public String getNicknameInGroup() {
        return nicknameInGroup;
    }

    public int getUserGroupRole() {
        return userGroupRole;
    }

    public String getUserUid() {
        return userUid;
    }

    /**
     * Only getter for this flag.
     */
    public boolean isActiveEnabled() {
        return isActiveEnabled;
    }

    public boolean isGroupChat() {
        return isGroupChat;
    }

    public boolean isGroupInformStatus() {
        return isGroupInformStatus;
    }

    public boolean isMessageInform() {
        return isMessageInform;
    }

    public boolean isMsgNoPromt() {
        return msgNoPromt;
    }

    public boolean isMsgTop() {
        return msgTop;
    }

    public boolean isNeedVerify() {
        return isNeedVerify;
    }

    public boolean isNetCall() {
        return isNetCall;
    }

    public boolean isPrivateChat() {
        return isPrivateChat;
    }

    public boolean isShowQrCode() {
        return isShowQrCode;
    }

    /**
     * Only setter for isActiveEnabled.
     */
    public void setActiveEnabled(boolean activeEnabled) {
        isActiveEnabled = activeEnabled;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCanMsgTime(long canMsgTime) {
        this.canMsgTime = canMsgTime;
    }

    /**
     * Writes the same field as setIsCloseSearchUser; whichever runs last decides the value.
     */
    public void setCloseSearchUser(boolean closeSearchUser) {
        isCloseSearchUser = closeSearchUser;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    /**
     * setIsGroupChat writes the same field, so the two setters are interchangeable.
     */
    public void setGroupChat(boolean groupChat) {
        isGroupChat = groupChat;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Stores the caller's list reference and accepts null; later edits the caller makes to that
     * list show up through getGroupMemberList and toString.
     */
    public void setGroupMemberList(List<GroupMember> groupMemberList) {
        this.groupMemberList = groupMemberList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupNotice(GroupNoticeDTO groupNotice) {
        this.groupNotice = groupNotice;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public void setIsCloseSearchUser(boolean closeSearchUser) {
        isCloseSearchUser = closeSearchUser;
    }

    public void setIsGroupChat(boolean groupChat) {
        isGroupChat = groupChat;
    }

    /**
     * Only setter for this flag, while both getIsGroupInformStatus and isGroupInformStatus read
     * it.
     */
    public void setIsGroupInformStatus(boolean groupInformStatus) {
        isGroupInformStatus = groupInformStatus;
    }

    public void setIsMessageInform(boolean messageInform) {
        isMessageInform = messageInform;
    }

    public void setIsNeedVerify(boolean needVerify) {
        isNeedVerify = needVerify;
    }

    public void setIsNetCall(boolean netCall) {
        isNetCall = netCall;
    }

    public void setIsPrivateChat(boolean privateChat) {
        isPrivateChat = privateChat;
    }

    public void setIsShowHistory(boolean showHistory) {
        isShowHistory = showHistory;
    }

    public void setIsShowQrCode(boolean showQrCode) {
        isShowQrCode = showQrCode;
    }

    public void setLocalSendTime(long localSendTime) {
        this.localSendTime = localSendTime;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /**
     * Same field as setIsMessageInform.
     */
    public void setMessageInform(boolean messageInform) {
        isMessageInform = messageInform;
    }

    public void setMsgNoPromt(boolean msgNoPromt) {
        this.msgNoPromt = msgNoPromt;
    }

    public void setMsgTop(boolean msgTop) {
        this.msgTop = msgTop;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    /**
     * Same field as setIsNeedVerify.
     */
    public void setNeedVerify(boolean needVerify) {
        isNeedVerify = needVerify;
    }

    /**
     * Same field as setIsNetCall.
     */
    public void setNetCall(boolean netCall) {
        isNetCall = netCall;
    }

    public void setNicknameInGroup(String nicknameInGroup) {
        this.nicknameInGroup = nicknameInGroup;
    }

    /**
     * Same field as setIsPrivateChat.
     */
    public void setPrivateChat(boolean privateChat) {
        isPrivateChat = privateChat;
    }

    /**
     * Same field as setIsShowQrCode.
     */
    public void setShowQrCode(boolean showQrCode) {
        isShowQrCode = showQrCode;
    }

    public void setUserGroupRole(int userGroupRole) {
        this.userGroupRole = userGroupRole;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    /**
     * Each StringScrambler label is interned, so repeated toString calls reuse the pooled String
     * instance for that label.
     */
    @Override
    public String toString() {
        // Fields are appended in a fixed order that differs from declaration order. Objects use
        // their own toString: a null field prints "null", groupMemberList prints as List.toString
        // with brackets around its elements, and groupNotice prints through
        // GroupNoticeDTO.toString.
        return StringScrambler.scramble("").intern() + myId + "" +
                StringScrambler.scramble("").intern() + groupId + "" +
                StringScrambler.scramble("").intern() + groupAvatar + "" +
                StringScrambler.scramble("").intern() + groupName + "" +
                StringScrambler.scramble("").intern() + groupStatus +
                StringScrambler.scramble("").intern() + memberCount +
                StringScrambler.scramble("").intern() + nicknameInGroup + "" +
                StringScrambler.scramble("").intern() + msgNoPromt +
                StringScrambler.scramble("").intern() + msgTop +
                StringScrambler.scramble("").intern() + userGroupRole +
                StringScrambler.scramble("").intern() + userUid + "" +
                StringScrambler.scramble("").intern() + avatar + "" +
                StringScrambler.scramble("").intern() + createTime +
                StringScrambler.scramble("").intern() + maxMemberCount +
                StringScrambler.scramble("").intern() + isGroupChat +
                StringScrambler.scramble("").intern() + isNeedVerify +
                StringScrambler.scramble("").intern() + isPrivateChat +
                StringScrambler.scramble("").intern() + isNetCall +
                StringScrambler.scramble("").intern() + isMessageInform +
                StringScrambler.scramble("").intern() + isShowHistory +
                StringScrambler.scramble("").intern() + isGroupInformStatus +
                StringScrambler.scramble("").intern() + localSendTime +
                StringScrambler.scramble("").intern() + groupMemberList +
                StringScrambler.scramble("").intern() + groupNotice +
                StringScrambler.scramble("").intern() + isShowQrCode +
                StringScrambler.scramble("").intern() + isCloseSearchUser +
                StringScrambler.scramble("").intern() + canMsgTime + "";
    }


    /**
     * Notice data kept as a separate object reached through GroupEntity.groupNotice; being a
     * static nested class, it holds no link back to a GroupEntity instance.
     */
    public static class GroupNoticeDTO {

        private String content;

        /**
         * Kept apart from content; setting one never changes the other.
         */
        private String translateContent;

        private long createTime;
        /**
         * Set on its own; nothing checks that it matches the groupId of the GroupEntity holding
         * this notice.
         */
        private String groupId;
        private String noticeCreateNickname;
        private String noticeCreateUid;
        private String noticeId;
        /**
         * readStatus, status and topStatus take any int; no method interprets them.
         */
        private int readStatus;
        private int status;
        private int topStatus;
        private String userHeader;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getGroupId() {
            return groupId;
        }

        /**
         * The accessors spell NickName with a capital N while the field uses Nickname, so code
         * that matches bean property names sees noticeCreateNickName and code that matches field
         * names sees noticeCreateNickname.
         */
        public String getNoticeCreateNickName() {
            return noticeCreateNickname;
        }

        public String getNoticeCreateUid() {
            return noticeCreateUid;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public int getReadStatus() {
            return readStatus;
        }

        public int getStatus() {
            return status;
        }

        public int getTopStatus() {
            return topStatus;
        }

        public String getTranslateContent() {
            return translateContent;
        }

        public String getUserHeader() {
            return userHeader;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setNoticeCreateNickName(String noticeCreateNickname) {
            this.noticeCreateNickname = noticeCreateNickname;
        }

        public void setNoticeCreateUid(String noticeCreateUid) {
            this.noticeCreateUid = noticeCreateUid;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public void setReadStatus(int readStatus) {
            this.readStatus = readStatus;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTopStatus(int topStatus) {
            this.topStatus = topStatus;
        }

        public void setTranslateContent(String translateContent) {
            this.translateContent = translateContent;
        }

        public void setUserHeader(String userHeader) {
            this.userHeader = userHeader;
        }

        @Override
        public String toString() {
            // Follows the same label-then-value pattern as the outer toString; a null content or
            // userHeader prints as "null".
            return StringScrambler.scramble("").intern() + content + "" +
                    StringScrambler.scramble("").intern() + translateContent + "" +
                    StringScrambler.scramble("").intern() + groupId + "" +
                    StringScrambler.scramble("").intern() + noticeCreateNickname + "" +
                    StringScrambler.scramble("").intern() + noticeId + "" +
                    StringScrambler.scramble("").intern() + createTime +
                    StringScrambler.scramble("").intern() + status +
                    StringScrambler.scramble("").intern() + topStatus +
                    StringScrambler.scramble("").intern() + readStatus +
                    StringScrambler.scramble("").intern() + userHeader + "";
        }
    }

    /**
     * Holds one member's forbid record; no GroupEntity field is of this type, so instances are
     * created and kept elsewhere.
     */
    public static class GroupMemberForbidDTO {

        /**
         * startTimeMilli and endTimeMilli are set independently; nothing checks that the end comes
         * after the start.
         */
        private long endTimeMilli;
        private String forbidUserIcon;
        private String forbidUserNickName;
        private String forbidUserUid;
        /**
         * Stored apart from the two times; setting it true leaves endTimeMilli as it was.
         */
        private boolean isForbidForever;
        private String headWearUrl;
        /**
         * roleId takes any int, and roleName and roleNameEn are set separately, so nothing keeps
         * the three consistent.
         */
        private int roleId;
        private String roleName;
        private String roleNameEn;
        private long startTimeMilli;


        public long getEndTimeMilli() {
            return endTimeMilli;
        }

        public String getForbidUserIcon() {
            return forbidUserIcon;
        }

        public String getForbidUserNickName() {
            return forbidUserNickName;
        }

        public String getForbidUserUid() {
            return forbidUserUid;
        }

        public String getHeadWearUrl() {
            return headWearUrl;
        }

        public int getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRoleNameEn() {
            return roleNameEn;
        }

        public long getStartTimeMilli() {
            return startTimeMilli;
        }

        /**
         * Returns the stored flag only; it does not look at the time fields.
         */
        public boolean isForbidForever() {
            return isForbidForever;
        }

        /**
         * Accepts any long, including 0 or values before startTimeMilli.
         */
        public void setEndTimeMilli(long endTimeMilli) {
            this.endTimeMilli = endTimeMilli;
        }

        public void setForbidForever(boolean forbidForever) {
            isForbidForever = forbidForever;
        }

        public void setForbidUserIcon(String forbidUserIcon) {
            this.forbidUserIcon = forbidUserIcon;
        }

        public void setForbidUserNickName(String forbidUserNickName) {
            this.forbidUserNickName = forbidUserNickName;
        }

        public void setForbidUserUid(String forbidUserUid) {
            this.forbidUserUid = forbidUserUid;
        }

        public void setHeadWearUrl(String headWearUrl) {
            this.headWearUrl = headWearUrl;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setRoleNameEn(String roleNameEn) {
            this.roleNameEn = roleNameEn;
        }

        public void setStartTimeMilli(long startTimeMilli) {
            this.startTimeMilli = startTimeMilli;
        }

        @Override
        public String toString() {
            // Prints endTimeMilli before startTimeMilli, then the user fields and the flag, and
            // ends with roleId. Null strings such as headWearUrl appear as "null".
            return StringScrambler.scramble("").intern() + endTimeMilli +
                    StringScrambler.scramble("").intern() + startTimeMilli +
                    StringScrambler.scramble("").intern() + forbidUserUid + "" +
                    StringScrambler.scramble("").intern() + forbidUserNickName + "" +
                    StringScrambler.scramble("").intern() + forbidUserIcon + "" +
                    StringScrambler.scramble("").intern() + isForbidForever +
                    StringScrambler.scramble("").intern() + roleName + "" +
                    StringScrambler.scramble("").intern() + roleNameEn + "" +
                    StringScrambler.scramble("").intern() + headWearUrl + "" +
                    StringScrambler.scramble("").intern() + roleId + "";
        }
    }
}
