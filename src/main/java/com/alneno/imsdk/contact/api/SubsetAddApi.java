/*
 * Request for adding an entry named by ugName for the user userUid. The two setters chain, and
 * getBodyType makes the library send the fields as a JSON body to the path from getApi.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class SubsetAddApi implements IRequestApi, IRequestType {
    public SubsetAddApi setUgName(String ugName) {
        this.ugName = ugName;
        return this;
    }

    public SubsetAddApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    private String userUid;
    private String ugName;
    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
