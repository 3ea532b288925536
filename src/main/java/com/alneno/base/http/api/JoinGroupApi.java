/*
 * Requests that a user join a group. The setters chain on one instance to fill user, group,
 * inviter, application text, advice status and top status, and the object goes as a JSON body to
 * the getApi path.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class JoinGroupApi implements IRequestApi, IRequestType {
    public JoinGroupApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * The parameter is named joinUserId but is stored as inviteUserId.
     */
    public JoinGroupApi setInviteUserId(String joinUserId) {
        this.inviteUserId = joinUserId;
        return this;
    }

    public JoinGroupApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    private String userUid;
    private int adviceStatus;
    private String groupId;
    private String applyDesc;

    private int topStatus;
    /**
     * Starts at 4 and has no setter, so every request built from this class carries 4.
     */
    private int inviteType = 4;
    /**
     * 邀请人id
     */
    private String inviteUserId;


    public JoinGroupApi setAdviceStatus(int adviceStatus) {
        this.adviceStatus = adviceStatus;
        return this;
    }

    public JoinGroupApi setApplyDesc(String applyDesc) {
        this.applyDesc = applyDesc;
        return this;
    }

    public JoinGroupApi setTopStatus(int topStatus) {
        this.topStatus = topStatus;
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


}
