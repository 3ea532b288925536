/*
 * Removes one member from a team by sending teamId and userUid together as a JSON body to
 * Api.kickTeam.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：移出车队成员
 */
public class TeamKickoutApi implements IRequestApi, IRequestType {
    /**
     * Either field left unset stays null; the setters can run in any order, each storing its value
     * and returning this.
     */
    private String teamId;
    private String userUid;

    public TeamKickoutApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    public TeamKickoutApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        return Api.kickTeam;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
