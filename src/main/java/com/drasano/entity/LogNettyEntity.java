/*
 * Long-connection log entry that adds a channel and an int code to LogBaseEntity. The code stays 0
 * until it is set.
 */
package com.drasano.entity;

/**
 * 长连接日志
 */
public class LogNettyEntity extends LogBaseEntity {

    private String channel;
    private int code;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
