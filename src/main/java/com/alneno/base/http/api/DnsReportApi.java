/*
 * Holds a DNS resolution report, sent as a JSON body to the getApi path. It carries the queried
 * domain, decoded content, returned record, success flag as an int, failure reason, timing and
 * public IP. No setters are declared, so fields are assigned only from inside the class or by
 * reflection.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class DnsReportApi implements IRequestApi, IRequestType {
    private String requestedDomain;
    private String decodedContent;
    private String returnRecord;
    private String createTime;
    private int clientType;
    private int isResolvedSuccess;
    private String resolutionFailureReason;
    /**
     * 解析耗时
     */
    private long resolutionDuration;
    /**
     * 当前用户外网ip
     */
    private String publicIp;

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
