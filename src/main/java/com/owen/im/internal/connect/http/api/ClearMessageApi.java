/*
 * Builds a JSON request carrying a chat type, a receiver id and a user uid. The constructor fixes
 * the path and the parameter type. Each setter adds one keyed value through the inherited addParam
 * and returns this, so calls can be chained.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class ClearMessageApi extends RequestParams {
    /**
     * Path and parameter type are set once here, so no setter has to touch them.
     */
    public ClearMessageApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }


    /**
     * 聊天类型
     */
    public ClearMessageApi setChatType(int chatType) {
        // The key text comes from StringScrambler.scramble and is interned. The int chat type is
        // boxed when passed to addParam.
        addParam(StringScrambler.scramble("").intern(), chatType);
        return this;
    }

    /**
     * 接收方id
     */
    public ClearMessageApi setReceiveId(String receiveId) {
        addParam(StringScrambler.scramble("").intern(), receiveId);
        return this;
    }

    /**
     * 用户身份Uid
     */
    public ClearMessageApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }
}
