/*
 * Holds the settings that LoganHelper reads: the context, ids, token, log directory, file name and
 * encryption key, plus report and server fields. Each setter returns the same object, so calls can
 * be chained. LoganHelper.initConfig creates the one shared instance, and LoganHelper's methods
 * read it and also change it: updateRecentDate sets appId, and writeLoginLog sets channel and
 * appKey. startLogan hands its arguments to LoganHelper without storing them in these fields.
 */
package com.drasano;

import android.content.Context;

import apkmanager.stringen.v1.StringScrambler;

public class Config {

    public Context context;
    public String deviceId;
    public String userId;
    public Object extra;
    public String token;
    public String appId;
    public String logDir;
    public String channel;
    /**
     * This is a chained assignment, so channel and appKey both start as the same interned string
     * from StringScrambler.scramble. setChannel and setAppKey later replace each one separately.
     */
    public String appKey = channel = StringScrambler.scramble("").intern();

    /**
     * LoganHelper.initLogan appends this name to the log directory to build the log path, and no
     * setter here changes it.
     */
    public String fileName = StringScrambler.scramble("").intern();
    public String encryptKey;
    /**
     * encryptKey and encryptIv start as the same interned value, and neither has a setter here.
     * initLogan reads only getEncryptKey, and uses its bytes for both the key and the IV.
     */
    public String encryptIv = encryptKey = StringScrambler.scramble("").intern();

    public Config(Context context) {
        this.context = context;
    }

    public Config setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public Config setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Object getExtra() {
        return extra;
    }

    public String getFileName() {
        return fileName;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }

    public String getLogDir() {
        return logDir;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The logDir argument goes straight to initLogan and is not stored in the logDir field.
     * getLogDir, which publishLog uses, therefore keeps whatever setLogDir set. initLogan needs
     * LoganHelper.initConfig to have run first, because the singleton's constructor reads config.
     */
    public void startLogan(boolean isDebug, String wxid, String logDir) {
        LoganHelper.getInstance().initLogan(isDebug, wxid, logDir);
    }

    public Config setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Config setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public Config setLogDir(String logDir) {
        this.logDir = logDir;
        return this;
    }

    public Config setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public Config setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String reportTag;
    public String serverAddress;
    public String serverCode;

    /**
     * This is another name for setExtra. fillBaseEntity later serializes the value with Gson into
     * every entity it fills.
     */
    public Config setExtInfo(Object extInfo) {
        return setExtra(extInfo);
    }

    public Config setReportTag(String reportTag) {
        this.reportTag = reportTag;
        return this;
    }

    public Config setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
        return this;
    }

    public Config setServerCode(String serverCode) {
        this.serverCode = serverCode;
        return this;
    }

    public String getReportTag() {
        return reportTag;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String tag;

    public Config setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
