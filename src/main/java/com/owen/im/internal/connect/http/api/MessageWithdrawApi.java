package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class MessageWithdrawApi extends RequestParams {
    public MessageWithdrawApi() {
        setPath(StringScrambler._se_v1("").intern());
        setParaType(ParamType.JSON);
    }

    public MessageWithdrawApi setChatType(String chatType) {
        addParam(StringScrambler._se_v1("").intern(), chatType);
        return this;
    }

    public MessageWithdrawApi setOperateNick(String operateNick) {
        addParam(StringScrambler._se_v1("").intern(), operateNick);
        return this;
    }

    public MessageWithdrawApi setReceiveId(String receiveId) {
        addParam(StringScrambler._se_v1("").intern(), receiveId);
        return this;
    }

    public MessageWithdrawApi setStatus(int status) {
        addParam(StringScrambler._se_v1("").intern(), status);
        return this;
    }

    public MessageWithdrawApi setUid(String uid) {
        addParam(StringScrambler._se_v1("").intern(), uid);
        return this;
    }

    public MessageWithdrawApi setUserUid(String userUid) {
        addParam(StringScrambler._se_v1("").intern(), userUid);
        return this;
    }

    public MessageWithdrawApi setsMsgId(String sMsgId) {
        addParam(StringScrambler._se_v1("").intern(), sMsgId);
        return this;
    }
}
