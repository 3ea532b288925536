/*
 * Request object that creates a shortcut. Chained setters fill its name, URL, password switch and
 * password, and it asks for a JSON body at Api.quickWebCreate.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 新增快捷应用 (My App shortcut)
 */
public class QuickWebCreateApi implements IRequestApi, IRequestType {

    private String qaName;
    private String qaAppUrl;
    /**
     * An int switch kept apart from qaPwd; it is 0 if never set, and nothing here ties it to
     * whether qaPwd is filled.
     */
    private int qaPwdOpen;
    private String qaPwd;

    public QuickWebCreateApi setQaName(String qaName) {
        this.qaName = qaName;
        return this;
    }

    public QuickWebCreateApi setQaAppUrl(String qaAppUrl) {
        this.qaAppUrl = qaAppUrl;
        return this;
    }

    public QuickWebCreateApi setQaPwdOpen(int qaPwdOpen) {
        this.qaPwdOpen = qaPwdOpen;
        return this;
    }

    public QuickWebCreateApi setQaPwd(String qaPwd) {
        this.qaPwd = qaPwd;
        return this;
    }

    @Override
    public String getApi() {
        return Api.quickWebCreate;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
