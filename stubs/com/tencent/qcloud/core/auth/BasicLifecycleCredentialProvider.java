// Stand-in for Tencent Cloud qcloud-foundation (com.tencent.qcloud; not served): credentials for the COS stand-in.
package com.tencent.qcloud.core.auth;

/** Fetches credentials when there are none or they have expired. */
public abstract class BasicLifecycleCredentialProvider {

    private QCloudLifecycleCredentials mCredentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws Exception;

    public synchronized QCloudLifecycleCredentials getCredentials() throws Exception {
        if (mCredentials == null || !mCredentials.isValid()) {
            mCredentials = fetchNewCredentials();
        }
        return mCredentials;
    }

    public synchronized void refresh() throws Exception {
        mCredentials = fetchNewCredentials();
    }
}
