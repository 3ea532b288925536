/*
 * Holds the fields of a login request, which go to the server as a JSON body on one of two paths.
 * Callers fill it through chained setters that each return this, then pass it to the EasyHttp
 * client, which reads getApi and getBodyType. Fields never set keep their Java defaults: null for
 * strings, 0 for ints. The transient codeCheck flag only chooses the path; serializers such as
 * Gson skip transient fields by default, so it is left out of the body.
 */
package com.alneno.login.http;

import android.text.TextUtils;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 登录 (account / e-mail / phone with password, sign or verification code)
 */
public class LoginApi implements IRequestApi, IRequestType {

    /** 需要验证码/人机校验的登录 */
    private final transient boolean codeCheck;

    /**
     * Each field name becomes a key in the JSON body, so renaming a field changes what the server
     * receives. An unset loginType or clientType is sent as 0, not left out.
     */
    private String account;
    private String loginInfo;
    private int loginType;
    private int clientType;
    private String password;
    private String sign;
    private String encryptKey;
    private String countryCode;
    private String code;
    private String captchaData;
    private String captchaVerifyParam;
    private String ticket;
    private String randstr;

    /**
     * codeCheck is final, so the path is fixed when the request is built; a login that must switch
     * to the checked path needs a new LoginApi.
     */
    public LoginApi(boolean codeCheck) {
        this.codeCheck = codeCheck;
    }

    /**
     * The device secret belongs to the account: it is saved for a login that names its account
     * and proves it (password sign).
     */
    public boolean isSaveDeviceSecret() {
        // Returns true only when both account and sign are non-empty. TextUtils.isEmpty treats
        // null and "" alike, so a request built without setAccount or setSign, such as one filled
        // only through setLoginInfo and setCode, returns false.
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(sign);
    }

    public LoginApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public LoginApi setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
        return this;
    }

    public LoginApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public LoginApi setClientType(int clientType) {
        this.clientType = clientType;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public LoginApi setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public LoginApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public LoginApi setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public LoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    public LoginApi setCaptchaData(String captchaData) {
        this.captchaData = captchaData;
        return this;
    }

    public LoginApi setCaptchaVerifyParam(String captchaVerifyParam) {
        this.captchaVerifyParam = captchaVerifyParam;
        return this;
    }

    public LoginApi setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public LoginApi setRandstr(String randstr) {
        this.randstr = randstr;
        return this;
    }

    @Override
    public String getApi() {
        // true sends the request to ApiPath.loginWithCheck and false to ApiPath.login; the fields
        // in the body are the same in both cases.
        return codeCheck ? ApiPath.loginWithCheck : ApiPath.login;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
