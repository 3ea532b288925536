/*
 * Holds one node's probe results: the url it is reached at, a key, how many probes succeeded, the
 * summed time of those probes, and a success flag that RequestCall sets once a probe succeeds;
 * ThreadPool sorts lists of these.
 */
package com.alneno.jimsdk.dynamic.model;

import apkmanager.stringen.v1.StringScrambler;

public class NodeModel {

    public String url;

    public boolean success;

    public String key;

    /**
     * Number of successful responses, raised by one per success in RequestCall; ThreadPool ranks
     * higher counts first.
     */
    public int count;

    /**
     * Sum in milliseconds of the durations of successful probes; among nodes with equal count, a
     * lower total ranks first.
     */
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
        // Joins key, url, count, totalTime and success with constant separators; ThreadPool logs
        // whole lists through this.
        return StringScrambler.scramble("").intern() + key + StringScrambler.scramble("").intern() + url + StringScrambler.scramble("").intern() + count + StringScrambler.scramble("").intern() + totalTime + StringScrambler.scramble("").intern() + success + "";
    }
}
