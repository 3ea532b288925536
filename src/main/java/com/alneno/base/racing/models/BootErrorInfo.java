/*
 * Holds the outcome of one boot request: its type, address, server message, trace id, result code,
 * success flag, attempt index, elapsed time and parsed BootInfo payload. Every setter except
 * setData returns the same instance, so several fields can be filled in one chained expression.
 * Gson's @Expose marks six fields for JSON in both directions. originUrl, index, elapsedTime and
 * data carry no annotation, so a Gson instance built to require @Expose skips them, while toString
 * still prints them.
 */
package com.alneno.base.racing.models;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.annotations.Expose;
import com.alneno.jimsdk.model.BootInfo;

public class BootErrorInfo {

    /**
     * These are type labels that callers can pass to setType; nothing in this class compares type
     * with them.
     */
    public static final String UNKNOWN = "";
    public static final String TCP = "";
    public static final String HTTP = "";

    @Expose(serialize = true, deserialize = true)
    private String type;

    @Expose(serialize = true, deserialize = true)
    private String url;
    private String originUrl;

    @Expose(serialize = true, deserialize = true)
    private String serverMsg;

    @Expose(serialize = true, deserialize = true)
    private String traceId;

    @Expose(serialize = true, deserialize = true)
    private String code;

    @Expose(serialize = true, deserialize = true)
    private boolean success;

    /**
     * index, elapsedTime and data are likewise not exposed to Gson; until set they hold 0, 0 and
     * null.
     */
    private int index;
    private long elapsedTime;
    private BootInfo data;

    public String getCode() {
        return code;
    }

    public BootInfo getData() {
        return data;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getIndex() {
        return index;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getServerMsg() {
        return serverMsg;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSuccess() {
        return success;
    }

    public BootErrorInfo setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot sit in a setter chain and needs its
     * own statement.
     */
    public void setData(BootInfo data) {
        this.data = data;
    }

    public BootErrorInfo setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
        return this;
    }

    public BootErrorInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    public BootErrorInfo setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
        return this;
    }

    public BootErrorInfo setServerMsg(String serverMsg) {
        this.serverMsg = serverMsg;
        return this;
    }

    public BootErrorInfo setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public BootErrorInfo setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public BootErrorInfo setType(String type) {
        this.type = type;
        return this;
    }

    public BootErrorInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String toString() {
        // Builds one line listing every field, exposed or not, each after its own label string;
        // null fields appear as the text null through string concatenation.
        return StringScrambler.scramble("").intern() + type +
                "" + StringScrambler.scramble("").intern() + url +
                "" + StringScrambler.scramble("").intern() + originUrl +
                "" + StringScrambler.scramble("").intern() + serverMsg +
                "" + StringScrambler.scramble("").intern() + traceId +
                "" + StringScrambler.scramble("").intern() + code +
                "" + StringScrambler.scramble("").intern() + success +
                StringScrambler.scramble("").intern() + index +
                StringScrambler.scramble("").intern() + elapsedTime +
                StringScrambler.scramble("").intern() + data +
                "";
    }
}
