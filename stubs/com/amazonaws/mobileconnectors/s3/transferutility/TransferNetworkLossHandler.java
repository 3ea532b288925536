// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

/** Watches the network for transfers (uploads here fail and report on a lost connection). */
public final class TransferNetworkLossHandler {

    private static TransferNetworkLossHandler sInstance;
    private final Context mContext;

    private TransferNetworkLossHandler(Context context) {
        mContext = context;
    }

    public static synchronized TransferNetworkLossHandler getInstance(Context context) {
        if (sInstance == null) {
            // Only keeps the context; the SDK's handler also watches connectivity to pause and
            // resume transfers.
            sInstance = new TransferNetworkLossHandler(context.getApplicationContext());
        }
        return sInstance;
    }
}
