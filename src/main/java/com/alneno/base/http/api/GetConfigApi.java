/*
 * Request with no parameter fields; it only gives the Api.getConfig path and asks for a JSON body.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 获取系统配置 (boot config of the server that the user set)
 */
public class GetConfigApi implements IRequestApi, IRequestType {

    @Override
    public String getApi() {
        return Api.getConfig;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
