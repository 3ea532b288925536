/*
 * Gathers the request paths of the login module as string constants. The request classes return
 * one of them from getApi. Each path is relative and starts with a slash, so it is meant to be
 * joined to a server base address. The v2 and v3 paths sit side by side, so each caller picks its
 * version by choosing the constant.
 */
package com.alneno.login.http;

/**
 * 登录模块接口路径 (paths of the login module's requests; the local server answers the same paths)
 */
public final class ApiPath {
    /**
     * These are compile-time constants, so Java copies their values into each class that uses
     * them; changing a path means recompiling those classes too.
     */
    public static final String login = "/auth/account/v2/login"; //账号密码登录
    public static final String loginWithCheck = "/auth/account/v3/login"; //登录(验证码/人机校验)
    public static final String logout = "/auth/account/logout"; //退出登录
    public static final String confirmLogin = "/auth/account/confirmLogin"; //确认登录(踢掉其他设备)
    public static final String createTextVerCode = "/auth/account/createTextVerCode"; //图形验证码
    public static final String register = "/auth/account/v2/register"; //注册
    public static final String resetPassword = "/auth/account/v2/forgetPassword"; //找回密码
    public static final String securityCodeLogin = "/auth/account/security/login"; //新设备安全码登录
    public static final String sendVerificationCodeV2 = "/auth/account/v2/sendVerificationCode"; //发送验证码
    public static final String sendVerificationCodeV3 = "/auth/account/v3/sendVerificationCode"; //发送验证码(人机校验)

    /**
     * Private so the class only holds constants and is never instantiated.
     */
    private ApiPath() {
    }
}
