/*
 * Holds a request naming a user uid, a friend uid, a friend name and an add type, sent as a JSON
 * body to the path from getApi. Its setters return the request so they can be chained.
 */
package com.alneno.imsdk.contact.api;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public class DeleteFriendApi implements IRequestApi, IRequestType, Serializable {

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @NonNull
    @Override
    public String getApi() {
        // StringScrambler produces the path at run time, and intern returns the pooled copy of it.
        return StringScrambler.scramble("")
                .intern();
    }

    private String userUid;
    private String friendUserUid;
    private String friendUserName;
    /**
     * Starts at 1, so a request built without setFriendAddType carries 1 rather than the int
     * default of 0.
     */
    private int friendAddType = 1;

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


    public DeleteFriendApi setFriendAddType(int friendAddType) {
        this.friendAddType = friendAddType;
        return this;
    }

    public DeleteFriendApi setFriendUserName(String friendUserName) {
        this.friendUserName = friendUserName;
        return this;
    }

    public DeleteFriendApi setFriendUserUid(String friendUserUid) {
        this.friendUserUid = friendUserUid;
        return this;
    }

    public DeleteFriendApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

}
