/*
 * Outcome of probing one endpoint: a success flag, the elapsed milliseconds and a failure
 * category.
 */
package com.dradario.network.dns1;

/**
 * 单个节点的探测结果
 */
public final class Dns1ProbeResult {

    public enum FailType {
        NONE, TIMEOUT, KEY_EXCHANGE, UNREACHABLE, CANCELLED
    }

    public final Dns1Endpoint endpoint;
    public final boolean success;
    public final long costMs;
    public final FailType failType;

    public Dns1ProbeResult(Dns1Endpoint endpoint, boolean success, long costMs, FailType failType) {
        this.endpoint = endpoint;
        this.success = success;
        this.costMs = costMs;
        // A successful result always carries NONE, whatever failType was passed, so failType only
        // means something when success is false.
        this.failType = success ? FailType.NONE : failType;
    }

    @Override
    public String toString() {
        // Produces text such as "<endpoint> ok 120ms" or "<endpoint> TIMEOUT 4000ms", with the
        // endpoint shown through its own toString.
        return endpoint + (success ? " ok " : " " + failType + " ") + costMs + "ms";
    }
}
