/*
 * Holds the body of a device security code login: the encrypted value, the account and the
 * password, sent as JSON to ApiPath.securityCodeLogin with setters that chain by returning this.
 */
package com.alneno.login.http;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 新设备登录: 设备安全码 (device security code)
 */
public class SecurityCodeLoginApi implements IRequestApi, IRequestType {

    /**
     * Each field is sent under its own name and stays null unless its setter is called.
     */
    private String encrypt;
    private String account;
    private String password;

    public SecurityCodeLoginApi setEncrypt(String encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public SecurityCodeLoginApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public SecurityCodeLoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return ApiPath.securityCodeLogin;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
