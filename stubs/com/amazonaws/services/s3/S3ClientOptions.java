// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws.services.s3;

/** Client options. Short names: static a = builder, Builder.b = path style access, Builder.a = build. */
public class S3ClientOptions {

    private final boolean mPathStyleAccess;

    private S3ClientOptions(boolean pathStyleAccess) {
        mPathStyleAccess = pathStyleAccess;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder a() {
        return builder();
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

        public Builder b(boolean pathStyle) {
            return setPathStyleAccess(pathStyle);
        }

        public S3ClientOptions build() {
            return new S3ClientOptions(mPathStyleAccess);
        }

        public S3ClientOptions a() {
            return build();
        }
    }
}
