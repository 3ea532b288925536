package com.alneno.jimsdk.api;

import apkmanager.stringen.v1.H4be49245;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class RefreshTokenApi implements IRequestApi, IRequestType {

    private String token;

    private String userUid;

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
        return H4be49245._se_v1("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
