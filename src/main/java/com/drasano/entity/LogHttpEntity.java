/*
 * Adds one HTTP call's log data to LogBaseEntity: app id, URL, request body and token, plus
 * responseData and response. Every field starts null and is filled only through its setter; the
 * class itself never reads them.
 */
package com.drasano.entity;

/**
 * HTTP 请求日志
 */
public class LogHttpEntity extends LogBaseEntity {

    private String appId;
    private String url;
    private String requestBody;
    private String requestToken;
    private String responseData;
    private String response;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
