/*
 * Mutable result holder that pairs a list of address strings with a BootErrorInfo record; the list
 * is never null.
 */
package com.alneno.base.racing.models;

import java.util.ArrayList;
import java.util.List;

/**
 * TCP 节点查询结果：节点地址列表和请求记录
 */
public class TcpResponse {

    private List<String> list = new ArrayList<>();
    private BootErrorInfo bootErrorInfo;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        // A null argument is replaced by a new empty list, so getList callers can iterate without
        // a null check.
        this.list = list == null ? new ArrayList<>() : list;
    }

    public BootErrorInfo getBootErrorInfo() {
        return bootErrorInfo;
    }

    public void setBootErrorInfo(BootErrorInfo bootErrorInfo) {
        this.bootErrorInfo = bootErrorInfo;
    }

    @Override
    public String toString() {
        return "TcpResponse{list=" + list + ", bootErrorInfo=" + bootErrorInfo + '}';
    }
}
