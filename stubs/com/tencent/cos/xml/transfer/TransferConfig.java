// Stand-in for Tencent COS (com.tencent.cos.xml; the SDK is not served): uploads a file by a signed HTTP PUT.
package com.tencent.cos.xml.transfer;

/** Transfer settings (uploads are always one PUT here). */
public class TransferConfig {

    /**
     * Kept but never read, since this stub always uploads in one PUT; in the COS SDK this flag
     * makes large files skip multipart upload.
     */
    private final boolean mForceSimpleUpload;

    private TransferConfig(boolean forceSimpleUpload) {
        mForceSimpleUpload = forceSimpleUpload;
    }

    public static class Builder {
        private boolean mForceSimpleUpload;

        public Builder setForceSimpleUpload(boolean force) {
            mForceSimpleUpload = force;
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig(mForceSimpleUpload);
        }
    }
}
