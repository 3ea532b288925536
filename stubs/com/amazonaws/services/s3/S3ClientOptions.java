// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws.services.s3;

/** Client options. */
public class S3ClientOptions {

    private final boolean mPathStyleAccess;

    private S3ClientOptions(boolean pathStyleAccess) {
        mPathStyleAccess = pathStyleAccess;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isPathStyleAccess() {
        return mPathStyleAccess;
    }

    public static class Builder {
        private boolean mPathStyleAccess;

        public Builder setPathStyleAccess(boolean pathStyle) {
            mPathStyleAccess = pathStyle;
            return this;
        }

        public S3ClientOptions build() {
            return new S3ClientOptions(mPathStyleAccess);
        }
    }
}
