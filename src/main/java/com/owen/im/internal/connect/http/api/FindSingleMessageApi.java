/*
 * Builds the parameters of a JSON request whose fields include message ids, user ids and paging
 * values. The constructor fixes the path and JSON parameter type on the inherited RequestParams.
 * Each setter then adds one value under its own key through addParam and returns this, so calls
 * can be chained.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class FindSingleMessageApi extends RequestParams {

    public FindSingleMessageApi() {
        // Path and parameter type are set here, so every instance targets the same endpoint before
        // any parameter is added.
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }

    public FindSingleMessageApi setEndSMsgId(String endSMsgId) {
        addParam(StringScrambler.scramble("").intern(), endSMsgId);
        return this;
    }

    public FindSingleMessageApi setFromUid(String fromUid) {
        addParam(StringScrambler.scramble("").intern(), fromUid);
        return this;
    }

    public FindSingleMessageApi setIsThanMsgId(String isThanMsgId) {
        addParam(StringScrambler.scramble("").intern(), isThanMsgId);
        return this;
    }

    /**
     * Paging values are passed as int, unlike the String identifiers set by the other methods.
     */
    public FindSingleMessageApi setPageNumber(int pageNumber) {
        addParam(StringScrambler.scramble("").intern(), pageNumber);
        return this;
    }

    public FindSingleMessageApi setPageSize(int pageSize) {
        addParam(StringScrambler.scramble("").intern(), pageSize);
        return this;
    }

    public FindSingleMessageApi setPageStart(int pageStart) {
        addParam(StringScrambler.scramble("").intern(), pageStart);
        return this;
    }

    public FindSingleMessageApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }

    public FindSingleMessageApi setsMsgId(String sMsgId) {
        addParam(StringScrambler.scramble("").intern(), sMsgId);
        return this;
    }
}
