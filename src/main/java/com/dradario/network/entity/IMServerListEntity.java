/*
 * Holds an IM server list from navigation together with its cache timing, navigation metadata,
 * fallback endpoints and bucket, and filters that list by protocol tags. The nested types are
 * either built empty and filled with setters, or built from Nav proto messages by copying each
 * field; NavigationMeta builds its NavigationConfig the same way. Each of the four filter methods
 * walks imServers, skips null entries and returns a new ArrayList, so changing a result never
 * changes imServers. isCacheValid only gives a true answer once cacheTime and cacheTtl have been
 * set. Each toString joins scrambled constants with field values and JsonHelper renderings of
 * nested parts.
 */
package com.dradario.network.entity;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.proto.Nav;
import com.dradario.network.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * IM服务器列表实体
 */
public class IMServerListEntity {

    /**
     * Used only by the accessors and toString; no filtering or cache logic reads it.
     */
    private String appId;
    /**
     * May be null; every filter method treats null and empty the same way and returns an empty
     * list.
     */
    private List<IMServerEndpoint> imServers;
    /**
     * Along with fallbackEndpoints and bucket, this is only stored here and passed to
     * JsonHelper.toStringOrEmpty in toString.
     */
    private NavigationMeta navigationMeta;
    private FallbackEndpoints fallbackEndpoints;
    private NavConfigEntity.NavBucket bucket;
    /**
     * Only stored and printed; isCacheValid does not read it.
     */
    private long serverTimestamp;
    /**
     * Compared with System.currentTimeMillis in isCacheValid, so it is epoch milliseconds; zero or
     * a negative value marks the cache as invalid.
     */
    private long cacheTime;
    /**
     * Read as seconds, because isCacheValid multiplies it by 1000 before comparing it with a
     * millisecond difference; zero or a negative value marks the cache as invalid.
     */
    private long cacheTtl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public NavConfigEntity.NavBucket getBucket() {
        return bucket;
    }

