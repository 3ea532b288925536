/*
 * Request object for one shortcut's detail, carrying its id and a password, and sent as JSON to
 * Api.quickWebGetDetail.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 获取快捷应用详情 (with the password of a protected one)
 */
public class QuickWebGetDetailApi implements IRequestApi, IRequestType {

    private String qaUuid;
    /**
     * Optional as far as this class goes; it stays null when setPassword is not called.
     */
    private String password;

    public QuickWebGetDetailApi setQaUuid(String qaUuid) {
        this.qaUuid = qaUuid;
        return this;
    }

    public QuickWebGetDetailApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return Api.quickWebGetDetail;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
