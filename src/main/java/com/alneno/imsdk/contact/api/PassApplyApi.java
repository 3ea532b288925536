/*
 * Carries a friend request payload: the friend's uid and name, the caller's own uid and
 * friendAddType. It is the only request class here with getters and that implements Serializable,
 * so a filled request can be read back or passed through Java serialization before EasyHttp posts
 * its fields as JSON.
 */
package com.alneno.imsdk.contact.api;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public class PassApplyApi implements IRequestApi, IRequestType, Serializable {
    /**
     * Starts at 1, so a request built without setFriendAddType still sends 1 rather than the int
     * default of 0.
     */
    private int friendAddType=1;
    private String friendUserName;
    private String friendUserUid;
    private String userUid;

    @Override
    @NonNull
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public int getFriendAddType() {
        return friendAddType;
    }

    public String getFriendUserName() {
        return friendUserName;
    }

    public String getFriendUserUid() {
        return friendUserUid;
    }

    public String getUserUid() {
        return userUid;
    }

    public PassApplyApi setFriendAddType(int friendAddType) {
        this.friendAddType = friendAddType;
        return this;
    }

    public PassApplyApi setFriendUserName(String friendUserName) {
        this.friendUserName = friendUserName;
        return this;
    }

    public PassApplyApi setFriendUserUid(String friendUserUid) {
        this.friendUserUid = friendUserUid;
        return this;
    }

    public PassApplyApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
