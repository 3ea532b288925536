// Stand-in for Tencent HTTPDNS (com.tencent.msdk.dns; the SDK is not served): resolver settings.
package com.tencent.msdk.dns;

public final class DnsConfig {

    /**
     * The id, key, channel and report flag are stored but never read by this stub's resolver,
     * which asks the system resolver rather than the HTTPDNS service.
     */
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

        public Builder dnsKey(String key) {
            mConfig.mDnsKey = key;
            return this;
        }

        public Builder aesHttp() {
            mConfig.mChannel = "AesHttp";
            return this;
        }

        public Builder maxNumOfRetry(int count) {
            mConfig.mMaxRetry = count;
            return this;
        }

        public Builder enableReport(boolean enable) {
            mConfig.mReport = enable;
            return this;
        }

        public Builder timeoutMills(int millis) {
            mConfig.mTimeoutMillis = millis;
            return this;
        }

        public DnsConfig build() {
            return mConfig;
        }
    }
}
