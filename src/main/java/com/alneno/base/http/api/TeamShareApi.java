/*
 * Requests the share data of a chosen team from Api.teamShare, sending teamId in a JSON body.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：指定车队的邀请分享信息（结果同 ShareInviteApi.ShareInviteResult）
 */
public class TeamShareApi implements IRequestApi, IRequestType {
    /**
     * Null unless setTeamId is called; the setter returns this so it can be chained.
     */
    private String teamId;

    public TeamShareApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    public String getApi() {
        return Api.teamShare;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
