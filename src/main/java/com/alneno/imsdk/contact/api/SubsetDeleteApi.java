/*
 * Request for removing the entry identified by ugUuid for the user userUid. It is sent as a JSON
 * body to the path from getApi, and the setters chain by returning this.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class SubsetDeleteApi implements IRequestApi, IRequestType {
    public SubsetDeleteApi setUgUuid(String ugUuid) {
        this.ugUuid = ugUuid;
        return this;
    }

    public SubsetDeleteApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * Both values stay null until set. Nothing here checks that they were set before the request
     * is sent.
     */
    private String userUid;
    private String ugUuid;
    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
