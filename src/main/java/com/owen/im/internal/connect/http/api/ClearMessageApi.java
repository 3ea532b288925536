package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class ClearMessageApi extends RequestParams {
    public ClearMessageApi() {
        setPath(StringScrambler._se_v1("").intern());
        setParaType(ParamType.JSON);
    }


    /**
     * 聊天类型
     */
    public ClearMessageApi setChatType(int chatType) {
        addParam(StringScrambler._se_v1("").intern(), chatType);
        return this;
    }

    /**
     * 接收方id
     */
    public ClearMessageApi setReceiveId(String receiveId) {
        addParam(StringScrambler._se_v1("").intern(), receiveId);
        return this;
    }

    /**
     * 用户身份Uid
     */
    public ClearMessageApi setUserUid(String userUid) {
        addParam(StringScrambler._se_v1("").intern(), userUid);
        return this;
    }
}
