/*
 * Builds a JSON request for a range of group messages, keyed by group id, start and end message
 * ids, a comparison id, three paging values and a user uid. Each setter adds one keyed value
 * through addParam and returns this, so calls can be chained after the constructor sets the path
 * and the JSON type.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class FindGroupMessageApi extends RequestParams {
    public FindGroupMessageApi() {
        setPath(StringScrambler.scramble("").intern());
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

    /**
     * Declared as a String, like the other message id fields, so its setter passes the text
     * through unchanged.
     */
    private String isThanMsgId;


    public FindGroupMessageApi setEndSMsgId(String endSMsgId) {
        addParam(StringScrambler.scramble("").intern(), endSMsgId);
        return this;
    }

    public FindGroupMessageApi setGroupId(String groupId) {
        addParam(StringScrambler.scramble("").intern(), groupId);
        return this;
    }

    /**
     * The value is added as given, with no parsing or validation of the id text.
     */
    public FindGroupMessageApi setIsThanMsgId(String isThanMsgId) {
        addParam(StringScrambler.scramble("").intern(), isThanMsgId);
        return this;
    }


    /**
     * 当前页
     */

    private int pageNumber;

    /**
     * Boxed to Integer for addParam. A page value of 0 or less is not rejected here.
     */
    public FindGroupMessageApi setPageNumber(int pageNumber) {
        addParam(StringScrambler.scramble("").intern(), pageNumber);
        return this;
    }


    /**
     * 页数量
     */
    private int pageSize;

    public FindGroupMessageApi setPageSize(int pageSize) {
        addParam(StringScrambler.scramble("").intern(), pageSize);
        return this;
    }
    /**
     * 起始索引
     */
    private int pageStart;

    public FindGroupMessageApi setPageStart(int pageStart) {
        addParam(StringScrambler.scramble("").intern(), pageStart);
        return this;
    }



    /**
     * 用户身份Uid
     */


    private String userUid;


    public FindGroupMessageApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }

    /**
     * The setter name keeps the lowercase s of the sMsgId parameter. Like the others, it adds the
     * value under an interned key.
     */
    public FindGroupMessageApi setsMsgId(String sMsgId) {
        addParam(StringScrambler.scramble("").intern(), sMsgId);
        return this;
    }


}
