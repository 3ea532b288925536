/*
 * Generic wrapper for an HTTP response body mapped by Gson: a numeric code, a message, a trace id
 * and a payload of type T. The fields have only getters, so they are filled by Gson or keep their
 * defaults.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.annotations.SerializedName;
import com.dradario.network.util.JsonHelper;

public class HttpDataEntity<T> {

    private int code;
    /**
     * Gson reads the JSON key msg, or message if that is what appears, and writes msg. getMessage
     * and getMsg return the same field.
     */
    @SerializedName(value = "msg", alternate = "message")
    private String message;
    private String traceId;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return message;
    }


    public String getTraceId() {
        return traceId;
    }


    /**
     * True only for a code of exactly 10000. A body without a code leaves it at 0, which counts as
     * failure.
     */
    public boolean isSucceed() {
        return this.code == 10000;
    }

    @Override
    public String toString() {
        return new StringBuilder(512).append(StringScrambler.scramble("").intern()).append(code)
            .append(StringScrambler.scramble("").intern()).append(message)
            .append(StringScrambler.scramble("").intern()).append(traceId)
            .append(StringScrambler.scramble("").intern())
            .append(JsonHelper.toStringOrEmpty(data)).append(StringScrambler.scramble("").intern()).toString();
    }

}
