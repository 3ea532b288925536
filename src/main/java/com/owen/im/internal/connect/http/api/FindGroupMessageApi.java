package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class FindGroupMessageApi extends RequestParams {
    public FindGroupMessageApi() {
        setPath(StringScrambler._se_v1("").intern());
        setParaType(ParamType.JSON);
    }


    /**
     * 结束消息smsgid
     */
    private String endSMsgId;

    /**
     * 群id
     */
    private String groupId;

    /**
     * 起始消息smsgid
     */
    private String sMsgId;

    private String isThanMsgId;


    public FindGroupMessageApi setEndSMsgId(String endSMsgId) {
        addParam(StringScrambler._se_v1("").intern(), endSMsgId);
        return this;
    }

    public FindGroupMessageApi setGroupId(String groupId) {
        addParam(StringScrambler._se_v1("").intern(), groupId);
        return this;
    }

    public FindGroupMessageApi setIsThanMsgId(String isThanMsgId) {
        addParam(StringScrambler._se_v1("").intern(), isThanMsgId);
        return this;
    }


    /**
     * 当前页
     */

    private int pageNumber;

    public FindGroupMessageApi setPageNumber(int pageNumber) {
        addParam(StringScrambler._se_v1("").intern(), pageNumber);
        return this;
    }


    /**
     * 页数量
     */
    private int pageSize;

    public FindGroupMessageApi setPageSize(int pageSize) {
        addParam(StringScrambler._se_v1("").intern(), pageSize);
        return this;
    }
    /**
     * 起始索引
     */
    private int pageStart;

    public FindGroupMessageApi setPageStart(int pageStart) {
        addParam(StringScrambler._se_v1("").intern(), pageStart);
        return this;
    }



    /**
     * 用户身份Uid
     */


    private String userUid;


    public FindGroupMessageApi setUserUid(String userUid) {
        addParam(StringScrambler._se_v1("").intern(), userUid);
        return this;
    }

    public FindGroupMessageApi setsMsgId(String sMsgId) {
        addParam(StringScrambler._se_v1("").intern(), sMsgId);
        return this;
    }


}
