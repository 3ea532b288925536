package com.alneno.login.bean;

/**
 * 连通测试结果 (network check shown on the server setting screen, as JSON)
 */
public class NetTestBean {
    /** 网络已连接 */
    public boolean c;
    /** 飞行模式 */
    public boolean airplane;
    /** WiFi 可用 */
    public boolean wa;
    /** 使用代理 */
    public boolean bp;
    /** 使用 VPN */
    public boolean vpn;
    /** DNS 可用 */
    public boolean dns;
    /** 网络类型 */
    public String nt;
    /** 公网 IP */
    public String ip;
}
