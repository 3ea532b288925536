/*
 * Changes a team's name and top value at Api.updateTeamInfo, naming the team by teamId in the same
 * JSON body.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：修改车队
 */
public class TeamUpdateApi implements IRequestApi, IRequestType {
    private String teamId;
    private String teamName;
    /**
     * A String here, while TeamCreateApi and TeamInfoModel use an int, so callers convert before
     * setTop; if unset it stays null.
     */
    private String top;

    public TeamUpdateApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    public TeamUpdateApi setTeamName(String teamName) {
        this.teamName = teamName;
        return this;
    }

    public TeamUpdateApi setTop(String top) {
        this.top = top;
        return this;
    }

    @Override
    public String getApi() {
        return Api.updateTeamInfo;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
