/*
 * Request object for a per-user authority lookup. It is filled by chained setters and sent as JSON
 * to Api.getUserAuthority.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Asks whether the user holds one authority (by its key). Answers a boolean.
 */
public class GetUserAuthorityApi implements IRequestApi, IRequestType {
    private String userUid;
    private String authorityKey;

    public GetUserAuthorityApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public GetUserAuthorityApi setAuthorityKey(String authorityKey) {
        this.authorityKey = authorityKey;
        return this;
    }

    /**
     * An alias that writes authorityKey, so the later call wins: setAuthorityKey("a") then
     * setCode("b") leaves "b".
     */
    public GetUserAuthorityApi setCode(String code) {
        return setAuthorityKey(code);
    }

    @Override
    public String getApi() {
        return Api.getUserAuthority;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
