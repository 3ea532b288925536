/*
 * Holds PingResult, a mutable record of one ping outcome whose toString joins success, latency,
 * ttl and host behind StringScrambler labels.
 */
package com.dradario.network.util;

import apkmanager.stringen.v1.StringScrambler;

public class NetworkPingUtil {

    // 简单的结果包装
    public static class PingResult {
        public boolean success;
        public long latency;
        public String host;
        public int ttl;
        @Override
        public String toString() {
            // The fields are read without any check, so an unset host prints as null.
            return StringScrambler.scramble("").intern() + success + StringScrambler.scramble("").intern() + latency + StringScrambler.scramble("").intern() + ttl + StringScrambler.scramble("").intern() + host + "";
        }
    }
}
