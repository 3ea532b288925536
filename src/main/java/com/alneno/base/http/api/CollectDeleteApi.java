/*
 * Request object that names a user and an item id, and asks for a JSON body at Api.collectDelete.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：删除收藏
 */
public class CollectDeleteApi implements IRequestApi, IRequestType {
    private String userUid;
    /**
     * Typed Object, so the caller may pass a number or a string and it is carried as given.
     */
    private Object id;

    public CollectDeleteApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public CollectDeleteApi setId(Object id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return Api.collectDelete;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
