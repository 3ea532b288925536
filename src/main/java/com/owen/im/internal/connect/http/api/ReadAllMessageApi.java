/*
 * Builds a JSON-typed request with a single parameter, the user uid. setUserUid adds it after the
 * constructor has fixed the path and type, and returns the same instance.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class ReadAllMessageApi extends RequestParams {
    public ReadAllMessageApi() {
        //标记所有消息为已读接口
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }

    public ReadAllMessageApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }
}
