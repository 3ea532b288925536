/*
 * Builds a JSON request carrying a dialog type, a peer uid and a user uid. The path and the JSON
 * type are set in the constructor. Each chained setter adds one value through addParam and returns
 * this.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class ConversationDelApi extends RequestParams {
    public ConversationDelApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }


    /**
     * 会话类型
     */
    public ConversationDelApi setDialogType(int dialogType) {
        // The int dialog type is boxed when passed to addParam, under an interned key from
        // StringScrambler.scramble.
        addParam(StringScrambler.scramble("").intern(), dialogType);
        return this;
    }

    /**
     * 对端uid
     */
    public ConversationDelApi setPeerUid(String peerUid) {
        addParam(StringScrambler.scramble("").intern(), peerUid);
        return this;
    }

    /**
     * 用户身份Uid
     */
    public ConversationDelApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }
}
