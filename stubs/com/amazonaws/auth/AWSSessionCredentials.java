// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws.auth;

/** Temporary credentials. */
public interface AWSSessionCredentials {

    /**
     * Declared here directly, not inherited from AWSCredentials as in the SDK.
     */
    String getAWSAccessKeyId();

    String getAWSSecretKey();

    String getSessionToken();
}
