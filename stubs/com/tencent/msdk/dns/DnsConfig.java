// Stand-in for Tencent HTTPDNS (com.tencent.msdk.dns; the SDK is not served): resolver settings. Short builder
// names as the code calls them: c = dnsId, d = dnsKey, b = aesHttp, f = maxNumOfRetry, e = enableReport,
// g = timeoutMills.
package com.tencent.msdk.dns;

public final class DnsConfig {

    String mDnsId;
    String mDnsKey;
    String mChannel = "DesHttp";
    int mMaxRetry;
    boolean mReport;
    int mTimeoutMillis = 2000;

    public static final class Builder {
        private final DnsConfig mConfig = new DnsConfig();

        public Builder dnsId(String id) {
            mConfig.mDnsId = id;
            return this;
        }

        public Builder c(String id) {
            return dnsId(id);
        }

        public Builder dnsKey(String key) {
            mConfig.mDnsKey = key;
            return this;
        }

        public Builder d(String key) {
            return dnsKey(key);
        }

        public Builder aesHttp() {
            mConfig.mChannel = "AesHttp";
            return this;
        }

        public Builder b() {
            return aesHttp();
        }

        public Builder maxNumOfRetry(int count) {
            mConfig.mMaxRetry = count;
            return this;
        }

        public Builder f(int count) {
            return maxNumOfRetry(count);
        }

        public Builder enableReport(boolean enable) {
            mConfig.mReport = enable;
            return this;
        }

        public Builder e(boolean enable) {
            return enableReport(enable);
        }

        public Builder timeoutMills(int millis) {
            mConfig.mTimeoutMillis = millis;
            return this;
        }

        public Builder g(int millis) {
            return timeoutMills(millis);
        }

        public DnsConfig build() {
            return mConfig;
        }
    }
}
