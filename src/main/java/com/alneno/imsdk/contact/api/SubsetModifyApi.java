/*
 * Request for changing the name and order of the entry identified by ugUuid for the user userUid.
 * All four fields go as a JSON body to the path from getApi.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class SubsetModifyApi implements IRequestApi, IRequestType {
    public SubsetModifyApi setUgName(String ugName) {
        this.ugName = ugName;
        return this;
    }

    public SubsetModifyApi setUgOrder(Long ugOrder) {
        this.ugOrder = ugOrder;
        return this;
    }

    public SubsetModifyApi setUgUuid(String ugUuid) {
        this.ugUuid = ugUuid;
        return this;
    }

    public SubsetModifyApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    private String userUid;
    private String ugUuid;
    private String ugName;
    /**
     * A boxed Long, so unlike a primitive it stays null when setUgOrder is never called. The other
     * three fields are also null until set.
     */
    private Long ugOrder;

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
