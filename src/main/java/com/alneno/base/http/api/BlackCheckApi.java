/*
 * Request asking the block state between a user and a friend, with a JSON body. Both IDs are set
 * through chained setters and stay null if not set.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：黑名单接口
 */
public class BlackCheckApi implements IRequestApi, IRequestType {

    //userUid
    private String userUid;
    //friendUid
    private String friendUserUid;

    /**
     * Returns this; null or empty IDs are accepted without a check.
     */
    public BlackCheckApi setFriendUserUid(String friendUserUid) {
        this.friendUserUid = friendUserUid;
        return this;
    }

    public BlackCheckApi setUserUid(String userUid) {
        this.userUid = userUid;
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
