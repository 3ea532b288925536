// Stand-in for Tencent Cloud qcloud-foundation (com.tencent.qcloud; not served): credentials for the COS stand-in.
package com.tencent.qcloud.core.auth;

/** Credentials that are valid until a time. */
public interface QCloudLifecycleCredentials {

    String getSecretId();

    String getSecretKey();

    /** milliseconds since the epoch */
    long getExpiredTime();

    boolean isValid();
}
