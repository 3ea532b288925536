/*
 * Static helpers used around racing and connectivity checks. parseHostPort splits an address into
 * a HostPortInfo, whose toString rebuilds the bracketed form. normalizePrefix and ensureSuffix
 * shape a base URL before paths are appended to it. formatMetrics joins TaskMetrics strings into
 * one log line. The only shared state is one SecureRandom, used by randomString.
 */
package com.dradario.network.util;

import android.util.Pair;

import com.blankj.utilcode.util.NetworkUtils;
import com.dradario.network.entity.NetRaceEntity;
import com.dradario.network.race.base.TaskMetrics;

import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

/**
 * 竞速与连接检测用到的小工具：地址解析、URL 规整、指标格式化、随机串
 */
public final class Utils {

    /**
     * The 36 candidate characters are the lowercase letters followed by the digits.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Utils() {
    }

    /** 主机与端口 */
    public static class HostPortInfo {
        private final String host;
        private final int port;

        public HostPortInfo(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        @Override
        public String toString() {
            // IPv6 hosts contain ':', so they are put back in brackets. For example, host a::b
            // with port 443 gives [a::b]:443, which parseHostPort reads back to the same host and
            // port.
            return (host.contains(":") ? "[" + host + "]" : host) + ":" + port;
        }
    }

    /**
     * 解析 "host:port"、"[ipv6]:port"（可带协议头与路径）
     *
     * @throws IllegalArgumentException 地址为空或没有合法端口
     */
    public static HostPortInfo parseHostPort(String address) {
        if (address == null || address.trim().isEmpty()) {
            throw new IllegalArgumentException("empty address");
        }
        String s = address.trim();
        // Everything up to and including "://" is dropped, then everything from the first '/', so
        // only the host:port part is left for the checks below.
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        int slash = s.indexOf('/');
        if (slash >= 0) {
            s = s.substring(0, slash);
        }
        String host;
        String portText;
        // A bracketed host must have ':' directly after ']'. For example, "[a::b]:" passes this
        // check, but its empty port text then fails parseInt and becomes "bad port".
        if (s.startsWith("[")) {
            int end = s.indexOf(']');
            if (end < 0 || end + 1 >= s.length() || s.charAt(end + 1) != ':') {
                throw new IllegalArgumentException("no port in " + address);
            }
            host = s.substring(1, end);
            portText = s.substring(end + 2);
        } else {
            // An unbracketed host may contain exactly one ':' and it may not be the first
            // character, so a bare IPv6 literal or ":80" is rejected instead of being split.
            int colon = s.lastIndexOf(':');
            if (colon <= 0 || colon != s.indexOf(':')) {
                throw new IllegalArgumentException("no port in " + address);
            }
            host = s.substring(0, colon);
            portText = s.substring(colon + 1);
        }
        int port;
        // Non-numeric port text, including text with spaces such as "host: 80", is rethrown as
        // IllegalArgumentException, so callers only ever see that one exception type.
        try {
            port = Integer.parseInt(portText);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad port in " + address, e);
        }
        // Only 1 to 65535 is accepted, so port 0 is refused as well.
        if (port <= 0 || port > 65535) {
            throw new IllegalArgumentException("bad port in " + address);
        }
        return new HostPortInfo(host, port);
    }

    /** 各任务指标拼成一行日志 */
    public static String formatMetrics(String tag, List<TaskMetrics> metrics) {
        // A null list gives "tag[]". Otherwise the entries are separated by commas, e.g.
        // "race[a:12ms:ok, b:30ms:fail]".
        StringBuilder sb = new StringBuilder();
        sb.append(tag).append('[');
        if (metrics != null) {
            for (int i = 0; i < metrics.size(); i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(metrics.get(i));
            }
        }
        return sb.append(']').toString();
    }

    /** 没有协议头时补上：企业节点用 https，其余用 http */
    public static String normalizePrefix(String url, boolean enterprise) {
        if (url == null) {
            return null;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return url;
        }
        return (enterprise ? "https://" : "http://") + url;
    }

    /** 保证以 "/" 结尾，便于拼接路径 */
    public static String ensureSuffix(String url) {
        // Null is passed through unchanged. "a/b" becomes "a/b/", and "a/b/" is left as is.
        if (url == null || url.endsWith("/")) {
            return url;
        }
        return url + "/";
    }

    /** 节点类型是否为域名节点 */
    public static boolean matchesSentinel(String nodeType) {
        return NetRaceEntity.NodeType.DNS.equals(nodeType);
    }

    /** 当前是否有可用的网络连接 */
    public static boolean isReachable() {
        return NetworkUtils.isConnected();
    }

    /** first：是否连通；second：是否可直达（决定地区） */
    public static Pair<Boolean, Boolean> checkConnectAndRegion() {
        // isReachable() also reads NetworkUtils.isConnected(), so second can only be true when
        // first is.
        boolean connected = NetworkUtils.isConnected();
        return new Pair<>(connected, connected && isReachable());
    }

    public static String randomUuid() {
        // A random UUID without its four hyphens, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Each of the length characters is drawn independently from RANDOM_CHARS with SecureRandom. A
     * length of 0 gives an empty string, and a negative length makes the StringBuilder constructor
     * throw.
     */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
