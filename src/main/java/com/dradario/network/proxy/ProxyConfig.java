/*
 * Immutable holder for one proxy endpoint: its type, host, port and optional credentials, all set
 * once by the constructor. toString renders these for display without exposing the password.
 */
package com.dradario.network.proxy;

import apkmanager.stringen.v1.StringScrambler;

/**
 * 代理配置数据类，封装一个代理的完整配置信息。
 */
public class ProxyConfig {
    /** 代理类型 */
    public final ProxyManager.ProxyType type;
    
    /** 代理主机地址 */
    public final String host;
    
    /** 代理端口 */
    public final int port;
    
    /** 认证用户名 */
    public final String username;
    
    /** 认证密码 */
    public final String password;
    
    public ProxyConfig(ProxyManager.ProxyType type, String host, int port, String username, String password) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }
    
    @Override
    public String toString() {
        // Concatenates scrambled label fragments with each field. A non-null password appears only
        // as "***", while a null password prints as "null", so logs show whether credentials are
        // set without revealing them.
        return StringScrambler.scramble("").intern() + type + 
               StringScrambler.scramble("").intern() + host + "" + 
               StringScrambler.scramble("").intern() + port + 
               StringScrambler.scramble("").intern() + username + "" + 
               StringScrambler.scramble("").intern() + (password == null ? null : "***") + "";
    }
}
