/*
 * Holds a password-reset request, sent as JSON to ApiPath.resetPassword. It carries the
 * verification code, the identifier with its loginType and area code, and the new password with
 * its encryption key. Setters chain by returning this.
 */
package com.alneno.login.http;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 找回密码 (reset by phone or e-mail code)
 */
public class ResetPwdApi implements IRequestApi, IRequestType {

    /**
     * type and loginType are separate fields and both go into the body; each is sent as 0 when its
     * setter is not called.
     */
    private int type;
    private String code;
    private String loginInfo;
    private int loginType;
    private String areaCode;
    private String encryptKey;
    private String userPw;

    public ResetPwdApi setType(int type) {
        this.type = type;
        return this;
    }

    public ResetPwdApi setCode(String code) {
        this.code = code;
        return this;
    }

    public ResetPwdApi setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
        return this;
    }

    public ResetPwdApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public ResetPwdApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public ResetPwdApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public ResetPwdApi setUserPw(String userPw) {
        this.userPw = userPw;
        return this;
    }

    @Override
    public String getApi() {
        return ApiPath.resetPassword;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
