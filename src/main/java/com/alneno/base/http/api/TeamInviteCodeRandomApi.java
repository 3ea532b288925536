/*
 * Calls Api.teamInviteCodeRandom with no fields, so every request is identical and only the
 * endpoint and the JSON body type are fixed.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：获取随机车队码（返回字符串）
 */
public class TeamInviteCodeRandomApi implements IRequestApi, IRequestType {

    @Override
    public String getApi() {
        return Api.teamInviteCodeRandom;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
