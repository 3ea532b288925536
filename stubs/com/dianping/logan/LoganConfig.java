// Stand-in for Logan (com.dianping.logan; native-only, not served): the log settings. Builder.e (setFileHeader
// here) keeps the first commit's minified name: no public Logan member is known for it.
package com.dianping.logan;

public class LoganConfig {

    String mCachePath;
    String mPath;
    byte[] mEncryptKey16;
    byte[] mEncryptIv16;
    String mFileHeader;
    long mMaxFile = 10L * 1024 * 1024;
    long mDay = 7L * 24 * 60 * 60 * 1000;

    public static final class Builder {
        private final LoganConfig mConfig = new LoganConfig();

        public Builder setCachePath(String cachePath) {
            mConfig.mCachePath = cachePath;
            return this;
        }

        public Builder setPath(String path) {
            mConfig.mPath = path;
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            mConfig.mEncryptKey16 = key;
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            mConfig.mEncryptIv16 = iv;
            return this;
        }

        /** a line written at the top of each new log file */
        public Builder setFileHeader(String header) {
            mConfig.mFileHeader = header;
            return this;
        }

        public Builder e(String header) {
            return setFileHeader(header);
        }

        public LoganConfig build() {
            if (mConfig.mPath == null || mConfig.mPath.isEmpty()) {
                throw new IllegalArgumentException("Logan path is empty");
            }
            return mConfig;
        }
    }
}
