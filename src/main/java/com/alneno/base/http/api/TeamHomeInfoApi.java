/*
 * Asks Api.teamHomeInfo for a user's team home statistics, sending only userUid in a JSON body.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：车队首页统计（结果为 TeamInfoModel）
 */
public class TeamHomeInfoApi implements IRequestApi, IRequestType {
    /**
     * Left null unless setUserUid is called; the setter returns this for chaining.
     */
    private String userUid;

    public TeamHomeInfoApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        return Api.teamHomeInfo;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
