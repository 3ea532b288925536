/*
 * Request for the user's entries, sent as JSON to the path from getApi and optionally limited by
 * lastSyncTime. setLastSyncTime and setUpdateTime both write that same field.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class SubsetListApi implements IRequestApi, IRequestType {
    public SubsetListApi setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
        return this;
    }

    public SubsetListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    private String userUid;
    /**
     * A boxed Long, so the field can be left null. setUpdateTime boxes its primitive argument, so
     * going through it always stores a non-null value.
     */
    private Long lastSyncTime;

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
    /** Only what changed since this time (same as setLastSyncTime). */
    public SubsetListApi setUpdateTime(long updateTime) {
        return setLastSyncTime(updateTime);
    }

}