    public void setBucket(NavConfigEntity.NavBucket bucket) {
        this.bucket = bucket;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getCacheTtl() {
        return cacheTtl;
    }

    public void setCacheTtl(long cacheTtl) {
        this.cacheTtl = cacheTtl;
    }

    public FallbackEndpoints getFallbackEndpoints() {
        return fallbackEndpoints;
    }

    public void setFallbackEndpoints(FallbackEndpoints fallbackEndpoints) {
        this.fallbackEndpoints = fallbackEndpoints;
    }

    /**
     * 获取HTTP端点列表
     * @return HTTP端点列表
     */
    public List<IMServerEndpoint> getHttpEndpoints() {
        // Returns a new empty list instead of null, so callers can iterate the result without
        // checking it.
        if (imServers == null || imServers.isEmpty()) {
            return new ArrayList<>();
        }

        List<IMServerEndpoint> httpEndpoints = new ArrayList<>();
        // Keeps imServers order; servers that are null or have a null protocol list are skipped.
        for (IMServerEndpoint server : imServers) {
            if (server != null && server.getProtocols() != null) {
                for (String protocol : server.getProtocols()) {
                    // The constant is on the left, so a null entry in the protocol list compares
                    // false instead of throwing.
                    if (StringScrambler.scramble("").intern().equals(protocol)) {
                        httpEndpoints.add(server);
                        // Stops at the first match, so a server whose list names the matching
                        // protocol twice is still added only once.
                        break;
                    }
                }
            }
        }
        return httpEndpoints;
    }

    public List<IMServerEndpoint> getImServers() {
        return imServers;
    }

    public void setImServers(List<IMServerEndpoint> imServers) {
        this.imServers = imServers;
    }

    /**
     * 获取混合端点（同时包含两种协议）
     * @return 混合端点列表
     */
    public List<IMServerEndpoint> getMixedEndpoints() {
        // Same empty-input rule as the other filters: no servers gives an empty list, not null.
        if (imServers == null || imServers.isEmpty()) {
            return new ArrayList<>();
        }

        List<IMServerEndpoint> mixedEndpoints = new ArrayList<>();
        for (IMServerEndpoint server : imServers) {
            // A server is added only if its protocol list contains both scrambled constants; a
            // null list excludes it, and order follows imServers.
            if (server != null && server.getProtocols() != null
                    && server.getProtocols().contains(StringScrambler.scramble("").intern())
                    && server.getProtocols().contains(StringScrambler.scramble("").intern())) {
                mixedEndpoints.add(server);
            }
        }
        return mixedEndpoints;
    }

    public NavigationMeta getNavigationMeta() {
        return navigationMeta;
    }

    public void setNavigationMeta(NavigationMeta navigationMeta) {
        this.navigationMeta = navigationMeta;
    }

    /**
     * 获取无协议特定的端点（协议列表为空或不含任何已知协议）
     * @return 无协议特定的端点列表
     */
    public List<IMServerEndpoint> getNoProtocolEndpoints() {
        // Collects the servers that none of the protocol checks in this method match.
        if (imServers == null || imServers.isEmpty()) {
            return new ArrayList<>();
        }

        List<IMServerEndpoint> noProtocolEndpoints = new ArrayList<>();
        for (IMServerEndpoint server : imServers) {
            if (server != null) {
                boolean hasSpecificProtocol = false;
                // A null protocol list leaves hasSpecificProtocol false, so that server is
                // included, just as a server with an empty list is.
                if (server.getProtocols() != null) {
                    for (String protocol : server.getProtocols()) {
                        // If either constant matches, the scan stops and the server is excluded;
                        // for example, a list holding only unrelated tags keeps the server in the
                        // result.
                        if (StringScrambler.scramble("").intern().equals(protocol) ||
                            StringScrambler.scramble("").intern().equals(protocol)) {
                            hasSpecificProtocol = true;
                            break;
                        }
                    }
                }
                if (!hasSpecificProtocol) {
                    noProtocolEndpoints.add(server);
                }
            }
        }
        return noProtocolEndpoints;
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }

    public void setServerTimestamp(long serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    /**
     * 获取TCP端点列表
     * @return TCP端点列表
     */
    public List<IMServerEndpoint> getTcpEndpoints() {
        // Works like getHttpEndpoints but matches a different scrambled constant; one server can
        // appear in both results if it lists both.
        if (imServers == null || imServers.isEmpty()) {
            return new ArrayList<>();
        }

        List<IMServerEndpoint> tcpEndpoints = new ArrayList<>();
        for (IMServerEndpoint server : imServers) {
            if (server != null && server.getProtocols() != null) {
                for (String protocol : server.getProtocols()) {
                    if (StringScrambler.scramble("").intern().equals(protocol)) {
                        tcpEndpoints.add(server);
                        break;
                    }
                }
            }
        }
        return tcpEndpoints;
    }

    /**
     * 判断缓存是否有效
     * @return 缓存是否有效
     */
    public boolean isCacheValid() {
        // Unset values (the default 0) or negative ones count as invalid, so a fresh instance
        // never reports a valid cache.
        if (cacheTime <= 0 || cacheTtl <= 0) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // Compares elapsed milliseconds with the TTL turned into milliseconds. Example: with
        // cacheTime 5,000 ms ago and cacheTtl 10, 5,000 < 10,000 gives true; at exactly 10,000 ms
        // it gives false.
        return (currentTime - cacheTime) < (cacheTtl * 1000);
    }

    @Override
    public String toString() {
        // The capacity only pre-sizes the buffer. The field order is fixed: appId, imServers,
        // navigationMeta, fallbackEndpoints, bucket, cacheTime, cacheTtl, serverTimestamp, between
        // opening and closing constants.
        StringBuilder sb = new StringBuilder(1024);
        sb.append(StringScrambler.scramble("").intern());
        sb.append(StringScrambler.scramble("").intern()).append(appId).append(StringScrambler.scramble("").intern());
        sb.append(StringScrambler.scramble("").intern()).append(JsonHelper.toJsonArray(imServers));
        sb.append(StringScrambler.scramble("").intern()).append(JsonHelper.toStringOrEmpty(navigationMeta));
        sb.append(StringScrambler.scramble("").intern()).append(JsonHelper.toStringOrEmpty(fallbackEndpoints));
        sb.append(StringScrambler.scramble("").intern()).append(JsonHelper.toStringOrEmpty(bucket));
        sb.append(StringScrambler.scramble("").intern()).append(cacheTime);
        sb.append(StringScrambler.scramble("").intern()).append(cacheTtl);
        sb.append(StringScrambler.scramble("").intern()).append(serverTimestamp);
        sb.append(StringScrambler.scramble("").intern());
        return sb.toString();
    }

    /**
     * 备用端点配置
     */
    public static class FallbackEndpoints {
        /**
         * Both lists hold plain endpoint strings; nothing in this class reads them apart from the
         * accessors and toString.
         */
        private List<String> domesticEndpoints;  // 国内备用端点
        private List<String> overseasEndpoints;  // 国外备用端点

        public FallbackEndpoints() {}

        /**
         * The proto is read at once, so it must not be null; the lists are assigned as the proto
         * getters return them.
         */
        public FallbackEndpoints(Nav.FallbackEndpoints proto) {
            this.domesticEndpoints = proto.getDomesticList();
            this.overseasEndpoints = proto.getOverseasList();
        }

        public List<String> getDomesticEndpoints() {
            return domesticEndpoints;
        }

        public void setDomesticEndpoints(List<String> domesticEndpoints) {
            this.domesticEndpoints = domesticEndpoints;
        }

        public List<String> getOverseasEndpoints() {
            return overseasEndpoints;
        }

        public void setOverseasEndpoints(List<String> overseasEndpoints) {
            this.overseasEndpoints = overseasEndpoints;
        }

        @Override
        public String toString() {
            // Both lists go through JsonHelper.toQuotedJsonArray, so string entries are rendered
            // as quoted array items, domestic first.
            StringBuilder sb = new StringBuilder(256);
            sb.append(StringScrambler.scramble("").intern());
            sb.append(StringScrambler.scramble("").intern()).append(JsonHelper.toQuotedJsonArray(domesticEndpoints));
            sb.append(StringScrambler.scramble("").intern()).append(JsonHelper.toQuotedJsonArray(overseasEndpoints));
            sb.append(StringScrambler.scramble("").intern());
            return sb.toString();
        }
    }

    /**
     * IM服务器端点信息
     */
    public static class IMServerEndpoint {
        /**
         * Fields mirror Nav.IMServerEndpoint; the outer filter methods read only protocols, and
         * isActive reads only status.
         */
        private String serverId;
        private String ip;
        private int port;
        private int weight;
        private String region;
        private String status;
        private long latency;
        private String clusterId;
        private int load;
        /**
         * May be null when set through the setter; the filters handle that case rather than
         * failing.
         */
        private List<String> protocols;

        public IMServerEndpoint() {}

        /**
         * Copies every field from the proto one to one; the proto must not be null.
         */
        public IMServerEndpoint(Nav.IMServerEndpoint proto) {
            this.serverId = proto.getServerId();
            this.ip = proto.getIp();
            this.port = proto.getPort();
            this.weight = proto.getWeight();
            this.region = proto.getRegion();
            this.status = proto.getStatus();
            this.latency = proto.getLatency();
            this.clusterId = proto.getClusterId();
            this.load = proto.getLoad();
            this.protocols = proto.getProtocolsList();
        }

        public String getClusterId() {
            return clusterId;
        }

        public void setClusterId(String clusterId) {
            this.clusterId = clusterId;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public long getLatency() {
            return latency;
        }

        public void setLatency(long latency) {
            this.latency = latency;
        }

        public int getLoad() {
            return load;
        }

        public void setLoad(int load) {
            this.load = load;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public List<String> getProtocols() {
            return protocols;
        }

        public void setProtocols(List<String> protocols) {
            this.protocols = protocols;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getServerId() {
            return serverId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * 获取TCP地址
         * @return 由ip和端口拼接而成的地址
         */
        public String getTcpUrl() {
            return ip + StringScrambler.scramble("").intern() + port;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        /**
         * 检查服务器是否处于活跃状态
         * @return 服务器是否活跃
         */
        public boolean isActive() {
            // Compares case-insensitively against a constant; a null status gives false, because
            // equalsIgnoreCase returns false for null.
            return StringScrambler.scramble("").intern().equalsIgnoreCase(status);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(512);
            sb.append(StringScrambler.scramble("").intern());
            sb.append(StringScrambler.scramble("").intern()).append(serverId);
            // Fetched once and appended after each string-valued field (serverId, ip, region,
            // status, clusterId) but never after numeric ones.
            String valueSuffix = StringScrambler.scramble("").intern();
            sb.append(valueSuffix);
            sb.append(StringScrambler.scramble("").intern()).append(ip).append(valueSuffix);
            sb.append(StringScrambler.scramble("").intern()).append(port);
            sb.append(StringScrambler.scramble("").intern()).append(weight);
            sb.append(StringScrambler.scramble("").intern()).append(region).append(valueSuffix);
            sb.append(StringScrambler.scramble("").intern()).append(status).append(valueSuffix);
            sb.append(StringScrambler.scramble("").intern()).append(latency);
            sb.append(StringScrambler.scramble("").intern()).append(clusterId).append(valueSuffix);
            sb.append(StringScrambler.scramble("").intern()).append(load);
            // Protocols are rendered as a quoted array, unlike the scalar fields appended directly
            // before it.
            sb.append(StringScrambler.scramble("").intern()).append(JsonHelper.toQuotedJsonArray(protocols));
            sb.append(StringScrambler.scramble("").intern());
            return sb.toString();
        }
    }

    /**
     * Settings carried inside NavigationMeta; within this file only the accessors and toString
     * read them, so their units are not fixed here.
     */
    public static class NavigationConfig {
        private int connectTimeout;      // 连接超时时间
        private int readTimeout;         // 读取超时时间
        private int maxRetryCount;       // 最大重试次数
        private int raceTimeout;         // 竞速请求超时时间
        private int cacheDuration;       // 缓存时长
        private boolean enableNetworkDetect;  // 是否启用网络检测
        private List<String> sentryUrls;
        private List<String> loganUrls;

        public NavigationConfig() {}

        /**
         * Copies each field from the proto, including both URL lists as the proto getters return
         * them; the proto must not be null.
         */
        public NavigationConfig(Nav.NavigationConfig proto) {
            this.connectTimeout = proto.getConnectTimeout();
            this.readTimeout = proto.getReadTimeout();
            this.maxRetryCount = proto.getMaxRetryCount();
            this.raceTimeout = proto.getRaceTimeout();
            this.cacheDuration = proto.getCacheDuration();
            this.enableNetworkDetect = proto.getEnableNetworkDetect();
            this.sentryUrls = proto.getSentryUrlsList();
            this.loganUrls = proto.getLoganUrlsList();
        }

        public int getCacheDuration() {
            return cacheDuration;
        }

        public int getConnectTimeout() {
            return connectTimeout;
        }

        public List<String> getLoganUrls() {
            return loganUrls;
        }

        public int getMaxRetryCount() {
            return maxRetryCount;
        }

        public int getRaceTimeout() {
            return raceTimeout;
        }

        public int getReadTimeout() {
            return readTimeout;
        }

        public List<String> getSentryUrls() {
            return sentryUrls;
        }

        public boolean isEnableNetworkDetect() {
            return enableNetworkDetect;
        }

        public void setCacheDuration(int cacheDuration) {
            this.cacheDuration = cacheDuration;
        }

        public void setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public void setEnableNetworkDetect(boolean enableNetworkDetect) {
            this.enableNetworkDetect = enableNetworkDetect;
        }

        public void setLoganUrls(List<String> loganUrls) {
            this.loganUrls = loganUrls;
        }

        public void setMaxRetryCount(int maxRetryCount) {
            this.maxRetryCount = maxRetryCount;
        }

        public void setRaceTimeout(int raceTimeout) {
            this.raceTimeout = raceTimeout;
        }

        public void setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
        }

        public void setSentryUrls(List<String> sentryUrls) {
            this.sentryUrls = sentryUrls;
        }

        @Override
        public String toString() {
            // Emits the six scalar settings in declaration order, then the two URL lists as quoted
            // arrays.
            StringBuilder sb = new StringBuilder(512);
            sb.append(StringScrambler.scramble("").intern());
            sb.append(StringScrambler.scramble("").intern()).append(connectTimeout);
            sb.append(StringScrambler.scramble("").intern()).append(readTimeout);
            sb.append(StringScrambler.scramble("").intern()).append(maxRetryCount);
            sb.append(StringScrambler.scramble("").intern()).append(raceTimeout);
            sb.append(StringScrambler.scramble("").intern()).append(cacheDuration);
            sb.append(StringScrambler.scramble("").intern()).append(enableNetworkDetect);
            sb.append(StringScrambler.scramble("").intern()).append(JsonHelper.toQuotedJsonArray(sentryUrls));
            sb.append(StringScrambler.scramble("").intern()).append(JsonHelper.toQuotedJsonArray(loganUrls));
            sb.append(StringScrambler.scramble("").intern());
            return sb.toString();
        }
    }

    public static class NavigationMeta {
        /**
         * Holds the version, optional config, next update time and trace id taken from navigation.
         */
        private String navVersion;       // 导航数据版本
        private NavigationConfig config; // 导航配置
        private long nextUpdateTime;     // 下次更新时间戳
        private String traceId;         // 追踪ID

        public NavigationMeta() {}

        public NavigationMeta(Nav.NavigationMeta proto) {
            this.navVersion = proto.getNavVersion();
            // Config is built only when the proto has one; otherwise it stays null, so getConfig
            // can return null.
            if (proto.hasConfig()) {
                this.config = new NavigationConfig(proto.getConfig());
            }
            // Copied as given; nothing in this class compares it with the clock, unlike cacheTime
            // in the outer class.
            this.nextUpdateTime = proto.getNextUpdateTime();
            this.traceId = proto.getTraceId();
        }

        public NavigationConfig getConfig() {
            return config;
        }

        public String getNavVersion() {
            return navVersion;
        }

        public long getNextUpdateTime() {
            return nextUpdateTime;
        }

        public String getTraceId() {
            return traceId;
        }

        public void setConfig(NavigationConfig config) {
            this.config = config;
        }

        public void setNavVersion(String navVersion) {
            this.navVersion = navVersion;
        }

        public void setNextUpdateTime(long nextUpdateTime) {
            this.nextUpdateTime = nextUpdateTime;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        @Override
        public String toString() {
            // Config goes through JsonHelper.toStringOrEmpty, which accepts the null left when the
            // proto had no config.
            StringBuilder sb = new StringBuilder(512);
            sb.append(StringScrambler.scramble("").intern());
            sb.append(StringScrambler.scramble("").intern()).append(navVersion);
            // Reused after the two string fields, navVersion and traceId, but not after the number
            // nextUpdateTime or the nested config.
            String valueSuffix = StringScrambler.scramble("").intern();
            sb.append(valueSuffix);
            sb.append(StringScrambler.scramble("").intern()).append(JsonHelper.toStringOrEmpty(config));
            sb.append(StringScrambler.scramble("").intern()).append(nextUpdateTime);
            sb.append(StringScrambler.scramble("").intern()).append(traceId).append(valueSuffix);
            sb.append(StringScrambler.scramble("").intern());
            return sb.toString();
        }
    }
}
