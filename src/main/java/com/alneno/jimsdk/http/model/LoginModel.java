/*
 * Holds the data for a signed-in user as a plain serializable bean with a getter and setter for
 * each field: tokens, IM token and app key, profile data, notice flags, role names and a device
 * secret. It is marked @Keep so that code shrinking does not remove or rename it. toString prints
 * most fields.
 */
package com.alneno.jimsdk.http.model;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one is computed from the class shape; adding or
 * removing fields stops older serialized instances from being read back.
 */
@Keep
public class LoginModel implements Serializable {
    private String token;
    private String refreshToken;
    private String userName;
    private String nickname;
    private String userSex;
    /**
     * Unlike the other fields, this field's accessors drop the is prefix: isNeedConfirmLogin and
     * setNeedConfirmLogin.
     */
    private boolean isNeedConfirmLogin;
    private String imToken;
    private String imAppKey;
    private String userUID;
    private String avatar;
    private String headWearUrl;
    private String multSign;
    /**
     * isVoiceNotice and isShakeNotice are strings, not booleans, so their getters return whatever
     * text was set, including null.
     */
    private String isVoiceNotice;
    private String isShakeNotice;
    private String roleName;
    private String roleNameEn;
    /**
     * deviceSecret, headWearUrl, roleName and roleNameEn are the only fields left out of toString.
     */
    private String deviceSecret;

    public String getToken() {
        return token;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public boolean isNeedConfirmLogin() {
        return isNeedConfirmLogin;
    }

    public void setNeedConfirmLogin(boolean needConfirmLogin) {
        isNeedConfirmLogin = needConfirmLogin;
    }

    public String getImToken() {
        return imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getImAppKey() {
        return imAppKey;
    }

    public void setImAppKey(String imAppKey) {
        this.imAppKey = imAppKey;
    }

    public String getUserUID() {
        return userUID;
    }

    public void setUserUID(String userUID) {
        this.userUID = userUID;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeadWearUrl() {
        return headWearUrl;
    }

    public void setHeadWearUrl(String headWearUrl) {
        this.headWearUrl = headWearUrl;
    }

    public String getMultSign() {
        return multSign;
    }

    public void setMultSign(String multSign) {
        this.multSign = multSign;
    }

    public String getIsVoiceNotice() {
        return isVoiceNotice;
    }

    public void setIsVoiceNotice(String isVoiceNotice) {
        this.isVoiceNotice = isVoiceNotice;
    }

    public String getIsShakeNotice() {
        return isShakeNotice;
    }

    public void setIsShakeNotice(String isShakeNotice) {
        this.isShakeNotice = isShakeNotice;
    }

    public String getRoleName() {
        return roleName;
    }
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleNameEn() {
        return roleNameEn;
    }

    public void setRoleNameEn(String roleNameEn) {
        this.roleNameEn = roleNameEn;
    }

    /**
     * Joins 13 fields, each behind its own fixed label, in an order that differs from declaration
     * order: imToken and imAppKey come after the notice fields, and isNeedConfirmLogin comes last.
     * Null fields print as null, and tokens appear as plain text.
     */
    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + token + "" +
                StringScrambler.scramble("").intern() + refreshToken + "" +
                StringScrambler.scramble("").intern() +userName + "" +
                StringScrambler.scramble("").intern()+nickname + "" +
                StringScrambler.scramble("").intern()+userSex + "" +
                StringScrambler.scramble("").intern()+userUID + "" +
                StringScrambler.scramble("").intern()+avatar + "" +
                StringScrambler.scramble("").intern()+multSign + "" +
                StringScrambler.scramble("").intern()+isVoiceNotice + "" +
                StringScrambler.scramble("").intern()+isShakeNotice + "" +
                StringScrambler.scramble("").intern()+imToken + "" +
                StringScrambler.scramble("").intern()+imAppKey + "" +
                StringScrambler.scramble("").intern()+isNeedConfirmLogin + "";
    }
}
