package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class SetReadTagApi extends RequestParams {
    public SetReadTagApi() {
        setPath(StringScrambler._se_v1("").intern());
        setParaType(ParamType.JSON);
    }

    public SetReadTagApi setDialogType(int dialogType) {
        addParam(StringScrambler._se_v1("").intern(), dialogType);
        return this;
    }

    public SetReadTagApi setLatestSMsgId(String latestSMsgId) {
        addParam(StringScrambler._se_v1("").intern(), latestSMsgId);
        return this;
    }

    public SetReadTagApi setPeerUid(String peerUid) {
        addParam(StringScrambler._se_v1("").intern(), peerUid);
        return this;
    }

    public SetReadTagApi setReadTag(int readTag) {
        addParam(StringScrambler._se_v1("").intern(), readTag);
        return this;
    }

    public SetReadTagApi setUserUid(String userUid) {
        addParam(StringScrambler._se_v1("").intern(), userUid);
        return this;
    }
}
