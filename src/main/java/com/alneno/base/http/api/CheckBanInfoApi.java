/*
 * Request fetching ban notice text for a ban type and code, with a JSON body.
 * ForceOfflineInfoHelper fills and sends it, and ApplyForceOfflineApi reuses its getHost, so both
 * go to one server.
 */
package com.alneno.base.http.api;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.model.BootInfo;

/**
 * 描述：拉取封禁信息接口
 */
public class CheckBanInfoApi implements IRequestApi, IRequestType, IRequestServer {

    private int banType;
    private String code;

    public CheckBanInfoApi setBanType(int banType) {
        this.banType = banType;
        return this;
    }

    public CheckBanInfoApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Read from SpManager on every call. The last login key wins if non-empty, then the boot
     * config URL if present, otherwise "". For example, with no login key and a boot URL set, the
     * URL is used.
     */
    @Override
    public String getHost() {
        String lastLoginKey = SpManager.getInstance().getLastLoginKey();
        if (!TextUtils.isEmpty(lastLoginKey)) {
            return lastLoginKey;
        }
        BootInfo bootInfo = SpManager.getInstance().getBootInfo();
        if (bootInfo != null && bootInfo.getConfigInfo() != null && !TextUtils.isEmpty(bootInfo.getConfigInfo().getUrl())) {
            return bootInfo.getConfigInfo().getUrl();
        }
        return "";
    }
}
