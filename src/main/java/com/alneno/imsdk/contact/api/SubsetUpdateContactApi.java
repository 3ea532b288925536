/*
 * Request carrying three identifiers, userUid, uguUgUuid and uguUserUid, as a JSON body to the
 * path from getApi. The setters return this, so they chain in any order.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class SubsetUpdateContactApi implements IRequestApi, IRequestType {

    public SubsetUpdateContactApi setUguUgUuid(String uguUgUuid) {
        this.uguUgUuid = uguUgUuid;
        return this;
    }

    public SubsetUpdateContactApi setUguUserUid(String uguUserUid) {
        this.uguUserUid = uguUserUid;
        return this;
    }

    public SubsetUpdateContactApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * Each field is null until its setter runs. No setter checks its argument, so null or empty
     * identifiers are kept exactly as passed.
     */
    private String userUid;
    private String uguUgUuid;
    private String uguUserUid;
    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
