/*
 * Immutable holder for one resolution request: its id, host, mode, config key and region. The
 * fields are public and final and are stored exactly as passed, with no null checks.
 */
package com.dradario.network.dns1;

/**
 * 一次解析请求的上下文
 */
public final class Dns1Context {
    public final long requestId;
    public final String host;
    public final String mode;
    public final String configKey;
    public final String region;

    public Dns1Context(long requestId, String host, String mode, String configKey, String region) {
        this.requestId = requestId;
        this.host = host;
        this.mode = mode;
        this.configKey = configKey;
        this.region = region;
    }
}
