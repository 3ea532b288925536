/*
 * Request that carries a remark and a descRemark for the friend friendUserUid on behalf of
 * userUid. It is sent as a JSON body to the path from getApi, and the setters chain by returning
 * this.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class UpdateRemarkApi implements IRequestApi, IRequestType {

    public UpdateRemarkApi setFriendUserUid(String friendUserUid) {
        this.friendUserUid = friendUserUid;
        return this;
    }

    public UpdateRemarkApi setDescRemark(String descRemark) {
        this.descRemark = descRemark;
        return this;
    }

    public UpdateRemarkApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public UpdateRemarkApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    private String userUid;
    private String friendUserUid;
    /**
     * remark and descRemark are set independently. A caller that sets only one leaves the other
     * null, and nothing here checks either value.
     */
    private String remark;
    private String descRemark;

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
