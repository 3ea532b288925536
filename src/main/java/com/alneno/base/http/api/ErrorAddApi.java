/*
 * Builds an error report sent as a JSON body to the getApi path. Callers chain setters for device
 * id, user id, app version, ztid and the failing API with its parameters. The remaining fields
 * have no setter here and stay at 0 or null unless given an initial value. Serializable lets an
 * instance be written into a Bundle or Intent extra.
 */
package com.alneno.base.http.api;

import android.os.Build;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public class ErrorAddApi implements IRequestApi, IRequestType, Serializable {
    private String ztid;
    private String errorPath;
    private int id;
    private String ip;
    private String networkType;
    private String deviceId;
    private int errorTime;
    private String userUid;
    private String errorIds;
    private String searchContent;
    private int pageSize;
    private int pageNum;
    private String oprApi;
    private String oprParams;
    private int reportTime;
    private String networkSpeed;
    private String version;
    /**
     * These device fields are filled at construction from android.os.Build, so each new instance
     * records the phone it runs on without any setter call.
     */
    private String device = StringScrambler.scramble("").intern();
    private String deviceBrand = android.os.Build.MANUFACTURER;
    /**
     * SDK_INT is an int, so it is stored as text, e.g. 33 becomes "33".
     */
    private String deviceOsVersion = String.valueOf(Build.VERSION.SDK_INT);
    private String deviceVersion = Build.VERSION.RELEASE;
    private String oprStep;

    @NonNull
    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public ErrorAddApi setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ErrorAddApi setOprApi(String oprApi) {
        this.oprApi = oprApi;
        return this;
    }

    public ErrorAddApi setOprParams(String oprParams) {
        this.oprParams = oprParams;
        return this;
    }
    public ErrorAddApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public ErrorAddApi setVersion(String version) {
        this.version = version;
        return this;
    }


    public ErrorAddApi setZtid(String ztid) {
        this.ztid = ztid;
        return this;
    }
}
