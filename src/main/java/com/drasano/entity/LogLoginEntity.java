/*
 * Login log data (app key, channel and user id), filled by setters. Unlike the other log entities,
 * it does not extend LogBaseEntity.
 */
package com.drasano.entity;

/**
 * 登录日志
 */
public class LogLoginEntity {

    private String appKey;
    private String channel;
    private String userId;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
