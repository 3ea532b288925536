/*
 * Request object for the old-password check. It carries the salt, password and token through
 * chained setters, and uses a JSON body sent to Api.checkUserPassword.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：校验原密码（返回布尔值）
 */
public class CheckPwdApi implements IRequestApi, IRequestType {
    /**
     * All three are plain strings with no checks, so any that is never set stays null.
     */
    private String salt;
    private String password;
    private String token;

    public CheckPwdApi setSalt(String salt) {
        this.salt = salt;
        return this;
    }

    public CheckPwdApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public CheckPwdApi setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public String getApi() {
        return Api.checkUserPassword;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
