/*
 * Request adding a friend to, or removing one from, the block list. It carries the user ID, the
 * friend ID and a status string, with a JSON body.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：将用户加入/移除黑名单接口
 */
public class BlacklistOperateApi implements IRequestApi, IRequestType {

    //userUid
    private String userUid;
    //好友ID
    private String friendUserUid;
    //黑名单状态
    private String status;

    /**
     * status starts with a value from StringScrambler, so a request sent without setStatus still
     * carries a status.
     */
    public BlacklistOperateApi() {
        this.status = StringScrambler.scramble("").intern();
    }

    public BlacklistOperateApi setFriendUserUid(String friendUserUid) {
        this.friendUserUid = friendUserUid;
        return this;
    }

    /**
     * The boolean is turned into one of two strings from StringScrambler, and that string, not the
     * boolean, is what the field holds.
     */
    public BlacklistOperateApi setStatus(boolean status) {
        this.status = status ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
        return this;
    }

    public BlacklistOperateApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }


    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
