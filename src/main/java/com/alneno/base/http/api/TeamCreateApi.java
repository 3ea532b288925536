/*
 * Sends a new team's name, invite code and top value as a JSON body to Api.createTeam, through
 * chained setters that each return this.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：创建车队
 */
public class TeamCreateApi implements IRequestApi, IRequestType {
    /**
     * An int that defaults to 0 when unset, unlike TeamUpdateApi, where top is a String that stays
     * null.
     */
    private int top;
    private String teamName;
    private String inviteCode;

    public TeamCreateApi setTop(int top) {
        this.top = top;
        return this;
    }

    public TeamCreateApi setTeamName(String teamName) {
        this.teamName = teamName;
        return this;
    }

    public TeamCreateApi setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
        return this;
    }

    @Override
    public String getApi() {
        return Api.createTeam;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
