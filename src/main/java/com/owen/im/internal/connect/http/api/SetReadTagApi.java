/*
 * Builds a JSON-typed request that records a read tag for one conversation. After the constructor
 * sets the path and type, chained setters add the dialog type, latest sMsgId, peer uid, read tag
 * and user uid, each under its own key. Every setter returns the same instance.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class SetReadTagApi extends RequestParams {
    public SetReadTagApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }

    /**
     * dialogType is passed through unchecked, so any int, including a negative one, is sent as
     * given.
     */
    public SetReadTagApi setDialogType(int dialogType) {
        addParam(StringScrambler.scramble("").intern(), dialogType);
        return this;
    }

    public SetReadTagApi setLatestSMsgId(String latestSMsgId) {
        addParam(StringScrambler.scramble("").intern(), latestSMsgId);
        return this;
    }

    public SetReadTagApi setPeerUid(String peerUid) {
        addParam(StringScrambler.scramble("").intern(), peerUid);
        return this;
    }

    /**
     * readTag is boxed to Integer like dialogType and not validated here.
     */
    public SetReadTagApi setReadTag(int readTag) {
        addParam(StringScrambler.scramble("").intern(), readTag);
        return this;
    }

    public SetReadTagApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }
}
