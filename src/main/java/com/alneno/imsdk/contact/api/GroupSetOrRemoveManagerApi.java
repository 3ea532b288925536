/*
 * Builds a request that grants or removes admin rights for a set of group members. operationType
 * chooses which, groupMemberUidList names the members and userUid the operator, each reachable
 * through an alias setter. All three are sent as a JSON body to the path from getApi. The nested
 * Response has no fields, so nothing from a successful reply lands in it.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public class GroupSetOrRemoveManagerApi implements IRequestApi, IRequestType {

    private String groupId;
    private int operationType;
    private String userUid;

    private List<String> groupMemberUidList;

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupSetOrRemoveManagerApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Stores the list reference without copying; the raw List parameter lets non-String elements
     * through.
     */
    public GroupSetOrRemoveManagerApi setGroupMemberUidList(List groupMemberUidList) {
        this.groupMemberUidList = groupMemberUidList;
        return this;
    }

    /**
     * setType writes this same field, so the last call wins: setType(1).setOperationType(2) sends
     * 2.
     */
    public GroupSetOrRemoveManagerApi setOperationType(int operationType) {
        this.operationType = operationType;
        return this;
    }

    public GroupSetOrRemoveManagerApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /** The operating owner (same as setUserUid). */
    public GroupSetOrRemoveManagerApi setOperatorId(String operatorId) {
        return setUserUid(operatorId);
    }

    /** The members to promote or demote (same as setGroupMemberUidList). */
    public GroupSetOrRemoveManagerApi setMemberIds(List memberIds) {
        return setGroupMemberUidList(memberIds);
    }

    /** 1 set as admin, otherwise remove (same as setOperationType). */
    public GroupSetOrRemoveManagerApi setType(int type) {
        return setOperationType(type);
    }

    /** The server's answer; the callers only look at success. */
    public static class Response {
    }
}
