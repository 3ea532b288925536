/*
 * Fetches one team's details from Api.teamDetailInfo by sending teamId in a JSON body.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：车队详情（结果为 TeamInfoModel）
 */
public class TeamInfoApi implements IRequestApi, IRequestType {
    /**
     * Null unless setTeamId runs first; the request object itself does not check it.
     */
    private String teamId;

    public TeamInfoApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    @Override
    public String getApi() {
        return Api.teamDetailInfo;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
