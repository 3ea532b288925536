/*
 * Holds six values (callback, data, errorCode, randstr, ret and ticket), each with a plain getter
 * and setter and no checks. @Keep preserves the class and its members under code shrinking. Unlike
 * Prefix, no getter replaces null with "".
 */
package com.alneno.login.bean;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

@Keep
public class WebBean {

    private String callback;

    private String data;

    /**
     * The int fields errorCode and ret read as 0 until they are set.
     */
    private int errorCode;

    private String randstr;

    private int ret;

    private String ticket;

    public String getCallback() {
        return callback;
    }

    public String getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRandstr() {
        return randstr;
    }

    public int getRet() {
        return ret;
    }

    public String getTicket() {
        return ticket;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRandstr(String randstr) {
        this.randstr = randstr;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so unset strings appear as "null" after their scrambled
        // labels.
        return StringScrambler.scramble("").intern() + data + "" + StringScrambler.scramble("").intern() + callback + "" + StringScrambler.scramble("").intern() + ret + StringScrambler.scramble("").intern() + errorCode + StringScrambler.scramble("").intern() + ticket + "" + StringScrambler.scramble("").intern() + randstr + "";
    }
}
