/*
 * Header record describing the device and the app. It is filled partly from android.os.Build field
 * initialisers at construction and partly through setters for operator, app version and device
 * details. setVersionCode is an alternate name that forwards to setAppVersionCode, and
 * setDeviceBrand can overwrite the Build-derived brand.
 */
package com.drasano.entity;

import android.os.Build;

import apkmanager.stringen.v1.StringScrambler;

public class LogFileHeaderEntity {

    /**
     * The brand is built when the instance is created: manufacturer, a scrambled separator, then
     * model. setDeviceBrand replaces the whole combined value.
     */
    private String deviceBrand = Build.MANUFACTURER + StringScrambler.scramble("").intern() + Build.MODEL; //设备品牌
    /**
     * The SDK level is stored as text; for example, SDK_INT 33 becomes "33".
     */
    private String deviceOsVersion = String.valueOf(Build.VERSION.SDK_INT); //Android SDK版本号
    private String simOperator; //SIM所属运营商
    private String operatorName; //运营商名称
    private String appVersionName; //应用版本名称
    private String appVersionCode; //应用版本号

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    private String deviceId; //设备ID
    /**
     * deviceModel is separate from the model already folded into deviceBrand, and only
     * setDeviceModel fills it.
     */
    private String deviceModel; //设备型号

    public void setVersionCode(String versionCode) {
        // Both setVersionCode and setAppVersionCode write appVersionCode.
        setAppVersionCode(versionCode);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }
}
