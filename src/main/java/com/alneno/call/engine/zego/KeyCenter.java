/*
 * A single eagerly created instance keeps appID and appSign for the whole process; appID is 0
 * until setAppID is called, and nothing here checks either value.
 */
package com.alneno.call.engine.zego;

/**
 * Zego 引擎的 appID / appSign（appID 由启动配置下发）
 */
public class KeyCenter {

    private static final KeyCenter INSTANCE = new KeyCenter();

    private long appID;
    private String appSign = "";

    private KeyCenter() {
    }

    public static KeyCenter getInstance() {
        return INSTANCE;
    }

    public long getAppID() {
        return appID;
    }

    public void setAppID(long appID) {
        this.appID = appID;
    }

    public String getAppSign() {
        return appSign;
    }

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }
}
