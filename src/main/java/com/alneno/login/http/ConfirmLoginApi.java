/*
 * Describes the confirm-login request: it carries a token and is sent to ApiPath.confirmLogin with
 * a JSON body. The setter returns the same object, so a caller can build and send the request in
 * one chained expression.
 */
package com.alneno.login.http;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 确认登录 (the login goes on and the other device goes offline)
 */
public class ConfirmLoginApi implements IRequestApi, IRequestType {

    /**
     * Stays null until setToken is called.
     */
    private String token;

    public ConfirmLoginApi setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public String getApi() {
        return ApiPath.confirmLogin;
    }

    @Override
    public BodyType getBodyType() {
        // Asks for a JSON request body rather than form fields.
        return BodyType.JSON;
    }
}
