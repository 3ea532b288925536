/*
 * Holds connection tuning values that are fixed once built. A Builder starts from defaults, and
 * build() copies them into this immutable object that the client reads. The defaults are a 30 s
 * connect timeout, a heartbeat every 30 s, 3 idle intervals, 3 reconnects, periodic reconnecting
 * on, dynamic heartbeat off, a 3 s ACK wait and 3 resends.
 */
package com.owen.im.internal.connect;

/** Settings of the TCP connection (timeouts, heartbeat, reconnecting, resending). */
public class InternalConfig {
    private final int connectTimeout;
    private final int heartbeatInterval;
    private final int heartbeatIdleCount;
    private final int maxReconnectCount;
    private final boolean periodicReconnect;
    private final boolean dynamicHeartbeatEnabled;
    private final int timeoutInterval;
    private final int resendCount;

    /**
     * Copies every field, so later changes to the Builder don't affect configs already built.
     */
    private InternalConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        heartbeatInterval = builder.heartbeatInterval;
        heartbeatIdleCount = builder.heartbeatIdleCount;
        maxReconnectCount = builder.maxReconnectCount;
        periodicReconnect = builder.periodicReconnect;
        dynamicHeartbeatEnabled = builder.dynamicHeartbeatEnabled;
        timeoutInterval = builder.timeoutInterval;
        resendCount = builder.resendCount;
    }

    /** Connect timeout in milliseconds. */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    /** Milliseconds between heartbeats. */
    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    /** Missed heartbeat intervals after which the link counts as dead. */
    public int getHeartbeatIdleCount() {
        // With the defaults, that is 3 missed intervals of 30000 ms, or 90 s.
        return heartbeatIdleCount;
    }

    public int getMaxReconnectCount() {
        return maxReconnectCount;
    }

    public boolean isPeriodicReconnect() {
        return periodicReconnect;
    }

    public boolean isDynamicHeartbeatEnabled() {
        return dynamicHeartbeatEnabled;
    }

    /** Milliseconds to wait for a message's ACK before resending it. */
    public int getTimeoutInterval() {
        return timeoutInterval;
    }

    public int getResendCount() {
        return resendCount;
    }

    public static class Builder {
        private int connectTimeout = 30000;
        private int heartbeatInterval = 30000;
        private int heartbeatIdleCount = 3;
        private int maxReconnectCount = 3;
        private boolean periodicReconnect = true;
        private boolean dynamicHeartbeatEnabled = false;
        private int timeoutInterval = 3000;
        private int resendCount = 3;

        /**
         * Only the connect timeout can be changed here, and the value is taken as given, with no
         * range check.
         */
        public Builder timeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Each call makes a new, independent config from the builder's current values.
         */
        public InternalConfig build() {
            return new InternalConfig(this);
        }
    }
}
