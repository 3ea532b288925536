// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {

    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
