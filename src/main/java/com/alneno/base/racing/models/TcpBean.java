/*
 * Immutable holder of one address string, set once in the constructor and only read afterwards.
 */
package com.alneno.base.racing.models;

/**
 * 直连模式下查询 TCP 节点的服务地址
 */
public class TcpBean {

    private final String address;

    public TcpBean(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
