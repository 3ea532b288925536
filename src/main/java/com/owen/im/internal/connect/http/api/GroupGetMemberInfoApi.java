package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class GroupGetMemberInfoApi extends RequestParams {

    public GroupGetMemberInfoApi(){
        setPath(StringScrambler._se_v1("").intern());
        setParaType(ParamType.JSON);
    }

    public GroupGetMemberInfoApi setGroupId(String groupId){
        addParam(StringScrambler._se_v1("").intern(), groupId);
        return this;
    }

    public GroupGetMemberInfoApi setUserUid(String userUid) {
        addParam(StringScrambler._se_v1("").intern(), userUid);
        return this;
    }
}
