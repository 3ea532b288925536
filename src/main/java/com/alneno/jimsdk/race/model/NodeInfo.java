/*
 * Serializable holder that pairs a node address string with an integer sort value. The address is
 * given at construction, both fields can be changed through setters, and sort stays 0 until
 * setSort is called.
 */
package com.alneno.jimsdk.race.model;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import java.io.Serializable;

@Keep
public class NodeInfo implements Serializable {
    private String ip;

    private int sort;

    public NodeInfo(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public int getSort() {
        return sort;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + ip + "" + StringScrambler.scramble("").intern() + sort + "";
    }
}
