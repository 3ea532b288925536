/*
 * Request with no parameter fields of its own; it only names the Api.getEncryptKey path and a JSON
 * body type.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：获取加密盐值（返回字符串）
 */
public class EncryptApi implements IRequestApi, IRequestType {

    @Override
    public String getApi() {
        return Api.getEncryptKey;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
