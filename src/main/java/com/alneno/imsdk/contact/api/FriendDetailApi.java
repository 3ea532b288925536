/*
 * Holds a user uid and a friend uid for a request sent as a JSON body to the path from getApi,
 * with chained setters and a setFriendUid alias that writes the same friendUserUid field.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class FriendDetailApi implements IRequestApi, IRequestType {
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return StringScrambler.scramble("")
                .intern();
    }

    private String userUid;
    private String friendUserUid;

    public FriendDetailApi setFriendUserUid(String friendUserUid) {
        this.friendUserUid = friendUserUid;
        return this;
    }

    public FriendDetailApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /** The friend (same as setFriendUserUid). */
    public FriendDetailApi setFriendUid(String friendUid) {
        return setFriendUserUid(friendUid);
    }

}
