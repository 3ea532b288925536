package com.alneno.jimsdk.dynamic.model;

import apkmanager.stringen.v1.H4be49245;

public class NodeModel {

    public String url;

    public boolean success;

    public String key;

    public int count;

    public long totalTime;

    public NodeModel() {
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotalTime(long time) {
        totalTime = time;
    }

    @Override
    public String toString() {
        return H4be49245._se_v1("").intern() + key + H4be49245._se_v1("").intern() + url + H4be49245._se_v1("").intern() + count + H4be49245._se_v1("").intern() + totalTime + H4be49245._se_v1("").intern() + success + "";
    }
}
