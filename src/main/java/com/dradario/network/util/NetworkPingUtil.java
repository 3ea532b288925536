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
            return StringScrambler._se_v1("").intern() + success + StringScrambler._se_v1("").intern() + latency + StringScrambler._se_v1("").intern() + ttl + StringScrambler._se_v1("").intern() + host + "";
        }
    }
}
