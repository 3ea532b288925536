/*
 * Record of a crash: the throwable, text content, and two time strings taken at construction in a
 * full form and a short form. getRecordType tags the record as "crash". Only the short time has a
 * getter in this class.
 */
package com.drasano.entity;

import apkmanager.stringen.v1.StringScrambler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordCrashEntity {

    private Throwable exception; //异常信息
    private String recordTime;    //记录时间
    private String recordSimpleTime; //记录时间极简模式
    private String content;    //记录内容

    public RecordCrashEntity() {
        // Each time string gets its own new Date(). Across a second or day boundary, the full and
        // short forms can therefore describe slightly different instants.
        recordTime = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.ENGLISH).format(new Date());
        recordSimpleTime = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.ENGLISH).format(new Date());
    }

    public String getRecordSimpleTime(){
        return recordSimpleTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    /** 上报事件的类型 */
    public String getRecordType() {
        // This fixed label is what distinguishes this record from the other Record classes, each
        // of which returns its own distinct literal.
        return "crash";
    }
}
