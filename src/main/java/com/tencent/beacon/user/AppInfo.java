/*
 * Holds the app and device identity values in one lazily created, process-wide instance reached
 * through getInstance. Every field starts as an empty string except sdkVersion, which starts from
 * an interned scrambled constant. Each setter stores the value it receives, null included, and
 * each getter returns it unchanged.
 */
package com.tencent.beacon.user;

import apkmanager.stringen.v1.StringScrambler;

public class AppInfo {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static AppInfo instance;
    private String appKey = "";
    private String appName = "";
    private String packageName = "";
    private String versionName = "";
    private String channel = "";
    /**
     * The default comes from a scrambled constant; setSdkVersion replaces it.
     */
    private String sdkVersion = StringScrambler.scramble("").intern();
    private String deviceId = "";
    private String imei = "";
    private String oaid = "";
    private String buildId = "";

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private AppInfo() {
    }

    /**
     * The first null check avoids locking once the instance exists. The second check, under the
     * class lock, makes two threads racing on first use create only one object.
     */
    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) instance = new AppInfo();
            }
        }
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String key) {
        this.appKey = key;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * @param versionName 版本名称
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * @param channelId 渠道编号
     */
    public void setChannel(String channelId) {
        this.channel = channelId;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setSdkVersion(String version) {
        this.sdkVersion = version;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public void setBuildId(String contextBuildId) {
        this.buildId = contextBuildId;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setImei(String contextImei) {
        this.imei = contextImei;
    }

    /**
     * @return IMEI号
     */
    public String getImei() {
        return imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * @return OAID号
     */
    public String getOaid() {
        return oaid;
    }
}
