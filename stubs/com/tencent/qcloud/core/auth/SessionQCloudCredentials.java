// Stand-in for Tencent Cloud qcloud-foundation (com.tencent.qcloud; not served): credentials for the COS stand-in.
package com.tencent.qcloud.core.auth;

/** Temporary credentials: id, key, session token, expiry (ms; values under 10^11 are taken as seconds). */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {

    private final String mSecretId;
    private final String mSecretKey;
    private final String mToken;
    private final long mExpiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long expiredTime) {
        mSecretId = secretId;
        mSecretKey = secretKey;
        mToken = token;
        mExpiredTime = expiredTime < 100_000_000_000L ? expiredTime * 1000 : expiredTime;
    }

    @Override
    public String getSecretId() {
        return mSecretId;
    }

    @Override
    public String getSecretKey() {
        return mSecretKey;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public long getExpiredTime() {
        return mExpiredTime;
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() < mExpiredTime;
    }
}
