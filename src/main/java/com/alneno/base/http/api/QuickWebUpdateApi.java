/*
 * Request object for editing a shortcut. It holds the same fields as the create request plus
 * qaUuid, which picks the item, and sends them as JSON to Api.quickWebUpdate.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 修改快捷应用 (My App shortcut, by its id)
 */
public class QuickWebUpdateApi implements IRequestApi, IRequestType {

    private String qaUuid;
    private String qaName;
    private String qaAppUrl;
    /**
     * An int that falls back to 0 when unset, so an update that skips setQaPwdOpen still carries 0
     * rather than leaving the value out.
     */
    private int qaPwdOpen;
    private String qaPwd;

    public QuickWebUpdateApi setQaUuid(String qaUuid) {
        this.qaUuid = qaUuid;
        return this;
    }

    public QuickWebUpdateApi setQaName(String qaName) {
        this.qaName = qaName;
        return this;
    }

    public QuickWebUpdateApi setQaAppUrl(String qaAppUrl) {
        this.qaAppUrl = qaAppUrl;
        return this;
    }

    public QuickWebUpdateApi setQaPwdOpen(int qaPwdOpen) {
        this.qaPwdOpen = qaPwdOpen;
        return this;
    }

    public QuickWebUpdateApi setQaPwd(String qaPwd) {
        this.qaPwd = qaPwd;
        return this;
    }

    @Override
    public String getApi() {
        return Api.quickWebUpdate;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
