/*
 * Builds a JSON request carrying a group id, an int status and a user uid. The constructor sets
 * the path and the parameter type. The setters add one keyed value each through addParam and
 * return this for chaining.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class ConversationDndGroupApi extends RequestParams {
    public ConversationDndGroupApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }


    /**
     * 群聊id
     */
    public ConversationDndGroupApi setGroupId(String groupId) {
        addParam(StringScrambler.scramble("").intern(), groupId);
        return this;
    }

    /**
     * 免打扰状态
     */
    public ConversationDndGroupApi setStatus(int status) {
        // The status is passed as a raw int. No values are checked here, so any int reaches
        // addParam.
        addParam(StringScrambler.scramble("").intern(), status);
        return this;
    }

    /**
     * 用户身份Uid
     */
    public ConversationDndGroupApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }
}
