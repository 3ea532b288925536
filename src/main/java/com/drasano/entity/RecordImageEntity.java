/*
 * Record of an image-loading problem: the resource URL, a description and an optional throwable.
 * It is stamped at construction with a full and a short time string and labelled "image" by
 * getRecordType.
 */
package com.drasano.entity;

import apkmanager.stringen.v1.StringScrambler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordImageEntity {

    private Throwable exception; //异常信息
    private String desc; //描述
    private String recordTime;    //记录时间
    private String recordSimpleTime; //记录时间极简模式
    private String url;    //指定加载资源

    public RecordImageEntity() {
        // Each format reads its own new Date(), so the pair may disagree near a second or day
        // boundary.
        recordTime = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.ENGLISH).format(new Date());
        recordSimpleTime = new SimpleDateFormat(StringScrambler.scramble("").intern(), Locale.ENGLISH).format(new Date());
    }

    public String getRecordSimpleTime(){
        return recordSimpleTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 上报事件的类型 */
    public String getRecordType() {
        // The fixed label identifies image records among the Record classes.
        return "image";
    }
}
