/*
 * Describes a JSON request for a friend's information and holds its reply. The constructor fixes
 * the path and JSON parameter type on the inherited RequestParams. The two setters add the
 * friend's and the user's ids through addParam and return this for chaining. The nested Response
 * class is a plain holder of eight fields with getters and setters. Its toString joins each field
 * to a label produced by StringScrambler.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class FriendInfoApi extends RequestParams {

    public FriendInfoApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }


    /**
     * Friend id and user id are separate parameters, and both setters chain on the same instance.
     */
    public FriendInfoApi setFriendUserUid(String friendUserUid) {
        addParam(StringScrambler.scramble("").intern(), friendUserUid);
        return this;
    }


    public FriendInfoApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }


    /**
     * Field names match the keys listed in the comment below, including the spellings
     * friendUserUID and msgNoPromt.
     */
    public static class Response {


        /**
         * avatar : string
         * descRemark : string
         * friendUserUID : string
         * msgNoPromt : 0
         * msgTop : 0
         * nickname : string
         * remarks : string
         * userName : string
         */

        private String avatar;
        private String descRemark;
        private String friendUserUID;
        /**
         * The key list shows 0 as the sample value; because the field is an int, a value that is
         * never set reads as 0.
         */
        private int msgNoPromt;
        private int msgTop;
        private String nickname;
        private String remarks;
        private String userName;

        public String getAvatar() {
            return avatar;
        }

        public String getDescRemark() {
            return descRemark;
        }

        public String getFriendUserUID() {
            return friendUserUID;
        }

        public int getMsgNoPromt() {
            return msgNoPromt;
        }

        public int getMsgTop() {
            return msgTop;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getUserName() {
            return userName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDescRemark(String descRemark) {
            this.descRemark = descRemark;
        }

        public void setFriendUserUID(String friendUserUID) {
            this.friendUserUID = friendUserUID;
        }

        public void setMsgNoPromt(int msgNoPromt) {
            this.msgNoPromt = msgNoPromt;
        }

        public void setMsgTop(int msgTop) {
            this.msgTop = msgTop;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            // Each field value is preceded by its own label string. The empty string literals add
            // nothing, and null fields print as null through string concatenation.
            return StringScrambler.scramble("").intern() + avatar + "" +
                    StringScrambler.scramble("").intern() + descRemark + "" +
                    StringScrambler.scramble("").intern() + friendUserUID + "" +
                    StringScrambler.scramble("").intern() + msgNoPromt +
                    StringScrambler.scramble("").intern() + msgTop +
                    StringScrambler.scramble("").intern() + nickname + "" +
                    StringScrambler.scramble("").intern() + remarks + "" +
                    StringScrambler.scramble("").intern() + userName + "" +
                    "";
        }
    }
}
