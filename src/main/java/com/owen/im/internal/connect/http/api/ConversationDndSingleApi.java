/*
 * Builds a JSON request carrying a friend's uid, an int status and the user's uid. The constructor
 * fixes the path and the JSON type. Each setter adds one keyed parameter through addParam and
 * returns this, so calls chain.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class ConversationDndSingleApi extends RequestParams {
    public ConversationDndSingleApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }


    /**
     * 对端uid
     */
    public ConversationDndSingleApi setFriendUserUid(String friendUserUid) {
        addParam(StringScrambler.scramble("").intern(), friendUserUid);
        return this;
    }

    /**
     * 免打扰状态
     */
    public ConversationDndSingleApi setStatus(int status) {
        // Any int is passed on unchecked. The meaning of each status value is left to whoever
        // reads the request.
        addParam(StringScrambler.scramble("").intern(), status);
        return this;
    }

    /**
     * 用户身份Uid
     */
    public ConversationDndSingleApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }
}
