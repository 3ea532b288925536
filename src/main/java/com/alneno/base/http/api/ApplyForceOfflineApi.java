/*
 * Request appealing a ban or a forced logout. It carries a ban type and a code and declares a JSON
 * body. Its host is taken from CheckBanInfoApi, so both requests reach the same server.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.alneno.base.utils.SpManager;

/**
 * 描述：强制下线申诉
 */
public class ApplyForceOfflineApi implements IRequestApi, IRequestType, IRequestServer {

    private int banType;
    private String code;

    /**
     * Returns this for chaining; no range check is done on the type.
     */
    public ApplyForceOfflineApi setBanType(int banType) {
        this.banType = banType;
        return this;
    }

    public ApplyForceOfflineApi setCode(String code) {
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
     * Builds a fresh CheckBanInfoApi on each call, so the host follows the stored values at that
     * moment and may be "".
     */
    @Override
    public String getHost() {
        return new CheckBanInfoApi().getHost();
    }
}
