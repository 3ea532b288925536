/*
 * Models the server's JSON reply as Gson parses it. Two transient fields, skipped by Gson, are
 * filled afterwards through setters: the server time from a response header and the raw body text.
 */
package com.alneno.jimsdk.http.core;

import com.google.gson.annotations.SerializedName;

/**
 * 统一响应包装：业务码、提示消息、数据；业务码 10000 表示成功
 */
public class HttpData<T> {

    public static final int CODE_SUCCESS = 10000;

    private int code;
    /**
     * Gson fills message from either a "msg" or a "message" key, so both reply shapes reach
     * getMessage, getMsg and getServerMessage.
     */
    @SerializedName(value = "msg", alternate = "message")
    private String message;
    private String detail;
    private String time;
    private T data;

    /** 响应头中的服务器时间（不参与 Json 解析） */
    private transient String serverTime;
    /** 原始响应文本（不参与 Json 解析） */
    private transient String rawBody;

    public int getCode() {
        return code;
    }

    /** 与 getCode() 相同 */
    public int a() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return message;
    }

    public String getServerMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    public String getTime() {
        return time;
    }

    public T getData() {
        return data;
    }

    /** 与 getData() 相同 */
    public T b() {
        return data;
    }

    public boolean isSuccess() {
        // A reply without a code field leaves code at 0, which is not success; only exactly 10000
        // passes, so 10001 fails.
        return code == CODE_SUCCESS;
    }

    public boolean isRequestSuccess() {
        return isSuccess();
    }

    public boolean isRequestSucceed() {
        return isSuccess();
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getRawBody() {
        return rawBody;
    }

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }
}
