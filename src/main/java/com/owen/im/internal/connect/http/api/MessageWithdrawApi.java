/*
 * Builds a JSON-typed withdraw request and has no response type of its own. The constructor sets
 * the path and parameter type. The chained setters each add one named value and return the same
 * instance, so a caller can write new MessageWithdrawApi().setUid(a).setStatus(1) in one
 * expression.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class MessageWithdrawApi extends RequestParams {
    public MessageWithdrawApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }

    public MessageWithdrawApi setChatType(String chatType) {
        addParam(StringScrambler.scramble("").intern(), chatType);
        return this;
    }

    public MessageWithdrawApi setOperateNick(String operateNick) {
        addParam(StringScrambler.scramble("").intern(), operateNick);
        return this;
    }

    public MessageWithdrawApi setReceiveId(String receiveId) {
        addParam(StringScrambler.scramble("").intern(), receiveId);
        return this;
    }

    /**
     * status is an int, so it reaches addParam boxed as an Integer, unlike the String-valued
     * setters.
     */
    public MessageWithdrawApi setStatus(int status) {
        addParam(StringScrambler.scramble("").intern(), status);
        return this;
    }

    public MessageWithdrawApi setUid(String uid) {
        addParam(StringScrambler.scramble("").intern(), uid);
        return this;
    }

    public MessageWithdrawApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }

    /**
     * Added under its own key, separate from setUid and setUserUid; the three ids are distinct
     * parameters.
     */
    public MessageWithdrawApi setsMsgId(String sMsgId) {
        addParam(StringScrambler.scramble("").intern(), sMsgId);
        return this;
    }
}
