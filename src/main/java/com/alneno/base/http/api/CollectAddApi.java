/*
 * Request object built with chained setters that return this; it names the user, message id and
 * type, and asks for a JSON body at Api.collectAdd.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * Adds a chat message to the user's favourites (collect list). Answers true when it was added.
 */
public class CollectAddApi implements IRequestApi, IRequestType {
    private String userUid;
    private String sMsgId;
    /**
     * Kept as a String, unlike the int type fields in some other requests, so the caller passes
     * the text form.
     */
    private String type;

    public CollectAddApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public CollectAddApi setSMsgId(String sMsgId) {
        this.sMsgId = sMsgId;
        return this;
    }

    public CollectAddApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return Api.collectAdd;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
