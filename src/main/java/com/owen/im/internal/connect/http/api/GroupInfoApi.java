/*
 * Describes one request and the shape of its reply. The outer class sets a path and a JSON
 * parameter type when it is built, then takes a group id and a user uid through chained setters
 * that each return the same instance, the same way GroupGetMemberInfoApi does. Response is a plain
 * bean of 23 fields holding a list of member records and one notice record. Each of the three
 * record types has its own toString that joins labels from StringScrambler with field values. No
 * method here sends anything or checks its input.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

import java.util.List;

public class GroupInfoApi extends RequestParams {

    /**
     * Fixes the request path and parameter type once, so a new instance is ready for parameters
     * straight away. The path and each key below are fetched through StringScrambler.scramble and
     * then interned, so equal text always yields the same pooled String object.
     */
    public GroupInfoApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);

    }

    /**
     * Stores groupId under its key through addParam and returns this, so calls chain as new
     * GroupInfoApi().setGroupId(g).setUserUid(u). The value is passed on as given, with no null or
     * empty check here.
     */
    public GroupInfoApi setGroupId(String groupId) {
        addParam(StringScrambler.scramble("").intern(), groupId);
        return this;
    }

    /**
     * Works like setGroupId but under its own key; whether a second call replaces or adds to an
     * earlier value depends on addParam in RequestParams.
     */
    public GroupInfoApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }

    /**
     * Holds the reply data and has no logic beyond get and set. Until a setter runs, object fields
     * read as null and number fields as 0, so a caller cannot tell an unset flag from one set to
     * 0. These setters return void, unlike the chaining setters of the outer class.
     */
    public static class Response {

        private String avatar;
        /**
         * The only long among the top-level fields, so it can keep values beyond the int range
         * that the other numeric fields are limited to.
         */
        private long canMsgTime;
        private int closeSearchUser;
        private String groupAvatar;
        private String groupId;
        private int groupInformStatus;
        /**
         * Kept as the exact List passed to setGroupMemberList and returned as that same reference
         * by the getter, so a caller that changes the returned list changes this Response too. It
         * stays null until it is set.
         */
        private List<GroupMemberListDTO> groupMemberList;
        private String groupName;
        /**
         * A single nested notice record, held by reference like the member list. It is null until
         * set, and toString then prints null for it.
         */
        private GroupNoticeDTO groupNotice;
        /**
         * The int fields from here down are stored exactly as given. No range is checked, so any
         * int value, negative ones included, is kept and printed.
         */
        private int groupStatus;
        private int isMessageInform;
        private int isNeedVerify;
        private int isNetCall;
        private int isPrivateChat;
        private int isShowHistory;
        private int isShowQrCode;
        private int memberCount;
        private int msgNoPromt;
        private int msgTop;
        private String nicknameInGroup;
        private int userGroupRole;
        private int userInGroup;
        private String userUid;

        public String getAvatar() {
            return avatar;
        }

        public long getCanMsgTime() {
            return canMsgTime;
        }

        public int getCloseSearchUser() {
            return closeSearchUser;
        }

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public String getGroupId() {
            return groupId;
        }

        public int getGroupInformStatus() {
            return groupInformStatus;
        }

        public List<GroupMemberListDTO> getGroupMemberList() {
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

        public int getIsMessageInform() {
            return isMessageInform;
        }

        public int getIsNeedVerify() {
            return isNeedVerify;
        }

        public int getIsNetCall() {
            return isNetCall;
        }

        public int getIsPrivateChat() {
            return isPrivateChat;
        }

        public int getIsShowHistory() {
            return isShowHistory;
        }

        public int getIsShowQrCode() {
            return isShowQrCode;
        }

        public int getMemberCount() {
            return memberCount;
        }

        public int getMsgNoPromt() {
            return msgNoPromt;
        }

        public int getMsgTop() {
            return msgTop;
        }

        public String getNicknameInGroup() {
            return nicknameInGroup;
        }

        public int getUserGroupRole() {
            return userGroupRole;
        }

        public int getUserInGroup() {
            return userInGroup;
        }

        public String getUserUid() {
            return userUid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCanMsgTime(long canMsgTime) {
            this.canMsgTime = canMsgTime;
        }

        public void setCloseSearchUser(int closeSearchUser) {
            this.closeSearchUser = closeSearchUser;
        }

        public void setGroupAvatar(String groupAvatar) {
            this.groupAvatar = groupAvatar;
        }

        /**
         * Sets the reply's own groupId field. This is unrelated to the outer setGroupId, which
         * adds a request parameter instead of storing a field.
         */
        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setGroupInformStatus(int groupInformStatus) {
            this.groupInformStatus = groupInformStatus;
        }

        public void setGroupMemberList(List<GroupMemberListDTO> groupMemberList) {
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

        public void setIsMessageInform(int isMessageInform) {
            this.isMessageInform = isMessageInform;
        }

        public void setIsNeedVerify(int isNeedVerify) {
            this.isNeedVerify = isNeedVerify;
        }

        public void setIsNetCall(int isNetCall) {
            this.isNetCall = isNetCall;
        }

        public void setIsPrivateChat(int isPrivateChat) {
            this.isPrivateChat = isPrivateChat;
        }

        public void setIsShowHistory(int isShowHistory) {
            this.isShowHistory = isShowHistory;
        }

        public void setIsShowQrCode(int isShowQrCode) {
            this.isShowQrCode = isShowQrCode;
        }

        public void setMemberCount(int memberCount) {
            this.memberCount = memberCount;
        }

        public void setMsgNoPromt(int msgNoPromt) {
            this.msgNoPromt = msgNoPromt;
        }

        public void setMsgTop(int msgTop) {
            this.msgTop = msgTop;
        }

        public void setNicknameInGroup(String nicknameInGroup) {
            this.nicknameInGroup = nicknameInGroup;
        }

        public void setUserGroupRole(int userGroupRole) {
            this.userGroupRole = userGroupRole;
        }

        public void setUserInGroup(int userInGroup) {
            this.userInGroup = userInGroup;
        }

        public void setUserUid(String userUid) {
            this.userUid = userUid;
        }

        @Override
        public String toString() {
            // Builds one line by string concatenation in field order, with each value preceded by
            // a label from StringScrambler.scramble; all 23 fields appear. Numbers print in
            // decimal: memberCount 12 gives 12, and an unset canMsgTime gives 0. Null strings
            // print as null. groupMemberList prints through the list's own toString, which for the
            // standard JDK lists wraps each element's GroupMemberListDTO.toString in square
            // brackets, separated by commas.
            return StringScrambler.scramble("").intern() + groupId + "" + StringScrambler.scramble("").intern() + groupName + "" + StringScrambler.scramble("").intern() +
                    groupAvatar + "" + StringScrambler.scramble("").intern() + nicknameInGroup + "" + StringScrambler.scramble("").intern() + userUid + "" + StringScrambler.scramble("").intern() +
                    avatar + "" + StringScrambler.scramble("").intern() + groupStatus + StringScrambler.scramble("").intern() + memberCount + StringScrambler.scramble("").intern() +
                    msgNoPromt + StringScrambler.scramble("").intern() + msgTop + StringScrambler.scramble("").intern() + userGroupRole + StringScrambler.scramble("").intern() +
                    userInGroup + StringScrambler.scramble("").intern() + isNeedVerify + StringScrambler.scramble("").intern() + isPrivateChat + StringScrambler.scramble("").intern() +
                    isNetCall + StringScrambler.scramble("").intern() + isMessageInform + StringScrambler.scramble("").intern() + isShowHistory + StringScrambler.scramble("").intern() +
                    groupInformStatus + StringScrambler.scramble("").intern() + isShowQrCode + StringScrambler.scramble("").intern() + closeSearchUser + StringScrambler.scramble("").intern() +
                    groupMemberList + StringScrambler.scramble("").intern() + groupNotice + StringScrambler.scramble("").intern() + canMsgTime + "";
        }

        /**
         * One entry of the group member list, again a plain bean. role and roleId are separate int
         * fields, and roleName and roleNameEn are separate strings; all are stored as given.
         */
        public static class GroupMemberListDTO {

            private String headWearUrl;
            private String nicknameInGroup;
            private String remarks;
            private int role;
            /**
             * Unlike the other int field in this record, this value is left out of toString, so it
             * shows only through getRoleId.
             */
            private int roleId;
            private String roleName;
            private String roleNameEn;
            private String userAvatar;
            private String userNickname;
            private String userUid;

            public String getHeadWearUrl() {
                return headWearUrl;
            }

            public String getNicknameInGroup() {
                return nicknameInGroup;
            }

            public String getRemarks() {
                return remarks;
            }

            public int getRole() {
                return role;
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

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public String getUserUid() {
                return userUid;
            }

            public void setHeadWearUrl(String headWearUrl) {
                this.headWearUrl = headWearUrl;
            }

            public void setNicknameInGroup(String nicknameInGroup) {
                this.nicknameInGroup = nicknameInGroup;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public void setRole(int role) {
                this.role = role;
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

            public void setUserAvatar(String userAvatar) {
                this.userAvatar = userAvatar;
            }

            public void setUserNickname(String userNickname) {
                this.userNickname = userNickname;
            }

            public void setUserUid(String userUid) {
                this.userUid = userUid;
            }

            @Override
            public String toString() {
                // Joins eight of the ten fields behind StringScrambler labels. remarks and roleId
                // are not printed, so two entries that differ only in those fields give the same
                // text. Null strings print as null, and role prints as a decimal int.
                return StringScrambler.scramble("").intern() + userUid + "" + StringScrambler.scramble("").intern() +
                        userAvatar + "" + StringScrambler.scramble("").intern() + userNickname + "" + StringScrambler.scramble("").intern() +
                        nicknameInGroup + "" + StringScrambler.scramble("").intern() + role + StringScrambler.scramble("").intern() + roleName + StringScrambler.scramble("").intern() +
                        roleNameEn + StringScrambler.scramble("").intern() + headWearUrl + "";
            }
        }

        /**
         * The notice record attached to a Response. It carries its own groupId field, which is set
         * independently of Response.groupId, and its createTime is a long like canMsgTime.
         */
        public static class GroupNoticeDTO {

            private String content;
            private long createTime;
            private String groupId;
            private String noticeCreateNickName;
            private String noticeId;
            private int status;
            private int topStatus;
            private String translateContent;

            public String getContent() {
                return content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getNoticeCreateNickName() {
                return noticeCreateNickName;
            }

            public String getNoticeId() {
                return noticeId;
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

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setNoticeCreateNickName(String noticeCreateNickName) {
                this.noticeCreateNickName = noticeCreateNickName;
            }

            public void setNoticeId(String noticeId) {
                this.noticeId = noticeId;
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

            @Override
            public String toString() {
                // Prints all eight notice fields, each behind a StringScrambler label, in this
                // order: content, translateContent, groupId, noticeCreateNickName, noticeId,
                // createTime, status, topStatus. A null content prints as null rather than
                // failing. This text is what appears inside Response.toString when groupNotice is
                // set.
                return StringScrambler.scramble("").intern() + content + "" + StringScrambler.scramble("").intern() +
                        translateContent + "" + StringScrambler.scramble("").intern() + groupId + "" + StringScrambler.scramble("").intern() +
                        noticeCreateNickName + "" + StringScrambler.scramble("").intern() + noticeId + "" + StringScrambler.scramble("").intern() + createTime + StringScrambler.scramble("").intern() +
                        status + StringScrambler.scramble("").intern() + topStatus + "";
            }
        }
    }
}
