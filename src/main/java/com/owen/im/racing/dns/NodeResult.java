/*
 * Immutable host and port. toString joins them, so host "a" with port 80 prints "a:80".
 */
package com.owen.im.racing.dns;

/**
 * 解析得到的连接节点
 */
public final class NodeResult {
    public final String host;
    public final int port;

    public NodeResult(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
