// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws;

/** Connection settings. */
public class ClientConfiguration {

    private int mConnectionTimeout = 15000;
    private int mSocketTimeout = 15000;
    /**
     * Defaults to 0 retries here, so an upload is tried once; the SDK's default defers to its
     * retry policy instead.
     */
    private int mMaxErrorRetry = 0;

    public void setConnectionTimeout(int millis) {
        mConnectionTimeout = millis;
    }

    public void setSocketTimeout(int millis) {
        mSocketTimeout = millis;
    }

    public void setMaxErrorRetry(int count) {
        mMaxErrorRetry = count;
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public int getSocketTimeout() {
        return mSocketTimeout;
    }

    public int getMaxErrorRetry() {
        return mMaxErrorRetry;
    }
}
