/*
 * Record of an enterprise-level event, holding boot info, an id, an error code and error text, and
 * stamped at construction with a full and a short time string. getRecordType labels it
 * "enterprise", and setters fill the other fields after creation.
 */
package com.drasano.entity;

import apkmanager.stringen.v1.StringScrambler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordEnterpriseEntity {

    private String bootInfo; //引导信息
    private String id;  //标识
    private String errorCode;   //错误码
    private String errorInfo;   //错误内容
    private String results; //结果
    private String recordTime;    //记录时间
    private String recordSimpleTime; //记录时间极简模式

    public RecordEnterpriseEntity() {
        // The two formats are applied to two separate new Date() calls, so near a second or day
        // boundary the values may not match exactly.
        recordTime = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.ENGLISH).format(new Date());
        recordSimpleTime = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.ENGLISH).format(new Date());
    }

    public String getRecordSimpleTime(){
        return recordSimpleTime;
    }

    public void setBootInfo(String bootInfo) {
        this.bootInfo = bootInfo;
    }

    public void setErrorCode(String errorCode) {
        // The error code is kept as a string; no numeric check happens here.
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** 上报事件的类型 */
    public String getRecordType() {
        // The fixed label identifies this record kind.
        return "enterprise";
    }
}
