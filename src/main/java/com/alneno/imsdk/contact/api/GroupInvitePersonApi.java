/*
 * Builds a request that adds members to an existing group, with chained setters filling groupId,
 * userUid, inviteDesc and the member list. The fields go out as a JSON body to the path from
 * getApi, and members are passed as nested Request nickname and uid pairs.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public class GroupInvitePersonApi implements IRequestApi, IRequestType {
    private String groupId;
    private String inviteDesc;
    private String userUid;

    private List<Request> groupMemberParams;

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Has the same two fields as GroupCreateApi.Request but is a separate class, so each request
     * file has its own member type.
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

    public GroupInvitePersonApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Keeps the given list reference without copying it; the raw List type means element types
     * aren't checked here.
     */
    public GroupInvitePersonApi setGroupMemberParams(List groupMemberParams) {
        this.groupMemberParams = groupMemberParams;
        return this;
    }

    public GroupInvitePersonApi setInviteDesc(String inviteDesc) {
        this.inviteDesc = inviteDesc;
        return this;
    }

    public GroupInvitePersonApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
