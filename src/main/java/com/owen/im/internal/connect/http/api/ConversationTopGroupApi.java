package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class ConversationTopGroupApi extends RequestParams {
    public ConversationTopGroupApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }


    /**
     * 群聊id
     */
    public ConversationTopGroupApi setGroupId(String groupId) {
        addParam(StringScrambler.scramble("").intern(), groupId);
        return this;
    }

    /**
     * 置顶状态
     */
    public ConversationTopGroupApi setStatus(int status) {
        addParam(StringScrambler.scramble("").intern(), status);
        return this;
    }

    /**
     * 用户身份Uid
     */
    public ConversationTopGroupApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }
}
