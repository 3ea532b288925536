/*
 * Describes a group-creation request for the EasyHttp client. The caller fills the owner fields
 * and a member list through chained setters. The library reads getApi for the path and getBodyType
 * to send the object's fields as a JSON body. Members to add are given as a list of the nested
 * Request nickname and uid pairs, so that list is built first and passed in, and the server's
 * reply maps onto the nested Response.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public class GroupCreateApi implements IRequestApi, IRequestType {
    /**
     * Only the setters touch these fields; their names are the keys the JSON body is built from,
     * so renaming one changes what is sent.
     */
    private String ownerNickname;
    private String ownerUid;
    private String userUid;

    private List<Request> groupMemberParams;

    @Override
    public String getApi() {
        // The endpoint path is produced by StringScrambler on each call; intern() returns the
        // pooled copy of that string.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Holds the created group as the server returns it; it has no setters, so its fields can only
     * be filled reflectively, as a JSON parser does, and only three of them have getters.
     */
    public static class Response {

        private String groupAvatar;
        private String groupId;
        private int groupMemberCount;
        private String groupName;
        private int maxMemberCount;
        private List<GroupMemberListDTO> groupMemberList;

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        @Override
        public String toString() {
            // Joins labelled field values into one line for logging; the member list prints
            // through each element's own toString.
            return StringScrambler.scramble("").intern() + groupId +
                    StringScrambler.scramble("").intern() + groupName +
                    StringScrambler.scramble("").intern() + groupAvatar +
                    StringScrambler.scramble("").intern() + maxMemberCount +
                    StringScrambler.scramble("").intern() + groupMemberCount +
                    StringScrambler.scramble("").intern() + groupMemberList + "";
        }

        /**
         * One member of the new group as returned; role stays a raw int with no mapping in this
         * class.
         */
        public static class GroupMemberListDTO {

            private String nicknameInGroup;
            private String userAvatar;
            private String userNickname;
            private String userUid;
            private int role;

            @Override
            public String toString() {
                return StringScrambler.scramble("").intern() + userUid +
                        StringScrambler.scramble("").intern() + userAvatar +
                        StringScrambler.scramble("").intern() + userNickname +
                        StringScrambler.scramble("").intern() + nicknameInGroup +
                        StringScrambler.scramble("").intern() + role + "";
            }
        }
    }

    /**
     * Stores the caller's list reference itself, not a copy, so changes made to it before the
     * request is sent show up in the body; the raw List parameter leaves the element type
     * unchecked at compile time.
     */
    public GroupCreateApi setGroupMemberParams(List groupMemberParams) {
        this.groupMemberParams = groupMemberParams;
        return this;
    }

    public GroupCreateApi setOwnerNickname(String ownerNickname) {
        this.ownerNickname = ownerNickname;
        return this;
    }

    public GroupCreateApi setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
        return this;
    }

    public GroupCreateApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * One member to add, as a nickname and uid pair; it has no setters, so the pair is fixed once
     * constructed.
     */
    public static class Request {

        private String nickName;
        private String userUid;

        public Request(String nickName, String userUid) {
            this.nickName = nickName;
            this.userUid = userUid;
        }

        @Override
        public String toString() {
            return StringScrambler.scramble("").intern() + nickName +
                    StringScrambler.scramble("").intern() + userUid + "";
        }
    }
}
