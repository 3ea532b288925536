/*
 * Holds an IP string and an area string with getters only; nothing in the class sets them.
 */
package com.alneno.base.entity;

import java.io.Serializable;

/**
 * 好友的 IP 与归属地
 */
public class ContactIPEntity implements Serializable {

    private String ip;
    private String area;

    public String getIp() {
        return ip;
    }

    public String getArea() {
        return area;
    }
}
