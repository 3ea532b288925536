/*
 * Builds a request that hands group ownership over. groupId names the group, ownerUid the new
 * owner and userUid the current one. The two uids can also be set through alias setters, and all
 * three fields go as a JSON body to the path from getApi.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupTransferKingApi implements IRequestApi, IRequestType {

    private String groupId;
    private String ownerUid;
    private String userUid;

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupTransferKingApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Both this and setNewKingId write ownerUid, so when they are mixed only the last value is
     * sent.
     */
    public GroupTransferKingApi setOwnerUid(String ownerUid) {
        this.ownerUid = ownerUid;
        return this;
    }

    public GroupTransferKingApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /** The owner handing over (same as setUserUid). */
    public GroupTransferKingApi setOperatorId(String operatorId) {
        return setUserUid(operatorId);
    }

    /** The new owner (same as setOwnerUid). */
    public GroupTransferKingApi setNewKingId(String newKingId) {
        return setOwnerUid(newKingId);
    }
}
