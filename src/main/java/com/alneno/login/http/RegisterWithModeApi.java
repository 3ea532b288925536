/*
 * Holds a registration request, sent as JSON to ApiPath.register. loginType and loginInfo give the
 * registration mode and its identifier, and the remaining fields carry the code, invite code,
 * encrypted password and captcha results. Setters chain by returning this. Unset strings stay null
 * and an unset loginType stays 0.
 */
package com.alneno.login.http;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 注册 (account / e-mail / phone mode)
 */
public class RegisterWithModeApi implements IRequestApi, IRequestType {

    /**
     * The field names are the JSON keys of the body. loginType is an int, so 0 is sent when
     * setLoginType is never called.
     */
    private int loginType;
    private String loginInfo;
    private String areaCode;
    private String code;
    private String inviteCode;
    private String encryptKey;
    private String userPw;
    private String captchaData;
    private String ticket;
    private String randstr;

    public RegisterWithModeApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public RegisterWithModeApi setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
        return this;
    }

    public RegisterWithModeApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public RegisterWithModeApi setCode(String code) {
        this.code = code;
        return this;
    }

    public RegisterWithModeApi setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
        return this;
    }

    public RegisterWithModeApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public RegisterWithModeApi setUserPw(String userPw) {
        this.userPw = userPw;
        return this;
    }

    public RegisterWithModeApi setCaptchaData(String captchaData) {
        this.captchaData = captchaData;
        return this;
    }

    public RegisterWithModeApi setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public RegisterWithModeApi setRandstr(String randstr) {
        this.randstr = randstr;
        return this;
    }

    /**
     * Only loginType, loginInfo and userPw can be read back from a built request; the other fields
     * can be set but not read.
     */
    public int getLoginType() {
        return loginType;
    }

    public String getLoginInfo() {
        return loginInfo;
    }

    public String getUserPw() {
        return userPw;
    }

    @Override
    public String getApi() {
        return ApiPath.register;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
