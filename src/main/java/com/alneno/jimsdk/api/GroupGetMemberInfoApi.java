/*
 * Describes one JSON request that looks up a member of a group for a user, built with chained
 * setters. The endpoint path comes from getApi and getBodyType fixes the JSON body format.
 */
package com.alneno.jimsdk.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupGetMemberInfoApi implements IRequestApi, IRequestType {

    private String groupId;
    private String userUid;

    /**
     * Returns this so the call can chain straight into setUserUid.
     */
    public GroupGetMemberInfoApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupGetMemberInfoApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        // The path is produced at call time by StringScrambler and then interned.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        // Tells the HTTP library to send this request's body as JSON, not as a form.
        return BodyType.JSON;
    }
}
