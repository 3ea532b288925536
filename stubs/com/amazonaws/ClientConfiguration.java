// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws;

/** Connection settings. Short names: m = connection timeout, l = socket timeout, n = max error retry. */
public class ClientConfiguration {

    private int mConnectionTimeout = 15000;
    private int mSocketTimeout = 15000;
    private int mMaxErrorRetry = 0;

    public void setConnectionTimeout(int millis) {
        mConnectionTimeout = millis;
    }

    public void m(int millis) {
        setConnectionTimeout(millis);
    }

    public void setSocketTimeout(int millis) {
        mSocketTimeout = millis;
    }

    public void l(int millis) {
        setSocketTimeout(millis);
    }

    public void setMaxErrorRetry(int count) {
        mMaxErrorRetry = count;
    }

    public void n(int count) {
        setMaxErrorRetry(count);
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
