/*
 * Describes the text captcha request sent to ApiPath.createTextVerCode with a JSON body. It
 * carries two ints and two strings, each set by a chained setter that returns the same object.
 * Setters may be called in any order. A field whose setter is never called keeps its Java default.
 */
package com.alneno.login.http;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 获取图形验证码 (captcha text)
 */
public class CreateTextVerCodeApi implements IRequestApi, IRequestType {

    /**
     * type and codeType default to 0 and loginInfo and account to null when their setters are not
     * called, and those defaults are what the request holds.
     */
    private int type;
    private int codeType;
    private String loginInfo;
    private String account;

    public CreateTextVerCodeApi setType(int type) {
        this.type = type;
        return this;
    }

    public CreateTextVerCodeApi setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public CreateTextVerCodeApi setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
        return this;
    }

    public CreateTextVerCodeApi setAccount(String account) {
        this.account = account;
        return this;
    }

    @Override
    public String getApi() {
        return ApiPath.createTextVerCode;
    }

    @Override
    public BodyType getBodyType() {
        // JSON is chosen over form fields for the body.
        return BodyType.JSON;
    }
}
