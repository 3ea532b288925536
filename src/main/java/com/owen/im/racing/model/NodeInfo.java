/*
 * Immutable address with a weight group number. toString joins the two with '#', so ip "x" with
 * weightSort 2 prints "x#2".
 */
package com.owen.im.racing.model;

/**
 * 带权重分组序号的节点地址
 */
public class NodeInfo {

    private final String ip;
    private final int weightSort;

    public NodeInfo(String ip, int weightSort) {
        this.ip = ip;
        this.weightSort = weightSort;
    }

    public String getIp() {
        return ip;
    }

    public int getWeightSort() {
        return weightSort;
    }

    @Override
    public String toString() {
        return ip + "#" + weightSort;
    }
}
