/*
 * Describes one request that asks the server to send a verification code, for the EasyHttp
 * library. The constructor fixes the endpoint path once, and the chained setters fill the request
 * fields. The library then reads getApi, getBodyType and getOkHttpClient when it sends the
 * request. Most setters return this so a caller can build the request in one expression.
 */
package com.alneno.login.http;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class SendVerifyCodeApi implements IRequestApi, IRequestType, IRequestClient {

    /**
     * Endpoint path chosen in the constructor and never changed afterwards; getApi returns it as
     * is.
     */
    private String url;

    /**
     * 国家区号
     */
    private String areaCode;
    /**
     * 随机字符串
     */
    private String randstr;
    /**
     * 票据
     */
    private String ticket;
    /**
     * 验证码类型
     */
    private int type;

    /**
     * 登录类型
     */
    private int loginType;
    /**
     * 账号信息
     */
    private String loginInfo;

    /**
     * 验证码
     */
    private String code;

    /**
     * 验证码校验参数
     */
    private String captchaVerifyParam;

    /**
     * 账号 (e-mail or phone the code goes to)
     */
    private String account;
    /**
     * 账号类型
     */
    private int accountType;
    /**
     * 图形验证码
     */
    private String captchaCode;
    /**
     * 人机校验数据
     */
    private String captchaData;
    /**
     * 用途
     */
    private int useType;

    /**
     * Mode can pick the V3 path only when isV3 is true: a match against any of the three scrambled
     * constants gives sendVerificationCodeV3, and any other Mode, including null, gives
     * sendVerificationCodeV2. When isV3 is false, Mode is ignored and V2 is used.
     */
    public SendVerifyCodeApi(String Mode, boolean isV3) {
        if (isV3) {
            if (StringScrambler.scramble("").intern().equals(Mode)) {
                url = ApiPath.sendVerificationCodeV3;
            } else if (StringScrambler.scramble("").intern().equals(Mode) || StringScrambler.scramble("").intern().equals(Mode)) {
                url = ApiPath.sendVerificationCodeV3;
            } else {
                url = ApiPath.sendVerificationCodeV2;
            }
        } else {
            url = ApiPath.sendVerificationCodeV2;
        }
    }

    public SendVerifyCodeApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    /**
     * Unlike the other setters this one returns nothing, so it cannot sit inside a setter chain
     * and must be called as its own statement.
     */
    public void setCaptchaVerifyParam(String captchaVerifyParam) {
        this.captchaVerifyParam = captchaVerifyParam;
    }

    public SendVerifyCodeApi setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * Builds a per-request client from the shared EasyConfig client with newBuilder, so the shared
     * client's other settings carry over while the connect, read and write timeouts are each set
     * to 15000 ms (15 s). The shared client itself is left unchanged.
     */
    @Override
    public OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        builder.readTimeout(15000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(15000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    public SendVerifyCodeApi setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
        return this;
    }

    public SendVerifyCodeApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public SendVerifyCodeApi setRandstr(String randstr) {
        this.randstr = randstr;
        return this;
    }

    @Override
    public String getApi() {
        return url;
    }

    /**
     * The request fields are sent as a JSON body rather than as form fields.
     */
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public SendVerifyCodeApi setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }

    public SendVerifyCodeApi setType(int type) {
        this.type = type;
        return this;
    }

    public SendVerifyCodeApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public SendVerifyCodeApi setAccountType(int accountType) {
        this.accountType = accountType;
        return this;
    }

    public SendVerifyCodeApi setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
        return this;
    }

    public SendVerifyCodeApi setCaptchaData(String captchaData) {
        this.captchaData = captchaData;
        return this;
    }

    public SendVerifyCodeApi setUseType(int useType) {
        this.useType = useType;
        return this;
    }
}
