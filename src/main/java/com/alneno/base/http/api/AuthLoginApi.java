/*
 * Request object for confirming a scan login. Its fluent setters fill private fields that have no
 * getters, and getApi and getBodyType tell the request layer the endpoint path and a JSON body.
 */
package com.alneno.base.http.api;


import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：扫码登录确认（返回布尔值）
 */
public class AuthLoginApi implements IRequestApi, IRequestType {
    /**
     * An int, so it is 0 when setType is never called; the three strings stay null instead.
     */
    private int type;
    private String userUid;
    private String scanCode;
    private String extraInfo;

    public AuthLoginApi setType(int type) {
        this.type = type;
        return this;
    }

    public AuthLoginApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public AuthLoginApi setScanCode(String scanCode) {
        this.scanCode = scanCode;
        return this;
    }

    public AuthLoginApi setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    @Override
    public String getApi() {
        return Api.authLogin;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
