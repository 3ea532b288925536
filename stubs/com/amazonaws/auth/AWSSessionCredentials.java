// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws.auth;

/** Temporary credentials. Short names: a = access key id, b = secret key. */
public interface AWSSessionCredentials {

    String a();

    String b();

    String getSessionToken();
}
