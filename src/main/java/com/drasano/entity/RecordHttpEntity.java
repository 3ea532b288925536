/*
 * Record of one HTTP exchange: method, URL, parameters, headers, server address, response text and
 * any thrown exception, plus a ztid value. It is stamped at construction with a full and a short
 * time string. Each field is set independently by its setter, and getRecordType labels the record
 * "http".
 */
package com.drasano.entity;

import apkmanager.stringen.v1.StringScrambler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordHttpEntity {

    private String requestMethod;  //请求方式
    private String ztid;
    private String requestParams;  //请求参数
    private String requestUrl; //请求地址
    private String headers;    //标头
    private String curServer; //当前服务器地址
    private String response; //响应内容
    /**
     * A failed request can be recorded through this throwable, with or without a response string;
     * the class does not require either.
     */
    private Throwable exception; //HTTP请求异常
    private String recordTime;    //记录时间
    private String recordSimpleTime; //记录时间极简模式

    public RecordHttpEntity() {
        // Two new Date() calls, one per format, mean the full and short times can differ if the
        // clock crosses a boundary between them.
        recordTime = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.ENGLISH).format(new Date());
        recordSimpleTime = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.ENGLISH).format(new Date());
    }

    public String getRecordSimpleTime(){
        return recordSimpleTime;
    }

    public void setCurServer(String curServer) {
        this.curServer = curServer;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setRequestParams(String requestParams) {
        // The parameters and headers are held as prebuilt strings, not as maps; formatting them is
        // left to the caller.
        this.requestParams = requestParams;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setZtid(String ztid) {
        this.ztid = ztid;
    }

    /** 上报事件的类型 */
    public String getRecordType() {
        // The fixed label identifies HTTP records.
        return "http";
    }
}
