// Stand-in for Tencent COS (com.tencent.cos.xml; the SDK is not served): uploads a file by a signed HTTP PUT.
package com.tencent.cos.xml;

/**
 * Where uploads go. The region is a COS region name (host {bucket}.cos.{region}.myqcloud.com) or, when it holds
 * a host or URL (a dot, colon or scheme), the endpoint itself (path style: endpoint/bucket/path).
 */
public class CosXmlServiceConfig {

    private final String mRegion;
    private final boolean mHttps;
    private final boolean mAccelerate;

    private CosXmlServiceConfig(Builder builder) {
        mRegion = builder.mRegion;
        mHttps = builder.mHttps;
        mAccelerate = builder.mAccelerate;
    }

    /** the URL of an object */
    public String objectUrl(String bucket, String cosPath) {
        String path = cosPath.startsWith("/") ? cosPath.substring(1) : cosPath;
        String region = mRegion == null ? "" : mRegion;
        if (region.contains("://")) {
            return trim(region) + "/" + bucket + "/" + path;
        }
        String scheme = mHttps ? "https://" : "http://";
        if (region.contains(".") || region.contains(":")) {
            return scheme + trim(region) + "/" + bucket + "/" + path;
        }
        String host = mAccelerate ? bucket + ".cos.accelerate.myqcloud.com" : bucket + ".cos." + region + ".myqcloud.com";
        return scheme + host + "/" + path;
    }

    private static String trim(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static class Builder {
        private String mRegion;
        private boolean mHttps = true;
        private boolean mAccelerate;

        public Builder setRegion(String region) {
            mRegion = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            mHttps = https;
            return this;
        }

        public Builder setAccelerate(boolean accelerate) {
            mAccelerate = accelerate;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
