/*
 * Describes one JSON request that refreshes a token for a user, filled in through chained setters.
 * getApi supplies the endpoint path and getBodyType fixes the JSON body format.
 */
package com.alneno.jimsdk.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class RefreshTokenApi implements IRequestApi, IRequestType {

    private String token;

    private String userUid;

    /**
     * Returns this so setUserUid can follow in the same expression.
     */
    public RefreshTokenApi setToken(String token) {
        this.token = token;
        return this;
    }

    public RefreshTokenApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        // Produced by StringScrambler on each call and interned, so repeated calls give the same
        // String object.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
