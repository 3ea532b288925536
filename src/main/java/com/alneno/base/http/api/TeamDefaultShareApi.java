/*
 * Requests the share data of a user's default team from Api.defaultTeamShare, sending userUid in a
 * JSON body.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：默认车队的邀请分享信息（结果同 ShareInviteApi.ShareInviteResult）
 */
public class TeamDefaultShareApi implements IRequestApi, IRequestType {
    /**
     * Sent as null if setUserUid is never called; nothing here requires it.
     */
    private String userUid;

    public TeamDefaultShareApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        return Api.defaultTeamShare;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
