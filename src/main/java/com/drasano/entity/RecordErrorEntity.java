/*
 * Record of a general error: text content plus the current server address. It is stamped at
 * construction with a full and a short time string and labelled "error" by getRecordType.
 */
package com.drasano.entity;

import apkmanager.stringen.v1.StringScrambler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordErrorEntity {

    private String recordTime;   //记录时间
    private String recordSimpleTime; //记录时间极简模式
    private String content;   //日志内容
    private String curServer;   //应用当前服务器地址


    public RecordErrorEntity() {
        // Each time string reads the clock separately, so the two can straddle a second or day
        // boundary.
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

    /** 上报事件的类型 */
    public String getRecordType() {
        // The fixed label separates this kind from the other Record classes.
        return "error";
    }
}
