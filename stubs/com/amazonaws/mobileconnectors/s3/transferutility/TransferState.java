// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    /**
     * Only five states here; the SDK also has paused and network-waiting states.
     */
    WAITING, IN_PROGRESS, COMPLETED, CANCELED, FAILED
}
