/*
 * Record of a TCP event: server address, text content, an arbitrary message object and an optional
 * throwable. It is stamped at construction with a full and a short time string and labelled "tcp"
 * by getRecordType.
 */
package com.drasano.entity;

import apkmanager.stringen.v1.StringScrambler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordTcpEntity {

    private String curServer; //当前服务器地址
    private String content; //TCP日志内容
    /**
     * Typed as Object, so any message type can be stored. Whatever serialises the record must be
     * able to handle the runtime type.
     */
    private Object msg; //TCP信息
    private Throwable exception; //TCP异常信息
    private String recordTime;    //记录时间
    private String recordSimpleTime; //记录时间极简模式

    public RecordTcpEntity() {
        // Separate new Date() calls per format mean the two times may straddle a boundary.
        recordTime = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.ENGLISH).format(new Date());
        recordSimpleTime = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.ENGLISH).format(new Date());
    }

    public String getRecordSimpleTime(){
        return recordSimpleTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurServer(String curServer) {
        this.curServer = curServer;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    /** 上报事件的类型 */
    public String getRecordType() {
        // The fixed label identifies TCP records.
        return "tcp";
    }
}
