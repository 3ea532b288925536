/*
 * Sends QR content together with the user id as a JSON body to the getApi path, and defines the
 * data types a caller can read from the reply. Result is a numeric code plus a text payload.
 * PcLoginData, FriendData and GroupData model login, user and group details, with nested beans for
 * user info, group info and members. All of these except PcLoginData are Serializable and have
 * setters, so they can also be built by hand and passed between Android components.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;
import java.util.List;

public class QrCodeResolverApi implements IRequestApi, IRequestType {
    private String content;
    private String userUid;

    /**
     * Setters return this, so a request reads as new
     * QrCodeResolverApi().setContent(text).setUserUid(uid); either value left unset stays null.
     */
    public QrCodeResolverApi setContent(String content) {
        this.content = content;
        return this;
    }

    public QrCodeResolverApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * code defaults to 0 and data to null until set or parsed. data is a plain String, so reading
     * structured values out of it takes a further parse.
     */
    public static class Result implements Serializable {
        private int code;
        private String data;

        public int getCode() {
            return code;
        }

        public String getData() {
            return data;
        }

        public void setCode(int value) {
            this.code = value;
        }

        public void setData(String value) {
            this.data = value;
        }
    }

    /**
     * Has getters only, so its fields are filled by reflection, as a JSON mapper does. Each value
     * has two getters: getEwmKey and getLoginId both return ewmKey, and getDeviceUuid and
     * getLoginData both return deviceUuid, so either name yields the same string.
     */
    public static class PcLoginData {
        private String deviceUuid;
        private String ewmKey;

        public String getDeviceUuid() {
            return deviceUuid;
        }

        public String getEwmKey() {
            return ewmKey;
        }

        /**
         * 扫码登录的二维码 key
         */
        public String getLoginId() {
            return ewmKey;
        }

        /**
         * 发起登录的设备标识
         */
        public String getLoginData() {
            return deviceUuid;
        }
    }

    public static class FriendData implements Serializable {
        /**
         * Named isFriend, with accessors isFriend() and setFriend() in the JavaBean boolean style;
         * it defaults to false, so an unset reply reads as not a friend.
         */
        private boolean isFriend;
        /**
         * getUserInfo returns null until this is set or parsed, so reading its fields before then
         * throws NullPointerException.
         */
        private UserInfoBean userInfo;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public boolean isFriend() {
            return isFriend;
        }

        public void setFriend(boolean value) {
            this.isFriend = value;
        }

        public void setUserInfo(UserInfoBean value) {
            this.userInfo = value;
        }

        /**
         * User summary with avatar, nickName, uid and userName; each has a plain getter and
         * setter, and all start as null.
         */
        public static class UserInfoBean implements Serializable {
            private String avatar;
            private String nickName;
            private String uid;
            private String userName;

            public String getAvatar() {
                return avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public String getUid() {
                return uid;
            }

            public String getUserName() {
                return userName;
            }

            public void setAvatar(String value) {
                this.avatar = value;
            }

            public void setNickName(String value) {
                this.nickName = value;
            }

            public void setUid(String value) {
                this.uid = value;
            }

            public void setUserName(String value) {
                this.userName = value;
            }
        }
    }

    /**
     * Group reply holding group details, the member list, the sharing user's id, an admin count as
     * text and the isOnGroup flag.
     */
    public static class GroupData implements Serializable {
        private GroupInfoBean groupInfo;
        private List<GroupMemberListBean> groupMemberList;
        private String shareUserUid;
        /**
         * Held as a String, not an int, so a caller needing a number parses it, e.g. "3" to 3, and
         * must handle null or non-numeric text.
         */
        private String showGroupCountOfAdm;
        /**
         * Accessors are isOnGroup() and setOnGroup(); defaults to false.
         */
        private boolean isOnGroup;

        public GroupInfoBean getGroupInfo() {
            return groupInfo;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it change this
         * object; null until set.
         */
        public List<GroupMemberListBean> getGroupMemberList() {
            return groupMemberList;
        }

        public String getShareUserUid() {
            return shareUserUid;
        }

        public String getShowGroupCountOfAdm() {
            return showGroupCountOfAdm;
        }

        public boolean isOnGroup() {
            return isOnGroup;
        }

        public void setGroupInfo(GroupInfoBean value) {
            this.groupInfo = value;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list show here.
         */
        public void setGroupMemberList(List<GroupMemberListBean> value) {
            this.groupMemberList = value;
        }

        public void setOnGroup(boolean value) {
            this.isOnGroup = value;
        }

        public void setShareUserUid(String value) {
            this.shareUserUid = value;
        }

        public void setShowGroupCountOfAdm(String value) {
            this.showGroupCountOfAdm = value;
        }

        /**
         * estoppelStatus, gStatus, groupStatus and isNeedVerify are int codes that default to 0,
         * while groupMemberCount and maxMemberCount are counts.
         */
        public static class GroupInfoBean implements Serializable {
            private String avatar;
            private int estoppelStatus;
            /**
             * gName and gStatus use the accessors getgName, setgName, getgStatus and setgStatus,
             * with a lowercase g after get or set, and callers must use those exact spellings.
             */
            private String gName;
            private int gStatus;
            private String gid;
            /**
             * The two counts are independent values. Nothing here keeps groupMemberCount at or
             * below maxMemberCount, so 480 of 500, or any other pair, is accepted as given.
             */
            private int groupMemberCount;
            private int groupStatus;
            private int isNeedVerify;
            private int maxMemberCount;

            public String getAvatar() {
                return avatar;
            }

            public int getEstoppelStatus() {
                return estoppelStatus;
            }

            public String getGid() {
                return gid;
            }

            public int getGroupMemberCount() {
                return groupMemberCount;
            }

            public int getGroupStatus() {
                return groupStatus;
            }

            public int getIsNeedVerify() {
                return isNeedVerify;
            }

            public int getMaxMemberCount() {
                return maxMemberCount;
            }

            public String getgName() {
                return gName;
            }

            public int getgStatus() {
                return gStatus;
            }

            public void setAvatar(String value) {
                this.avatar = value;
            }

            public void setEstoppelStatus(int value) {
                this.estoppelStatus = value;
            }

            public void setGid(String value) {
                this.gid = value;
            }

            public void setGroupMemberCount(int value) {
                this.groupMemberCount = value;
            }

            public void setGroupStatus(int value) {
                this.groupStatus = value;
            }

            public void setIsNeedVerify(int value) {
                this.isNeedVerify = value;
            }

            public void setMaxMemberCount(int value) {
                this.maxMemberCount = value;
            }

            public void setgName(String value) {
                this.gName = value;
            }

            public void setgStatus(int value) {
                this.gStatus = value;
            }
        }



        /**
         * One member entry: msgNoPromt, msgTimeStart, msgTop and role are Strings, so their values
         * are free text rather than typed flags; serialNumber is the only int and defaults to 0.
         */
        public static class GroupMemberListBean implements Serializable {
            /**
             * The spelling msgNoPromt carries into getMsgNoPromt and setMsgNoPromt.
             */
            private String msgNoPromt;
            private String msgTimeStart;
            private String msgTop;
            private String nickName;
            private String role;
            private int serialNumber;
            private String userAvatarFileName;
            private String userUid;

            public String getMsgNoPromt() {
                return msgNoPromt;
            }

            public String getMsgTimeStart() {
                return msgTimeStart;
            }

            public String getMsgTop() {
                return msgTop;
            }

            public String getNickName() {
                return nickName;
            }

            public String getRole() {
                return role;
            }

            public int getSerialNumber() {
                return serialNumber;
            }

            public String getUserAvatarFileName() {
                return userAvatarFileName;
            }

            public String getUserUid() {
                return userUid;
            }

            public void setMsgNoPromt(String value) {
                this.msgNoPromt = value;
            }

            public void setMsgTimeStart(String value) {
                this.msgTimeStart = value;
            }

            public void setMsgTop(String value) {
                this.msgTop = value;
            }

            public void setNickName(String value) {
                this.nickName = value;
            }

            public void setRole(String value) {
                this.role = value;
            }

            public void setSerialNumber(int value) {
                this.serialNumber = value;
            }

            public void setUserAvatarFileName(String value) {
                this.userAvatarFileName = value;
            }

            public void setUserUid(String value) {
                this.userUid = value;
            }
        }


    }
}
