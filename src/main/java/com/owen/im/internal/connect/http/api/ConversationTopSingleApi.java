package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class ConversationTopSingleApi extends RequestParams {
    public ConversationTopSingleApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }


    /**
     * 对端uid
     */
    public ConversationTopSingleApi setFriendUserUid(String friendUserUid) {
        addParam(StringScrambler.scramble("").intern(), friendUserUid);
        return this;
    }

    /**
     * 置顶状态
     */
    public ConversationTopSingleApi setStatus(int status) {
        addParam(StringScrambler.scramble("").intern(), status);
        return this;
    }

    /**
     * 用户身份Uid
     */
    public ConversationTopSingleApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }
}
