/*
 * Mutable base record for a log line: tag, content, extra info, network address and type, a
 * request token, and a timestamp fixed when the object is built. A second set of setters with
 * other names (setTag, setData, setExtra, setNetworkType) forwards to the primary setters, so both
 * naming schemes fill the same fields.
 */
package com.drasano.entity;

import apkmanager.stringen.v1.StringScrambler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogBaseEntity {

    protected String logTag; //日志TAG
    protected String logContent; //日志内容
    protected String logExtInfo; //日志扩展信息
    protected String netIp;      //网络IP
    protected String netType;    //网络类型
    /**
     * The timestamp is formatted once, at construction, and no setter in this class changes it.
     * The pattern comes from StringScrambler, and Locale.ENGLISH keeps any month or day names
     * independent of the device locale. A fresh SimpleDateFormat per instance avoids sharing that
     * non-thread-safe formatter.
     */
    protected String logTime = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.ENGLISH).format(new Date());//日志记录时间


    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public void setLogExtInfo(String logExtInfo) {
        this.logExtInfo = logExtInfo;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void setNetIp(String netIp) {
        this.netIp = netIp;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    protected String token; //请求令牌

    // Names used by LoganHelper, joined to the fields above

    public void setTag(String tag) {
        // Forwarding through setLogTag, rather than assigning the field directly, keeps the two
        // setter names writing the same field by one path.
        setLogTag(tag);
    }

    public void setData(String data) {
        setLogContent(data);
    }

    public void setExtra(String extra) {
        setLogExtInfo(extra);
    }

    public void setNetworkType(String networkType) {
        setNetType(networkType);
    }

    /**
     * Unlike the other alternate names, the token has a single setter and is assigned directly.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
