/*
 * Builds a JSON-typed request on RequestParams whose path and both parameter keys come from
 * StringScrambler; callers chain setGroupId and setUserUid on a new instance, and each setter
 * returns that same instance.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class GroupGetMemberInfoApi extends RequestParams {

    public GroupGetMemberInfoApi(){
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }

    public GroupGetMemberInfoApi setGroupId(String groupId){
        addParam(StringScrambler.scramble("").intern(), groupId);
        return this;
    }

    public GroupGetMemberInfoApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }
}
